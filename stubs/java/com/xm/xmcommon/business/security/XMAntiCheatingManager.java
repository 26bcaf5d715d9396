// Stand-in for the common SDK's anti-cheat module (its server is not rebuilt): keeps the launch
// bundle and the MAC switch, and checks for a clone/virtual environment from the app's data dir.
package com.xm.xmcommon.business.security;

import android.content.Context;
import android.os.Bundle;

public class XMAntiCheatingManager {
    private static final XMAntiCheatingManager INSTANCE = new XMAntiCheatingManager();

    private Context mContext;
    private Bundle mLaunchBundle;
    private boolean mMacAddressEnabled;

    public static XMAntiCheatingManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLaunchBundle(Bundle bundle) {
        mLaunchBundle = bundle;
    }

    public void enableMacAddress() {
        mMacAddressEnabled = true;
    }

    /**
     * 1 when the app's data dir is not its own /data/data|user/N/&lt;package&gt; (a cloning app runs
     * it inside its own data dir), 0 when it is, -1 before init.
     */
    public int checkCloneInVirtualEnvironment() {
        if (mContext == null) {
            return -1;
        }
        String dataDir = mContext.getApplicationInfo().dataDir;
        String pkg = mContext.getPackageName().replace(".", "\\.");
        return dataDir != null && dataDir.matches("/data/(data|user/\\d+|user_de/\\d+)/" + pkg + "/?") ? 0 : 1;
    }
}
