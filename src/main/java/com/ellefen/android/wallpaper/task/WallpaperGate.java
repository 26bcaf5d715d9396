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

    NetworkChecker netWatcher = ServiceLocator.get(NetworkChecker.class);
    if (!netWatcher.isAvailable()) {
      return 1;
    }

    Context context = SdkContext.get().getContext();
    if (Build.VERSION.SDK_INT >= 23) {
      int p = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
      if (p != PackageManager.PERMISSION_GRANTED) {
        return 2;
      }
    }

    AdManager adManager = (AdManager) ServiceLocator.get(AdManager.class);
    AdSlot data = adManager.getSlot(AdConstants.wallpaperSlot);
    if (data == null) {
      return 3;
    } else if (!data.isEnabled()) {
      return 4;
    }

    if (Boolean.FALSE && !adManager.isConfigLoaded()) {
      return 5;
    }

    boolean canSave = isIntervalElapsed(data);
    if (!canSave) {
      return 6;
    }

    if (!isUnderLifetimeLimit(data)) {
      return 9;
    }

    if (!isUnderCountLimit(data)) {
      return 7;
    }

    boolean isDefault = com.help.safewallpaper.WallpaperHelper.getInstance().isWallpaperSet(context);
    if (isDefault) {
      return 8;
    }

    return 0;
  }

  private static boolean isUnderLifetimeLimit(AdSlot adData) {
    Prefs s = ServiceLocator.get(Prefs.class);
    int c = s.getInt("moke_5_count_whole_life", 0);
    return c < adData.getLifetimeLimit();
  }

  private static boolean isUnderCountLimit(AdSlot data) {
    ShadowFace smw = SdkContext.get();
    Prefs s = ServiceLocator.get(Prefs.class);
    String lastCount = s.getString("moke_5_count", null);
    int c = data.getDailyLimit();
    if (TextUtils.isEmpty(lastCount)) {
      return c > 0;
    }
    String[] ss = lastCount.split(",");
    if (smw.isToday(ss[0])) {
      int count = smw.toInt(ss[1]);
      return count < c;
    } else {
      s.putString("moke_5_count", null);
      return c > 0;
    }
  }

  private static boolean isIntervalElapsed(AdSlot adData) {
    Prefs s = ServiceLocator.get(Prefs.class);
    long lastShowTimeMills = s.getLong("moke_5_time", 0L);
    long timeDifference = System.currentTimeMillis() - lastShowTimeMills;
    return timeDifference > adData.getInterval() * 1000L;
  }
}
