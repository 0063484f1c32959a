/*
 * Shows a one-page pager of events under a titled navigation bar. onCreate sets the layout, builds
 * the pager in initView, then sets the title, and startSelf opens the screen from any context.
 */
package com.m5733.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.m5733.gamebox.R;
import com.m5733.gamebox.fragment.EventFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * activity-精彩活动
 */
public class EventActivity extends BaseActivity {
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        initView();
        initTitle(R.id.navigation_title, R.id.tv_back, "精彩活动");
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.event_viewpager);
        // The list is final so the anonymous adapter below can read it; getCount follows its size,
        // so each fragment added here becomes one more page.
        final List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new EventFragment());
        FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        // With only one EventFragment in the list, the pager has a single page and nothing to
        // swipe to.
        viewPager.setAdapter(mPagerAdapter);
    }

    /**
     * Starts this activity from the given context with no extras.
     */
    public static void startSelf(Context mContext) {
        Intent intent = new Intent(mContext, EventActivity.class);
        mContext.startActivity(intent);
    }
}
