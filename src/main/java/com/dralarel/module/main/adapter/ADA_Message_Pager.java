/*
 * Serves message-center pages from two caller-owned lists, held by reference, which must stay the
 * same length and in matching order.
 */
package com.dralarel.module.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter for the message center. Page i shows fragments.get(i) under titles.get(i).
 */
public class ADA_Message_Pager extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public ADA_Message_Pager(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments alone, so titles needs at least as many entries or
        // getPageTitle throws for the last pages.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
