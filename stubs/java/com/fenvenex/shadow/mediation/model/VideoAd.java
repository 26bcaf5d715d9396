// Stand-in for the mediation SDK's video ad (model): a placeholder, see PlaceholderAd. The
// stand-in network answers video slots with RewardVideoAd.
package com.fenvenex.shadow.mediation.model;

import com.fenvenex.shadow.mediation.plan.PlanItem;

public class VideoAd extends PlaceholderAd {

    public VideoAd(String slotKey, PlanItem item) {
        super(slotKey, item);
    }
}
