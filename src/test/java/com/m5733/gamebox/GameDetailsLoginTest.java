/*
 * Robolectric tests of the game details screen and of login and registration, run against the stub
 * server. details and click wait in 100 ms steps, up to 30 times, for the game name or a toast to
 * appear, because answers arrive asynchronously. The login state in MyApplication's static fields
 * is set directly where a test needs it. Download checks read the shadow DownloadManager's queued
 * requests and the completion receivers registered on the application. Registration fields are
 * found through their hints.
 */
package com.m5733.gamebox;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.m5733.gamebox.db.UserLoginInfoDao;
import com.m5733.gamebox.network.HttpUrl;
import com.m5733.gamebox.ui.GameDetailsLIActivity;
import com.m5733.gamebox.ui.LoginActivity;
import com.m5733.gamebox.ui.UerAgreementActivity;
import com.m5733.gamebox.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GameDetailsLoginTest extends AppTestCase {

    /**
     * Kept so a test can take the last opened details screen through pause, stop and destroy.
     */
    private ActivityController<GameDetailsLIActivity> shown;

    private GameDetailsLIActivity details(String gid) throws Exception {
        shown = Robolectric.buildActivity(GameDetailsLIActivity.class, new Intent().putExtra("gid", gid)).setup();
        GameDetailsLIActivity a = shown.get();
        // Stops as soon as the game name shows, so the wait lasts about three seconds at most.
        for (int i = 0; i < 30 && text(a, R.id.game_details_tv).isEmpty(); i++) {
            settle(100);
        }
        return a;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String click(Activity a, int id) throws Exception {
        // Cleared first so an older toast is not mistaken for this click's answer.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        for (int i = 0; i < 30 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle(100);
        }
        // Null if no toast came within the wait.
        return ShadowToast.getTextOfLatestToast();
    }

    private String started(Activity a) {
        // Fails with NullPointerException if the click started nothing.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    // 详情：服务器的名称、类型、下载次数；四个选项卡切换页面；返回
    @Test
    public void detailsShowGameAndTabsMovePager() throws Exception {
        GameDetailsLIActivity a = details("1");
        assertEquals("青云御剑录", text(a, R.id.game_details_tv));
        assertEquals("角色扮演", text(a, R.id.tv_left));
        // The name, type and download count that the stub server gives for game 1.
        assertEquals("52310次下载", text(a, R.id.tv_right));
        ViewPager vp = a.findViewById(R.id.vp_game_details);
        int[] tabs = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4};
        // The tabs are clicked out of order, so each click has to move the pager away from some
        // other page.
        for (int i : new int[]{3, 1, 2, 0}) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(i, vp.getCurrentItem());
        }
        a.findViewById(R.id.tv_back).performClick();
        assertTrue(a.isFinishing());
    }

    private void completed(Activity a, long id) throws Exception {
        // Broadcasts a download completion for the given id; the screen must ignore ids it did not
        // queue.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle(1000);
    }

    private Thread poller(Activity a) throws Exception {
        // Reads the screen's downloadThread field, the thread that polls download progress.
        Field f = GameDetailsLIActivity.class.getDeclaredField("downloadThread");
        f.setAccessible(true);
        return (Thread) f.get(a);
    }

    private int completionReceivers(Activity a) {
        // Counts the receivers on the application that would get a download-complete broadcast.
        return shadowOf(a.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size();
    }

    // 下载：未登录去登录；登录后排队 <名>.apk，别的下载完成不算，完成后变为安装游戏；离开后不再轮询、不再接收
    @Test
    public void downloadNeedsLoginThenQueuesUntilComplete() throws Exception {
        GameDetailsLIActivity a = details("1");
        // When not logged in, a toast shows and the login screen is started.
        assertEquals("请先登陆!", click(a, R.id.btn_download));
        assertEquals(LoginActivity.class.getName(), started(a));
        MyApplication.isLogined = true;
        click(a, R.id.btn_download);
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(0));
        // The file comes from files/<gid>.apk and is saved as <game name>.apk.
        assertEquals(HttpUrl.URL_RELEASE + "files/1.apk", r.getUri().toString());
        assertEquals("青云御剑录.apk", r.getDestination().getLastPathSegment());
        // While the download is queued, the button shows a percentage.
        assertTrue(text(a, R.id.btn_download).endsWith("%"));
        assertEquals(1, completionReceivers(a));
        // Id 9 is not this screen's download, so the percentage and the polling thread stay.
        completed(a, 9L);
        assertTrue(text(a, R.id.btn_download).endsWith("%") && poller(a).isAlive());
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Only once the request reads as successful does its completion, id 0 here, switch the
        // button to 安装游戏.
        completed(a, 0L);
        assertEquals("安装游戏", text(a, R.id.btn_download));
        shown.pause().stop().destroy();
        // Destroying the screen unregisters its receiver.
        assertEquals(0, completionReceivers(a));
        // A second screen, destroyed while its download is running, must stop its polling thread
        // too.
        GameDetailsLIActivity b = details("4");
        b.findViewById(R.id.btn_download).performClick();
        settle(500);
        shown.pause().stop().destroy();
        settle(1000);
        assertFalse(poller(b).isAlive());
    }

    // 详情未到时点下载不出错；H5 游戏显示服务器的原因；已安装的游戏显示启动游戏并启动它
    @Test
    public void h5GameRefusedAndInstalledGameLaunches() throws Exception {
        // With the network down, the details never arrive, so this click happens before any game
        // data exists.
        network(false);
        View early = Robolectric.buildActivity(GameDetailsLIActivity.class, new Intent().putExtra("gid", "1")).setup().get().findViewById(R.id.btn_download);
        MyApplication.isLogined = true;
        early.performClick();
        network(true);
        GameDetailsLIActivity h5 = details("12");
        // Game 12 is an H5 game: the server's reason shows and nothing is queued.
        assertEquals("H5游戏无需下载，请在线畅玩", click(h5, R.id.btn_download));
        assertEquals(0, shadowOf((DownloadManager) h5.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        // Installs a package with a launcher activity so the package manager can give a launch
        // intent for it; the package name matches the one that game 1's details carry.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.gbdemo.qingyun";
        ShadowPackageManager pm = shadowOf(h5.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, f);
        GameDetailsLIActivity a = details("1");
        // The installed game turns the button into 启动游戏, and a click starts its launcher activity.
        assertEquals("启动游戏", text(a, R.id.btn_download));
        click(a, R.id.btn_download);
        assertEquals(main.getClassName(), started(a));
    }

    // 登录：密码错显示服务器的消息；正确则保存（替换旧记录）、下次启动恢复，返回 200
    @Test
    public void loginRefusesThenSavesReplacingRow() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An older row for the same user, so the later query can show the row was replaced rather
        // than duplicated.
        UserLoginInfoDao.getInstance(a).saveUserLoginInfo("tester01", "oldpass1");
        ((EditText) a.findViewById(R.id.et_username)).setText("tester01");
        ((EditText) a.findViewById(R.id.et_pwd)).setText("wrong123");
        // With a wrong password, the server's message shows, no login happens, and the screen
        // stays open.
        assertEquals("用户名或密码错误", click(a, R.id.btn_login));
        assertFalse(MyApplication.isLogined || a.isFinishing());
        ((EditText) a.findViewById(R.id.et_pwd)).setText("pass1234");
        click(a, R.id.btn_login);
        assertTrue(MyApplication.isLogined && a.isFinishing());
        assertEquals("1", MyApplication.id);
        // 200 is the result code the login screen hands back to its caller.
        assertEquals(200, shadowOf(a).getResultCode());
        Cursor c = SQLiteDatabase.openDatabase(a.getDatabasePath("userlogin.db").getPath(), null, 0)
                .rawQuery("select password from userlogin where username='tester01'", null);
        // Exactly one row remains, now holding the new password.
        assertTrue(c.getCount() == 1 && c.moveToFirst());
        assertEquals("pass1234", c.getString(0));
        // Clearing the statics and running onCreate again acts as a restart, so the login must
        // come back from SharedPreferences.
        MyApplication.isLogined = false;
        MyApplication.username = null;
        ((MyApplication) a.getApplication()).onCreate();
        assertTrue(MyApplication.isLogined);
        assertEquals("tester01", MyApplication.username);
    }

    /**
     * Kept so the last login screen can be destroyed while a request is still in flight.
     */
    private ActivityController<LoginActivity> login;

    private Activity register() {
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity a = login.get();
        a.findViewById(R.id.tv_register).performClick();
        // Runs posted work so the registration form is in place before it is filled.
        shadowOf(a.getMainLooper()).idle();
        return a;
    }

    // 按提示找到用户看到的输入框，填入后点注册
    private void fill(Activity a, String name, String pwd, String again) {
        View form = a.findViewById(R.id.fl_register);
        field(form, "请输入账号(6-12位英文或数字)").setText(name);
        field(form, "请输入密码").setText(pwd);
        field(form, "请再次输入密码").setText(again);
    }

    private String register(Activity a, String name, String pwd, String again) throws Exception {
        fill(a, name, pwd, again);
        return click(a, R.id.btn_register);
    }

    private EditText field(View v, String hint) {
        // String.valueOf turns a missing hint into "null", which no searched hint equals.
        if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) {
            return (EditText) v;
        }
        // Searches depth-first; the instanceof check in the condition stops at leaf views, and the
        // first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = field(((ViewGroup) v).getChildAt(i), hint);
            if (e != null) {
                return e;
            }
        }
        // Returns null when no field has the hint, and the caller's setText then fails with
        // NullPointerException.
        return null;
    }

    // 注册的校验消息；协议链接
    @Test
    public void registrationValidatesAndLinksAgreement() throws Exception {
        Activity a = register();
        // Each row holds account, password, repeat and expected toast. The rows test empty fields
        // first, then length (5 and 13 characters) and allowed characters for the account and
        // password, then a mismatch.
        String[][] cases = {
                {"", "abc123", "abc123", "请输入账号"},
                {"abcdef1", "", "abc123", "请输入密码"},
                {"abcdef1", "abc123", "", "请再次输入密码"},
                {"abc12", "abc123", "abc123", "账号只能由6到12位英文或数字组成"},
                {"abcdef1234567", "abc123", "abc123", "账号只能由6到12位英文或数字组成"},
                {"abcdef测试", "abc123", "abc123", "账号只能由6到12位英文或数字组成"},
                {"abcdef1", "abc12", "abc12", "密码只能由6到12位英文或数字组成"},
                {"abcdef1", "abc密码123", "abc密码123", "密码只能由6到12位英文或数字组成"},
                {"abcdef1", "abc123", "abc124", "请保证前后输入的密码一致"}};
        for (String[] c : cases) {
            // The inputs go into the failure message so a failing row is easy to find.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], register(a, c[0], c[1], c[2]));
        }
        // No invalid input finishes the screen.
        assertFalse(a.isFinishing());
        a.findViewById(R.id.tv_ageement).performClick();
        assertEquals(UerAgreementActivity.class.getName(), started(a));
    }

    // 已有的名字被服务器拒绝；新名字注册后自动登录并保存；登录未答复就离开也不出错
    @Test
    public void registrationRefusesTakenNameThenLogsInFreshOne() throws Exception {
        Activity a = register();
        // tester01 already exists on the server, so registration is refused and no one is logged
        // in.
        assertEquals("用户名已存在", register(a, "tester01", "abc123", "abc123"));
        assertFalse(MyApplication.isLogined || a.isFinishing());
        // Gives "r" followed by a nine-digit number from the clock when nanoTime is non-negative:
        // ten characters, inside the allowed 6 to 12.
        String name = "r" + (100000000 + System.nanoTime() % 900000000);
        assertEquals("注册成功", register(a, name, "abc123", "abc123"));
        assertTrue(MyApplication.isLogined && a.isFinishing());
        assertEquals(name, MyApplication.username);
        // Registration logs the user in, returns 200 and stores the account locally.
        assertEquals(200, shadowOf(a).getResultCode());
        assertTrue(UserLoginInfoDao.getInstance(a).findUserLoginInfoByName(name));
        Activity b = register();
        fill(b, name + "b", "abc123", "abc123");
        b.findViewById(R.id.btn_register).performClick();
        // The screen is destroyed before the automatic login answers; the login must still
        // complete and set username.
        login.pause().stop().destroy();
        for (int i = 0; i < 30 && !MyApplication.username.equals(name + "b"); i++) {
            settle(100);
        }
        assertEquals(name + "b", MyApplication.username);
    }
}
