/*
 * Hosts four game-list pages (all, hot, new and server-opening) in a ViewPager, with four tab
 * headers above it and a slider bar under the chosen header. onCreate binds views in initView
 * before initData builds the pages, because initData sets its adapter on the viewPager that
 * initView looks up. Tapping a header or swiping a page both go through resetImgs, which recolours
 * the four labels and moves the slider. The slider is first placed by a one-shot layout listener
 * that hands off to mHandler once ll_1 has been measured.
 */
package com.m5733.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.m5733.gamebox.R;
import com.m5733.gamebox.fragment.AllGameFragment;
import com.m5733.gamebox.fragment.HotGameFragment;
import com.m5733.gamebox.fragment.NewGameFragment;
import com.m5733.gamebox.fragment.WishesServerFragment;
import com.m5733.gamebox.util.APPUtil;
import com.m5733.gamebox.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通新游、热门游戏、全部游戏、游戏开服
 */
public class NormalActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ibsearch;
    private LinearLayout ll_1, ll_2, ll_3, ll_4,llBtGame,llGmGame;
    private ImageView iv_1, iv_2, iv_3, iv_4;
    /**
     * Static so that other code can reach the pager; onDestroy clears it only while it still
     * points at this activity's own pager.
     */
    public static ViewPager viewPager;
    private TextView tv1, tv2, tv3, tv4;
    private ListView game_gv_sort;
    //内容切换滑块
    private View v_slider;
    //滑块初始left边距
    private int sliderLeft;
    /**
     * Passed as the same argument to each of the four fragments' getInstance.
     */
    private String normal="1";
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    @Override
    public void onClick(View v) {
        // A header tap recolours and moves the slider, then switches the page; when the page
        // really changes, onPageSelected runs resetImgs again with the same index.
        switch (v.getId()) {
            case R.id.ib_search:
                startActivity(new Intent(NormalActivity.this, AllGameActivity.class));
                break;
            case R.id.ll_1:
                resetImgs(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_2:
                resetImgs(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_3:
                resetImgs(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.ll_4:
                resetImgs(3);
                viewPager.setCurrentItem(3);
                break;
            // Both ll_btgame and ll_gmgame simply close this screen.
            case R.id.ll_btgame:
                finish();
                break;
            case R.id.ll_gmgame:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normalgame);
        APPUtil.settoolbar(getWindow(), this);
        initView();
        initData();
    }

    /**
     * The order of this list sets each page's index, and that index is what ll_1 to ll_4 and
     * resetImgs refer to: 0 all, 1 hot, 2 new, 3 server-opening.
     */
    private void initData() {
        mFragments = new ArrayList<>();
        mFragments.add(AllGameFragment.getInstance(normal));
        mFragments.add(HotGameFragment.getInstance(normal));
        mFragments.add(NewGameFragment.getInstance(normal));
        mFragments.add(WishesServerFragment.getInstance(normal));
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        viewPager.setAdapter(mAdapter);
        // With four pages and a limit of four, every other page is always within the offscreen
        // range, so no page is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                viewPager.setCurrentItem(i);
                resetImgs(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initView() {
        llBtGame = (LinearLayout) findViewById(R.id.ll_btgame);
        llBtGame.setOnClickListener(this);
        llGmGame = (LinearLayout) findViewById(R.id.ll_gmgame);
        llGmGame.setOnClickListener(this);
        ibsearch = (ImageView) findViewById(R.id.ib_search);
        ibsearch.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_game);
        //文字
        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv_3);
        tv4 = (TextView) findViewById(R.id.tv_4);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        ll_4 = (LinearLayout) findViewById(R.id.ll_4);
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        ll_4.setOnClickListener(this);

        game_gv_sort = (ListView) findViewById(R.id.game_gv_sort);
        v_slider = findViewById(R.id.v_slider);

        //进行调整
        ViewTreeObserver vto = ll_1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sliderLeft = ll_1.getLeft();
                mHandler.sendEmptyMessage(0);
                ll_1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Handles the message sent by the layout listener: makes the slider as wide as ll_1 and puts
     * it at ll_1's left edge. The cast assumes v_slider sits in a FrameLayout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v_slider.getLayoutParams();
            lp.width = ll_1.getWidth();
            lp.leftMargin = sliderLeft;
            v_slider.setLayoutParams(lp);
        }
    };

    /**
     * Highlights label i in common_black, greys the other three with #333333, and moves the slider
     * under header i. The position is computed from ll_1's width, so it assumes four equal-width
     * headers: a width of 270 and i = 2 gives a left margin of 270 * 2 + 1 = 541. An index outside
     * 0 to 3 skips the recolouring but still moves the slider.
     */
    public void resetImgs(int i) {
        //检出ll的宽度
        int width = ll_1.getWidth();
        int left = width * i + 1;
        LogUtils.e("字符左边距离"+i+"---"+left);
        switch (i) {
            case 0:
                tv1.setTextColor(getResources().getColor(R.color.common_black));
                tv2.setTextColor(Color.parseColor("#333333"));
                tv3.setTextColor(Color.parseColor("#333333"));
                tv4.setTextColor(Color.parseColor("#333333"));
                break;
            case 1:
                tv2.setTextColor(getResources().getColor(R.color.common_black));
                tv1.setTextColor(Color.parseColor("#333333"));
                tv3.setTextColor(Color.parseColor("#333333"));
                tv4.setTextColor(Color.parseColor("#333333"));
                break;
            case 2:
                tv3.setTextColor(getResources().getColor(R.color.common_black));
                tv2.setTextColor(Color.parseColor("#333333"));
                tv1.setTextColor(Color.parseColor("#333333"));
                tv4.setTextColor(Color.parseColor("#333333"));
                break;
            case 3:
                tv4.setTextColor(getResources().getColor(R.color.common_black));
                tv2.setTextColor(Color.parseColor("#333333"));
                tv3.setTextColor(Color.parseColor("#333333"));
                tv1.setTextColor(Color.parseColor("#333333"));
                break;
        }
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) v_slider.getLayoutParams();
        lp2.width = ll_1.getWidth();
        lp2.leftMargin = left;
        v_slider.setLayoutParams(lp2);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called from a context that is not an activity.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, NormalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares by identity, so a pager belonging to a newer instance of this screen is left in
        // the static field.
        if (viewPager == findViewById(R.id.vp_game)) viewPager = null;
    }
}
