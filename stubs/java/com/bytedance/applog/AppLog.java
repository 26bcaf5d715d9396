// Stand-in for the analytics SDK (AppLog): its device-register server is not rebuilt, so init makes a
// local device id once and keeps it in the app's prefs; getDid answers it ("" before init).
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public final class AppLog {
    private static volatile String did = "";

    public static void init(Context context, j config) {
        SharedPreferences sp = context.getSharedPreferences("applog_" + config.appId, Context.MODE_PRIVATE);
        String stored = sp.getString("did", null);
        if (stored == null) {
            stored = String.valueOf(1_000_000_000_000L + new Random().nextInt(Integer.MAX_VALUE));
            sp.edit().putString("did", stored).apply();
        }
        did = stored;
    }

    public static String getDid() {
        return did;
    }
}
