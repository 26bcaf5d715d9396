package com.ellefen.android.wifi.popup;

import android.app.Activity;

import com.ellefen.android.impl.ScreenState;
import com.ellefen.android.c.c.background.DialogCloseListener;
import com.ellefen.android.data.ad.AdResponse;
import com.ellefen.android.ui.WifiDialog;

import java.lang.ref.WeakReference;

public final class PopupController {

  public static AdResponse lastState;
  public AdResponse popupState;

  public WeakReference<Activity> activityRef;

  public Callback callback;

  public final static class Callback implements DialogCloseListener {

    final WeakReference<Activity> activityRef;

    public WeakReference<WifiDialog> view;

    public Callback(Activity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override public void close() {
      finish();
    }

    @Override public void onCancel() {
      finish();
    }

    public void finish() {
      Activity activity = activityRef.get();
      if (activity != null) {
        activity.finish();
      }
      ScreenState.wifiPopupRunning.set(false);
    }
  }

  public PopupController(Activity act) {
    activityRef = new WeakReference<>(act);
  }

  public final void finish() {
    Activity activity = activityRef.get();
    if (activity != null) {
      activity.finish();
    }
    ScreenState.wifiPopupRunning.set(false);
  }
}
