// Stand-in for the shadow SDK's host links hook (host): URLs the host supplies; the ad-config
// polling URL, when given, is the one SdkContext polls.
package com.fenvenex.shadow.host;

public interface HostLinks {

    default String pollingUrl() {
        return null;
    }
}
