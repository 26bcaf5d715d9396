// Stands in for the scene SDK's RomChecker: the device's ROM from the Build fields.
package com.ellefen.android.util;

import android.os.Build;

public final class RomChecker {
  public static boolean check(String rom) {
    return rom.equalsIgnoreCase(Build.MANUFACTURER) || rom.equalsIgnoreCase(Build.BRAND);
  }
}
