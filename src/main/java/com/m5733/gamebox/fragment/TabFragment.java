/*
 * Builds a screen of four swipeable MainFragment pages, made by MainFragment.getInstance with BT,
 * discount, H5 and SPEED in that order. A TabLayout is tied to the ViewPager so that tabs and
 * swipes stay in step. The inner FragmentAdapter serves pages from the list and tab texts from its
 * fixed title array by the same index. Tapping the search bar opens AllGameActivity.
 */
package com.m5733.gamebox.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.m5733.gamebox.R;
import com.m5733.gamebox.ui.AllGameActivity;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends BaseFragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String edition;
    private RelativeLayout search;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // fragment_view is the inherited field that initView reads every view from, so it must be
        // set before initView runs.
        fragment_view=inflater.inflate(R.layout.fragment_tab,container,false);
        initView();
        return fragment_view;
    }

    private void initView() {
        search = (RelativeLayout) fragment_view.findViewById(R.id.home_search_edit);
        search.setOnClickListener(this);
        viewPager = (ViewPager) fragment_view.findViewById(R.id.fragment_tab_viewpager);
        tabLayout = (TabLayout) fragment_view.findViewById(R.id.fragment_tab_tablayout);
        // Order in this list is the page order and must match the title array in FragmentAdapter,
        // since page i gets title[i].
        List<Fragment> list = new ArrayList<>();
        list.add(MainFragment.getInstance(BT));
        list.add(MainFragment.getInstance(discount));
        list.add(MainFragment.getInstance(H5));
        list.add(MainFragment.getInstance(SPEED));
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than in the activity.
        FragmentAdapter fragmentAdapter = new TabFragment.FragmentAdapter(getChildFragmentManager(),list);
        //把适配器设置到viewpager中
        viewPager.setAdapter(fragmentAdapter);
        //把tablayout和ViewPager进行关联
        tabLayout.setupWithViewPager(viewPager);
        //设置可滑动
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //设置居中
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // getResources throws while the fragment is detached, so without isAdded() the tab colors
        // are left as the layout sets them.
        if (isAdded()) {
            tabLayout.setTabTextColors(Color.BLACK, getResources().getColor(R.color.colorPrimary));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));

        }

    }

    class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        /**
         * Four titles for four pages; a fragment list longer than this array would make
         * getPageTitle throw for the extra positions.
         */
        private String[] title= new String[]{"BT版","折扣版","精品H5","GM版"};

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList){
            super(fm);
            this.fragmentList=fragmentList;
        }
        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        //复写该方法，返回内容就是tabLayout每一个tab的文本
        @Override
        public CharSequence getPageTitle(int position) {
               return title[position];
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_search_edit:
                Intent intent = new Intent(getActivity(), AllGameActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }
}
