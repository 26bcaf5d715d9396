/*
 * Single-method contract through which slots get their plans. Callers pass the previous plan so an
 * implementation can hand it back unchanged.
 */
package com.fenvenex.shadow.mediation.plan;

/**
 * Resolves the plan for a slot; oldPlan is the slot's previous plan, reusable while current.
 */
public interface PlanResolver {

    PlanSource loadPlan(String slotKey, int slotType, PlanSource oldPlan);
}
