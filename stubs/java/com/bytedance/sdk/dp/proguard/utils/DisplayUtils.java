// Stand-in for the content SDK's (DPSdk) display helper: pixels to dp.
package com.bytedance.sdk.dp.proguard.utils;

import com.bytedance.sdk.dp.proguard.init.ContextHolder;

public final class DisplayUtils {
    public static int convert(int px) {
        return Math.round(px / ContextHolder.context.getResources().getDisplayMetrics().density);
    }
}
