/*
 * Shows a course package summary taken from the fragment arguments. onCreateView reads the image
 * URL, intro, section count and title, initView looks up the views, and setData fills them. The
 * image is loaded with Glide, using one drawable both as placeholder and on error.
 */
package com.quadalin.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadalin.education.R;
import com.quadalin.education.base.BaseFragment;

public class CurriculumDetailsFragment extends BaseFragment {

    private Context context;
    private View view;
    private Bundle bundle;
    String entranceImgurl;
    String packIntro;
    String sectionNum;
    String title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_curriculum_details, container, false);
        context = getActivity();

        // The arguments are required; without them, bundle is null and the next line throws.
        bundle = getArguments();
        entranceImgurl = bundle.getString("entranceImgurl");
        packIntro = bundle.getString("packIntro");
        sectionNum = bundle.getString("sectionNum");
        title = bundle.getString("title");

        initView();
        setData();
        return view;
    }


    ImageView img;
    TextView tv_title;
    TextView tv_read;
    TextView tv_info;
    /**
     * 布局初始化
     */
    private void initView(){

        img = (ImageView)view.findViewById(R.id.img);
        tv_title = (TextView)view.findViewById(R.id.tv_title);
        tv_read = (TextView)view.findViewById(R.id.tv_read);
        tv_info = (TextView)view.findViewById(R.id.tv_info);

    }

    private void setData(){
        tv_title.setText(title);
        // sectionNum "12" renders as 共12节课; a missing value renders as 共null节课.
        tv_read.setText("共" + sectionNum + "节课");
        tv_info.setText(packIntro);
        Glide.with(context).load(entranceImgurl).placeholder(R.drawable.place_meiyi_goods)//设置placeholder
                .error(R.drawable.place_meiyi_goods)//设置error图片
                .into(img);
    }
}
