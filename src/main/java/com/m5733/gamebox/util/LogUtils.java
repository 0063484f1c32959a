/*
 * Writes error-level log lines, all under the tag "gamebox".
 */
package com.m5733.gamebox.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "gamebox";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
