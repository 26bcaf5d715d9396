/*
 * Gives the link configuration request a fixed two-second timeout. The held config is unused.
 */
package com.fenvenex.shadow.link;

import com.mooc.network.core.RetryPolicy;

public final class ConfigRetryPolicy extends RetryPolicy {

    final LinkUrlConfig config;

    public ConfigRetryPolicy(LinkUrlConfig config) {
        this.config = config;
    }

    @Override
    public final int getTimeoutMs() {
        return 2 * 1000;
    }
}
