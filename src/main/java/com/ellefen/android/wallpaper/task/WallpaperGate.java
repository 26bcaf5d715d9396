package com.ellefen.android.wallpaper.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ellefen.android.AdConstants;
import com.ellefen.android.core.WorkHandle;
import com.ellefen.android.core.ad.manager.AdManager;
import com.ellefen.android.core.ad.model.AdSlot;
import com.ellefen.android.core.service.NetworkChecker;
import com.ellefen.android.core.service.Prefs;
import com.ellefen.android.host.AdCallbackProvider;
import com.ellefen.android.impl.ServiceLocator;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.base.ShadowFace;

public final class WallpaperGate {

  public static int getBlockReason() {
    AdCallbackProvider provider = SdkContext.get().getCallbackProvider();
    if (provider != null) {
      WorkHandle handle = provider.getWorkHandle();
      if (handle != null && !handle.isAllowed()) {
        return 30;
      }
    }

    if (!ServiceLocator.get(NetworkChecker.class).isAvailable()) {
      return 1;
    }

    Context context = SdkContext.get().getContext();
    if (Build.VERSION.SDK_INT >= 23) {
      int p = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
      if (p != PackageManager.PERMISSION_GRANTED) {
        return 2;
      }
    }

    AdManager adManager = ServiceLocator.get(AdManager.class);
    AdSlot data = adManager.getSlot(AdConstants.wallpaperSlot);
    if (data == null) {
      return 3;
    } else if (!data.isEnabled()) {
      return 4;
    }

    if (Boolean.FALSE && !adManager.isConfigLoaded()) {
      return 5;
    }

    if (!isIntervalElapsed(data)) {
      return 6;
    }

    if (!isUnderLifetimeLimit(data)) {
      return 9;
    }

    if (!isUnderCountLimit(data)) {
      return 7;
    }

    if (com.help.safewallpaper.WallpaperHelper.getInstance().isWallpaperSet(context)) {
      return 8;
    }

    return 0;
  }

  private static boolean isUnderLifetimeLimit(AdSlot adData) {
    Prefs prefs = ServiceLocator.get(Prefs.class);
    int lifetimeCount = prefs.getInt("moke_5_count_whole_life", 0);
    return lifetimeCount < adData.getLifetimeLimit();
  }

  private static boolean isUnderCountLimit(AdSlot data) {
    ShadowFace smw = SdkContext.get();
    Prefs prefs = ServiceLocator.get(Prefs.class);
    String lastCount = prefs.getString("moke_5_count", null);
    int dailyLimit = data.getDailyLimit();
    if (TextUtils.isEmpty(lastCount)) {
      return dailyLimit > 0;
    }
    String[] parts = lastCount.split(",");
    if (smw.isToday(parts[0])) {
      int count = smw.toInt(parts[1]);
      return count < dailyLimit;
    } else {
      prefs.putString("moke_5_count", null);
      return dailyLimit > 0;
    }
  }

  private static boolean isIntervalElapsed(AdSlot adData) {
    Prefs prefs = ServiceLocator.get(Prefs.class);
    long lastShowTimeMills = prefs.getLong("moke_5_time", 0L);
    long timeDifference = System.currentTimeMillis() - lastShowTimeMills;
    return timeDifference > adData.getInterval() * 1000L;
  }
}
