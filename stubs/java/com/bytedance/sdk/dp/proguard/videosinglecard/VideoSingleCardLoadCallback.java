// Stand-in for the content SDK's (DPSdk) single card load callback: ends loading and hands the first loaded
// item (or the error) to the factory Callback.
package com.bytedance.sdk.dp.proguard.videosinglecard;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.proguard.net.NetCallback;

import java.util.List;

public class VideoSingleCardLoadCallback implements NetCallback {
    private final VideoSingleCardPresenter presenter;
    private final IDPWidgetFactory.Callback callback;

    public VideoSingleCardLoadCallback(VideoSingleCardPresenter presenter, IDPWidgetFactory.Callback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        presenter.loading = false;
        List<?> items = (List<?>) data;
        if (items.isEmpty()) {
            callback.onError(-1, "no card");
        } else {
            callback.onSuccess(items.get(0));
        }
    }

    @Override
    public void onFailure(int code, String message, @Nullable Object error) {
        presenter.loading = false;
        callback.onError(code, message);
    }
}
