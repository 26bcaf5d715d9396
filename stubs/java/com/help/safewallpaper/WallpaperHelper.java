// Stands in for the safe-wallpaper library: hands on to Android's WallpaperManager (sets the app's
// wallpaper, a screen-sized picture of the app icon, and tells whether it is still the system one).
package com.help.safewallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

public final class WallpaperHelper {
  private static final WallpaperHelper instance = new WallpaperHelper();

  public static WallpaperHelper getInstance() {
    return instance;
  }

  public void setWallpaper(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    int w = Math.max(dm.widthPixels, 1), h = Math.max(dm.heightPixels, 1);
    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    canvas.drawColor(Color.rgb(40, 120, 200));
    Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
    int s = Math.min(w, h) / 4;
    icon.setBounds((w - s) / 2, (h - s) / 2, (w + s) / 2, (h + s) / 2);
    icon.draw(canvas);
    try {
      WallpaperManager wm = WallpaperManager.getInstance(context);
      int id = 1;
      if (Build.VERSION.SDK_INT >= 24) {
        id = wm.setBitmap(bmp, null, true, WallpaperManager.FLAG_SYSTEM);
      } else {
        wm.setBitmap(bmp);
      }
      context.getSharedPreferences("safe_wallpaper", 0).edit().putInt("id", id).apply();
    } catch (Exception e) {
      // not allowed on this device
    }
  }

  /** Whether the wallpaper we set is still the system wallpaper. */
  public boolean isWallpaperSet(Context context) {
    int id = context.getSharedPreferences("safe_wallpaper", 0).getInt("id", 0);
    if (id == 0) {
      return false;
    }
    return Build.VERSION.SDK_INT < 24
        || WallpaperManager.getInstance(context).getWallpaperId(WallpaperManager.FLAG_SYSTEM) == id;
  }
}
