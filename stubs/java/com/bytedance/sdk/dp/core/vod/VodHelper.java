// Stand-in for the content SDK's (DPSdk) video player engine setup: the player is not rebuilt, so init does nothing.
package com.bytedance.sdk.dp.core.vod;

public final class VodHelper {
    public static void init() {
    }
}
