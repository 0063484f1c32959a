/*
 * Keeps at most one progress dialog in a static field: showDialog closes any earlier one first,
 * dismissDialog closes it and forgets it, and isShowing checks it.
 */
package com.m5733.gamebox.util;

import android.app.ProgressDialog;
import android.content.Context;

public class RegisterDialogUtil {
    private static ProgressDialog dialog;

    public static void showDialog(Context context, String msg) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static boolean isShowing() {
        // False both when no dialog exists and when one exists but is not showing.
        return dialog != null && dialog.isShowing();
    }
}
