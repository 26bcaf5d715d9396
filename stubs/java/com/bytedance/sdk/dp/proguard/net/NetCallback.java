// Stand-in for the content SDK's (DPSdk) request callback.
package com.bytedance.sdk.dp.proguard.net;

import androidx.annotation.Nullable;

public interface NetCallback {
    void onSuccess(Object data);

    void onFailure(int code, String message, @Nullable Object error);
}
