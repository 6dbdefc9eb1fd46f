/*
 * Labels each popup row with its subject name; row reuse and tap forwarding come from the base
 * adapter.
 */
package com.quadalin.education.adapter;

import android.content.Context;

import com.quadalin.education.bean.SubjectsBean;

import java.util.List;

/**
 * Subject names in a popup list.
 */
public class PopupSubjectssAdapter extends PopupAdapter<SubjectsBean.DataBean> {

    public PopupSubjectssAdapter(Context context, List<SubjectsBean.DataBean> list) {
        super(context, list);
    }

    @Override
    String getName(SubjectsBean.DataBean bean) {
        return bean.getName();
    }
}
