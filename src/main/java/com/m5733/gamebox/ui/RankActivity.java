/*
 * Shows two ranking lists, hot and new, as tabs over a ViewPager, with a right-side drawer for
 * filtering by game type and theme. The drawer's two label grids are filled from
 * NetWork.getranktheme; tapping a label toggles tag1 for type or tag2 for theme. The submit button
 * sends both tags to one sub-fragment, picked first by the activity's choice (the selected tab)
 * and then by that RankFragment's own choice. startSelf records the starting tab in a static field
 * that initView applies.
 */
package com.m5733.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.m5733.gamebox.R;
import com.m5733.gamebox.adapter.SidebarLaberAdapter;
import com.m5733.gamebox.domain.RankThemeType;
import com.m5733.gamebox.fragment.RankFragment;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;
import com.m5733.gamebox.util.APPUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class RankActivity extends FragmentActivity {
    /**
     * Set by startSelf and applied at the end of initView; being static, it keeps its value across
     * launches until the next startSelf call.
     */
    private static int currentItem;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView imgBack;
    /**
     * Kept as fields so the submit handler can reach each page's sub-fragments directly.
     */
    private RankFragment Fragmenthot, Fragmentnew;
    //判断显示哪个
    public static String edition = "0";
    //右边
    private DrawerLayout drawerLayout;
    private ImageView is_show_sidebar;
    /**
     * The adapters are built on these same lists, so adding to them and notifying the adapter
     * refreshes the grids.
     */
    private List<RankThemeType.GamethemeBean> typedatas;
    private List<RankThemeType.GamethemeBean> themedatas;
    private SidebarLaberAdapter typeadapter;
    private SidebarLaberAdapter themeadapter;
    private RecyclerView typelist, themelist;
    private String tag1 = "-1";//筛选类型id
    private String tag2 = "-1";//筛选主题id
    private int choice = 0;//显示哪一页
    private TextView text_Submission;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        APPUtil.settoolbar(getWindow(), this);
        // initsidebar must come first. It creates drawerLayout, which initView's toggle uses, and
        // the lists and adapters that getData fills.
        initsidebar();
        initView();
        getData();
    }

    private void getData() {
        // onError is empty, so if the request fails both grids stay empty and only the "-1" tags
        // can be submitted.
        NetWork.getInstance().getranktheme(new OkHttpClientManager.ResultCallback<RankThemeType>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(RankThemeType response) {
                if (response != null) {
                    // Appends rather than replaces; getData runs once per onCreate, when both
                    // lists are still empty.
                    themedatas.addAll(response.getGametheme());
                    typedatas.addAll(response.getGametype());
                    themeadapter.notifyDataSetChanged();
                    typeadapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 实例化右边显示的布局
     */
    private void initsidebar() {
        // Submit first picks Fragmenthot when choice is 0 and Fragmentnew otherwise, then uses
        // that fragment's choice to pick which of its four sub-fragments gets settag(tag1, tag2),
        // and closes the drawer. A tag of "-1" is sent when nothing is selected in that grid. A
        // sub-fragment choice outside 0 to 3 matches no case, so nothing is sent and the drawer
        // stays open.
        text_Submission = (TextView) findViewById(R.id.text_Submission);
        text_Submission.setOnClickListener(new View.OnClickListener() {
            /*设置点击事件*/
            @Override
            public void onClick(View v) {
                if (choice == 0) {
                    switch (Fragmenthot.choice) {
                        case 0:
                            Fragmenthot.fragmentbt.settag(tag1, tag2);
                            drawerLayout.closeDrawer(Gravity.END);
                            break;
                        case 1:
                            Fragmenthot.fragmentdiscount.settag(tag1, tag2);
                            drawerLayout.closeDrawer(Gravity.END);
                            break;
                        case 2:
                            Fragmenthot.fragmenth5.settag(tag1, tag2);
                            drawerLayout.closeDrawer(Gravity.END);
                            break;
                        case 3:
                            Fragmenthot.fragmentspeed.settag(tag1, tag2);
                            drawerLayout.closeDrawer(Gravity.END);
                            break;
                    }
                } else {
                    switch (Fragmentnew.choice) {
                        case 0:
                            Fragmentnew.fragmentbt.settag(tag1, tag2);
                            drawerLayout.closeDrawer(Gravity.END);
                            break;
                        case 1:
                            Fragmentnew.fragmentdiscount.settag(tag1, tag2);
                            drawerLayout.closeDrawer(Gravity.END);
                            break;
                        case 2:
                            Fragmentnew.fragmenth5.settag(tag1, tag2);
                            drawerLayout.closeDrawer(Gravity.END);
                            break;
                        case 3:
                            Fragmentnew.fragmentspeed.settag(tag1, tag2);
                            drawerLayout.closeDrawer(Gravity.END);
                            break;
                    }
                }
            }
        });
        themelist = (RecyclerView) findViewById(R.id.sidebar_list_theme);
        typelist = (RecyclerView) findViewById(R.id.sidebar_list_type);
        typedatas = new ArrayList<>();
        themedatas = new ArrayList<>();
        themeadapter = new SidebarLaberAdapter(R.layout.item_sidebar_label, themedatas);
        typeadapter = new SidebarLaberAdapter(R.layout.item_sidebar_label, typedatas);
        // Both grids use 4 columns.
        final GridLayoutManager themeManager = new GridLayoutManager(this, 4);
        themeManager.setOrientation(OrientationHelper.VERTICAL);
        final GridLayoutManager typeManager = new GridLayoutManager(this, 4);
        typeManager.setOrientation(OrientationHelper.VERTICAL);
        themelist.setLayoutManager(themeManager);
        typelist.setLayoutManager(typeManager);
        themelist.setAdapter(themeadapter);
        typelist.setAdapter(typeadapter);
        drawerLayout = (DrawerLayout) findViewById(R.id.rank_sidebar);
        themeadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextView textView = (TextView) view.findViewById(R.id.text_Laber);
                // getChildAt only returns attached views, so the loop resets the labels laid out.
                for (int i = 0; i < themeManager.getChildCount(); i++) {
                    View mView = themeManager.getChildAt(i);
                    TextView label = (TextView) mView.findViewById(R.id.text_Laber);
                    label.setBackgroundResource(R.drawable.rectangle_bg);
                    label.setTextColor(Color.parseColor("#7a8885"));
                }
                // Tapping the theme already selected clears tag2 back to "-1" and leaves its label
                // grey; tapping any other theme sets tag2 to its id and highlights it. Since the
                // loop has already greyed every laid-out label, at most one of them shows as
                // selected.
                if (tag2.equals(themedatas.get(position).getId())) {
                    textView.setTextColor(Color.parseColor("#7a8885"));
                    textView.setBackgroundResource(R.drawable.rectangle_bg);
                    tag2 = "-1";
                } else {
                    textView.setTextColor(Color.parseColor("#ff9844"));
                    textView.setBackgroundResource(R.drawable.rectangle_select_bg);
                    tag2 = themedatas.get(position).getId();
                }
            }
        });
        typeadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextView textView = (TextView) view.findViewById(R.id.text_Laber);
                // Resets the labels laid out, as the theme grid does, this time through typeManager.
                for (int i = 0; i < typeManager.getChildCount(); i++) {
                    View mView = typeManager.getChildAt(i);
                    TextView label = (TextView) mView.findViewById(R.id.text_Laber);
                    label.setBackgroundResource(R.drawable.rectangle_bg);
                    label.setTextColor(Color.parseColor("#7a8885"));
                }
                // Same toggle for types on tag1; type and theme selections are independent, so one
                // of each can be active at once.
                if (tag1.equals(typedatas.get(position).getId())) {
                    textView.setTextColor(Color.parseColor("#7a8885"));
                    textView.setBackgroundResource(R.drawable.rectangle_bg);
                    tag1 = "-1";
                } else {
                    textView.setTextColor(Color.parseColor("#ff9844"));
                    textView.setBackgroundResource(R.drawable.rectangle_select_bg);
                    tag1 = typedatas.get(position).getId();
                }
            }
        });
    }


    private void initView() {
        is_show_sidebar = (ImageView) findViewById(R.id.is_show_sidebar);
        // Toggles the drawer on the END side, the same side the submit handler closes.
        is_show_sidebar.setOnClickListener(new View.OnClickListener() {
            /*设置点击事件*/
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });
        //tablayout关联viewpager
        viewPager = (ViewPager) findViewById(R.id.activity_rank_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.activity_rank_tablayout);
        imgBack = (ImageView) findViewById(R.id.tv_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Page order fixes tab order: index 0 is hot and 1 is new, matching FragmentAdapter's
        // titles and the choice test in the submit handler.
        List<Fragment> fragmentList = new ArrayList<>();
        Fragmenthot = RankFragment.getInstance("hot");
        Fragmentnew = RankFragment.getInstance("new");
        fragmentList.add(Fragmenthot);
        fragmentList.add(Fragmentnew);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // The tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabTextColors(Color.BLACK, getResources().getColor(R.color.colorPrimary));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        // choice follows the selected tab index so that submit knows which page gets the filter.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                choice = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Applies the start tab from startSelf; only 0 and 1 are real pages.
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * The start tab and edition travel in static fields rather than in the Intent; currentItem is
     * read by initView when the screen is built.
     */
    public static void startSelf(Context context, int currentItem1, String edition1) {
        Intent intent = new Intent(context, RankActivity.class);
        context.startActivity(intent);
        currentItem = currentItem1;
        edition = edition1;
    }

    /**
     * viewpager适配器
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        /**
         * Titles are read by position, so the fragment list must keep at most two pages, in this
         * order.
         */
        private String[] title = new String[]{"排行榜", "新游榜"};

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }
}
