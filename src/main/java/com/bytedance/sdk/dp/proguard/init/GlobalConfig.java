package com.bytedance.sdk.dp.proguard.init;

import com.bytedance.sdk.dp.DPSdkConfig;

/**
 * Desc: 全局配置
 */
public final class GlobalConfig {

    // 旧的 UUID
    public static String oldUuid;
    // 旧的合作方
    public static String oldPartner;
    // sdk debug 配置
    public static boolean debug;
    // 合作方
    public static String partner;
    // 合作方密钥
    public static String secureKey;
    // applog 的 appId
    public static String appId;
    // 初始化回调
    public static DPSdkConfig.InitListener initListener;
}
