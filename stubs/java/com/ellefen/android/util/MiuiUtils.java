// Stands in for the scene SDK's MiuiUtils: a XIAOMI ROM on Android 10 or later.
package com.ellefen.android.util;

import android.os.Build;

public final class MiuiUtils {
  public static boolean isMiuiSdk29() {
    return RomChecker.check("XIAOMI") && Build.VERSION.SDK_INT >= 29;
  }
}
