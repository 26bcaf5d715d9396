package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * Desc: 小部件广告请求的监听
 */
public interface IDPAdListener {

    void onDPAdRequest(Map<String, Object> map);
}
