/*
 * Shows one message's HTML content from the "content" extra. It then reports the message as read,
 * sending the current user id and the "msgId" extra. On success it sets RESULT_OK without closing,
 * so the caller sees it only when the user leaves.
 */
package com.quadalin.education.activity;

import android.text.Html;
import android.widget.TextView;

import com.quadalin.education.R;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.bean.BaseBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.http.ServerUrl;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;

public class ReadMessageActivity extends BaseActivity {

    private TextView tv;

    @Override
    public void setView() {
        setContentView(R.layout.activity_read_message);
        setTitle("消息详情");
    }

    @Override
    public void initView() {
        tv = (TextView) findViewById(R.id.tv);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        // The content is shown straight from the extra, whether or not the read request succeeds.
        tv.setText(Html.fromHtml("" + getIntent().getStringExtra("content")));
        readMsg();
    }

    private void readMsg() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", Utils.getInstace().getUserId() + "");
        // An absent msgId is sent as the text "null".
        params.put("msgId", "" + getIntent().getStringExtra("msgId"));
        Http.call(this, ServerUrl.readMsg, params, new Http.RequestResult<BaseBean>() {
            @Override
            public void successfull(String response, int id, BaseBean bean) {
                setResult(RESULT_OK);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, BaseBean.class, false, false, false);
    }
}
