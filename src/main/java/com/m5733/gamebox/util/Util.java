/*
 * Small helpers for starting an activity, showing a short toast, and saving the login record that
 * MyApplication reads back at startup.
 */
package com.m5733.gamebox.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Util {
    /**
     * The prefs file name is shared with MyApplication.onCreate; changing it here alone would lose
     * saved logins.
     */
    public static final String PREFS = "login";

    public static void skip(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void saveLogin(Context context, String flag, String id, String username, String role) {
        // apply writes in the background; MyApplication restores the record only when flag is "1".
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("flag", flag)
                .putString("id", id)
                .putString("username", username)
                .putString("role", role)
                .apply();
    }
}
