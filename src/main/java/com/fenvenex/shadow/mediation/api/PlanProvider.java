/*
 * Fallback source of plans, looked up by slot key and slot type. Implementations may return null
 * when they have none.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.plan.PlanSource;

/**
 * Supplies a built-in plan for a slot when no polled config covers it. PlanLoader passes the
 * result back as is, null included.
 */
public interface PlanProvider {

    PlanSource provide(String slotKey, int slotType);
}
