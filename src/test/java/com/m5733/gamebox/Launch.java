/*
 * Runs as a Robolectric test so the app can be launched outside a device. After
 * AppTestCase.startHost it builds an Intent from system properties, takes the named activity
 * through Robolectric's setup and waits with AppTestCase.settle(3000). It then walks the window's
 * view tree: print collects each visible, non-empty TextView into a TreeMap keyed by screen
 * position, so the lines print top to bottom, then left to right.
 */
package com.m5733.gamebox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Map;
import java.util.TreeMap;

/**
 * The host's launcher (README's start command): starts the stand-in server, opens an activity as Android would
 * (-Dactivity=ui.MainActivity, -Dextras=key=value,key=value), lets the answers arrive and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1400dp")
public class Launch {

    @Test
    public void start() throws Exception {
        AppTestCase.startHost();
        Intent intent = new Intent();
        // The property is relative to the app package, so the default resolves to
        // com.m5733.gamebox.ui.MainActivity.
        intent.setClassName("com.m5733.gamebox", "com.m5733.gamebox." + System.getProperty("activity", "ui.MainActivity"));
        // Every extra is a String. Entries without '=' (including the empty default) are skipped,
        // and only the first '=' splits, so url=a=b gives key url and value a=b.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // asSubclass makes a class that is not an Activity fail here with ClassCastException
        // rather than inside Robolectric.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppTestCase.settle(3000);
        Map<String, String> shown = new TreeMap<>();
        print(activity.getWindow().getDecorView(), shown);
        System.out.println("== " + type.getSimpleName());
        for (String line : shown.values()) {
            System.out.println(line);
        }
    }

    private void print(View view, Map<String, String> shown) {
        // A hidden or fully off-screen view is skipped together with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), shown);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            // Zero padding keeps string order equal to numeric order: y 120 and x 48 as the third
            // entry give 000120 000048 0002. The running size makes each key unique, so two texts
            // at the same spot both survive.
            shown.put(String.format("%06d %06d %04d", at[1], at[0], shown.size()), id + ": " + ((TextView) view).getText());
        }
    }
}
