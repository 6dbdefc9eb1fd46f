/*
 * Builds a two-tab message screen: system messages in MessageSysFragment and subscription messages
 * in MessageSubsFragment, each given an "orderType" argument from Status. The fragments and their
 * titles are kept in two lists whose indexes match. Both lists are handed to FragmentAdapter, and
 * the TabLayout follows the ViewPager through setupWithViewPager.
 */
package com.quadalin.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadalin.education.R;
import com.quadalin.education.adapter.FragmentAdapter;
import com.quadalin.education.base.BaseFragment;
import com.quadalin.education.utils.Status;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {

    private TabLayout tl;
    private ViewPager vp;

    private View view;
    private Context context;

    private FragmentAdapter pAdapter;
    private Fragment sysFragment;
    private Fragment subsFragment;

    private List<Fragment> fragmentlist;
    private List<String> list_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment_home layout is reused here, so it must contain the tl and vp views that
        // initView looks up.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();
        initView();
        return view;
    }

    private void initView() {
        tl = view.findViewById(R.id.tl);
        vp = view.findViewById(R.id.vp);
        initTab();
    }

    //头部TabLayout
    private void initTab() {


        fragmentlist = new ArrayList<>();
        list_title = new ArrayList<>();
        // Fixed mode spreads the two tabs evenly across the width instead of letting them scroll.
        tl.setTabMode(TabLayout.MODE_FIXED);

        sysFragment = new MessageSysFragment();
        Bundle bundle = new Bundle();
        // Each child reads its own "orderType" argument, which tells the two pages apart.
        bundle.putString("orderType", Status.system);
        sysFragment.setArguments(bundle);
        subsFragment = new MessageSubsFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("orderType", Status.subscribe);
        subsFragment.setArguments(bundle1);

        // Index 0 is the system page and index 1 the subscription page. The add order here must
        // match the title order below.
        fragmentlist.add(sysFragment);
        fragmentlist.add(subsFragment);
        list_title.add("系统消息");
        list_title.add("订阅消息");
        // These tabs are added by hand. setupWithViewPager then rebuilds the tabs from the
        // adapter's pages, so the titles finally shown come from the adapter.
        for (int i = 0; i < list_title.size(); i++) {
            tl.addTab(tl.newTab().setText(list_title.get(i)));
        }
        // The pages are managed by the activity's fragment manager rather than this fragment's
        // child fragment manager.
        pAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), fragmentlist, context, list_title);
        vp.setAdapter(pAdapter);
        tl.setupWithViewPager(vp);

        // All three callbacks are empty, so changing page triggers nothing here. The children load
        // their own data.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
