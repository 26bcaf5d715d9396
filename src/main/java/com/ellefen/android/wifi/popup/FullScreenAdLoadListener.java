package com.ellefen.android.wifi.popup;

import android.app.Activity;

import com.ellefen.android.report.AdEventReporter;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.mediation.api.InteractionListener;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.model.AdFailure;
import com.fenvenex.shadow.mediation.model.AdResult;
import com.fenvenex.shadow.mediation.model.FullScreenAd;
import com.fenvenex.shadow.mediation.model.LoadError;

public final class FullScreenAdLoadListener implements LoadListener {
    
    final PopupController popupController;

  public FullScreenAdLoadListener(PopupController controller) {
      popupController = controller;
  }

  public boolean onLoad(Object result) {
    FullScreenAd fullScreenAd = FullScreenAd.class.cast(result);
    Activity activity = popupController.activityRef.get();
    if (activity != null && SdkContext.get().isActivityAlive(activity) && fullScreenAd != null) {
      ShowCounter.recordShow();
      AdEventReporter.sendReport("30", "1", null, null);
      fullScreenAd.show(activity, new InteractionListener() {
        public void onResult(AdResult adResult) {
          popupController.finish();
        }

        public void onFailure(AdFailure failure) {
          popupController.finish();
        }
      });
      return true;
    }
    popupController.finish();
    return false;
  }

  public void onError(LoadError error) {
    popupController.finish();
  }
}
