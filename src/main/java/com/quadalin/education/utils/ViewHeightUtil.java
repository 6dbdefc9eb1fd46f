/*
 * Sizes a ListView to the total height of all its rows, so it can sit inside a scrolling parent at
 * full length. It must run after the adapter is set, because it measures every row the adapter
 * returns.
 */
package com.quadalin.education.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ScrollView中的ListView按全部行设置高度
 */
public class ViewHeightUtil {

    private static ViewHeightUtil instance;

    public static ViewHeightUtil getInstance() {
        if (instance == null) {
            instance = new ViewHeightUtil();
        }
        return instance;
    }

    public void setListViewHeightBasedOnChildrenNew(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int count = adapter.getCount();
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        // Before layout the width is 0, so rows are measured UNSPECIFIED, and wrapping text may
        // come out shorter than it will draw.
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0; i < count; i++) {
            // Each row is built fresh with no recycled view, so the cost grows with the row count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            total += item.getMeasuredHeight();
        }
        // Dividers sit only between rows: 3 rows add 2 divider heights, and an empty list adds
        // none.
        total += listView.getDividerHeight() * Math.max(count - 1, 0);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total;
        listView.setLayoutParams(params);
    }
}
