package com.bytedance.sdk.dp;

/**
 * Desc: Draw 小部件参数
 */
public final class DPWidgetDrawParams {

    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }
}
