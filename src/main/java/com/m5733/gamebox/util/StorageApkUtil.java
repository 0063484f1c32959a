/*
 * Lists the base names of the APK files in the public Download folder; for example, "abc.apk"
 * gives "abc".
 */
package com.m5733.gamebox.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageApkUtil {

    // 下载目录里 apk 的文件名（不含 .apk）
    public static List<String> getFileName() {
        List<String> names = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // listFiles returns null when the folder is missing or unreadable; the method then returns
        // an empty list.
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                // The match is case-sensitive, so "abc.APK" is skipped.
                if (name.endsWith(".apk")) {
                    names.add(name.substring(0, name.length() - 4));
                }
            }
        }
        return names;
    }
}
