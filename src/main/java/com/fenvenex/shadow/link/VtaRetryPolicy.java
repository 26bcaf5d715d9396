/*
 * Supplies the timeout that the network core's RetryPolicy reports. The value is a constant rather
 * than being computed per call.
 */
package com.fenvenex.shadow.link;

import com.mooc.network.core.RetryPolicy;

/**
 * Overrides only the timeout, 2,000 ms. All other retry behaviour comes from RetryPolicy.
 */
public final class VtaRetryPolicy extends RetryPolicy {

    final VtaInfo vtaInfo;

    public VtaRetryPolicy(VtaInfo vtaInfo) {
        super();

        this.vtaInfo = vtaInfo;
    }

    @Override
    public final int getTimeoutMs() {
        return 2000;
    }
}
