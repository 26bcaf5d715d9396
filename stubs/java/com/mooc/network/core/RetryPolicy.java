// Stand-in for the mooc network library's retry policy (not served by any registry): the
// request timeout; no retries.
package com.mooc.network.core;

public class RetryPolicy {

    public int getTimeoutMs() {
        return 2500;
    }
}
