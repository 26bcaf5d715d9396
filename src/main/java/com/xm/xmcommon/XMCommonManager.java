/*
 * The single entry point that starts and wires up the common SDK modules. init must run first: it
 * stores the application and config in XMGlobal, which initShuMeiSdk and later calls read from,
 * and then starts each module in turn. userAgreePrivacyPolicy re-runs the privacy-gated steps once
 * consent is given, and mShuMeiHasInit records whether the ShuMei SDK actually started, so
 * getSmDeviceId returns null until then.
 */
package com.xm.xmcommon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.base.XMGlobalActivityLifecycleMonitor;
import com.xm.xmcommon.business.location.XMLocationManager;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.business.manager.AppListCollectManager;
import com.xm.xmcommon.business.manager.AppSrcqidManager;
import com.xm.xmcommon.business.mdid.XMMdidHelper;
import com.xm.xmcommon.business.moke.XMMokeReceiver;
import com.xm.xmcommon.business.security.XMAntiCheatingManager;
import com.xm.xmcommon.business.shareIntall.XMShareInstallUtil;
import com.xm.xmcommon.business.shumei.SmAntiUtil;
import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmcommon.interfaces.config.ShuMeiParamConfig;
import com.xm.xmcommon.util.XMAppProcessUtil;
import com.xm.xmcommon.util.XMStringUtil;

public class XMCommonManager {
    private static XMCommonManager mInstance;

    private boolean mShuMeiHasInit;

    private XMCommonManager() {

    }

    /**
     * Double-checked locking, so only the first caller creates the instance; the inner check stops
     * a thread that waited on the lock from creating a second one.
     */
    public static XMCommonManager getInstance() {
        if (null == mInstance) {
            synchronized (XMCommonManager.class) {
                if (null == mInstance) {
                    mInstance = new XMCommonManager();
                }
            }
        }
        return mInstance;
    }
    /**
     * SDK初始化
     *
     * @param application                 application必须传入
     * @param commonConfig                config初始化传入
     */
    public void init(Application application,
                     XMCommonConfig commonConfig) {
        // All three checks run before XMGlobal is touched, so a bad call leaves no partial setup.
        if (application == null) {
            throw new IllegalArgumentException("application can not be null");
        }
        if (commonConfig == null) {
            throw new IllegalArgumentException("config can not be null");
        }
        if (TextUtils.isEmpty(commonConfig.getAppTypeId())) {
            throw new IllegalArgumentException("appTypeId can not be null");
        }

        Context context = application.getApplicationContext();

        // Must come before initShuMeiSdk, which reads the ShuMei config and the consent flag back
        // from XMGlobal.
        XMGlobal.init(application,
                commonConfig);

        XMGlobalActivityLifecycleMonitor.register(application);
        // commonAppLifeCallback is set by a field initializer, so it is already non-null when init
        // runs; it fetches the host link on every foreground event.
        XMGlobalActivityLifecycleMonitor.addAppLifeCallback(commonAppLifeCallback);

        //初始化数美
        initShuMeiSdk(context);

        //基础功能的实现：反作弊
        XMAntiCheatingManager.getInstance().init(context);

        //App列表收集
        AppListCollectManager.getInstance().start(context);

        //初始化广告标识获取
        XMMdidHelper.init(context);

        //位置信息获取
        XMLocationManager.getInstance().startLoadLocation(context);

        //拉取归因获取
        AppSrcqidManager.getInstance().fetchDataFromServer(null);

        //Moke接收注册
        XMMokeReceiver.register(context);
    }

    /**
     * 用户同意隐私协议后，再次执行初始化逻辑
     */
    public void userAgreePrivacyPolicy(Context context){
        // The flag is set first because initShuMeiSdk returns early while consent is false.
        XMGlobal.setAgreePrivacyPolicy(true);
        initShuMeiSdk(context);
        XMLocationManager.getInstance().startLoadLocation(context);
        XMAntiCheatingManager.getInstance().enableMacAddress();
    }

    /**
     * 处理分享安装的携带的字段数据
     */
    public void handleShareInstallData(Context context, String appIds) {
        XMShareInstallUtil.handleShareInstallData(context, appIds);
    }

    /**
     * 登录完成后，清除分享安装携带的信息。
     */
    public void clearInviteInfoAfterLogin(){
        XMShareInstallUtil.clearInviteInfoAfterLogin();
    }

    /**
     * 把启动的Bundle传给反作弊功能模块
     * @param bundle 启动的Bundle
     */
    public void setLaunchBundle(Bundle bundle) {
        XMAntiCheatingManager.getInstance().setLaunchBundle(bundle);
    }

    /**
     *  获取是否在防分身环境下的结果，返回结果为外部使用
     */
    public int checkCloneInVirtualEnvironment() {
        return XMAntiCheatingManager.getInstance().checkCloneInVirtualEnvironment();
    }

    /**
     * 获取归因信息
     */
    public void fetchAttributionInfo(IAttributionInfoCallback attributionInfoCallback) {
        AppSrcqidManager.getInstance().fetchAttributionInfo(attributionInfoCallback);
    }

    private XMGlobalActivityLifecycleMonitor.AppLifeCallback commonAppLifeCallback = new XMGlobalActivityLifecycleMonitor.AppLifeCallback() {
        @Override
        public void onAppForeground(Activity activity, boolean isFirstStart) {
            AppHostLinkManager.getInstance().fetchHostLink();
        }
        @Override
        public void onAppBackground(Activity activity, boolean unused) {

        }
    };

    /**
     * Returns silently unless there is a context, a ShuMei config with a non-empty organization,
     * the main process and accepted privacy consent; only when all of these hold does it
     * initialize and set mShuMeiHasInit. This lets it run from init before consent and again from
     * userAgreePrivacyPolicy afterwards.
     */
    private void initShuMeiSdk(Context context) {
        if (context == null) {
            return;
        }
        ShuMeiParamConfig smParamConfig = XMGlobal.getShuMeiParamConfig();
        if (smParamConfig == null) {
            return;
        }
        if (XMStringUtil.isEmpty(smParamConfig.getOrganization())) {
            return;
        }
        if (!XMAppProcessUtil.isMainProcess(context)) {
            return;
        }
        if(!XMGlobal.isAgreePrivacyPolicy()){
            return;
        }
        SmAntiUtil.init(context, smParamConfig, XMParam.getCleanAppQid());
        mShuMeiHasInit = true;
    }

    public String getSmDeviceId() {
        // Gives null until initShuMeiSdk has completed, for example before consent or in a
        // non-main process.
        if (mShuMeiHasInit) {
            return SmAntiUtil.getDeviceId();
        }
        return null;
    }
}
