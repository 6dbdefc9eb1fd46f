/*
 * One screen for three phone-and-code flows, chosen by the int extra "type": 0 registers, 1 binds
 * a phone to the current user, 2 resets the password. The type sets the title and button text and
 * decides which request the button sends. It is also sent when asking for a verification code.
 * Tapping tv_code checks the phone number, starts a 60-second countdown that disables it, and
 * requests a code. The main button checks every field first.
 */
package com.quadalin.education.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadalin.education.R;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.bean.BaseBean;
import com.quadalin.education.bean.LoginBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.http.ServerUrl;
import com.quadalin.education.share.SharedPreferencesLogin;
import com.quadalin.education.share.SharedPreferencesUtil;
import com.quadalin.education.utils.Status;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;
import com.quadalin.education.utils.VerifyUtil;

import java.util.HashMap;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_code;
    private EditText edit_phone, edit_code, edit_pass;
    private Button button;

    @Override
    public void setView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initView() {
        button = (Button) findViewById(R.id.button);
        tv_code = (TextView) findViewById(R.id.tv_code);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_code = (EditText) findViewById(R.id.edit_code);
        edit_pass = (EditText) findViewById(R.id.edit_pass);
    }

    @Override
    public void setListener() {
        button.setOnClickListener(this);
        tv_code.setOnClickListener(this);
    }

    /**
     * Read once in init. It drives showType, the button dispatch in onClick and the type parameter
     * of the code request.
     */
    private int type;//0注册，1绑定，2忘记密码

    @Override
    public void init() {
        // If the extra is missing, the default 10 matches no case. The title and button keep their
        // layout values, and the button does nothing after its checks pass.
        type = getIntent().getIntExtra("type", 10);
        showType(type);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // Only types 0, 1 and 2 send a request. checkAll shows a toast for the first empty
                // or invalid field and stops there.
                if (checkAll()) {
                    if (type == 0) {
                        register();
                    } else if (type == 1) {
                        bind();
                    } else if (type == 2) {
                        forget();
                    }
                }
                break;
            case R.id.tv_code:
                if (check()) {
                    // The countdown starts before the request and is not stopped if the request
                    // fails, so the user still waits the full 60 seconds.
                    getVerificationCodeAction();
                    getVerificationCode();
                }
                break;
        }
    }

    /**
     * Only the most recent timer is kept, and that is the one onDestroy cancels.
     */
    private CountDownTimer timer;

    private void getVerificationCodeAction() {
        // Counts down from 60000 ms, ticking each second. Integer division gives whole seconds,
        // for example 42500 ms left shows "42秒后重新获取". onFinish re-enables the button and restores
        // its text.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_code.setEnabled(false);
                tv_code.setText((millisUntilFinished / 1000) + "秒后重新获取");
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
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed. The null check covers the case where no code was ever requested.
        if (timer != null) timer.cancel();
    }

    private void getVerificationCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "" + edit_phone.getText().toString().trim());
        params.put("type", "" + type);
        Http.call(this, ServerUrl.getCode, params, new Http.RequestResult<BaseBean>() {
            @Override
            public void successfull(String response, int id, BaseBean bean) {
                ToastUtils.show("发送成功");
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, BaseBean.class, false, false, false);
    }

    private void register() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "" + edit_phone.getText().toString().trim());
        params.put("code", "" + edit_code.getText().toString().trim());
        params.put("password", "" + edit_pass.getText().toString().trim());
        // Registration also sends Status.cid and ctype "1", which bind and forget do not send.
        params.put("cid", "" + Status.cid);
        params.put("ctype", "1");
        Http.call(this, ServerUrl.register, params, new Http.RequestResult<LoginBean>() {
            @Override
            public void successfull(String response, int id, LoginBean bean) {
                // On success the login flag and LoginBean are saved, the first-check flags are
                // set, and RESULT_OK goes back to the caller, so registering also logs the user
                // in.
                SharedPreferencesUtil.save("isLogin", true);
                SharedPreferencesLogin.getInstance().setLoginBean(bean);
                ToastUtils.show("登陆成功");
                Status.firstCheckPhone = true;
                Status.firstCheckInfo = true;
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, LoginBean.class, false, false, false);
    }

    private void forget() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "" + edit_phone.getText().toString().trim());
        params.put("code", "" + edit_code.getText().toString().trim());
        params.put("password", "" + edit_pass.getText().toString().trim());
        Http.call(this, ServerUrl.resetPwd, params, new Http.RequestResult<LoginBean>() {
            @Override
            public void successfull(String response, int id, LoginBean bean) {
                // A successful reset just closes the screen. It sets no result and saves no login,
                // unlike register.
                finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, LoginBean.class, false, false, false);
    }

    private void bind() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "" + edit_phone.getText().toString().trim());
        params.put("code", "" + edit_code.getText().toString().trim());
        params.put("password", "" + edit_pass.getText().toString().trim());
        // Binding is the only flow that sends the current userId, so it needs a logged-in user.
        params.put("userId", "" + Utils.getInstace().getUserId());
        Http.call(this, ServerUrl.bindMobile, params, new Http.RequestResult<BaseBean>() {
            @Override
            public void successfull(String response, int id, BaseBean bean) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show("" + e);
            }
        }, BaseBean.class, false, true, true);
    }

    /**
     * Validates only the phone number, which is all a code request needs. checkAll repeats these
     * checks and adds the code and password.
     */
    private boolean check() {
        boolean result = false;
        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            ToastUtils.show("请输入手机号。");
        } else if (!VerifyUtil.isMobileNO(edit_phone.getText().toString().trim())) {
            ToastUtils.show("请输入正确手机号。");
        } else {
            result = true;
        }
        return result;
    }

    private boolean checkAll() {
        boolean result = false;
        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            ToastUtils.show("请输入手机号。");
        } else if (!VerifyUtil.isMobileNO(edit_phone.getText().toString().trim())) {
            ToastUtils.show("请输入正确手机号。");
        } else if (TextUtils.isEmpty(edit_code.getText().toString().trim())) {
            ToastUtils.show("请输入验证码。");
        } else if (TextUtils.isEmpty(edit_pass.getText().toString().trim())) {
            ToastUtils.show("请输入密码。");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Types 0 and 2 share the button text and differ only in title. Any other value leaves the
     * views unchanged.
     */
    public void showType(int type) {
        switch (type) {
            case 0:
                setTitle("注册");
                button.setText("立即登录");
                break;
            case 1:
                setTitle("绑定手机");
                button.setText("确定");
                break;
            case 2:
                setTitle("忘记密码");
                button.setText("立即登录");
                break;

        }


    }
}
