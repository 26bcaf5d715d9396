package com.bytedance.sdk.dp.proguard.init;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.act.ActHelper;
import com.bytedance.sdk.dp.core.vod.VodHelper;
import com.bytedance.sdk.dp.proguard.event.EventCenter;
import com.bytedance.sdk.dp.proguard.utils.Checks;
import com.bytedance.sdk.dp.proguard.utils.ConfigLoader;
import com.bytedance.sdk.dp.proguard.utils.DeviceIdHolder;
import com.bytedance.sdk.dp.proguard.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Desc: 初始化帮助类
 */
public final class InitHelper {

    private static final String TAG = "InitHelper";

    /**
     * 用于标识是否初始化成功，避免重复初始化
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 通知初始化完毕
     *
     * @param result 结果，true 表示成功，false 表示失败
     */
    static void notifyInitComplete(boolean result) {
        // Once a success is recorded, later results are ignored and the listener is not called
        // again. A failure leaves the flag false, so a later success can still complete init, and
        // every failure reaches the listener.
        Logger.log(TAG, "dpsdk init complete: " + result);
        if (initialized.get()) {
            return;
        }
        // 初始化是否成功
        if (result) {
            initialized.set(true);
        }
        // 回调初始化结果
        if (GlobalConfig.initListener != null) {
            // Exceptions from the app's listener are printed and swallowed so they cannot escape
            // into the token callback that called here.
            try {
                GlobalConfig.initListener.onInitComplete(result);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化 SDK
     *
     * @param config sdk 配置
     */
    public static void init(Context context, DPSdkConfig config) {
        // Only a completed successful init stops a repeat call. A call made while config or token
        // loading is still pending runs the whole setup again.
        if (initialized.get()) {
            return;
        }
        // 参数校验配置
        Checks.notNull(config, "DPSdkConfig not be null");
        Checks.notNull(config.getPartner(), "DPSdkConfig.partner not be null");
        Checks.notNull(config.getSecureKey(), "DPSdkConfig.secureKey not be null");
        Checks.notNull(config.getAppId(), "DPSdkConfig.appId not be null");

        // 保存上下文信息
        ContextHolder.init(context);

        // sdk 全局配置
        GlobalConfig.debug = config.isDebug();
        GlobalConfig.partner = config.getPartner();
        GlobalConfig.secureKey = config.getSecureKey();
        GlobalConfig.appId = config.getAppId();
        GlobalConfig.initListener = config.getInitListener();
        GlobalConfig.oldPartner = config.getOldPartner();
        GlobalConfig.oldUuid = config.getOldUUID();

        // log 相关配置
        Logger.debug = config.isDebug();

        // 初始化 applog
        if (!config.isNeedInitAppLog()) {
            // When the developer initializes AppLog, this step is skipped, but the did is still
            // read from AppLog once config loads.
            Logger.log(TAG, "applog init by developer");
        } else {
            com.bytedance.applog.j initConfig = new com.bytedance.applog.j(config.getAppId(), "dpsdk");
            initConfig.ab(0);
            initConfig.I = false;
            initConfig.b = true;
            AppLog.init(ContextHolder.context, initConfig);
        }

        // video
        VodHelper.init();

        EventCenter.getInstance();

        ActHelper.init();

        // 加载配置后处理 token
        ConfigLoader loader = ConfigLoader.getInstance();
        ConfigLoader.Listener listener = new ConfigLoader.Listener() {

            @Override
            public void onLoaded(boolean loaded) {
                if (loaded) {
                    // The did is copied from AppLog only when config loaded; the token check below
                    // runs either way.
                    DeviceIdHolder.setDid(AppLog.getDid());
                }
                TokenHelper tokenHelper = TokenHelper.getInstance();
                tokenHelper.failCount = 0;
                String token = tokenHelper.store.getString("tk", null);
                long expireTime = tokenHelper.store.getLong("ti", 0L);
                tokenHelper.uid = tokenHelper.store.getString("uid", "");
                tokenHelper.userType = tokenHelper.store.sp.getInt("ut", -1);
                String did = tokenHelper.store.getString("did", "");
                // 本地 token 未过期时先使用
                if (!TextUtils.isEmpty(token) && expireTime >= System.currentTimeMillis()) {
                    tokenHelper.token = token;
                    tokenHelper.expireTime = expireTime;
                }
                // 距过期超过 7 天且 did 不以 ouid_/uuid_ 开头时直接使用本地 token，否则重新请求
                if (!TextUtils.isEmpty(token) && expireTime - 604800000L > System.currentTimeMillis()) {
                    if (did != null && !did.startsWith("ouid_") && !did.startsWith("uuid_")) {
                        Logger.log("TokenHelper", "token success from local");
                        tokenHelper.notifyResult(true);
                    } else {
                        tokenHelper.requestToken();
                    }
                } else {
                    tokenHelper.requestToken();
                }
            }
        };
        // Pending messages are cleared and the retry count reset before the new message is sent,
        // so a repeated init starts loading over just once.
        loader.retryCount = 0;
        loader.listener = listener;
        loader.handler.removeCallbacksAndMessages(null);
        loader.handler.sendEmptyMessage(60);
    }
}
