/*
 * Generic adapter for popup name lists. Subclasses supply getName to turn an item into its label.
 * The adapter inflates item_popup rows and reuses them through a Holder tag. Each bind puts a
 * ClickListener holding the row's position on ll_item, which forwards taps to the ActionListener
 * if one is set.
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

import java.util.List;

/**
 * Names in a popup list. Taps on ll_item go to an ActionListener with the row position.
 */
public abstract class PopupAdapter<T> extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<T> list;
    ActionListener actionListener;

    public PopupAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView would still fail on it if called.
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
            convertView = inflater.inflate(R.layout.item_popup, parent, false);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_name.setText(getName(list.get(position)));

        // A new listener on every bind keeps a recycled row's position current.
        ClickListener listener = new ClickListener(position);
        holder.ll_item.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Package-private and abstract, so only subclasses in this package can supply the label.
     */
    abstract String getName(T bean);

    class Holder {
        LinearLayout ll_item;
        TextView tv_name;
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
            // buttonId is always R.id.ll_item, since only that view gets this listener.
            if (actionListener != null) {
                actionListener.onButtonClicked(v.getId(), position);
            }
        }
    }

    public interface ActionListener {
        void onButtonClicked(int buttonId, int position);
    }
}
