/*
 * Placeholder plan that is always disabled and reports update time 0.
 */
package com.fenvenex.shadow.mediation.plan;

public final class EmptyPlan extends CustomSlotConfig {

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final long getUpdateTime() {
        return 0;
    }
}
