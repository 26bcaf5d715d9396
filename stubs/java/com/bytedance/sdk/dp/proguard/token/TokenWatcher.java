// Stand-in for the content SDK's (DPSdk) token observer: posts "token_result" on the event bus.
package com.bytedance.sdk.dp.proguard.token;

import com.bytedance.sdk.dp.proguard.event.EventCenter;

public final class TokenWatcher {
    private static final TokenWatcher instance = new TokenWatcher();

    public static TokenWatcher getInstance() {
        return instance;
    }

    public void onTokenResult() {
        EventCenter.getInstance().post("token_result");
    }
}
