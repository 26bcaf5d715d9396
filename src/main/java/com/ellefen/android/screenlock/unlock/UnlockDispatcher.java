package com.ellefen.android.screenlock.unlock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import com.fenvenex.shadow.base.AppStateCallback;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.base.WeakEntry;
import com.fenvenex.shadow.lifecycle.AppStateMonitor;

import java.util.HashSet;
import java.util.Set;

public class UnlockDispatcher implements UnlockListener {

  private AppStateCallback screenCallback = new AppStateCallback() {

    @Override public void onEnterForeground(Activity activity) {
      SdkContext.get().getMainHandler().removeCallbacks(monitor.checkTask);
    }

    @Override  public void onEnterBackground(Activity activity) {
      try {
        monitor.wasLocked = ((KeyguardManager) SdkContext.get().getContext()
            .getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
      } catch (Exception e) {
      }
      monitor.scheduleCheck();
    }
  };
  private final Set<WeakEntry<UnlockListener>> listeners = new HashSet<>();
  private final UnlockMonitor monitor;

  public UnlockDispatcher() {
    monitor = new UnlockMonitor(this);
    AppStateMonitor.register(screenCallback);
  }

  public final void addListener(UnlockListener listener) {
    if (listener != null) {
      listeners.add(new WeakEntry<>(listener));
    }
  }

  @Override public final void onUnlock() {
    for (WeakEntry<UnlockListener> item : listeners) {
      UnlockListener l = item.get();
      if (l != null) {
        l.onUnlock();
      }
    }
  }
}
