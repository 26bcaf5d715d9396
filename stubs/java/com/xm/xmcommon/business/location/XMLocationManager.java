// Stand-in for the common SDK's location module (its report server is not rebuilt): once the
// privacy policy is agreed and a location permission is granted, keeps the last known location.
package com.xm.xmcommon.business.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.xm.xmcommon.base.XMGlobal;

public class XMLocationManager {
    private static final XMLocationManager INSTANCE = new XMLocationManager();
    private Location mLocation;

    public static XMLocationManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("MissingPermission")
    public void startLoadLocation(Context context) {
        if (!XMGlobal.isAgreePrivacyPolicy()
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location location = lm == null ? null : lm.getLastKnownLocation(provider);
            if (location != null) {
                mLocation = location;
                return;
            }
        }
    }
}
