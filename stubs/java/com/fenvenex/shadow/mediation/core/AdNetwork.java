// Stand-in for the ad networks (toutiaosdk, gdtsdk), which are not rebuilt: a request for a plan
// item of a known network with a tag id is answered, on the main thread, with a placeholder ad
// built from the item; anything else is a no-fill.
package com.fenvenex.shadow.mediation.core;

import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.mediation.model.FullScreenAd;
import com.fenvenex.shadow.mediation.model.LoadError;
import com.fenvenex.shadow.mediation.model.NativeAd;
import com.fenvenex.shadow.mediation.model.PlaceholderAd;
import com.fenvenex.shadow.mediation.model.RewardVideoAd;
import com.fenvenex.shadow.mediation.plan.PlanItem;

public final class AdNetwork {

    public static final String TOUTIAO = "toutiaosdk";
    public static final String GDT = "gdtsdk";

    public interface Callback {
        void onAd(PlaceholderAd ad);

        void onNoFill(LoadError error);
    }

    public void request(final String slotKey, final int slotType, final PlanItem item, final Callback callback) {
        SdkContext.get().getMainHandler().post(() -> {
            boolean known = TOUTIAO.equals(item.platform) || GDT.equals(item.platform);
            if (!known || TextUtils.isEmpty(item.tagId)) {
                callback.onNoFill(new LoadError(LoadError.NO_FILL, "no fill from " + item.platform));
            } else if (slotType == MediationManager.SLOT_VIDEO) {
                callback.onAd(new RewardVideoAd(slotKey, item));
            } else if (slotType == MediationManager.SLOT_INTERSTITIAL) {
                callback.onAd(new FullScreenAd(slotKey, item));
            } else {
                callback.onAd(new NativeAd(slotKey, item));
            }
        });
    }
}
