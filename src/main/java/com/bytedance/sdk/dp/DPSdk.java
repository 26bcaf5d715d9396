package com.bytedance.sdk.dp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.proguard.init.InitHelper;
import com.bytedance.sdk.dp.proguard.init.WidgetFactoryImpl;
import com.bytedance.sdk.dp.proguard.utils.Checks;

/**
 * Desc: DPSDK 入口类
 */
public final class DPSdk {

    /**
     * 禁止构造实例
     */
    private DPSdk() {
        // The constructor is private and reports a failure, so this class is used only through its
        // static methods.
        Checks.fail("DPSdk can not access");
    }

    /**
     * SDK 初始化
     *
     * @param context context
     * @param config  sdk 初始化配置
     */
    public static void init(@NonNull Context context, @NonNull DPSdkConfig config) {
        InitHelper.init(context, config);
    }

    /**
     * 创建小部件工厂实例
     *
     * @return 小部件工厂实例
     */
    public static IDPWidgetFactory factory() {
        // Every call returns the same shared factory instance.
        return WidgetFactoryImpl.instance;
    }

    public static String getVersion () {
        return "2.1.0.1";
    }
}
