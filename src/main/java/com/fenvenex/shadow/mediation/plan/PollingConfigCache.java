/*
 * Lazily created singleton holding the latest polled config JSON and its update time. It is seeded
 * from persisted values, and AdPollingUpdater overwrites both fields after each successful poll.
 */
package com.fenvenex.shadow.mediation.plan;

import android.content.Context;

import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.mediation.api.PollingConfig;

import org.json.JSONObject;

public class PollingConfigCache implements PollingConfig {

    private static volatile PollingConfigCache instance;

    /**
     * Double-checked locking on a volatile field yields one instance even under concurrent first
     * calls.
     */
    public static PollingConfigCache getInstance() {
        if (instance == null) {
            synchronized (PollingConfigCache.class) {
                if (instance == null) {
                    instance = new PollingConfigCache();
                }
            }
        }
        return instance;
    }

    long updateTime;
    JSONObject jsonConfig;

    private PollingConfigCache() {
        try {
            Context context = SdkContext.get().getContext();
            // With nothing persisted, the defaults are time 1 and an empty object. If reading
            // throws, the fields keep what was set before the failure, possibly 0 and null.
            updateTime = SdkContext.get().getLong(context, "key_adv_polling_update_time", 1L);
            String data = SdkContext.get().getString(context, "KEY_ADV_POLLING_JSON", "{}");
            jsonConfig = new JSONObject(data);
        } catch (Exception e) {
        }
    }

    @Override
    public final long getUpdateTime() {
        return updateTime;
    }

    @Override
    public final JSONObject getJsonConfig() {
        return jsonConfig;
    }
}
