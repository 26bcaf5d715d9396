// Stand-in for the content SDK's (DPSdk) activity tracker: nothing in this build reads it, so init does nothing.
package com.bytedance.sdk.dp.act;

public final class ActHelper {
    public static void init() {
    }
}
