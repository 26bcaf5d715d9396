// Stand-in for the common SDK's share-install module (its invite server is not rebuilt): keeps the
// invite data an install came with in prefs until the user has logged in.
package com.xm.xmcommon.business.shareIntall;

import android.content.Context;
import android.content.SharedPreferences;

import com.xm.xmcommon.base.XMGlobal;

public class XMShareInstallUtil {
    private static final String KEY = "invite_info";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xm_share_install", Context.MODE_PRIVATE);
    }

    public static void handleShareInstallData(Context context, String appIds) {
        if (context != null && appIds != null) {
            prefs(context).edit().putString(KEY, appIds).apply();
        }
    }

    public static String getInviteInfo(Context context) {
        return prefs(context).getString(KEY, null);
    }

    public static void clearInviteInfoAfterLogin() {
        if (XMGlobal.getApplication() != null) {
            prefs(XMGlobal.getApplication()).edit().remove(KEY).apply();
        }
    }
}
