/*
 * Shows four ranking pages in a ViewPager under a row of four tab labels, and keeps the
 * highlighted label in step with the page. initView builds one RankListFragment per edition
 * constant, all with the same pktype, in the order bt, discount, h5, speed. That order is the page
 * index shared by onClick, scoller and the ViewPager. A tab click restyles the labels through
 * scoller and then moves the pager, while dragging the pager calls scoller from onPageScrolled.
 * onCreateView opens on the page that matches RankActivity.edition by clicking that page's tab.
 */
package com.m5733.gamebox.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m5733.gamebox.R;
import com.m5733.gamebox.ui.RankActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */

    public class RankFragment extends BaseFragment implements View.OnClickListener {
        /**
         * Tab labels: tab selects page 0, distab page 1, h5tab page 2 and speed_tab page 3.
         */
        private TextView distab, tab;
        private ViewPager viewPager;
        private TextView speed_tab;
        private TextView h5tab;
        /**
         * The four pages, which are also held in the adapter list in the order fragmentbt,
         * fragmentdiscount, fragmenth5, fragmentspeed; each run of initView replaces them with new
         * instances.
         */
        public RankListFragment fragmentbt;
        public RankListFragment fragmentdiscount;
        public RankListFragment fragmenth5;
        public RankListFragment fragmentspeed;
        /**
         * Passed unchanged to every page in initView, so it must be set before onCreateView runs;
         * a later setPktype does not reach pages that were already built.
         */
        private String pktype="";
        /**
         * Stores pktype on the new fragment before any view exists, so initView can hand it to the
         * pages.
         */
        public static RankFragment getInstance(String pktype){
            RankFragment rankFragment = new RankFragment();
            rankFragment.setPktype(pktype);
            return rankFragment;
        }

        public void setPktype(String pktype) {
            this.pktype = pktype;
        }

        /**
         * Index of the last tab styled by scoller; it stays 0 until scoller runs.
         */
        public int choice = 0;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // fragment_view has to be inflated before initView, because initView looks up every
            // child view in it.
            fragment_view = inflater.inflate(R.layout.fragment_rank, container, false);
            initView();
            // Opens on the page for RankActivity.edition by clicking its tab, which runs onClick,
            // so the pager index and the tab styles are set together. If the value matches none of
            // the four constants, no click is made and the pager stays on page 0.
            switch (RankActivity.edition) {
                case BT: {
                    tab.performClick();
                }
                break;
                case discount: {
                    distab.performClick();

                }
                break;
                case H5: {
                    h5tab.performClick();
                }break;
                case SPEED: {
                    speed_tab.performClick();
                }break;
            }
            return fragment_view;
        }

        private void initView() {
            tab = fragment_view.findViewById(R.id.bt_tab);
            distab = fragment_view.findViewById(R.id.dis_tab);
            h5tab = fragment_view.findViewById(R.id.h5_tab);
            speed_tab = fragment_view.findViewById(R.id.speed_tab);
            speed_tab.setOnClickListener(this);
            tab.setOnClickListener(this);
            h5tab.setOnClickListener(this);
            distab.setOnClickListener(this);
            viewPager = fragment_view.findViewById(R.id.rank_viewpager);
            // The order of insertion here fixes page indices 0 to 3, and it must match the cases
            // in onClick and scoller.
            List<android.support.v4.app.Fragment> list = new ArrayList<>();
            //在这里传入我们要跳转去的版本页面创建的fragment，其中“版本”为常量。
            fragmenth5 = RankListFragment.getIntance(H5,pktype);
            fragmentbt = RankListFragment.getIntance(BT,pktype);
            fragmentdiscount = RankListFragment.getIntance(discount,pktype);
            fragmentspeed = RankListFragment.getIntance(SPEED,pktype);
            list.add(fragmentbt);
            list.add(fragmentdiscount);
            list.add(fragmenth5);
            list.add(fragmentspeed);
            FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), list);
            viewPager.setAdapter(fragmentAdapter);
            // With four pages, a limit of 3 keeps every page attached, so switching tabs never
            // destroys a page's view and never reruns its onCreateView and first request.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // position is the page at the left edge of the screen during a drag, so the
                    // highlight follows that page. Swiping from page 1 toward page 2 keeps tab 1
                    // lit until page 2 fills the screen, while swiping back from 2 to 1 lights tab
                    // 1 as soon as page 1 shows.
                    scoller(position);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        /**
         * Gives the tab at index choice the pressed background and text color, gives every other
         * tab the normal ones, then stores the index. Each case sets all four labels, so the
         * result does not depend on which tab was lit before; an index outside 0 to 3 changes
         * nothing.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void scoller(int choice) {

            switch (choice) {
                case 0: {
                    // kf_press_bg together with text color #ffff802f marks the selected tab, and
                    // kf_normal_bg together with #ff99a6a0 marks the rest.
                    tab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
                    distab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                    h5tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                    tab.setTextColor(Color.parseColor("#ffff802f"));
                    distab.setTextColor(Color.parseColor("#ff99a6a0"));
                    h5tab.setTextColor(Color.parseColor("#ff99a6a0"));
                    speed_tab.setTextColor(Color.parseColor("#ff99a6a0"));
                    speed_tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                    this.choice = choice;
                }
                break;
                case 1: {
                    tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                    distab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
                    h5tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                    tab.setTextColor(Color.parseColor("#ff99a6a0"));
                    distab.setTextColor(Color.parseColor("#ffff802f"));
                    h5tab.setTextColor(Color.parseColor("#ff99a6a0"));
                    speed_tab.setTextColor(Color.parseColor("#ff99a6a0"));
                    speed_tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                    this.choice = choice;
                }
                break;
                case 2: {
                    tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                    distab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                    h5tab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
                    tab.setTextColor(Color.parseColor("#ff99a6a0"));
                    distab.setTextColor(Color.parseColor("#ff99a6a0"));
                    h5tab.setTextColor(Color.parseColor("#ffff802f"));
                    speed_tab.setTextColor(Color.parseColor("#ff99a6a0"));
                    speed_tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                    this.choice = choice;
                }
                break;
                case 3: {
                    tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                    distab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                    h5tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                    tab.setTextColor(Color.parseColor("#ff99a6a0"));
                    distab.setTextColor(Color.parseColor("#ff99a6a0"));
                    h5tab.setTextColor(Color.parseColor("#ff99a6a0"));
                    speed_tab.setTextColor(Color.parseColor("#ffff802f"));
                    speed_tab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
                    this.choice = choice;
                }
                break;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {
            // Restyles the tabs first, then moves the pager. Once the pager has been laid out,
            // setCurrentItem scrolls smoothly, so onPageScrolled calls scoller again for each page
            // passed on the way and finally for the clicked one.
            switch (v.getId()) {
                case R.id.bt_tab: {
                    scoller(0);
                    viewPager.setCurrentItem(0);
                }
                break;
                case R.id.dis_tab: {
                    scoller(1);
                    viewPager.setCurrentItem(1);
                }
                break;
                case R.id.h5_tab: {
                    scoller(2);
                    viewPager.setCurrentItem(2);
                }
                break;
                case R.id.speed_tab: {
                    scoller(3);
                    viewPager.setCurrentItem(3);
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * Hands out the pages from the list built in initView: position i returns element i, and
         * getCount is the list size, 4 here, so the list order is the page order.
         */
        class FragmentAdapter extends FragmentPagerAdapter {

            private List<android.support.v4.app.Fragment> fragmentList;

            public FragmentAdapter(FragmentManager fm, List<android.support.v4.app.Fragment> fragmentList) {
                super(fm);
                this.fragmentList = fragmentList;
            }

            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

        }
    }
