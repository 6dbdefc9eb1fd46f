/*
 * Loads the recharge rules from the server with an empty parameter map and shows them in a
 * TextView, rendering the returned content as HTML. It reuses the contact screen's layout and has
 * no click handling.
 */
package com.quadalin.education.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quadalin.education.R;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.bean.ContactBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.http.ServerUrl;
import com.quadalin.education.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Call;

public class RechargeRuleActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv;

    @Override
    public void setView() {
        setContentView(R.layout.activity_contact);
        setTitle("会员支付规则");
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
        initData();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The request runs once from init. On failure the exception text is shown and the TextView
     * stays as the layout left it.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        Http.call(this, ServerUrl.getRechargeNote, params, new Http.RequestResult<ContactBean>() {
            @Override
            public void successfull(String response, int id, ContactBean bean) {
                // Html.fromHtml turns the content's markup into styled text. A null content shows
                // as the text "null" because of the "" + concatenation.
                tv.setText(Html.fromHtml("" + bean.getData().getContent()));
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, ContactBean.class, false, false, false);
    }
}
