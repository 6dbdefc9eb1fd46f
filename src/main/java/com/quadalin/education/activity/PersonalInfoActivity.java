/*
 * Loads the current user's nickname and sex into a form and saves edits. initData asks the server
 * for the user's info, keyed by the userId from Utils, and fills edit_name and rg_sex. The
 * button's submit sends the form back. On success it returns RESULT_OK and closes, so the caller
 * can refresh.
 */
package com.quadalin.education.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quadalin.education.R;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.bean.BaseBean;
import com.quadalin.education.bean.PersonalInfoBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.http.ServerUrl;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_name;
    private RadioGroup rg_sex;
    private Button button;

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_info);
        setTitle("个人信息");
    }

    @Override
    public void initView() {
        edit_name = (EditText) findViewById(R.id.edit_name);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        button = (Button) findViewById(R.id.button);
    }

    @Override
    public void setListener() {
        button.setOnClickListener(this);
    }

    @Override
    public void init() {
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                submit();
                break;
        }
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", Utils.getInstace().getUserId() + "");
        Http.call(this, ServerUrl.findUserInfo, params, new Http.RequestResult<PersonalInfoBean>() {
            @Override
            public void successfull(String response, int id, PersonalInfoBean bean) {
                // A null data leaves the form untouched, and a null nickname keeps the field's
                // current text.
                if (bean.getData() != null) {
                    if (bean.getData().getNickName() != null) {
                        edit_name.setText(bean.getData().getNickName());
                    }
                    // Sex 1 checks rb_nan; any other value, including 0, checks rb_nv.
                    rg_sex.check(bean.getData().getSex() == 1 ? R.id.rb_nan : R.id.rb_nv);
                }
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show(e + "");
            }
        }, PersonalInfoBean.class, false, false, true);
    }

    private void submit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", Utils.getInstace().getUserId() + "");
        params.put("nickName", edit_name.getText().toString().trim());
        // rb_nan sends "1"; any other state, including no selection, sends "2". This mirrors the
        // read side, where 1 means rb_nan.
        params.put("sex", rg_sex.getCheckedRadioButtonId() == R.id.rb_nan ? "1" : "2");
        // On failure the screen stays open and shows the toast, so the user can retry.
        Http.call(this, ServerUrl.editUserInfo, params, new Http.RequestResult<BaseBean>() {
            @Override
            public void successfull(String response, int id, BaseBean bean) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                ToastUtils.show(e + "");
            }
        }, BaseBean.class, true, false, true);
    }
}
