/*
 * Backs an ExpandableListView of chapters and their sections. Groups come from the chapter list
 * and children from each chapter's getSectionList, with "第N章" and "第N节" labels built from the sort
 * numbers. Group and child views are recycled through holders saved as view tags. Child clicks
 * reach the OrderActionListener with the group and child positions. Group views get no click
 * listener here, so tapping a chapter is left to the list view's own expand and collapse.
 */
package com.quadalin.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalin.education.R;
import com.quadalin.education.bean.CatalogBean;

import java.util.List;

public class CatalogAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CatalogBean.DataBean.ChapterListBean> list;
    private LayoutInflater inflater;

    /**
     * Receives child clicks; it stays null until setOrderActionListener is called, and clicks are
     * then dropped.
     */
    OrderActionListener orderActionListener;

    public CatalogAdapter(Context context, List<CatalogBean.DataBean.ChapterListBean> list) {
        super();
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null chapter list gives zero groups. Because of that, the later methods that index
        // list are only reached when it is non-null.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose section list is null gets zero children and so shows no rows under it.
        return list.get(groupPosition).getSectionList() == null ? 0 : list.get(groupPosition).getSectionList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no null check here; the list view asks for children only below the count, which
        // is zero for a null section list.
        return list.get(groupPosition).getSectionList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 设置组视图的显示文字
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        GroupHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_catalog_group, viewGroup, false);
            holder = new GroupHolder();
            holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The index label is built from the chapter's sort number, not its position; sortNum 3
        // shows "第3章".
        holder.tv_index.setText("第" + list.get(groupPosition).getSortNum() + "章");
        holder.tv_title.setText(list.get(groupPosition).getChapterName());
        return convertView;
    }

    /**
     * 设置子视图的显示文字
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        CatalogBean.DataBean.ChapterListBean.SectionListBean objBean = list.get(groupPosition).getSectionList().get(childPosition);
        ChildHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_catalog_child, viewGroup, false);
            holder = new ChildHolder();
            holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // The section label also uses its own sort field; sectionSort 2 shows "第2节".
        holder.tv_index.setText("第" + objBean.getSectionSort()+ "节");
        holder.tv_title.setText(objBean.getSectionName());

        // The same listener goes on both ll_item and the root view. Because onClick forwards
        // v.getId(), the receiver can tell which of the two was tapped.
        ClickListener listener = new ClickListener(groupPosition, childPosition);
        holder.ll_item.setOnClickListener(listener);
        convertView.setOnClickListener(listener);
        return convertView;
    }

    /**
     * 所有子项都可点击
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list view treat every section row as clickable.
        return true;
    }


    private class GroupHolder {
        TextView tv_index, tv_title;
    }

    private class ChildHolder {
        TextView tv_index, tv_title;
        LinearLayout ll_item;
    }

    public void setOrderActionListener(OrderActionListener listener) {
        this.orderActionListener = listener;
    }

    private class ClickListener implements View.OnClickListener {
        int groupPosition, childPosition;


        public ClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            if (orderActionListener != null) {
                orderActionListener.onButtonClicked(v.getId(), groupPosition, childPosition);
            }
        }
    }

    public interface OrderActionListener {
        void onButtonClicked(int buttonId, int groupPosition, int childPosition);
    }

}
