package com.bytedance.sdk.dp;

/**
 * Desc: 单个视频卡片参数
 */
public final class DPWidgetVideoSingleCardParams {

    public IDPWidgetListener mListener;

    private DPWidgetVideoSingleCardParams() {
    }

    public static DPWidgetVideoSingleCardParams obtain() {
        return new DPWidgetVideoSingleCardParams();
    }
}
