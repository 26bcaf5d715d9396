// Stand-in for the content SDK's (DPSdk) video card load callback: ends the presenter's loading and hands
// the cards (replacing the old ones on a refresh) or the error to the factory Callback.
package com.bytedance.sdk.dp.proguard.videocard;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.proguard.model.Feed;
import com.bytedance.sdk.dp.proguard.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

public class VideoCardLoadCallback implements NetCallback {
    private final VideoCardPresenter presenter;
    private final IDPWidgetFactory.Callback callback;
    private final boolean refresh;

    public VideoCardLoadCallback(VideoCardPresenter presenter, IDPWidgetFactory.Callback callback, boolean refresh) {
        this.presenter = presenter;
        this.callback = callback;
        this.refresh = refresh;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object data) {
        presenter.loading = false;
        if (refresh) {
            presenter.cards.clear();
        }
        presenter.cards.addAll((List<Feed>) data);
        callback.onSuccess(new ArrayList<>(presenter.cards));
    }

    @Override
    public void onFailure(int code, String message, @Nullable Object error) {
        presenter.loading = false;
        callback.onError(code, message);
    }
}
