// Stands in for the scene SDK's wifi popup activity (shipped by the SDK under this package): runs the
// pending task, then loads the popup's ad so that PopupController$1 (native), $2 (full-screen) or
// $3 (reward video) shows it.
package com.google.android.material;

import android.app.Activity;
import android.os.Bundle;

import com.ellefen.android.core.ad.model.AdSlot;
import com.ellefen.android.wifi.popup.PopupController;
import com.ellefen.android.wifi.popup.PopupController$1;
import com.ellefen.android.wifi.popup.PopupController$2;
import com.ellefen.android.wifi.popup.PopupController$3;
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
      mediation.load(slot.getAdId(), MediationManager.SLOT_INTERSTITIAL, new PopupController$2(controller));
    } else if (slot.getAdType() == 4) {
      mediation.load(slot.getAdId(), MediationManager.SLOT_VIDEO, new PopupController$3(controller));
    } else {
      mediation.load(slot.getAdId(), MediationManager.SLOT_FEED, new PopupController$1(controller));
    }
  }
}
