/*
 * Shows subscription messages with the system message rows and tap handling. The parent accepts
 * any subtype of its bean in the list, so these beans pass straight through.
 */
package com.quadalin.education.adapter;

import android.content.Context;

import com.quadalin.education.bean.MessageSubsBean;

import java.util.List;

/**
 * Subscription message rows, shown like system messages.
 */
public class MessageSubsAdapter extends MessageSysAdapter {

    public MessageSubsAdapter(Context context, List<MessageSubsBean.DataBean.RListBean> list) {
        super(context, list);
    }
}
