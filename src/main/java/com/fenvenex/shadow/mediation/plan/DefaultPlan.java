/*
 * WeightedPlan with a helper that appends fallback items at level 4 in group "def". The shared
 * instance is an EmptyPlan, so it reports disabled with update time 0.
 */
package com.fenvenex.shadow.mediation.plan;

public class DefaultPlan extends WeightedPlan {

    public static final DefaultPlan instance = new EmptyPlan();

    public final void addDefaultItem(String slotKey, int sourceType, int slotType,
                                     int adType, String appId, String posId,
                                     int count, int weight, String platform) {
        // adType is passed as the item's platformType, and the constructor throws when sourceType
        // or slotType is 0.
        PlanItem item = new PlanItem(sourceType, slotType, adType);
        item.slotKey = slotKey;
        item.appId = appId;
        item.tagId = posId;
        item.count = count;
        item.weight = weight;
        item.platform = platform;
        item.level = 4;
        item.group = "def";
        this.addItem(item);
    }
}
