// Stands in for the scene SDK's VivoUtils: a VIVO ROM on Android 10 or later.
package com.ellefen.android.util;

import android.os.Build;

public final class VivoUtils {
  public static boolean isVivoSdk29() {
    return RomChecker.check("VIVO") && Build.VERSION.SDK_INT >= 29;
  }
}
