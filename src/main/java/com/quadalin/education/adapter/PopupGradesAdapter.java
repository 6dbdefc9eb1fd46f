/*
 * Labels each popup row with its grade name; row reuse and tap forwarding come from the base
 * adapter.
 */
package com.quadalin.education.adapter;

import android.content.Context;

import com.quadalin.education.bean.GradesBean;

import java.util.List;

/**
 * Grade names in a popup list.
 */
public class PopupGradesAdapter extends PopupAdapter<GradesBean.DataBean> {

    public PopupGradesAdapter(Context context, List<GradesBean.DataBean> list) {
        super(context, list);
    }

    @Override
    String getName(GradesBean.DataBean bean) {
        return bean.getName();
    }
}
