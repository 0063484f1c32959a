/*
 * Feeds a ViewPager from a list of fragments: getItem returns the fragment at the page index, and
 * getCount returns the list size.
 */
package com.m5733.gamebox.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private List<T> fragments;

    public CommonFragmentAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        // The list is kept by reference, so later edits to it change what the pager sees.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
