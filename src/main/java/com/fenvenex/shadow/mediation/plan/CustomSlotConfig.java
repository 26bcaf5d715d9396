/*
 * Host-side plan type that keeps DefaultPlan's behaviour and offers a shared empty instance.
 */
package com.fenvenex.shadow.mediation.plan;

/**
 * A host-built plan (items added with addDefaultItem). NONE is an EmptyPlan: disabled, no items.
 */
public class CustomSlotConfig extends DefaultPlan {

    public static final CustomSlotConfig NONE = new EmptyPlan();
}
