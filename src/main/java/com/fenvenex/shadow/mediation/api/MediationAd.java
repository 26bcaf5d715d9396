/*
 * Common view of every loaded ad, exposing only its plan item.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.plan.PlanItem;

/**
 * A loaded ad of any kind, with the plan item it was loaded for.
 */
public interface MediationAd {

    PlanItem getPlanItem();
}
