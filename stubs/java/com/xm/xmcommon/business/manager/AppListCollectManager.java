// Stand-in for the common SDK's app-list collector (its upload server is not rebuilt): collects the
// installed package names once the privacy policy is agreed, and keeps them.
package com.xm.xmcommon.business.manager;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xm.xmcommon.base.XMGlobal;

import java.util.ArrayList;
import java.util.List;

public class AppListCollectManager {
    private static final AppListCollectManager INSTANCE = new AppListCollectManager();
    private final List<String> mPackages = new ArrayList<>();

    public static AppListCollectManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        if (!XMGlobal.isAgreePrivacyPolicy()) {
            return;
        }
        mPackages.clear();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            mPackages.add(info.packageName);
        }
    }
}
