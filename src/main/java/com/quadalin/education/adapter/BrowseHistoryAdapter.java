/*
 * Binds browsing-history rows (cover image, pack, chapter, section, teacher and time) to
 * item_bro_history views for a ListView, and reuses recycled views through a Holder stored as the
 * view tag. Each bind gives the row layout a new ClickListener carrying that position. A click
 * passes the view id and position to the ActionListener set through setActionListener, and does
 * nothing when none is set. The caller's list is held by reference, so the caller changes it and
 * then notifies the adapter.
 */
package com.quadalin.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadalin.education.R;
import com.quadalin.education.bean.HistoryBean;

import java.util.List;

public class BrowseHistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<HistoryBean.DataBean> list;
    ActionListener actionListener;

    public BrowseHistoryAdapter(Context context, List<HistoryBean.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position; no id is taken from the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A view is inflated only when there is none to recycle; otherwise the holder saved in its
        // tag skips the findViewById lookups.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_bro_history, parent, false);
            holder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_intro1 = (TextView) convertView.findViewById(R.id.tv_intro1);
            holder.tv_intro2 = (TextView) convertView.findViewById(R.id.tv_intro2);
            holder.tv_intro3 = (TextView) convertView.findViewById(R.id.tv_intro3);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Glide shows the same drawable while loading and when the load fails.
        Glide.with(context).load(list.get(position).getPackImgUrl()).placeholder(R.drawable.place_meiyi_goods).error(R.drawable.place_meiyi_goods).into(holder.image);
        holder.tv_title.setText(list.get(position).getPackName());//标题
        holder.tv_intro1.setText(list.get(position).getChapterName());//简介
        holder.tv_intro2.setText(list.get(position).getSectionName());//简介
        holder.tv_intro3.setText(list.get(position).getTeacherName());//简介
        holder.tv_time.setText(list.get(position).getCreateDate());//时间
        // A new listener is created on every bind so that a recycled view reports its current
        // position, not the one from its earlier use.
        ClickListener listener = new ClickListener(position);
        holder.ll.setOnClickListener(listener);
        return convertView;
    }

    class Holder {
        RelativeLayout ll;
        ImageView image;
        TextView tv_title, tv_intro1, tv_intro2, tv_intro3, tv_time;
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
                // Only ll has this listener, so the id passed on is always the row layout's id.
                actionListener.onButtonClicked(v.getId(), position);
            }
        }
    }

    public interface ActionListener {
        void onButtonClicked(int buttonId, int position);
    }
}
