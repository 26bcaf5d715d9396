// Stands in for the scene SDK's wifi popup activity (shipped by the SDK under this package): runs the
// pending task, then loads the popup's ad so that NativeAdLoadListener (native),
// FullScreenAdLoadListener (full-screen) or RewardVideoLoadListener (reward video) shows it.
package com.google.android.material;

import android.app.Activity;
import android.os.Bundle;

import com.ellefen.android.core.ad.model.AdSlot;
import com.ellefen.android.wifi.popup.PopupController;
import com.ellefen.android.wifi.popup.NativeAdLoadListener;
import com.ellefen.android.wifi.popup.FullScreenAdLoadListener;
import com.ellefen.android.wifi.popup.RewardVideoLoadListener;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.core.MediationManager;
import com.fenvenex.shadow.mediation.service.MediationService;

public class SmartWifiActivity extends Activity {
  private static Runnable pendingTask;
  PopupController controller;

  public static void setPendingTask(Runnable task) {
    pendingTask = task;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Runnable task = pendingTask;
    pendingTask = null;
    if (task != null) {
      task.run();
    }
    controller = new PopupController(this);
    controller.popupState = PopupController.lastState;
    if (controller.popupState == null || controller.popupState.adInfo == null) {
      controller.finish();
      return;
    }
    MediationService mediation = MediationProxy.getInstance();
    if (mediation == null) {
      controller.finish();
      return;
    }
    AdSlot slot = controller.popupState.adInfo;
    if (slot.getAdType() == 1) {
      mediation.load(slot.getAdId(), MediationManager.SLOT_INTERSTITIAL, new FullScreenAdLoadListener(controller));
    } else if (slot.getAdType() == 4) {
      mediation.load(slot.getAdId(), MediationManager.SLOT_VIDEO, new RewardVideoLoadListener(controller));
    } else {
      mediation.load(slot.getAdId(), MediationManager.SLOT_FEED, new NativeAdLoadListener(controller));
    }
  }
}
