// Stand-in for the content SDK's (DPSdk) device id holder: the did AppLog gave, sent with the token request.
package com.bytedance.sdk.dp.proguard.utils;

public final class DeviceIdHolder {
    public static volatile String did = "";

    public static void setDid(String value) {
        did = value;
    }
}
