package com.fenvenex.shadow.link;

import com.mooc.network.core.RetryPolicy;

/**
 * Overrides only the timeout, 2,000 ms. All other retry behaviour comes from RetryPolicy.
 */
public final class VtaInfo$3 extends RetryPolicy {

    final VtaInfo vtaInfo;

    public VtaInfo$3(VtaInfo vtaInfo) {
        super();

        this.vtaInfo = vtaInfo;
    }

    @Override
    public final int getTimeoutMs() {
        return 2000;
    }
}
