// Stand-in for the mediation SDK's platform resolver (core): source type -> ad network name, as
// the host's own plans name them (2 toutiaosdk, 3 gdtsdk); other types have no network here.
package com.fenvenex.shadow.mediation.core;

public class PlatformResolver {

    public String resolvePlatform(String slotKey, int adsType, int slotType, int platformType) {
        if (adsType == 2) {
            return AdNetwork.TOUTIAO;
        } else if (adsType == 3) {
            return AdNetwork.GDT;
        }
        return null;
    }
}
