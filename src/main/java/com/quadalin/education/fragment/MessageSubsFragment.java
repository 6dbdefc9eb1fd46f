/*
 * Lists the user's subscription messages in a ListView with pull-to-refresh. initPtr configures
 * the frame and calls autoRefresh 100 ms after creation. This goes through onRefreshBegin, which
 * resets paging and, only for a logged-in user, calls initData. initData posts userId to
 * getReserveMsgList and, on success, replaces the contents of the shared list and notifies the
 * adapter. The list also reloads when a fragment transaction shows this fragment again and when
 * ReadMessageActivity returns. Tapping an item's button opens that activity with the message's id
 * and content.
 */
package com.quadalin.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quadalin.education.R;
import com.quadalin.education.activity.ReadMessageActivity;
import com.quadalin.education.adapter.MessageSubsAdapter;
import com.quadalin.education.base.BaseFragment;
import com.quadalin.education.bean.MessageSubsBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.http.ServerUrl;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 订阅消息
 */

public class MessageSubsFragment extends BaseFragment implements MessageSubsAdapter.ActionListener {

    private View view;
    private Bundle bundle;
    private Context context;

    private ListView lv;
    private MessageSubsAdapter adapter;

    /**
     * The adapter is built with this instance, and initData clears and refills the same instance
     * before notifying the adapter.
     */
    private List<MessageSubsBean.DataBean.RListBean> list;

    String type = "system";

    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Each refresh resets this to true. While it is true, pulling up increments page and reloads.
     */
    private Boolean canLoadMore = true;
    int num = 5;
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        context = getActivity();

        initView();
        initAdapter();
        initPtr();
        return view;
    }

    private void initView() {
        lv = view.findViewById(R.id.lv);
    }

    private void initAdapter() {
        list = new ArrayList<>();

        adapter = new MessageSubsAdapter(getActivity(), list);
        adapter.setActionListener(this);
        lv.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.e("ContentValues", "onHiddenChanged: ");
            initData();

        }
    }


    private void initPtr() {
        mPtrFrame = view.findViewById(R.id.rotate_header_list_view_frame);
        // A resistance of 4 moves the header one pixel for every four pixels of drag. A ratio of
        // 0.8 triggers refresh once the header is pulled to 80% of its height.
        mPtrFrame.setResistance(4.0f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the
        // threshold is crossed. The header then stays visible during the refresh.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // initData replaces the list contents, so after a load-more the list holds exactly
                // what that response returned.
                if (canLoadMore) {
                    page++;
                    initData();
                } else {
                    ToastUtils.show(context, "没有更多数据");
                }
                // refreshComplete is called right after the request starts, so the header closes
                // without waiting for the response.
                mPtrFrame.refreshComplete();

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                canLoadMore = true;
                // Refreshing loads data only for a logged-in user. Otherwise the header just
                // closes and the list keeps its current rows.
                if (Utils.getInstace().isLogin(getActivity())) {
                    initData();
                }
                mPtrFrame.refreshComplete();
            }
        });

        // The first refresh is triggered 100 ms after the view is created and runs onRefreshBegin
        // just as a manual pull does.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // A null user id becomes the string "null" through the "" concatenation.
        params.put("userId", Utils.getInstace().getUserId() + "");
        Http.call(context, ServerUrl.getReserveMsgList, params, new Http.RequestResult<MessageSubsBean>() {
            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }

            @Override
            public void successfull(String response, int id, MessageSubsBean objBean) {
                // The list is cleared before the check, so a null or empty RList leaves the screen
                // empty. A response with three entries leaves exactly those three.
                list.clear();
                if (objBean.getData().getRList() != null && objBean.getData().getRList().size() > 0) {
                    for (MessageSubsBean.DataBean.RListBean objBean1 : objBean.getData().getRList()) {
                        list.add(objBean1);
                    }
                }
                // The adapter shares this list, so this notify is what makes the ListView redraw
                // with the new rows.
                adapter.notifyDataSetChanged();
            }
        }, MessageSubsBean.class, false, false, false);

    }

    @Override
    public void onButtonClicked(int buttonId, int position) {
        // position indexes list directly, so adapter positions must follow list order. Request
        // code 1 is passed, but onActivityResult does not check it.
        startActivityForResult(new Intent(context, ReadMessageActivity.class)
                        .putExtra("msgId", list.get(position).getId())
                        .putExtra("content", list.get(position).getContent())
                , 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request and result code, including a cancelled return, so a message read
        // in ReadMessageActivity is reflected on return.
        initData();
    }
}
