package com.bytedance.sdk.dp;

import androidx.annotation.Nullable;

/**
 * Desc: 小部件工厂，由 {@link DPSdk#factory()} 获得
 */
public interface IDPWidgetFactory {

    IDPWidget createDraw(@Nullable DPWidgetDrawParams params);

    IDPWidget createGrid(@Nullable DPWidgetGridParams params);

    IDPWidget createNewsTabs(@Nullable DPWidgetNewsParams params);

    void loadVideoCard(@Nullable DPWidgetVideoCardParams params, @Nullable Callback callback);

    void loadVideoSingleCard(@Nullable DPWidgetVideoSingleCardParams params, @Nullable Callback callback);

    /**
     * 卡片加载结果
     */
    interface Callback {
        void onError(int code, String msg);

        /** data: the loaded cards (a list for the video card, one item for the single card) */
        void onSuccess(Object data);
    }
}
