// Stand-in for the shadow SDK's app info (base library): the host app's ids, supplied through
// MediationConfig's custom params (com.fenvenex.shadow.host.CustomParams).
package com.fenvenex.shadow.base;

public interface AppInfo {

    default String appTypeId() {
        return "";
    }

    default String appQid() {
        return "";
    }

    default String userflag() {
        return "";
    }
}
