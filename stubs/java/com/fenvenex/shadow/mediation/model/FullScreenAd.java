// Stand-in for the mediation SDK's full-screen ad (model): show reports a shown result on the
// main thread, or a failure when the activity is gone.
package com.fenvenex.shadow.mediation.model;

import android.app.Activity;

import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.mediation.api.InteractionListener;
import com.fenvenex.shadow.mediation.plan.PlanItem;

public class FullScreenAd extends InterstitialAd {

    public FullScreenAd(String slotKey, PlanItem item) {
        super(slotKey, item);
    }

    public void show(final Activity activity, final InteractionListener listener) {
        SdkContext.get().getMainHandler().post(() -> {
            if (SdkContext.get().isActivityAlive(activity)) {
                reportExposure();
                listener.onResult(new AdResult(true));
            } else {
                listener.onFailure(new AdFailure("activity gone"));
            }
        });
    }
}
