package com.ellefen.android.wallpaper.task;

import com.ellefen.android.AdConstants;
import com.ellefen.android.core.WorkHandle;
import com.ellefen.android.core.service.Prefs;
import com.ellefen.android.core.work.Work;
import com.ellefen.android.host.AdCallbackProvider;
import com.ellefen.android.impl.SdkState;
import com.ellefen.android.impl.ServiceLocator;
import com.ellefen.android.report.AdEventReporter;
import com.ellefen.android.wifi.popup.ShowCounter;
import com.fenvenex.shadow.base.SdkContext;

public final class WallpaperTask implements Work {

  public static boolean launched = false;

  @Override public void work() {
    if (!SdkState.initialized) {
      return;
    }
    WorkHandle handle = null;
    AdCallbackProvider provider = SdkContext.get().getCallbackProvider();
    if (provider != null) {
      handle = provider.getWorkHandle();
    }
    if (launched) {
      if (handle != null) {
        handle.notifyResult(false);
      }
      return;
    }
    launched = true;

    if (!SdkContext.get().getSceneSwitch().isExternalSceneOn(AdConstants.wallpaperScene)) {
      if (handle != null) {
        handle.notifyResult(false);
      }
      return;
    }

    int blockReason = WallpaperGate.getBlockReason();
    if (blockReason > 0) {
      AdEventReporter.reportAdFill(blockReason);
      if (handle != null) {
        handle.notifyResult(false);
      }
      return;
    }
    if (handle != null) {
      handle.notifyResult(true);
    }
    com.help.safewallpaper.WallpaperHelper.getInstance().setWallpaper(SdkContext.get().getContext());
    ShowCounter.recordShow(5);
    Prefs prefs = ServiceLocator.get(Prefs.class);
    prefs.putInt("moke_5_count_whole_life", prefs.getInt("moke_5_count_whole_life", 0) + 1);
  }

  @Override public void stopWork() {
    // Do nothing now.
  }
}
