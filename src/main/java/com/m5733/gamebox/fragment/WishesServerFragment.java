/*
 * Shows server-opening lists for today, yesterday and earlier as three pager pages, kept in step
 * with a three-button radio group. Picking a button moves the pager and recolors the buttons so
 * that the chosen one is white. Swiping the pager checks the matching button, which runs the same
 * handler. Each page is a PerOpenServiceFragment created with a type code: 3 for today, 2 for
 * yesterday and 1 for history.
 */
package com.m5733.gamebox.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.m5733.gamebox.R;
import com.m5733.gamebox.util.CommonFragmentAdapter;
import com.m5733.gamebox.util.OnPagerChangeListenerImp;

import java.util.ArrayList;
import java.util.List;

/**
 *   福利-今日开服
 */

public class WishesServerFragment extends WishesBaseFragment implements  RadioGroup.OnCheckedChangeListener {

    private RadioButton serviceToday , serviceImmediate , serviceHistory ;
    private RadioGroup radioGroup ;
    /**
     * Radio button ids in page order, so index i is the button for pager page i.
     */
    private List<Integer> radioButtonList ;
    /**
     * Type codes passed to PerOpenServiceFragment; they count down from today, so page 0 gets 3
     * and page 2 gets 1.
     */
    public final static int TODAY = 3 ; 
    public final static int YESTERDAY = 2 ;
    public final static int HISTORY = 1 ;
    private ViewPager viewPagerService ;

    public static WishesServerFragment getInstance(String edition) {
        return new WishesServerFragment();
    }

    @Override
    protected void dealView(View view) {
        /**
         * 开服信息
         */
        radioButtonList = new ArrayList<>();
        radioGroup = (RadioGroup) findViewById(R.id.radio_group_service);
        radioButtonList.add(R.id.radio_button_today);
        radioButtonList.add(R.id.radio_button_immediate);
        radioButtonList.add(R.id.radio_button_history);
        // Checking before the listener is registered keeps onCheckedChanged from running while the
        // pager and buttons are still unassigned; the colors set below match this initial choice
        // by hand.
        radioGroup.check(R.id.radio_button_today);
        radioGroup.setOnCheckedChangeListener(this);
        serviceToday = (RadioButton) findViewById(R.id.radio_button_today);
        serviceImmediate = (RadioButton) findViewById(R.id.radio_button_immediate);
        serviceHistory = (RadioButton) findViewById(R.id.radio_button_history);
        serviceToday.setTextColor(getResources().getColor(R.color.common_white));
        serviceImmediate.setTextColor(getResources().getColor(R.color.colorPrimary));
        serviceHistory.setTextColor(getResources().getColor(R.color.colorPrimary));

        viewPagerService = (ViewPager) findViewById(R.id.view_pager_open_service) ;
        List<PerOpenServiceFragment> serviceFragmentList = new ArrayList<>() ;
        serviceFragmentList.add(PerOpenServiceFragment.getInstance(TODAY)) ;
        serviceFragmentList.add(PerOpenServiceFragment.getInstance(YESTERDAY)) ;
        serviceFragmentList.add(PerOpenServiceFragment.getInstance(HISTORY)) ;
        viewPagerService.setAdapter(new CommonFragmentAdapter<PerOpenServiceFragment>(getChildFragmentManager() , serviceFragmentList));
        // A limit of 2 keeps all three pages in memory from any position.
        viewPagerService.setOffscreenPageLimit(2);
        viewPagerService.addOnPageChangeListener(new OnPagerChangeListenerImp(){
            @Override
            public void onPageSelected(int position) {
                // Checking the button calls onCheckedChanged, which sets the pager to the page it
                // is already on and updates the colors.
                radioGroup.check(radioButtonList.get(position));
            }
        });

    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_server;
    }

    /**
     *  服务器类型的数字对应： 1 往期开服  2 昨日开服   3 今日开服
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        switch (i) {
            case R.id.radio_button_today:
                // Pages 0, 1 and 2 follow the order of radioButtonList, so each case here must
                // match that order.
                viewPagerService.setCurrentItem(0);
                serviceToday.setTextColor(getResources().getColor(R.color.common_white));
                serviceImmediate.setTextColor(getResources().getColor(R.color.colorPrimary));
                serviceHistory.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.radio_button_immediate:
                viewPagerService.setCurrentItem(1);
                serviceToday.setTextColor(getResources().getColor(R.color.colorPrimary));
                serviceImmediate.setTextColor(getResources().getColor(R.color.common_white));
                serviceHistory.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.radio_button_history:
                viewPagerService.setCurrentItem(2);
                serviceToday.setTextColor(getResources().getColor(R.color.colorPrimary));
                serviceImmediate.setTextColor(getResources().getColor(R.color.colorPrimary));
                serviceHistory.setTextColor(getResources().getColor(R.color.common_white));
                break;
            default:
                break;
        }

    }
}
