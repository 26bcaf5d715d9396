// Stand-in for the shadow SDK's device environment (base library).
package com.fenvenex.shadow.base;

import java.util.TimeZone;

public final class DeviceInfo {

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
