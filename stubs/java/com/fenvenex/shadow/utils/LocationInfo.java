// Stand-in for the shadow SDK's location fix (utils).
package com.fenvenex.shadow.utils;

public final class LocationInfo {

    public float latitude;
    public float longitude;
}
