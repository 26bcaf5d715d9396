package com.bytedance.sdk.dp;

/**
 * Desc: News 小部件参数
 */
public final class DPWidgetNewsParams {

    private DPWidgetNewsParams() {
    }

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }
}
