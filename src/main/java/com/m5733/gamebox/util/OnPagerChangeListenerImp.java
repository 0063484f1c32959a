/*
 * Implements all three ViewPager page-change callbacks as empty methods, so a subclass overrides
 * only the one it needs.
 */
package com.m5733.gamebox.util;

import android.support.v4.view.ViewPager;

public class OnPagerChangeListenerImp implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
