/*
 * Implements AdConfigParser with a fixed table from remote adtype codes to source types. It also
 * builds a slot-key hash that AdPlanParser uses as the slot's key in the polled JSON.
 */
package com.fenvenex.shadow.mediation.impl;

import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.mediation.api.AdConfigParser;

public final class AdTypeResolver implements AdConfigParser {

    // maps the remote adtype code to a source type, -1 when unknown
    @Override
    public final int resolveAdType(String slotKey, String adType) {
        // Example: "4" gives 1, and any of "E", "K" or "o" gives 2.
        if ("4".equals(adType)) {
            return 1;
        } else if ("E".equals(adType) || "K".equals(adType) || "o".equals(adType)) {
            return 2;
        } else if ("1".equals(adType)) {
            return 4;
        } else if ("A".equals(adType)) {
            return 3;
        } else if ("q".equals(adType)) {
            return 6;
        }
        return -1;
    }

    /**
     * Prefixes the slot key with the app type id, passes the result to SdkContext's md5 and keeps
     * the first 16 characters. An empty slot key, or a hash that is empty or shorter than 16,
     * gives null, and AdPlanParser then returns no plan.
     */
    @Override
    public final String hashKey(String slotKey) {
        if (TextUtils.isEmpty(slotKey)) {
            return null;
        }
        String key = SdkContext.get().getAppInfo().appTypeId() + slotKey;
        String md5 = SdkContext.get().md5(key);
        if (TextUtils.isEmpty(md5) || md5.length() < 16) {
            return null;
        }
        return md5.substring(0, 16);
    }
}
