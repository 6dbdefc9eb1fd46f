/*
 * Shows one of two text documents picked by the integer "type" intent extra, setting the screen
 * title and the TextView body from string resources.
 */
package com.quadalin.education.activity;

import android.widget.TextView;

import com.quadalin.education.R;
import com.quadalin.education.base.BaseActivity;

public class AgreementActivity extends BaseActivity {
    int type;
    TextView tv;

    @Override
    public void setView() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    public void initView() {
        tv = findViewById(R.id.tv);
        // A missing extra defaults to 3, which matches neither branch, so the title and text stay
        // as the layout defines them.
        type = getIntent().getIntExtra("type", 3);
        if (type == 1){
            setTitle("注册协议");
            tv.setText(getResources().getString(R.string.zx));
        }else if (type == 2){
            setTitle("隐私政策");
            tv.setText(getResources().getString(R.string.ys));
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {

    }
}
