// Stand-in for the shadow SDK's location reader (utils): the last known fix from Android's
// LocationManager, when location permission is granted; null otherwise.
package com.fenvenex.shadow.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationUtils {

    public static LocationInfo getLocation(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best == null) {
                return null;
            }
            LocationInfo info = new LocationInfo();
            info.latitude = (float) best.getLatitude();
            info.longitude = (float) best.getLongitude();
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
