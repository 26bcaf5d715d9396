// Stand-in for the shadow SDK's param formatting helpers (utils).
package com.fenvenex.shadow.utils;

import com.fenvenex.shadow.base.SdkContext;

import java.util.Locale;

public final class FormatUtils {

    public static String format(String value) {
        return SdkContext.get().encode(value);
    }

    public static String formatFloat(float value) {
        return String.format(Locale.US, "%.6f", value);
    }
}
