/*
 * Resolves a slot's plan: it reuses the previous plan while the polled config is unchanged and
 * reparses otherwise.
 */
package com.fenvenex.shadow.mediation.plan;

import com.fenvenex.shadow.mediation.api.PlanProvider;
import com.fenvenex.shadow.mediation.core.MediationContext;

public final class PlanLoader implements PlanResolver {

    @Override
    public final PlanSource loadPlan(String slotKey, int slotType, PlanSource oldPlan) {
        PlanSource newPlan;
        if (oldPlan != null) {
            PollingConfigCache cache = PollingConfigCache.getInstance();
            long newTime = cache.getUpdateTime();
            long oldTime = oldPlan.getUpdateTime();
            // Equal times mean no newer config has been stored since oldPlan was built. An
            // EmptyPlan's time is 0, so it is reparsed whenever the cache time is nonzero.
            if (newTime == oldTime) {
                newPlan = oldPlan;
            } else {
                newPlan = AdPlanParser.parsePlan(slotKey, slotType);
            }
        } else {
            newPlan = AdPlanParser.parsePlan(slotKey, slotType);
        }
        if (newPlan == null) {
            PlanProvider cacheProvider = MediationContext.instance.cacheProvider;
            // With no provider, the result is a fresh EmptyPlan, which reports itself disabled.
            if (cacheProvider == null) {
                return new EmptyPlan();
            }
            newPlan = cacheProvider.provide(slotKey, slotType);
        }
        return newPlan;
    }
}
