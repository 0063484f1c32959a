/*
 * Tells whether the device runs API level 21 (Lollipop) or newer.
 */
package com.m5733.gamebox.util;

import android.os.Build;

public class AndroidVersionUtils {

    public static boolean overLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
