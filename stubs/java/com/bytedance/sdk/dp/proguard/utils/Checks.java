// Stand-in for the content SDK's (DPSdk) argument checks.
package com.bytedance.sdk.dp.proguard.utils;

public final class Checks {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
