// Stand-in for the common SDK's process helper (SDK internals, not shipped): the same check as the
// base library's ProcessUtils - this pid's process name against the package name.
package com.xm.xmcommon.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class XMAppProcessUtil {
    private static String sProcessName;

    public static boolean isMainProcess(Context context) {
        if (sProcessName == null) {
            sProcessName = context.getPackageName();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == android.os.Process.myPid()) {
                        sProcessName = process.processName;
                    }
                }
            }
        }
        return sProcessName.equals(context.getPackageName());
    }
}
