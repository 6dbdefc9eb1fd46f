/*
 * Login screen. It checks a phone number and opens the code screen with it, or opens the register
 * screen in one of two modes. Every child screen is started for a result. Any RESULT_OK that comes
 * back is passed up to this screen's caller and closes this screen, so the caller learns of
 * success whichever path completed.
 */
package com.quadalin.education.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadalin.education.R;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.VerifyUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_phone;
    private Button button;
    private TextView tv_register, tv_forget;

    @Override
    public void setView() {
        setContentView(R.layout.activity_login);
        setTitle("登录");
    }

    @Override
    public void initView() {
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        button = (Button) findViewById(R.id.button);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
    }

    @Override
    public void setListener() {
        findViewById(R.id.image).setOnClickListener(this);
        button.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Taps on the image do nothing.
            case R.id.image:
                break;
            case R.id.button:
                if (check()) {
                    // The trimmed phone number goes to the code screen as the "mobile" extra.
                    startActivityForResult(new Intent(this, CodeActivity.class)
                            .putExtra("mobile", edit_phone.getText().toString().trim()), 1);
                }
                break;
            case R.id.tv_register:
                // The register link passes type 0 and the forget link type 2 to the same screen.
                // Request codes 2 and 3 are not read in onActivityResult.
                startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("type", 0), 2);
                break;
            case R.id.tv_forget:
                startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("type", 2), 3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Shows the first failing message: empty after trimming, then an invalid number according to
     * VerifyUtil.isMobileNO. Returns true only when both checks pass.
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
}
