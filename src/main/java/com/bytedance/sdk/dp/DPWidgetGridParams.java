package com.bytedance.sdk.dp;

/**
 * Desc: Grid 小部件参数
 */
public final class DPWidgetGridParams {

    private DPWidgetGridParams() {
    }

    public static DPWidgetGridParams obtain() {
        return new DPWidgetGridParams();
    }
}
