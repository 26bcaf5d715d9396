/*
 * Pairs a slot's fixed key and type with a mutable plan that the mediation layer replaces when it
 * resolves one.
 */
package com.fenvenex.shadow.mediation;

import com.fenvenex.shadow.mediation.plan.PlanSource;

/**
 * One ad slot as the mediation layer knows it: its key, type and the plan last resolved for it.
 * The plan is handed back to AdPlanFactory as oldPlan, so it is reused until a poll stores a new
 * config.
 */
public final class AdSlot {

    public final String slotKey;
    public final int slotType;
    /**
     * Null until a plan is first resolved; the field is public and written from outside.
     */
    public PlanSource plan;

    public AdSlot(String slotKey, int slotType) {
        this.slotKey = slotKey;
        this.slotType = slotType;
    }

    /**
     * A slot without a plan counts as disabled, so callers need no null check.
     */
    public boolean isEnabled() {
        return plan != null && plan.isEnabled();
    }
}
