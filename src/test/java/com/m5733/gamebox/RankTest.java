/*
 * Drives RankActivity through Robolectric against the host's server. open starts it the way the
 * app does, via RankActivity.startSelf from a bare Activity, then reaches the ranking list inside
 * the first RankFragment's fragmentbt. header reads the three top slots, gid takes the next
 * started details Intent, and refresh fires SwipeRefreshLayout's listener directly. The two tests
 * cover the hot ranking's header, rows and paging, and then the sidebar filter.
 */
package com.m5733.gamebox;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.m5733.gamebox.fragment.RankFragment;
import com.m5733.gamebox.ui.GameDetailsLIActivity;
import com.m5733.gamebox.ui.RankActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RankTest extends AppTestCase {
    /**
     * Names are in header() form, each followed by '|'; an empty slot shows as nothing between two
     * bars, as in the filtered result.
     */
    private static final String TOP = "九天问道|青云御剑录|刀剑寒山行|";
    private RankActivity a;
    private View list;
    private RecyclerView rv;

    private void open() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RankActivity.startSelf(home, 0, "0");
        // The Intent built by startSelf is taken back from the launching activity, so RankActivity
        // gets the same extras the app would send.
        a = Robolectric.buildActivity(RankActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle(1500);
        list = ((RankFragment) a.getSupportFragmentManager().getFragments().get(0)).fragmentbt.getView();
        rv = list.findViewById(R.id.ranklist_rv);
    }

    private String header() {
        String s = "";
        for (int id : new int[]{R.id.first_game_name, R.id.second_game_name, R.id.third_game_name}) {
            s += ((TextView) list.findViewById(id)).getText() + "|";
        }
        return s;
    }

    private String gid() {
        // getNextStartedActivity removes the Intent it returns, so each call checks one new start.
        // A click that started nothing makes i null and fails with a NullPointerException.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(GameDetailsLIActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("gid");
    }

    static void refresh(SwipeRefreshLayout l) throws Exception {
        // mListener is a private field of the support SwipeRefreshLayout. Calling its listener
        // starts a refresh without a drag gesture; a library whose field has another name throws
        // NoSuchFieldException here.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(l)).onRefresh();
    }

    static void pull(SwipeRefreshLayout l) throws Exception {
        refresh(l);
        settle(2000);
    }

    private static String labels(RecyclerView r) {
        String s = "";
        for (int i = 0; i < r.getChildCount(); i++) {
            // Each child must be a TextView; labels are joined with no separator.
            s += ((TextView) r.getChildAt(i)).getText();
        }
        return s;
    }

    // no drawing here: run the drawer's or pager's slide as drawing would
    private static void slide(View d) throws Exception {
        for (int i = 0; i < 30; i++) {
            d.computeScroll();
            settle(50);
        }
    }

    // page 1 split into header and rows; two tabs away and back keeps them; header/row taps open details; load more appends page 2; scrolling while a refresh is on its way
    @Test
    public void hotRankingHeaderRowsAndLoadMore() throws Exception {
        open();
        assertEquals(TOP, header());
        assertEquals(6, rv.getAdapter().getItemCount());
        for (int tab : new int[]{R.id.speed_tab, R.id.bt_tab}) {
            a.findViewById(tab).performClick();
            slide(a.findViewById(R.id.rank_viewpager));
        }
        // The view is looked up again after the two tab round trips, so the checks below use the
        // list the fragment shows now.
        list = ((RankFragment) a.getSupportFragmentManager().getFragments().get(0)).fragmentbt.getView();
        rv = list.findViewById(R.id.ranklist_rv);
        assertEquals(6, rv.getAdapter().getItemCount());
        list.findViewById(R.id.sencond_parent).performClick();
        assertEquals("1", gid());
        View r = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("赤壁烽烟", ((TextView) r.findViewById(R.id.game_item_name)).getText().toString());
        r.performClick();
        assertEquals("2", gid());
        // Reaching the end of the list must load page 2 and append it, so 6 items become 12.
        rv.scrollToPosition(5);
        settle(3000);
        assertEquals(12, rv.getAdapter().getItemCount());
        // The refresh is started but not awaited, so the upward scroll happens while it is in
        // flight. Once it lands, the list holds page 1 again instead of the 12 appended items.
        refresh((SwipeRefreshLayout) list.findViewById(R.id.ranklist_refesh_layout));
        rv.scrollBy(0, -500);
        settle(2000);
        assertEquals(6, rv.getAdapter().getItemCount());
    }

    // drawer toggles; labels; second tap clears; submit filters, blanks slot 3; refresh unfilters
    @Test
    public void sidebarFilterAndRefresh() throws Exception {
        open();
        DrawerLayout d = a.findViewById(R.id.rank_sidebar);
        View button = a.findViewById(R.id.is_show_sidebar);
        // Each click on the button toggles the drawer, and slide runs its settle animation so
        // isDrawerOpen sees the end state.
        for (boolean open : new boolean[]{true, false, true}) {
            button.performClick();
            slide(d);
            assertEquals(open, d.isDrawerOpen(Gravity.END));
        }
        RecyclerView themes = a.findViewById(R.id.sidebar_list_theme), types = a.findViewById(R.id.sidebar_list_type);
        assertEquals("仙侠三国武侠", labels(themes));
        assertEquals("角色扮演动作策略", labels(types));
        // Two taps on the same theme select and then clear it, so only the second type (动作) is in
        // the submitted filter.
        themes.getChildAt(0).performClick();
        themes.getChildAt(0).performClick();
        types.getChildAt(1).performClick();
        a.findViewById(R.id.text_Submission).performClick();
        slide(d);
        assertFalse(d.isDrawerOpen(Gravity.END));
        assertEquals("刀剑寒山行|江湖夜雨令||", header());
        // The filtered result has two games in the header and one row, leaving the third header
        // slot blank.
        assertEquals(1, rv.getAdapter().getItemCount());
        // A pull refresh drops the filter and brings back the unfiltered page 1.
        pull((SwipeRefreshLayout) list.findViewById(R.id.ranklist_refesh_layout));
        assertEquals(TOP, header());
        assertEquals(6, rv.getAdapter().getItemCount());
    }
}
