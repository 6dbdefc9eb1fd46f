/*
 * Feeds a ViewPager from a caller-supplied fragment list, with each page's title at the same index
 * in titles.
 */
package com.quadalin.education.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over the given fragments, titled by the given titles.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;
    private List<String> titles;

    /**
     * Both lists are kept by reference. titles needs at least as many entries as list, or
     * getPageTitle throws for the extra positions.
     */
    public FragmentAdapter(FragmentManager fm, List<Fragment> list, Context context, List<String> titles) {
        super(fm);
        this.list = list;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
