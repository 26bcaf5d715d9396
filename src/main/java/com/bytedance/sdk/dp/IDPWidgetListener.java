package com.bytedance.sdk.dp;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Desc: 小部件内容请求的监听
 */
public interface IDPWidgetListener {

    void onDPRequestStart(@Nullable Map<String, Object> map);
}
