/*
 * Labels each popup row with its chapter name; row reuse and tap forwarding come from the base
 * adapter.
 */
package com.quadalin.education.adapter;

import android.content.Context;

import com.quadalin.education.bean.CatalogBean;

import java.util.List;

/**
 * Chapter names in a popup list.
 */
public class PopupCharpterAdapter extends PopupAdapter<CatalogBean.DataBean.ChapterListBean> {

    public PopupCharpterAdapter(Context context, List<CatalogBean.DataBean.ChapterListBean> list) {
        super(context, list);
    }

    @Override
    String getName(CatalogBean.DataBean.ChapterListBean bean) {
        return bean.getChapterName();
    }
}
