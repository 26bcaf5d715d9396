package com.bytedance.sdk.dp;

/**
 * Desc: 视频卡片参数
 */
public final class DPWidgetVideoCardParams {

    // 卡片广告位 id
    public String mVideoCardAdCodeId;
    public IDPAdListener mAdListener;
    public IDPWidgetListener mListener;

    private DPWidgetVideoCardParams() {
    }

    public static DPWidgetVideoCardParams obtain() {
        return new DPWidgetVideoCardParams();
    }
}
