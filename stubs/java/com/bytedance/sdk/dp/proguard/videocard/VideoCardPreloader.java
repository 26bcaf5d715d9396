// Stand-in for the content SDK's (DPSdk) video card ad preloader: holds the params the factory preloads for.
package com.bytedance.sdk.dp.proguard.videocard;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;

public class VideoCardPreloader {
    public DPWidgetVideoCardParams params;
}
