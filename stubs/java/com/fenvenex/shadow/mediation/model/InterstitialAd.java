// Stand-in for the mediation SDK's interstitial ad (model): a placeholder, see PlaceholderAd. The
// stand-in network answers interstitial slots with FullScreenAd.
package com.fenvenex.shadow.mediation.model;

import com.fenvenex.shadow.mediation.plan.PlanItem;

public class InterstitialAd extends PlaceholderAd {

    public InterstitialAd(String slotKey, PlanItem item) {
        super(slotKey, item);
    }
}
