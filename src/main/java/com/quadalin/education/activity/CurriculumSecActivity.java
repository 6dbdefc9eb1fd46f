/*
 * Shows a course pack in three swipeable tabs: details, catalog and teacher. Each tab is a
 * fragment whose arguments are copied from this activity's intent extras. init builds the
 * fragments with withExtras and hands them, with matching titles, to FragmentAdapter. It then
 * links the TabLayout to the pager, so tab taps and swipes stay in step.
 */
package com.quadalin.education.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.quadalin.education.R;
import com.quadalin.education.adapter.FragmentAdapter;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.fragment.CurriculumCatalogFragment;
import com.quadalin.education.fragment.CurriculumDetailsFragment;
import com.quadalin.education.fragment.CurriculumTeacherFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 课程包：详情 / 目录 / 老师
 */
public class CurriculumSecActivity extends BaseActivity {

    private TabLayout tl;
    private ViewPager vp;

    @Override
    public void setView() {
        setContentView(R.layout.activity_curriculum_sec);
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void initView() {
        tl = (TabLayout) findViewById(R.id.tl);
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        // Fragment order must match the titles list in the adapter call: index 0 is details, 1 is
        // catalog, 2 is teacher.
        List<Fragment> fragmentlist = new ArrayList<>();
        fragmentlist.add(withExtras(new CurriculumDetailsFragment(), "entranceImgurl", "packIntro", "sectionNum", "title"));
        fragmentlist.add(withExtras(new CurriculumCatalogFragment(), "id"));
        fragmentlist.add(withExtras(new CurriculumTeacherFragment(), "teacherImgurl", "teacherName", "teacherDesc",
                "teacherIntro", "dzTeacherid", "type"));
        vp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentlist, this, Arrays.asList("详情", "目录", "老师")));
        tl.setupWithViewPager(vp);
    }

    /**
     * Copies each named string extra into a new Bundle and sets it as the fragment's arguments; an
     * absent extra is stored as null. The fragment is returned so it can be added to the list
     * inline.
     */
    private Fragment withExtras(Fragment fragment, String... keys) {
        Bundle bundle = new Bundle();
        for (String key : keys) {
            bundle.putString(key, getIntent().getStringExtra(key));
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}
