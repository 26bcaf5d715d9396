// Stand-in for the mediation SDK's engine interface (engine, not shipped in source).
// service.MediationService is this type under another name (it adds nothing).
package com.fenvenex.shadow.mediation.engine;

import com.fenvenex.shadow.mediation.AdSlot;
import com.fenvenex.shadow.mediation.api.AdAdapter;
import com.fenvenex.shadow.mediation.api.LoadCallback;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.api.MediationAd;
import com.fenvenex.shadow.mediation.api.ResultHolder;
import com.fenvenex.shadow.mediation.core.MediationManager;
import com.fenvenex.shadow.mediation.model.FeedAd;
import com.fenvenex.shadow.mediation.model.InterstitialAd;
import com.fenvenex.shadow.mediation.model.TimeoutConfig;
import com.fenvenex.shadow.mediation.model.VideoAd;

public interface MediationEngine {

    void registerResultHolder(int requestId, ResultHolder holder);

    void registerAdapter(int requestId, AdAdapter<? extends MediationAd> view);

    AdSlot getSlot(String slotKey);

    void loadFeedAd(String slotKey, boolean isForce, TimeoutConfig timeout, LoadCallback<FeedAd> callback);

    void loadVideoAd(String slotKey, boolean isForce, TimeoutConfig timeout, LoadCallback<VideoAd> callback);

    void loadInterstitialAd(String slotKey, boolean isForce, TimeoutConfig timeout, LoadCallback<InterstitialAd> callback);

    /**
     * Loads by slot type (MediationManager.SLOT_FEED, SLOT_VIDEO, SLOT_INTERSTITIAL) and hands the
     * ad to the untyped listener.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default void load(String slotKey, int slotType, LoadListener listener) {
        LoadCallback callback = listener;
        if (slotType == MediationManager.SLOT_VIDEO) {
            loadVideoAd(slotKey, false, null, callback);
        } else if (slotType == MediationManager.SLOT_INTERSTITIAL) {
            loadInterstitialAd(slotKey, false, null, callback);
        } else {
            loadFeedAd(slotKey, false, null, callback);
        }
    }
}
