package com.ellefen.android.wifi.popup;

import android.app.Activity;

import com.ellefen.android.report.AdEventReporter;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.mediation.api.AdListener;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.model.LoadError;
import com.fenvenex.shadow.mediation.model.RewardVideoAd;

public final class RewardVideoLoadListener implements LoadListener {
    
    final PopupController popupController;

  public RewardVideoLoadListener(PopupController controller) {
      popupController = controller;
  }

  public boolean onLoad(Object result) {
    RewardVideoAd rewardAd = RewardVideoAd.class.cast(result);
    Activity activity = popupController.activityRef.get();
    if (activity != null && SdkContext.get().isActivityAlive(activity) && rewardAd != null) {
      ShowCounter.recordShow();
      AdEventReporter.sendReport("30", "4", null, null);
      rewardAd.show(activity, new AdListener() {
      
          @Override public void onAdShow() {
          
          }

          @Override public void onAdFinish() {

          }

          @Override public void onAdClose() {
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
