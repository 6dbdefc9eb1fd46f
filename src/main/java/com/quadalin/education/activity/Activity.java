package com.quadalin.education.activity;

import android.view.View;

import com.quadalin.education.R;
import com.quadalin.education.base.BaseActivity;

public class Activity extends BaseActivity implements View.OnClickListener {


    @Override
    public void setView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {
        findViewById(R.id.image).setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image:
                break;
        }
    }
}
