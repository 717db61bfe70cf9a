/*
 * Pages a list of fragments given all at once through setData and titles them from a parallel
 * array. There are no pages until setData runs.
 */
package com.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.base.ui.fragment.MyFragment;

import java.util.ArrayList;

/** Pager adapter of a tab screen: one fragment per tab, with the tab titles as page titles. */
public class PersonalLetterTabFragmentAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private ArrayList<MyFragment> fragments = new ArrayList<MyFragment>();

    public PersonalLetterTabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(String[] titles, ArrayList<MyFragment> fragments) {
        this.titles = titles;
        // A null list becomes an empty one, so getCount and getItem never meet a null list.
        this.fragments = fragments != null ? fragments : new ArrayList<MyFragment>();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There may be fewer titles than fragments. A position past the array, or a missing array,
        // gives a null title: with 3 titles and 4 fragments, page 3 has none.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
