// Stand-in for the common SDK's process helper (SDK internals, not shipped): the base library's
// ProcessUtils check - this pid's process name against the package name.
package com.xm.xmcommon.util;

import android.content.Context;

import com.melrivik.baselibrary.utils.ProcessUtils;

public class XMAppProcessUtil {
    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }
}
