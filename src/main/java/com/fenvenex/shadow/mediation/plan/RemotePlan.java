package com.fenvenex.shadow.mediation.plan;

/**
 * Plan built by AdPlanParser from the polled config; it carries the cache's update time.
 */
public final class RemotePlan extends WeightedPlan {
}
