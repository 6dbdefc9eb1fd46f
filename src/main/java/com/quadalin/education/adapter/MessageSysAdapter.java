/*
 * List adapter for message rows. Each row shows title, content and time, with the title in
 * color_ec when isRead is "0" and in black58 otherwise. Views are inflated once and reused through
 * a Holder tag. Each bind attaches a new ClickListener carrying the row position, which forwards
 * row taps to the ActionListener the caller set.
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
import com.quadalin.education.bean.MessageSysBean;

import java.util.List;

/**
 * System message rows, unread ("0") titles in color_ec. Row taps go to an ActionListener.
 */
public class MessageSysAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The wildcard lets subclasses pass lists of subtype beans. A null list counts as empty in
     * getCount.
     */
    private List<? extends MessageSysBean.DataBean.SListBean> list;
    ActionListener actionListener;

    public MessageSysAdapter(Context context, List<? extends MessageSysBean.DataBean.SListBean> list) {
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
            convertView = inflater.inflate(R.layout.item_message, parent, false);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_title.setText(list.get(position).getTitle());//标题
        // "0".equals is null-safe, so a null isRead gets black58 like a read message.
        holder.tv_title.setTextColor(context.getResources().getColor("0".equals(list.get(position).getIsRead()) ? R.color.color_ec : R.color.black58));//未读
        holder.tv_content.setText(list.get(position).getContent());//内容
        holder.tv_time.setText(list.get(position).getCreateDate());//时间

        // A new listener on every bind means a recycled row reports its current position, not the
        // one it was first built for.
        ClickListener listener = new ClickListener(position);
        holder.ll.setOnClickListener(listener);
        return convertView;
    }

    class Holder {
        LinearLayout ll;
        TextView tv_title, tv_content, tv_time;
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
            if (actionListener != null) {
                actionListener.onButtonClicked(v.getId(), position);
            }
        }
    }

    public interface ActionListener {
        void onButtonClicked(int buttonId, int position);
    }
}
