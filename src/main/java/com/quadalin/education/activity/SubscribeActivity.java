/*
 * Lists the teachers the user has subscribed to, fetched from the server by userId. Each row's
 * buttons call back into onButtonClicked with a position. One opens TeacherLessonsActivity for
 * that teacher. The other cancels the subscription and, once the server confirms it, reloads the
 * whole list so the screen shows the server's current state.
 */
package com.quadalin.education.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quadalin.education.R;
import com.quadalin.education.adapter.SubscribeAdapter;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.bean.BaseBean;
import com.quadalin.education.bean.SubscribeBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.http.ServerUrl;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SubscribeActivity extends BaseActivity implements View.OnClickListener, SubscribeAdapter.ActionListener {

    private ListView lv;
    private SubscribeAdapter adapter;
    /**
     * Shared with the adapter, so it is refilled in place and then notifyDataSetChanged is called.
     */
    private List<SubscribeBean.DataBean> list;

    @Override
    public void setView() {
        setContentView(R.layout.activity_subscribe);
        setTitle("我的订阅");
    }

    @Override
    public void initView() {
        lv = (ListView) findViewById(R.id.lv);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        list = new ArrayList<>();
        adapter = new SubscribeAdapter(this, list);
        adapter.setActionListener(this);
        lv.setAdapter(adapter);
        initData();
    }

    @Override
    public void onClick(View view) {

    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + Utils.getInstace().getUserId());
        Http.call(this, ServerUrl.findReserveList, params, new Http.RequestResult<SubscribeBean>() {
            @Override
            public void successfull(String response, int id, SubscribeBean bean) {
                // Clearing before copying keeps a reload after a cancel from duplicating rows.
                // Null or empty data leaves the list empty.
                list.clear();
                if (bean.getData() != null && bean.getData().size() > 0) {
                    for (SubscribeBean.DataBean objBean : bean.getData()) {
                        list.add(objBean);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, SubscribeBean.class, false, false, true);
    }

    @Override
    public void onButtonClicked(int buttonId, int position) {
        switch (buttonId) {
            case R.id.tv_into:
                // The item's id is passed as a String extra under "id", converted by "" +.
                startActivity(new Intent(this, TeacherLessonsActivity.class)
                        .putExtra("id", "" + list.get(position).getId()));
                break;
            case R.id.tv_cancel:
                cancel(position);
                break;
        }
    }

    /**
     * The position is resolved to an id when the request is built, so the list must still match
     * what the user tapped.
     */
    private void cancel(int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + Utils.getInstace().getUserId());
        // The item's id is sent as teacherId with type "1" to the same reverseTeacher endpoint.
        params.put("teacherId", "" + list.get(position).getId());
        params.put("type", "1");
        Http.call(this, ServerUrl.reverseTeacher, params, new Http.RequestResult<BaseBean>() {
            @Override
            public void successfull(String response, int id, BaseBean bean) {
                ToastUtils.show("操作成功");
                // Rows are not removed locally. The list is fetched again, and a cancelled row
                // disappears only if the server no longer returns it.
                initData();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, BaseBean.class, false, false, true);
    }
}
