/*
 * Home screen with three bottom tabs. init adds all three fragments to fl_content in one
 * transaction and calls select(0). select shows one fragment, hides the others and recolors the
 * tab labels. Tab clicks call select with the tab's index. The tabs and fragments arrays are
 * parallel, so index i of each belong together. initView must run before setListener, and init
 * before any tab click.
 */
package com.quadalin.education.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quadalin.education.R;
import com.quadalin.education.base.BaseActivity;
import com.quadalin.education.fragment.CurriculumFragment;
import com.quadalin.education.fragment.MessageFragment;
import com.quadalin.education.fragment.MineFragment;

/**
 * 主页：底部 课程 / 消息 / 我的，三个Fragment一次加入，用show/hide切换
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView[] tabs;
    private Fragment[] fragments;

    @Override
    public void setView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_curriculum),
                (TextView) findViewById(R.id.tv_message), (TextView) findViewById(R.id.tv_mine)};
    }

    @Override
    public void setListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void init() {
        // Order must match the tabs array: curriculum, message, mine.
        fragments = new Fragment[]{new CurriculumFragment(), new MessageFragment(), new MineFragment()};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(R.id.fl_content, fragment);
        }
        ft.commit();
        select(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_curriculum:
                select(0);
                break;
            case R.id.tv_message:
                select(1);
                break;
            case R.id.tv_mine:
                select(2);
                break;
        }
    }

    /**
     * For example, select(1) shows fragment 1, hides 0 and 2, colors label 1 color_ec and the
     * others black58. Each call commits its own transaction.
     */
    private void select(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_ec : R.color.black58));
        }
        ft.commit();
    }
}
