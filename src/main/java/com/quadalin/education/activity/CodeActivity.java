/*
 * Code-entry step of login for the mobile number passed in the "mobile" extra. On start it
 * requests an SMS code and begins a 60-second countdown on the resend button. When the
 * VerifyCodeView reports complete input, the code is posted to the login endpoint with the push
 * client id. On success the login flag and the LoginBean are saved, RESULT_OK is set and the
 * screen finishes.
 */
package com.quadalin.education.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.quadalin.education.R;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.bean.BaseBean;
import com.quadalin.education.bean.LoginBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.share.SharedPreferencesLogin;
import com.quadalin.education.share.SharedPreferencesUtil;
import com.quadalin.education.utils.Status;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.view.VerifyCodeView;

import java.util.HashMap;

import okhttp3.Call;

public class CodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Login is triggered from this view's completion callback, not from a button.
     */
    VerifyCodeView verifyCodeView;
    private TextView tv_code;
    /**
     * Read from the intent in init; every request here uses it.
     */
    String mobile;


    @Override
    public void setView() {
        setContentView(R.layout.activity_code);

    }

    @Override
    public void initView() {
        verifyCodeView = (VerifyCodeView) findViewById(R.id.verify_code_view);
        // inputComplete logs in with the entered content straight away; invalidContent does
        // nothing.
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                login(verifyCodeView.getEditContent());
            }

            @Override
            public void invalidContent() {
            }
        });
        tv_code = (TextView) findViewById(R.id.tv_code);
    }

    @Override
    public void setListener() {
        tv_code.setOnClickListener(this);
    }

    @Override
    public void init() {
        // mobile must be read before getVerificationCode, which puts it in the request.
        mobile = getIntent().getStringExtra("mobile");
        getVerificationCode();
        getVerificationCodeAction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // Resending restarts the countdown and requests a new code without any further
                // check.
                getVerificationCodeAction();
                getVerificationCode();
                break;
        }
    }

    /**
     * Holds the current countdown so onDestroy can cancel it; a resend replaces it.
     */
    private CountDownTimer timer;

    private void getVerificationCodeAction() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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


    private void getVerificationCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "" + mobile);
        // Sends type 0 to the shared sendCode endpoint; the bind-mobile screen sends type 1.
        params.put("type", "" + 0);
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

    private void login(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "" + mobile);
        params.put("code", "" + code);
        // Sends the push client id from Status.cid with ctype 1 along with the login.
        params.put("cid", "" + Status.cid);
        params.put("ctype", "" + 1);
        Http.call(this, "https://203.0.113.1/cyms/rest/user/login", params, new Http.RequestResult<LoginBean>() {
            @Override
            public void successfull(String json, int id, LoginBean bean) {
                // Persists the login flag and the returned LoginBean before finishing, so the
                // caller sees a logged-in state when it receives RESULT_OK.
                SharedPreferencesUtil.save("isLogin", true);
                SharedPreferencesLogin.getInstance().setLoginBean(bean);
                ToastUtils.show("登陆成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, LoginBean.class, false, false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks do not update the destroyed view.
        if (timer != null) timer.cancel();
    }


}
