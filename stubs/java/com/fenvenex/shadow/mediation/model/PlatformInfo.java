// Stand-in for the mediation SDK's ad source record (model): which network and ids served an ad.
package com.fenvenex.shadow.mediation.model;

public final class PlatformInfo {

    public final String platform;
    public final String appId;
    public final String tagId;

    public PlatformInfo(String platform, String appId, String tagId) {
        this.platform = platform;
        this.appId = appId;
        this.tagId = tagId;
    }
}
