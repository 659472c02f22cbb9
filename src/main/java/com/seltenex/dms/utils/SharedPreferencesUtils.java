/*
 * Gives static access to the private preferences file dms_sp through the application context, so
 * it works only after DmsApplication.onCreate has stored that context. Missing keys read as "" or
 * 0, and saves use apply(), which writes to disk in the background.
 */
package com.seltenex.dms.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltenex.dms.DmsApplication;

public class SharedPreferencesUtils {

    private static SharedPreferences sp() {
        return DmsApplication.getContext().getSharedPreferences("dms_sp", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void save(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void save(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
