/*
 * Static shortcut that hands plan loading to the shared MediationContext's planLoader, passing the
 * previous plan through.
 */
package com.fenvenex.shadow.mediation.plan;

import com.fenvenex.shadow.mediation.core.MediationContext;

public final class AdPlanFactory {

    public static PlanSource createPlan(String slotKey, int slotType, PlanSource oldPlan) {
        return MediationContext.instance.planLoader.loadPlan(slotKey, slotType, oldPlan);
    }
}
