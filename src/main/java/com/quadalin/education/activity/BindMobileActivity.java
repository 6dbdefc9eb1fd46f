/*
 * Screen that binds a mobile number to the current user. Tapping the code button validates the
 * number, starts a 60-second countdown that disables the button, and requests an SMS code. Tapping
 * the submit button validates the number and the entered code, then posts userId, mobile and code
 * to the bind endpoint and closes the screen on success. The countdown timer is kept in a field so
 * onDestroy can cancel it.
 */
package com.quadalin.education.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadalin.education.R;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.bean.BaseBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;
import com.quadalin.education.utils.VerifyUtil;

import java.util.HashMap;

import okhttp3.Call;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_mobile, edit_code;
    private TextView tv_code;

    @Override
    public void setView() {
        setContentView(R.layout.activity_bind_mobile);
        setTitle("绑定手机");
    }

    @Override
    public void initView() {
        tv_code = (TextView) findViewById(R.id.tv_code);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        edit_code = (EditText) findViewById(R.id.edit_code);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_code).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // Only a non-empty, valid number reaches the toast, the countdown and the request;
                // the toast and countdown start before the request returns.
                if (check()) {
                    ToastUtils.show("验证码已发送");
                    getVerificationCodeAction();
                    getVerificationCode();
                }
                break;
            case R.id.button:
                if (checkAll()) {
                    submit();
                }
                break;
        }
    }


    /**
     * Holds the running countdown; each tap on the code button replaces it with a new one.
     */
    private CountDownTimer timer;

    private void getVerificationCodeAction() {
        // Counts down 60000 ms in 1000 ms ticks; the label shows whole seconds left, e.g. 59999 ms
        // shows 59.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button stays disabled for the whole countdown and is re-enabled only in
                // onFinish.
                tv_code.setEnabled(false);
                tv_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                tv_code.setEnabled(true);
                tv_code.setText("发送验证码");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching tv_code after the activity is destroyed.
        if (timer != null) timer.cancel();
    }


    /**
     * Requests an SMS code for the entered number with type 1; CodeActivity sends type 0 to the
     * same endpoint.
     */
    private void getVerificationCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "" + edit_mobile.getText().toString().trim());
        params.put("type", "" + 1);
        Http.call(this, "https://203.0.113.1/cyms/rest/user/sendCode", params, new Http.RequestResult<BaseBean>() {
            @Override
            public void successfull(String json, int id, BaseBean bean) {
                ToastUtils.show("发送成功");
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, BaseBean.class, false, false, false);
    }


    /**
     * Sends the current userId with the trimmed mobile and code; on success the screen finishes,
     * on failure the exception text is toasted and the screen stays open.
     */
    private void submit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + Utils.getInstace().getUserId());
        params.put("mobile", "" + edit_mobile.getText().toString().trim());
        params.put("code", "" + edit_code.getText().toString().trim());
        Http.call(this, "https://203.0.113.1/cyms/rest/permission/bindMobile", params, new Http.RequestResult<BaseBean>() {
            @Override
            public void successfull(String json, int id, BaseBean bean) {
                finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, BaseBean.class, false, true, true);
    }


    /**
     * Checks the mobile field only: non-empty after trimming, then the VerifyUtil.isMobileNO
     * format check, showing a toast for the first rule that fails.
     */
    private boolean check() {
        if (TextUtils.isEmpty(edit_mobile.getText().toString().trim())) {
            ToastUtils.show("请输入手机号。");
            return false;
        }
        if (!VerifyUtil.isMobileNO(edit_mobile.getText().toString().trim())) {
            ToastUtils.show("请输入正确手机号。");
            return false;
        }
        return true;
    }

    /**
     * Applies the same mobile checks as check, then also requires a non-empty verification code
     * before submitting.
     */
    private boolean checkAll() {
        if (TextUtils.isEmpty(edit_mobile.getText().toString().trim())) {
            ToastUtils.show("请输入手机号。");
            return false;
        }
        if (!VerifyUtil.isMobileNO(edit_mobile.getText().toString().trim())) {
            ToastUtils.show("请输入正确手机号。");
            return false;
        }
        if (TextUtils.isEmpty(edit_code.getText().toString().trim())) {
            ToastUtils.show("请输入验证码。");
            return false;
        }
        return true;
    }


}
