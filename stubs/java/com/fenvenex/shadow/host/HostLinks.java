// Stand-in for the shadow SDK's host links hook (host, not shipped in source): URLs the host
// supplies in place of the SDK's built-in ones (null: none). LinkConfigStore's urlProvider is
// this object.
package com.fenvenex.shadow.host;

public interface HostLinks {

    /** The ad-config polling URL. */
    default String pollingUrl() {
        return null;
    }

    /** The link url.json URL. */
    default String linkJsonUrl() {
        return null;
    }

    /** The older location-code endpoint. */
    default String locationInfoUrl() {
        return null;
    }

    /** The history location-code endpoint. */
    default String historyLocationInfoUrl() {
        return null;
    }
}
