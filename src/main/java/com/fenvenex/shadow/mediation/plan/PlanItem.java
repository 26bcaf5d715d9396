/*
 * One candidate placement in a plan: source, slot and platform types, plus ids, weight, level,
 * count and group.
 */
package com.fenvenex.shadow.mediation.plan;

public final class PlanItem {


    public int weight;
    public int level;
    public int count;
    public int adsType;
    public String appId;
    public String tagId;
    public String slotKey;
    public String platform;
    public String group;
    public String did;
    public String pid;
    public int slotType;
    public int platformType;

    /**
     * A zero adsType or slotType throws IllegalArgumentException; a platformType of 0 is allowed.
     */
    public PlanItem(int adsType, int slotType, int platformType) {
        if (adsType == 0 || slotType == 0) {
            throw new IllegalArgumentException("adsType or slotType cannot be 0.");
        }
        this.adsType = adsType;
        this.slotType = slotType;
        this.platformType = platformType;
    }
}
