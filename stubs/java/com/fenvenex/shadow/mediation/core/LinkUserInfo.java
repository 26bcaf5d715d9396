// Stand-in for the mediation SDK's user info (core): the location codes link.LocationHelper
// keeps and the attribution link.VtaInfo keeps.
package com.fenvenex.shadow.mediation.core;

import com.fenvenex.shadow.base.UserInfo;
import com.fenvenex.shadow.link.LocationHelper;
import com.fenvenex.shadow.link.VtaInfo;

final class LinkUserInfo implements UserInfo {

    @Override
    public String getProvince() {
        return LocationHelper.LocationHelperHolder.getInstance().province;
    }

    @Override
    public String getCity() {
        return LocationHelper.LocationHelperHolder.getInstance().city;
    }

    @Override
    public String getPosition() {
        return LocationHelper.LocationHelperHolder.getInstance().positionCode;
    }

    @Override
    public String getSourcePlatform() {
        return VtaInfo.getInstance().platform;
    }

    @Override
    public String getSourceQid() {
        return VtaInfo.getInstance().qid;
    }
}
