/*
 * Wraps a list of fragments built by the caller, one page per entry in list order.
 */
package com.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The visitors screen's two pages ("who saw me", "whom I saw"). */
public class VisitorsPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public VisitorsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so getItem is never asked for one.
        return fragments == null ? 0 : fragments.size();
    }
}
