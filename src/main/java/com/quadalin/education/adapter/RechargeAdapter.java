/*
 * Grid adapter for member types. Each cell shows a name and a price, with a pink background when
 * the bean's selected flag is set and gray otherwise. Selection state lives in the beans, so the
 * caller changes the flags and refreshes the grid. Taps on a cell's ll go to the ActionListener
 * with the cell position. Views are reused through a Holder tag.
 */
package com.quadalin.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalin.education.R;
import com.quadalin.education.bean.RechargeMoneyBean;

import java.util.List;

/**
 * Member type grid cells, the selected one drawn pink. Taps on ll go to an ActionListener.
 */
public class RechargeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RechargeMoneyBean.DataBean> list;
    ActionListener actionListener;

    public RechargeAdapter(Context context, List<RechargeMoneyBean.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_recharge, parent, false);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_name.setText(list.get(position).getName());//会员类型
        // The price string is read as fen and divided by 100. For example, "2990" shows 29.9元 and
        // "100" shows 1.0元. The price must be a numeric string, or parsing throws.
        holder.tv_price.setText(Double.parseDouble(list.get(position).getPrice()) / 100 + "元");//价格（分转元）
        // The background is set on every bind, so a recycled cell never keeps an earlier item's
        // highlight.
        holder.ll.setBackgroundResource(list.get(position).isSelected() ? R.drawable.renctangle_pink : R.drawable.renctangle_gray1);

        // A new listener on every bind keeps a recycled cell's position current.
        ClickListener listener = new ClickListener(position);
        holder.ll.setOnClickListener(listener);
        return convertView;
    }

    class Holder {
        LinearLayout ll;
        TextView tv_name, tv_price;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public class ClickListener implements View.OnClickListener {
        public int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // buttonId is always R.id.ll here. Nothing is forwarded until setActionListener is
            // called.
            if (actionListener != null) {
                actionListener.onButtonClicked(v.getId(), position);
            }
        }
    }

    public interface ActionListener {
        void onButtonClicked(int buttonId, int position);
    }
}
