// Stand-in for the content SDK's (DPSdk) video card height in px: three 9:16 covers across the screen.
package com.bytedance.sdk.dp.proguard.videocard;

import com.bytedance.sdk.dp.proguard.init.ContextHolder;

public final class VideoCardHeight {
    public static int get() {
        return ContextHolder.context.getResources().getDisplayMetrics().widthPixels / 3 * 16 / 9;
    }
}
