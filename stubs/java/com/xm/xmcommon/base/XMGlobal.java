// Stand-in for the common SDK's global state (the SDK's internals are not shipped): keeps the
// application, the host's config and the privacy-policy flag for the modules.
package com.xm.xmcommon.base;

import android.app.Application;

import com.xm.xmcommon.XMCommonConfig;
import com.xm.xmcommon.interfaces.config.ShuMeiParamConfig;

public class XMGlobal {
    private static Application sApplication;
    private static XMCommonConfig sConfig;
    private static volatile boolean sAgreePrivacyPolicy;

    public static void init(Application application, XMCommonConfig config) {
        sApplication = application;
        sConfig = config;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static XMCommonConfig getConfig() {
        return sConfig;
    }

    public static ShuMeiParamConfig getShuMeiParamConfig() {
        return sConfig == null ? null : sConfig.getShuMeiParamConfig();
    }

    public static void setAgreePrivacyPolicy(boolean agree) {
        sAgreePrivacyPolicy = agree;
    }

    public static boolean isAgreePrivacyPolicy() {
        return sAgreePrivacyPolicy;
    }
}
