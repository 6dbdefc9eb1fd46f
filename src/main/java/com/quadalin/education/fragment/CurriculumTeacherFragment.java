/*
 * Shows one teacher's picture, name, title and introduction, taken from the fragment arguments,
 * along with a button that shows and switches the subscription state. onCreateView copies the
 * arguments into fields. initView then binds the views and styles the button from type, setData
 * fills in the texts and the image, and setListener wires up the button. A click posts userId,
 * teacherId and the current type to reverseTeacher. Only when that call succeeds does toggleType
 * flip type between "0" and "1" and restyle the button, so each request carries the state shown at
 * the moment of the click.
 */
package com.quadalin.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadalin.education.R;
import com.quadalin.education.base.BaseFragment;
import com.quadalin.education.bean.BaseBean;
import com.quadalin.education.http.Http;
import com.quadalin.education.http.ServerUrl;
import com.quadalin.education.utils.ToastUtils;
import com.quadalin.education.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;

public class CurriculumTeacherFragment extends BaseFragment implements View.OnClickListener{

    private View view;
    private Bundle bundle;
    private Context context;

    String teacherImgurl;//教师图片
    String teacherName;//教师姓名
    String teacherDesc;//教师头衔
    String teacherIntro;//教师介绍
    String dzTeacherid;//教师id
    /**
     * A value of "0" means not subscribed, and initView and toggleType treat every other value as
     * subscribed. The "" initializer is overwritten in onCreateView by the "type" argument.
     */
    String type = "";//是否订阅

    ImageView img;//教师图片
    TextView tv_name;//教师姓名
    TextView tv_info;//教师简介
    TextView tv_title_;//教师头衔
    Button button;//教师订阅

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_curriculum_teacher, container, false);
        context = getActivity();

        // The arguments are read before initView runs because initView branches on type.
        bundle = this.getArguments();
        teacherImgurl = bundle.getString("teacherImgurl");
        teacherName = bundle.getString("teacherName");
        teacherDesc = bundle.getString("teacherDesc");
        teacherIntro = bundle.getString("teacherIntro");
        dzTeacherid = bundle.getString("dzTeacherid");
        type = bundle.getString("type");
        // initView must find the views first, because setData writes into them and setListener
        // registers on the button.
        initView();
        setData();
        setListener();
        return view;
    }

    private void setListener() {
        button.setOnClickListener(this);
    }

    private void initView() {
        img = view.findViewById(R.id.img);
        tv_name = view.findViewById(R.id.tv_name);
        tv_info = view.findViewById(R.id.tv_info);
        tv_title_ = view.findViewById(R.id.tv_title_);
        button = view.findViewById(R.id.button);
        // For example, type "0" gives a pink button labelled not subscribed, while "1" (or any
        // other string) gives a gray button labelled subscribed.
        if (type.equals("0")){
            button.setText("未订阅");
            button.setBackground(context.getResources().getDrawable(R.drawable.renctangle_pink));
        } else {
            button.setText("已订阅");
            button.setBackground(context.getResources().getDrawable(R.drawable.renctangle_gray1));
        }
    }

    private void setData() {
        tv_name.setText(teacherName);
        tv_title_.setText(teacherDesc);
        tv_info.setText(teacherIntro);
        // The same drawable is shown while the image loads and if loading fails, so the ImageView
        // is never left blank by a bad or null URL.
        Glide.with(context).load(teacherImgurl).placeholder(R.drawable.place_meiyi_goods).error(R.drawable.place_meiyi_goods)
                .into(img);
    }

    @Override
    public void onClick(View view) {
        // The subscribe button is the only view registered with this listener, so the clicked view
        // is not checked.
        submit();
    }

    private void submit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId",Utils.getInstace().getUserId()+"");
        // Concatenating with "" turns a null id into the string "null" instead of putting null in
        // the map.
        params.put("teacherId",dzTeacherid+"");
        // The state sent is the one before toggling. The button only changes after the server
        // answers.
        params.put("type", type+"");
        Http.call(context, ServerUrl.reverseTeacher, params, new Http.RequestResult<BaseBean>() {
            @Override
            public void defeated(Call call, Exception e, int id) {
                // On failure, the exception text is shown and type and the button stay as they
                // were.
                ToastUtils.show( "" + e);
            }

            @Override
            public void successfull(String response, int id, BaseBean objBean) {
                ToastUtils.show("操作成功");
                toggleType();
            }
        }, BaseBean.class, false, false, true);
    }

    /**
     * Returns 0 when switching from "0" to "1" and 1 when switching the other way. submit does not
     * use the return value.
     */
    private int toggleType() {
        if (type.equals("0")){
            button.setText("已订阅");
            button.setBackground(context.getResources().getDrawable(R.drawable.renctangle_gray1));
            // After this, a second click sends "1"; toggled back, the next click sends "0" again.
            type = "1";
            return 0;
        } else {
            type = "0";
            button.setText("未订阅");
            button.setBackground(context.getResources().getDrawable(R.drawable.renctangle_pink));
            return 1;
        }
    }
}
