// Stands in for the scene SDK's OppoUtils: a OPPO ROM on Android 10 or later.
package com.ellefen.android.util;

import android.os.Build;

public final class OppoUtils {
  public static boolean isOppoSdk29() {
    return RomChecker.check("OPPO") && Build.VERSION.SDK_INT >= 29;
  }
}
