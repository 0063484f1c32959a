/*
 * Static helpers for the status bar colour, the agent id resource, and checking, installing and
 * launching other apps, plus a check for a downloaded APK by name.
 */
package com.m5733.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Window;

import com.m5733.gamebox.R;

import java.io.File;

public class APPUtil {

    // 状态栏颜色
    public static void settoolbar(Window window, Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
        }
    }

    public static String getAgentId(Context context) {
        return context.getString(R.string.agent_id);
    }

    public static boolean isAPPInstalled(Context context, String pkg) {
        try {
            // Flags 0 asks for no extra data; the lookup is only there to throw
            // NameNotFoundException when the package is absent.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openOtherApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher activity; in that case nothing happens.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    // 下载目录里是否有 name.apk
    public static boolean isApkExit(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // For the name "青云御剑录" this checks for Download/青云御剑录.apk in public storage.
        return new File(dir, name + ".apk").exists();
    }
}
