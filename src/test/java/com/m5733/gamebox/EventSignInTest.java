/*
 * Robolectric tests, run against the stub server, for the event and news lists, the sign-in page
 * address, the VIP table screen, the shared recycler adapter and the thread pool. Each test builds
 * a screen, calls settle so server answers reach the main thread, then checks the views.
 * network(false) makes the following requests fail, so the failure paths can be checked.
 */
package com.m5733.gamebox;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.m5733.gamebox.fragment.MessageChildFragment;
import com.m5733.gamebox.network.HttpUrl;
import com.m5733.gamebox.ui.EventActivity;
import com.m5733.gamebox.ui.MessageDetailsActivity;
import com.m5733.gamebox.ui.QianDaoActivity;
import com.m5733.gamebox.ui.VipTable;
import com.m5733.gamebox.util.CommonRecyclerAdapter;
import com.m5733.gamebox.util.MyApplication;
import com.m5733.gamebox.util.ThreadPoolManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EventSignInTest extends AppTestCase {

    /**
     * Counts the rows the adapter holds, which can be more than the rows laid out.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /**
     * Jumps to the last row, then nudges one pixel so a scroll callback fires at the end of the
     * list, and waits for any next-page answer.
     */
    private static void end(RecyclerView rv) throws Exception {
        rv.scrollToPosition(count(rv) - 1);
        settle(300);
        rv.smoothScrollBy(0, 1);
        settle(1500);
    }

    // events (type 2) list, refresh replaces page 1, a row opens the message's page
    @Test
    public void eventsListRefreshAndDetails() throws Exception {
        EventActivity a = Robolectric.buildActivity(EventActivity.class).setup().get();
        settle(1500);
        RecyclerView rv = a.findViewById(R.id.message_rv);
        // The stub server's first page of events holds five rows.
        assertEquals(5, count(rv));
        RankTest.pull(a.findViewById(R.id.message_srl));
        // Still five after the pull, so the refresh replaced page 1 rather than appending to it.
        assertEquals(5, count(rv));
        View first = rv.getChildAt(0);
        assertEquals("青云御剑录开服冲级赛", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        // This is the intent the row click launched; its extras feed the details screen below.
        Intent i = shadowOf(a).getNextStartedActivity();
        WebView wv = Robolectric.buildActivity(MessageDetailsActivity.class, i).setup().get().findViewById(R.id.wv_lottery);
        // The first event has id 7, so the details page is Message/details?id=7.
        assertEquals(HttpUrl.URL_RELEASE + "Message/details?id=7", shadowOf(wv).getLastLoadedUrl());
    }

    // the next page at the list's end appends, a failed one is asked again; the last page stops further requests;
    // scrolling while a refresh is on its way; a failed refresh stops its spinner
    @Test
    public void messagePagesAppendUntilTheLast() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With argument -1, the first page here holds eight rows.
        Fragment f = MessageChildFragment.getInstance(-1);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        settle(1500);
        RecyclerView rv = f.getView().findViewById(R.id.message_rv);
        SwipeRefreshLayout srl = f.getView().findViewById(R.id.message_srl);
        assertEquals(8, count(rv));
        // With the network down, the next-page request at the end fails and adds nothing.
        network(false);
        end(rv);
        network(true);
        // Reaching the end again with the network back asks for the failed page again, and its
        // three rows bring the count to 11.
        end(rv);
        assertEquals(11, count(rv));
        // Page 2 came back short and was the last, so reaching the end again requests nothing and
        // pagecode stays at 2.
        end(rv);
        Field p = MessageChildFragment.class.getDeclaredField("pagecode");
        p.setAccessible(true);
        assertEquals(2, p.getInt(f));
        // A refresh starts, and the list scrolls up before it answers; the answer then replaces
        // everything with page 1, giving eight rows again.
        RankTest.refresh(srl);
        rv.scrollBy(0, -500);
        settle(1500);
        assertEquals(8, count(rv));
        network(false);
        // The spinner is forced on, so the failed refresh must turn it off in its failure path.
        srl.setRefreshing(true);
        RankTest.pull(srl);
        assertFalse(srl.isRefreshing());
    }

    private static String fetch(String url) throws Exception {
        // Uses a plain URL connection outside OkHttpClientManager, so network(...) does not affect
        // it.
        return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
    }

    // URL carries the md5 of the exact sign string; the server accepts it, refuses a changed one
    @Test
    public void signInUrlAndSign() throws Exception {
        String u = "t3q" + System.nanoTime();
        MyApplication.username = u;
        QianDaoActivity a = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.wv_lottery)).getLastLoadedUrl();
        // Pulls the 14-digit logintime out of the loaded URL so the sign can be rebuilt with the
        // same value.
        String t = url.replaceAll(".*logintime=(\\d{14}).*", "$1");
        // The MD5 of the sign string, read as a positive number and padded to 32 lowercase hex
        // digits so leading zeros are kept.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(
                ("username=" + u + "&key=gamebox-key-1001&logintime=" + t + "&SIGN_SALT_PLACEHOLDER").getBytes("UTF-8"))));
        assertEquals(HttpUrl.URL_RELEASE + "Qiandao/index?username=" + u + "&logintime=" + t + "&sign=" + sign + "&appid=1001", url);
        assertTrue(fetch(url).contains("签到成功"));
        // Prefixing "0" makes the sign 33 characters long, and the server must answer with its
        // signature error.
        assertTrue(fetch(url.replace("&sign=", "&sign=0")).contains("签名错误"));
    }

    private static VipTable vip(String img) {
        return Robolectric.buildActivity(VipTable.class, new Intent().putExtra("img", img)).setup().get();
    }

    // an image loads into vip_image; no image shows text_table; back finishes
    @Test
    public void vipTable() {
        VipTable a = vip(HttpUrl.URL_RELEASE + "img/vip.png");
        assertEquals(View.GONE, a.findViewById(R.id.text_table).getVisibility());
        // This test takes a tag on vip_image as the sign that an image was set.
        assertNotNull(a.findViewById(R.id.vip_image).getTag());
        // An empty address shows the text table instead.
        a = vip("");
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_table).getVisibility());
        a.findViewById(R.id.tv_back).performClick();
        assertTrue(a.isFinishing());
    }

    // rows bound after set/add/delete, click hook gets the item, clear empties; a pool task runs
    @Test
    public void commonAdapterAndThreadPool() throws Exception {
        final String[] clicked = new String[1];
        CommonRecyclerAdapter<String> ad = new CommonRecyclerAdapter<String>(Arrays.asList("a"), R.layout.item_event) {
            @Override
            protected void bindData(CommonHolder h, String s) {
                h.setText(R.id.title, s);
            }

            @Override
            protected void onItemViewClick(View v, String s) {
                clicked[0] = s;
            }
        };
        // The data goes a → b, c → b, c, d → b, d, hence two rows.
        ad.setData(Arrays.asList("b", "c"));
        ad.addData(Arrays.asList("d"));
        ad.delete("c");
        assertEquals(2, ad.getItemCount());
        CommonRecyclerAdapter.CommonHolder h = ad.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Position 1 of b, d binds "d".
        ad.onBindViewHolder(h, 1);
        assertEquals("d", ((TextView) h.itemView.findViewById(R.id.title)).getText().toString());
        h.itemView.performClick();
        assertEquals("d", clicked[0]);
        ad.clear();
        assertEquals(0, ad.getItemCount());
        // The latch proves the pool ran the task within five seconds.
        CountDownLatch done = new CountDownLatch(1);
        ThreadPoolManager.getInstance().addTask(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
