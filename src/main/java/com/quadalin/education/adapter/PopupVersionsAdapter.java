/*
 * Labels each popup row with its version name; row reuse and tap forwarding come from the base
 * adapter.
 */
package com.quadalin.education.adapter;

import android.content.Context;

import com.quadalin.education.bean.VersionsBean;

import java.util.List;

/**
 * Version names in a popup list.
 */
public class PopupVersionsAdapter extends PopupAdapter<VersionsBean.DataBean> {

    public PopupVersionsAdapter(Context context, List<VersionsBean.DataBean> list) {
        super(context, list);
    }

    @Override
    String getName(VersionsBean.DataBean bean) {
        return bean.getName();
    }
}
