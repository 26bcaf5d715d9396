package com.ellefen.android.wifi.popup;

import android.app.Activity;

import com.ellefen.android.report.AdEventReporter;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.mediation.api.AdListener;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.model.LoadError;
import com.fenvenex.shadow.mediation.model.RewardVideoAd;

public final class PopupController$3 implements LoadListener {
    
    final PopupController popupController;

  public PopupController$3(PopupController popupcontroller) {
      popupController = popupcontroller;
  }

  public boolean onLoad(Object result) {
    RewardVideoAd rewardAd = RewardVideoAd.class.cast(result);
    Activity a = popupController.activityRef.get();
    if (a != null && SdkContext.get().isActivityAlive(a) && rewardAd != null) {
      ShowCounter.recordShow();
      AdEventReporter.sendReport("30", "4", null, null);
      rewardAd.show(a, new AdListener() {
      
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
