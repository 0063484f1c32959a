/*
 * Robolectric tests of the home screens, run against the stub server. They cover the main
 * activity's tabs, lists, banner and buttons, a MainFragment fed recommended games by argument,
 * the all-games list with paging and search, and NormalActivity's pages. open builds an activity
 * and waits two seconds for answers, texts gathers displayed strings by view id, and click returns
 * the intent a click started, or null.
 */
package com.m5733.gamebox;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.m5733.gamebox.domain.RecommendedGameBean;
import com.m5733.gamebox.fragment.GameFragment;
import com.m5733.gamebox.fragment.MainFragment;
import com.m5733.gamebox.ui.AllGameActivity;
import com.m5733.gamebox.ui.GameDetailsLIActivity;
import com.m5733.gamebox.ui.GiftActivity;
import com.m5733.gamebox.ui.MainActivity;
import com.m5733.gamebox.ui.NormalActivity;
import com.m5733.gamebox.util.RegisterDialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    private static <T extends Activity> T open(Class<T> type) throws Exception {
        T a = Robolectric.buildActivity(type).setup().get();
        settle(2000);
        return a;
    }

    private static List<String> texts(View v, int id) {
        // Searches depth-first, so the order follows the view tree, which for a laid-out list is
        // row order.
        List<String> l = new ArrayList<>();
        if (v.getId() == id) l.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            l.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        return l;
    }

    private static Intent click(Activity a, View v) {
        v.performClick();
        // Null when the click started nothing, as for a banner slide that only shows a toast.
        return shadowOf(a).getNextStartedActivity();
    }

    // Home tabs, lists filled (hot, newest, recommended), row, buttons, search box and the unbound banner slide.
    @Test
    public void home() throws Exception {
        MainActivity a = open(MainActivity.class);
        TabLayout tabs = a.findViewById(R.id.fragment_tab_tablayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        // The four category tabs, in order.
        assertEquals(Arrays.asList("BT版", "折扣版", "精品H5", "GM版"), titles);
        ViewGroup hot = a.findViewById(R.id.game_rv);
        // The hot games, in the order the server sends them.
        assertEquals(Arrays.asList("九天问道", "青云御剑录", "刀剑寒山行"), texts(hot, R.id.game_item_name));
        assertEquals(Arrays.asList("灵墟仙途", "云端仙侣", "疾风刀客"), texts(a.findViewById(R.id.main_rv_newgame), R.id.game_item_name));
        assertEquals("青云御剑录", texts(a.findViewById(R.id.game_rv_new), R.id.recommend_name).get(0));
        Intent details = click(a, hot.getChildAt(0));
        assertEquals(new ComponentName(a, GameDetailsLIActivity.class), details.getComponent());
        // The first hot game has id 4, passed as the gid extra.
        assertEquals("4", details.getStringExtra("gid"));
        assertEquals(new ComponentName(a, GiftActivity.class), click(a, a.findViewById(R.id.btn_gift)).getComponent());
        assertEquals(new ComponentName(a, AllGameActivity.class), click(a, a.findViewById(R.id.home_search_edit)).getComponent());
        // The banner's pager is the first child of cb_tab.
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.cb_tab)).getChildAt(0);
        // Jumps to slide 1 without animation, then clicks every laid-out slide.
        banner.setCurrentItem(1, false);
        int opened = 0;
        for (int i = 0; i < banner.getChildCount(); i++) opened += click(a, banner.getChildAt(i)) == null ? 0 : 1;
        // Two slides open a screen, and the unbound slide only shows a toast.
        assertEquals(2, opened);
        assertEquals("未绑定游戏！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_recommend).performClick();
        // The recommend button moves both the main pager and the games pager to page 1.
        assertEquals(1, MainActivity.mViewPager.getCurrentItem());
        assertEquals(1, GameFragment.viewPager.getCurrentItem());
    }

    // Recommended games passed in show at once with the dialog closed and stay through a view rebuild; a failed request closes the dialog.
    @Test
    public void homeRecommendArgumentsAndFailure() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment f = new MainFragment();
        Bundle b = new Bundle();
        // Gson accepts the unquoted names and single quotes here, giving a bean with one game.
        b.putSerializable("recommend", new Gson().fromJson("{data:[{gameId:'7',gamename:'星河剑歌'}]}", RecommendedGameBean.class));
        f.setArguments(b);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The data came with the arguments, so no loading dialog opens.
        assertFalse(RegisterDialogUtil.isShowing());
        for (int i = 0; i < 2; i++) {
            settle(2000);
            assertEquals(Arrays.asList("星河剑歌"), texts(f.getView().findViewById(R.id.game_rv_new), R.id.recommend_name));
            // Detach and attach rebuild the view, and the list must show the argument games again.
            a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        }
        network(false);
        // A fresh fragment with argument "0" whose request fails; the failure must close the
        // dialog.
        a.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, MainFragment.getInstance("0")).commitNow();
        settle(1000);
        assertFalse(RegisterDialogUtil.isShowing());
    }

    private static void pullUp(View v) {
        // An upward drag of 200 pixels at x 10: down at y 300, then move and up at y 100.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
    }

    // Category tabs, load more after a short page, search as you type and while a search is in flight.
    @Test
    public void allGames() throws Exception {
        AllGameActivity a = open(AllGameActivity.class);
        TabLayout tabs = a.findViewById(R.id.recycler_tab_layout);
        assertEquals(3, tabs.getTabCount());
        RecyclerView list = a.findViewById(R.id.rv_newserver);
        assertEquals(8, list.getAdapter().getItemCount());
        // The first page has 8 rows and the next brings only 1, a short page, so a second scroll
        // to the end adds nothing.
        for (int i = 0; i < 2; i++) {
            list.scrollBy(0, 100000);
            settle(1000);
            assertEquals(9, list.getAdapter().getItemCount());
        }
        // Another category replaces the list with its own two games.
        tabs.getTabAt(1).select();
        list.scrollBy(0, -500);
        settle(1000);
        assertEquals(Arrays.asList("江湖夜雨令", "刀剑寒山行"), texts(list, R.id.game_item_name));
        EditText name = a.findViewById(R.id.edit_gamename);
        // Typing "江" and then "刀" straight away: only the result for the last text may show.
        name.setText("江");
        name.setText("刀");
        settle(1500);
        assertEquals(Arrays.asList("刀剑寒山行"), texts(list, R.id.game_item_name));
        // Clearing the box in between still leaves only the search for "夜".
        name.setText("");
        name.setText("夜");
        settle(1500);
        assertEquals(Arrays.asList("江湖夜雨令"), texts(list, R.id.game_item_name));
        tabs.getTabAt(0).select();
        settle(1000);
        name.setText("剑");
        settle(1500);
        List<String> found = texts(list, R.id.game_item_name);
        // Pulling up during a search must not change its results.
        pullUp(a.findViewById(R.id.refresh_layout));
        settle(1000);
        assertEquals(found, texts(list, R.id.game_item_name));
    }

    // NormalActivity's four pages, its search button, the open-server radio buttons kept in step with their pager, and no pager kept after destroy.
    @Test
    public void normal() throws Exception {
        ActivityController<NormalActivity> c = Robolectric.buildActivity(NormalActivity.class).setup();
        settle(2000);
        NormalActivity a = c.get();
        // tabs[i] is clicked, and names[i] is the title expected to turn black.
        int[] tabs = {R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4}, names = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4};
        for (int i = 0; i < 4; i++) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(i, NormalActivity.viewPager.getCurrentItem());
            assertEquals(Color.BLACK, ((TextView) a.findViewById(names[i])).getCurrentTextColor());
            // Pages 0 to 2 list games, and page 3 lists servers.
            assertFalse(texts(NormalActivity.viewPager.getChildAt(i), i < 3 ? R.id.game_item_name : R.id.server_name).isEmpty());
        }
        assertEquals(new ComponentName(a, AllGameActivity.class), click(a, a.findViewById(R.id.ib_search)).getComponent());
        ViewPager servers = a.findViewById(R.id.view_pager_open_service);
        a.findViewById(R.id.radio_button_history).performClick();
        // The history radio button moves the open-server pager to page 2.
        assertEquals(2, servers.getCurrentItem());
        servers.setCurrentItem(1);
        // Paging back to 1 checks the matching radio button.
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.radio_button_immediate)).isChecked());
        c.pause().stop().destroy();
        // Destroy clears the static pager.
        assertNull(NormalActivity.viewPager);
    }
}
