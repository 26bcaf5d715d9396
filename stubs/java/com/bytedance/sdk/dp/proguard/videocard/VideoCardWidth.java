// Stand-in for the content SDK's (DPSdk) video card width: the screen width in dp.
package com.bytedance.sdk.dp.proguard.videocard;

import com.bytedance.sdk.dp.proguard.utils.DisplayUtils;
import com.bytedance.sdk.dp.proguard.init.ContextHolder;

public final class VideoCardWidth {
    public static int get() {
        return DisplayUtils.convert(ContextHolder.context.getResources().getDisplayMetrics().widthPixels);
    }
}
