/*
 * Process-wide entry point to the mediation service. init builds a MediationManager from the given
 * config, wraps it in a MediationProxy and stores that in the static instance. Every service call
 * on the proxy is then forwarded unchanged to the manager. getInstance returns null until init has
 * run, and a second init replaces the instance while callers holding the old one keep using the
 * old manager.
 */
package com.fenvenex.shadow.mediation;

import com.fenvenex.shadow.mediation.api.AdAdapter;
import com.fenvenex.shadow.mediation.api.LoadCallback;
import com.fenvenex.shadow.mediation.api.MediationAd;
import com.fenvenex.shadow.mediation.api.ResultHolder;
import com.fenvenex.shadow.mediation.core.MediationManager;
import com.fenvenex.shadow.mediation.model.FeedAd;
import com.fenvenex.shadow.mediation.model.InterstitialAd;
import com.fenvenex.shadow.mediation.model.TimeoutConfig;
import com.fenvenex.shadow.mediation.model.VideoAd;
import com.fenvenex.shadow.mediation.service.MediationService;

public final class MediationProxy implements MediationService {

    /**
     * Public and non-final, so code can read or reassign it directly as well as through
     * getInstance and init.
     */
    public static MediationService instance;

    public static MediationService getInstance() {
        return instance;
    }

    public static void init(MediationConfig config) {
        instance = new MediationProxy(new MediationManager(config));
    }

    /**
     * The manager that receives every call, fixed at construction.
     */
    private final MediationService delegate;

    private MediationProxy(MediationService delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void registerResultHolder(int requestId, ResultHolder holder) {
        delegate.registerResultHolder(requestId, holder);
    }

    @Override
    public final void registerAdapter(int requestId, AdAdapter<? extends MediationAd> view) {
        delegate.registerAdapter(requestId, view);
    }

    @Override
    public final AdSlot getSlot(String slotKey) {
        return delegate.getSlot(slotKey);
    }

    @Override
    public final void loadFeedAd(String slotKey, boolean isForce, TimeoutConfig timeout, LoadCallback<FeedAd> callback) {
        delegate.loadFeedAd(slotKey, isForce, timeout, callback);
    }

    @Override
    public final void loadVideoAd(String slotKey, boolean isForce, TimeoutConfig timeout, LoadCallback<VideoAd> callback) {
        delegate.loadVideoAd(slotKey, isForce, timeout, callback);
    }

    @Override
    public final void loadInterstitialAd(String slotKey, boolean isForce, TimeoutConfig timeout, LoadCallback<InterstitialAd> callback) {
        delegate.loadInterstitialAd(slotKey, isForce, timeout, callback);
    }
}
