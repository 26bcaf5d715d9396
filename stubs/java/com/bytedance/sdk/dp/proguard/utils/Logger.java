// Stand-in for the content SDK's (DPSdk) logger: logcat, only when debug is on.
package com.bytedance.sdk.dp.proguard.utils;

import android.util.Log;

public final class Logger {
    public static boolean debug;

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
