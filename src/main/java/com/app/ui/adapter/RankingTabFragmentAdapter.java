/*
 * Pairs page titles with fragments for a ViewPager, both supplied through setData. The page count
 * follows the titles array, so the fragment list needs at least as many entries as there are
 * titles. Before setData is called, the count is zero.
 */
package com.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RankingTabFragmentAdapter extends FragmentPagerAdapter {
    private String[] strs = null;
    private ArrayList<Fragment> fragments;

    public RankingTabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(String[] strs, ArrayList<Fragment> fragments) {
        // Null arguments are replaced with empty containers, so later calls see empty data and
        // never null.
        this.strs = strs == null ? new String[]{} : strs;
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    /**
     * Leaving this empty skips FragmentPagerAdapter's default detach, so pages that scroll off
     * screen keep their fragments attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        // With no fragments this returns null. Any index past the list's end throws.
        if (fragments != null && fragments.size() > 0) {
            return fragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position with no title gives an empty string.
        if (strs != null && strs.length > position) {
            return strs[position];
        } else {
            return "";
        }

    }

    @Override
    public int getCount() {
        if (strs != null) return strs.length;
        return 0;
    }
}
