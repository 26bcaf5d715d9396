// Stand-in for the mediation SDK's reward video (model): there is no video to play, so show
// reports shown, finished and closed in turn on the main thread.
package com.fenvenex.shadow.mediation.model;

import android.app.Activity;

import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.mediation.api.AdListener;
import com.fenvenex.shadow.mediation.plan.PlanItem;

public class RewardVideoAd extends VideoAd {

    public RewardVideoAd(String slotKey, PlanItem item) {
        super(slotKey, item);
    }

    public void show(Activity activity, final AdListener listener) {
        reportExposure();
        SdkContext.get().getMainHandler().post(() -> {
            listener.onAdShow();
            listener.onAdFinish();
            listener.onAdClose();
        });
    }
}
