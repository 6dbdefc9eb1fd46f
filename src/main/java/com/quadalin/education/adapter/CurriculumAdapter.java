/*
 * Binds lesson-pack rows for a ListView, showing the title, intro, teacher, read and subscribe
 * counts, a Glide-loaded cover and a free or member badge. Views are recycled through a Holder
 * stored as the view tag. Every field that a row can change is set on each bind, so a reused view
 * does not keep the previous row's state. Taps on the row layout carry the row position to the
 * ActionListener set through setActionListener, which TeacherLessonsActivity uses to open a pack.
 */
package com.quadalin.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadalin.education.R;
import com.quadalin.education.bean.CurriculumBean;

import java.util.List;

public class CurriculumAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CurriculumBean.DataBean> list;
    ActionListener actionListener;

    public CurriculumAdapter(Context context, List<CurriculumBean.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        // A view is inflated only when none is recycled; a reused view already carries its Holder
        // in the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_curriculum, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
            holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
            holder.tv_subscirbe = (TextView) convertView.findViewById(R.id.tv_subscirbe);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            holder.ll_info = (LinearLayout) convertView.findViewById(R.id.ll_info);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A null pack name is shown as an empty title.
        if (list.get(position).getPackName() != null) {
            holder.tv_title.setText("" + list.get(position).getPackName());//标题
        } else {
            holder.tv_title.setText("");
        }

        holder.tv_intro.setText("课程介绍\t" + list.get(position).getPackIntro());//简介

        // With teacher info, the teacher line and info block are shown and the intro uses
        // black58_10sp. Without it, the teacher line becomes INVISIBLE, which keeps its space, the
        // info block becomes GONE, which removes it, and the intro uses black58_10sp_. Both
        // branches set all three views because recycled rows may come from the other case.
        if (list.get(position).getTeacherInfo() != null) {
            holder.tv_teacher.setText("上课老师\t" + list.get(position).getTeacherInfo().getTeacherName());//老师
            holder.tv_teacher.setVisibility(View.VISIBLE);
            holder.ll_info.setVisibility(View.VISIBLE);
            holder.tv_intro.setTextAppearance(context, R.style.black58_10sp);//简介
        } else {
            holder.tv_teacher.setVisibility(View.INVISIBLE);
            holder.ll_info.setVisibility(View.GONE);
            holder.tv_intro.setTextAppearance(context, R.style.black58_10sp_);//简介
        }


        holder.tv_read.setText("阅读\t" + list.get(position).getReadcount());//阅读数
        holder.tv_subscirbe.setText("订阅\t" + list.get(position).getReservecount());//订阅数

        Glide.with(context).load(list.get(position).getPackImgurl()).placeholder(R.drawable.place_meiyi_goods).error(R.drawable.place_meiyi_goods).into(holder.image);
        // Only the value "0" counts as free. Any other non-null value, such as "1", shows "会员" in
        // color_ec, and a null value is treated the same as "0" and shows "免费" in color_ff.
        if (list.get(position).getFree() != null) {
            if (list.get(position).getFree().equals("0")) {
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_ff));
                holder.tv_type.setText("免费");//类型
            } else {
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_ec));
                holder.tv_type.setText("会员");//类型
            }
        } else {
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_ff));
            holder.tv_type.setText("免费");//类型
        }

        // A new listener is created on each bind so that a recycled view reports its current
        // position.
        ClickListener listener = new ClickListener(position);
        holder.rl.setOnClickListener(listener);
        return convertView;
    }

    class Holder {
        RelativeLayout rl;
        ImageView image;
        LinearLayout ll_info;
        TextView tv_title, tv_type, tv_money, tv_intro, tv_teacher, tv_read, tv_subscirbe;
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
            // Clicks are dropped until setActionListener has been called.
            if (actionListener != null) {
                actionListener.onButtonClicked(v.getId(), position);
            }
        }
    }

    public interface ActionListener {
        void onButtonClicked(int buttonId, int position);
    }
}
