/*
 * Builds the game section as a ViewPager of four pages, all in the BT edition: all games, hot,
 * new, and WishesServerFragment. The pages are child fragments, so their lifecycle follows this
 * fragment's.
 */
package com.m5733.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.m5733.gamebox.R;
import com.m5733.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏：全部、热门、新游、开服
 */
public class GameFragment extends BaseFragment {
    /**
     * Static, so other code can reach the pager as GameFragment.viewPager; it always points at the
     * pager from the most recent onCreateView.
     */
    public static ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_game, container, false);
        viewPager = (ViewPager) fragment_view.findViewById(R.id.game_viewpager);
        List<Fragment> list = new ArrayList<>();
        list.add(AllGameFragment.getInstance(BT));
        list.add(HotGameFragment.getInstance(BT));
        list.add(NewGameFragment.getInstance(BT));
        list.add(WishesServerFragment.getInstance(BT));
        viewPager.setAdapter(new CommonFragmentAdapter<Fragment>(getChildFragmentManager(), list));
        // With four pages, a limit of 3 keeps every page alive from any position, so switching
        // tabs never destroys and reloads a list.
        viewPager.setOffscreenPageLimit(3);
        return fragment_view;
    }
}
