// Stand-in for the shadow SDK's preferences helper (utils, not shipped in source): one
// SharedPreferences file for the SDK's stored values.
package com.fenvenex.shadow.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {

    public static final String NAME = "shadow_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return context == null ? def : sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return context == null ? def : sp(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
