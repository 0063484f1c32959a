/*
 * Stores account name and password pairs in a local SQLite table named userlogin, through one
 * shared instance tied to the application context. getInstance builds that instance lazily and
 * replaces it whenever a different application context arrives. Lookup, insert and delete all
 * match on username. Saving inserts without checking, so the same name can end up in several rows
 * unless the caller first checks with findUserLoginInfoByName.
 */
package com.m5733.gamebox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地保存登录过的账号
 */
public class UserLoginInfoDao {
    private static UserLoginInfoDao instance;
    private final Context app;
    private final SQLiteOpenHelper helper;

    private UserLoginInfoDao(Context app) {
        this.app = app;
        // SQLiteOpenHelper opens lazily: the file and table are created by onCreate on the first
        // getReadableDatabase or getWritableDatabase call, not here.
        helper = new SQLiteOpenHelper(app, "userlogin.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table userlogin(username TEXT, password TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized UserLoginInfoDao getInstance(Context context) {
        // Holding the application context keeps the singleton from retaining an Activity.
        Context app = context.getApplicationContext();
        // 应用换了（如测试间）就重建
        if (instance == null || instance.app != app) {
            instance = new UserLoginInfoDao(app);
        }
        return instance;
    }

    public boolean findUserLoginInfoByName(String name) {
        Cursor cursor = helper.getReadableDatabase().query("userlogin", null, "username=?", new String[]{name}, null, null, null);
        // moveToFirst is true only if at least one row matched; the cursor is closed before the
        // result is returned.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void saveUserLoginInfo(String name, String password) {
        ContentValues values = new ContentValues();
        values.put("username", name);
        values.put("password", password);
        helper.getWritableDatabase().insert("userlogin", null, values);
    }

    public void deleteUserLoginByName(String name) {
        // Removes every row with that username, not just one.
        helper.getWritableDatabase().delete("userlogin", "username=?", new String[]{name});
    }
}
