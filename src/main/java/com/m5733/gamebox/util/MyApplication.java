/*
 * Sets up Fresco and fills process-wide static fields so any screen can read them without passing
 * them around. These fields hold the device model and ID, the app id and key from resources, and
 * the login that Util.saveLogin stored.
 */
package com.m5733.gamebox.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.m5733.gamebox.R;

public class MyApplication extends Application {
    public static String username, appkey, appId, phoneType, imei, id, role;
    public static boolean isLogined;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        phoneType = Build.MODEL;
        // Holds the ANDROID_ID value, not a hardware IMEI.
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        appId = getString(R.string.app_id);
        appkey = getString(R.string.app_key);
        // 恢复 Util.saveLogin 保存的登录
        SharedPreferences sp = getSharedPreferences(Util.PREFS, MODE_PRIVATE);
        // Only a stored flag of exactly "1" counts as logged in; a missing flag reads as null and
        // fails the comparison.
        isLogined = "1".equals(sp.getString("flag", null));
        // When not logged in, id, username and role keep whatever values they already had.
        if (isLogined) {
            id = sp.getString("id", null);
            username = sp.getString("username", null);
            role = sp.getString("role", null);
        }
    }
}
