/*
 * Builds the two-page home screen: the layout's ViewPager gets a fragment adapter holding a
 * TabFragment and a GameFragment. The pager is kept in a static field so code outside this
 * activity can switch its page.
 */
package com.m5733.gamebox.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.m5733.gamebox.R;
import com.m5733.gamebox.fragment.GameFragment;
import com.m5733.gamebox.fragment.TabFragment;
import com.m5733.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Reassigned on every onCreate, so it points at the pager of the most recently created
     * instance.
     */
    public static ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        // 0 首页，1 游戏
        List<Fragment> list = new ArrayList<>();
        list.add(new TabFragment());
        list.add(new GameFragment());
        mViewPager.setAdapter(new CommonFragmentAdapter<Fragment>(getSupportFragmentManager(), list));
    }
}
