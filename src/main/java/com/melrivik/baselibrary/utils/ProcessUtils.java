package com.melrivik.baselibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.util.List;

/**
 * This class provides the ability to query the processes at runtime.
 */
public final class ProcessUtils {

    /**
     * Filled on the first isMainProcess call and reused, since a process keeps its name.
     */
    static String cachedProcessName;

    /**
     * Returns the process name of the calling process.
     */
    private static String getCurrentProcessName(Context context) {
        ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == android.os.Process.myPid()) {
                        return process.processName;
                    }
                }
            }
        }
        // Fallback when no entry matches this pid, which makes isMainProcess report true.
        return context.getPackageName();
    }

    /**
     * Returns true if the current process is the main process.
     */
    public static boolean isMainProcess(Context context) {
        if (cachedProcessName == null) {
            cachedProcessName = getCurrentProcessName(context);
        }
        return cachedProcessName != null && cachedProcessName.equals(context.getPackageName());
    }

    /**
     * Sets the directory suffix used with the current WebView data directory to separate
     * the WebView data for each process. Should be called with the process name before
     * any instances of WebView are created in every secondary process.
     */
    public static void setWebViewDirectorySuffix(Context context) {
        // From API 28 WebView data cannot be shared between processes; setDataDirectorySuffix must
        // run before the first WebView in this process or it throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(context);
            // The main process keeps the default data directory.
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
