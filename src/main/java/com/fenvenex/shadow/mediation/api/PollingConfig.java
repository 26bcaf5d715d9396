/*
 * Read access to the polled global config and its update time.
 */
package com.fenvenex.shadow.mediation.api;

import org.json.JSONObject;

public interface PollingConfig {

    /**
     * 全局配置更新时间
     */
    long getUpdateTime();

    /**
     * 全局配置JSON对象
     */
    JSONObject getJsonConfig();
}
