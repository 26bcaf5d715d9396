package com.ellefen.android.screenlock.unlock;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ellefen.android.util.SpConstants;
import com.fenvenex.shadow.base.SdkContext;

/**
 * 监听屏幕解锁
 */

public final class UnlockMonitor {

  final UnlockListener listener;

  public UnlockMonitor(UnlockListener l) {
    listener = l;
  }

  boolean wasLocked = false;

  // 由锁屏变为解锁时通知监听者并发广播，否则一秒后再检查
  final Runnable checkTask = new Runnable() {
    @Override public void run() {
      try {
        SdkContext.get().getMainHandler().removeCallbacks(checkTask);
        KeyguardManager km = (KeyguardManager) SdkContext.get()
            .getContext()
            .getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLock = km.isKeyguardLocked();
        boolean unlockStatus = wasLocked && !isLock;
        wasLocked = isLock;
        if (unlockStatus) {
          listener.onUnlock();
          Intent screenOn =
              new Intent(SpConstants.screenOnAction);
          SdkContext.get().getContext().sendBroadcast(screenOn);
        } else {
          scheduleCheck();
        }
      } catch (Exception e) {
      }
    }
  };

  final void scheduleCheck() {
    Handler handler = SdkContext.get().getMainHandler();
    handler.removeCallbacks(checkTask);
    handler.postDelayed(checkTask, 1000L);
  }
}
