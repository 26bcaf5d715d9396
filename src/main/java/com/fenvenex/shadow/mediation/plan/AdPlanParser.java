/*
 * Builds a RemotePlan for one slot from the polled JSON in PollingConfigCache. The slot's object
 * is looked up under the key from the configured AdConfigParser.hashKey. Each entry of its plan
 * array becomes a PlanItem, whose source type comes from resolveAdType and whose platform type
 * depends on the slot type and the adtype code. A missing precondition or any exception returns
 * null, which sends PlanLoader to its fallback.
 */
package com.fenvenex.shadow.mediation.plan;

import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.mediation.api.AdConfigParser;
import com.fenvenex.shadow.mediation.api.PollingConfig;
import com.fenvenex.shadow.mediation.core.MediationContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdPlanParser {

    public static PlanSource parsePlan(String slotKey, int slotType) {
        try {
            MediationContext instance = MediationContext.instance;
            AdConfigParser parser = instance.configParser;
            if (parser == null) {
                return null;
            }
            String keyName = parser.hashKey(slotKey);
            if (TextUtils.isEmpty(keyName)) {
                return null;
            }
            PollingConfig config = PollingConfigCache.getInstance();
            JSONObject json = config.getJsonConfig();
            if (json == null) {
                return null;
            }
            // did sits at the top level of the stored object, where AdPollingUpdater puts it, and
            // is copied onto every item.
            String did = json.optString("did");
            JSONObject slotObj = json.optJSONObject(keyName);
            if (slotObj == null) {
                return null;
            }
            RemotePlan result = new RemotePlan();
            // The plan carries the cache's update time, so PlanLoader can later tell whether it is
            // still current.
            result.updateTime = config.getUpdateTime();
            result.slotKey = slotKey;
            result.enabled = slotObj.optBoolean("onoff");
            String pid = slotObj.optString("pid");
            result.interval = SdkContext.get().parseInt(slotObj.optString("interval"));
            result.timeout = SdkContext.get().parseLong(slotObj.optString("ot"), 0L);
            JSONArray planArray = slotObj.optJSONArray("plan");
            // A slot object without a plan array throws here, and the catch turns that into a null
            // result for the whole slot.
            int len = planArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = planArray.getJSONObject(i);
                String adType = item.optString("adtype");
                int mappedType = parser.resolveAdType(slotKey, adType);
                // Codes missing from the resolver's table skip only that item.
                if (mappedType == -1) {
                    continue;
                }
                // Platform type by slot type: 1 gives 2 for "o" and 1 otherwise; 2 gives 1 only
                // for "o"; 5 gives 1 only for "K"; 6 always gives 3; 3 and any other slot type
                // keep 0.
                int platformType = 0;
                if (3 == slotType) {
                } else if (2 == slotType) {
                    if (!"o".equals(adType)) {
                    } else {
                        platformType = 1;
                    }
                } else if (1 == slotType) {
                    if ("o".equals(adType)) {
                        platformType = 2;
                    } else {
                        platformType = 1;
                    }
                } else if (6 == slotType) {
                    // result unused, the platform type is always 3 here
                    "K".equals(adType);
                    platformType = 3;
                } else if (5 == slotType) {
                    if ("K".equals(adType)) {
                        platformType = 1;
                    }
                }
                // The constructor throws for a zero slot type, so a call with slotType 0 ends in
                // null.
                PlanItem newItem = new PlanItem(mappedType, slotType, platformType);
                newItem.appId = item.optString("appid");
                newItem.tagId = item.optString("tagid");
                // Any other level, including a missing one, leaves the item's level at 0.
                int level = item.optInt("level");
                // remote levels 1, 2, 3 map to 1, 2, 4
                if (level == 1) {
                    newItem.level = 1;
                } else if (level == 2) {
                    newItem.level = 2;
                } else if (level == 3) {
                    newItem.level = 4;
                }
                newItem.group = item.optString("group");
                // Integer.valueOf throws on an empty or non-numeric string, so one item lacking
                // numbers or weights discards the whole plan.
                newItem.count = Integer.valueOf(item.optString("numbers"));
                newItem.weight = Integer.valueOf(item.optString("weights"));
                newItem.platform = instance.platformResolver.resolvePlatform(slotKey, mappedType, slotType, platformType);
                newItem.did = did;
                newItem.pid = pid;
                result.addItem(newItem);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
