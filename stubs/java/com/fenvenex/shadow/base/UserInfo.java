// Stand-in for the shadow SDK's user info (base library): location codes and attribution sent
// with ad requests. The mediation init sets one backed by link.LocationHelper and link.VtaInfo.
package com.fenvenex.shadow.base;

public interface UserInfo {

    default String getProvince() {
        return null;
    }

    default String getCity() {
        return null;
    }

    default String getPosition() {
        return null;
    }

    default String getSourcePlatform() {
        return null;
    }

    default String getSourceQid() {
        return null;
    }
}
