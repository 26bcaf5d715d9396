package com.bytedance.sdk.dp.proguard.init;

import android.content.Context;

/**
 * Desc: 保存 SDK 使用的 Application 上下文
 */
public final class ContextHolder {

    public static Context context;

    private ContextHolder() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
