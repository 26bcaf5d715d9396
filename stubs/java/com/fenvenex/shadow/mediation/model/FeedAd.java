// Stand-in for the mediation SDK's feed (native) ad (model): a placeholder, see PlaceholderAd.
// The stand-in network answers feed slots with NativeAd, the renderable form of this type.
package com.fenvenex.shadow.mediation.model;

import com.fenvenex.shadow.mediation.plan.PlanItem;

public class FeedAd extends PlaceholderAd {

    public FeedAd(String slotKey, PlanItem item) {
        super(slotKey, item);
    }
}
