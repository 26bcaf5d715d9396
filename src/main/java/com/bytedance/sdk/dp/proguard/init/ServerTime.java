package com.bytedance.sdk.dp.proguard.init;

import com.bytedance.sdk.dp.proguard.utils.SpStore;

/**
 * Desc: 同服务端的时间
 */
public final class ServerTime {

    /**
     * 唯一实例
     */
    private static ServerTime instance = new ServerTime();

    /**
     * 时间差 存储
     */
    public SpStore store;
    /**
     * 存储中的时间差
     */
    public long timeDiff;

    /**
     * 获取唯一实例对象
     *
     * @return 唯一实例对象
     */
    public static ServerTime getInstance() {
        return instance;
    }

    /**
     * 禁止外部实例化
     */
    private ServerTime() {
        store = SpStore.get("dpsdk_time_diff");
        // With no stored difference the offset is 0, so server time equals local time. The offset
        // is read only once, when the instance is created.
        timeDiff = store.getLong("time_diff", 0L);
    }

    /**
     * 获取当前服务端时间，单位ms
     * @return 服务器时间
     */
    public final long getCurrentTime() {
        // Example: local time 1000 ms with timeDiff 250 gives 1250.
        return System.currentTimeMillis() + timeDiff;
    }
}
