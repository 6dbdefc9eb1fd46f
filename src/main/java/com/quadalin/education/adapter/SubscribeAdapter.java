/*
 * List adapter for subscribed teachers. Each row shows the teacher's photo loaded by Glide, the
 * name, the description and two action buttons. tv_into and tv_cancel share one ClickListener
 * carrying the row position. It forwards the clicked view's id, so the ActionListener tells enter
 * from cancel by id. Rows reuse their views through a Holder tag.
 */
package com.quadalin.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadalin.education.R;
import com.quadalin.education.bean.SubscribeBean;

import java.util.List;

/**
 * Rows of subscribed teachers. Taps on tv_into and tv_cancel go to an ActionListener with their id.
 */
public class SubscribeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SubscribeBean.DataBean> list;
    ActionListener actionListener;

    public SubscribeAdapter(Context context, List<SubscribeBean.DataBean> list) {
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
            convertView = inflater.inflate(R.layout.item_subscribe, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tv_into = (TextView) convertView.findViewById(R.id.tv_into);
            holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // place_meiyi_goods is shown while loading and again if loading fails, for example on a
        // bad URL. Loading into a reused ImageView replaces Glide's earlier request for that view.
        Glide.with(context).load(list.get(position).getTeacherImgurl()).placeholder(R.drawable.place_meiyi_goods).error(R.drawable.place_meiyi_goods).into(holder.image);
        holder.tv_name.setText(list.get(position).getTeacherName());//老师
        holder.tv_desc.setText(list.get(position).getTeacherDesc());//简介

        // One listener serves both buttons of the row, and a new one on every bind keeps the
        // position current.
        ClickListener listener = new ClickListener(position);
        holder.tv_into.setOnClickListener(listener);
        holder.tv_cancel.setOnClickListener(listener);
        return convertView;
    }

    class Holder {
        ImageView image;
        TextView tv_name, tv_desc, tv_into, tv_cancel;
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
            // buttonId is R.id.tv_into or R.id.tv_cancel, depending on which button was tapped.
            // Nothing happens until setActionListener is called.
            if (actionListener != null) {
                actionListener.onButtonClicked(v.getId(), position);
            }
        }
    }

    public interface ActionListener {
        void onButtonClicked(int buttonId, int position);
    }
}
