// Stand-in for the mediation SDK's manager (core, not shipped in source). Built by
// MediationProxy.init: it sets up SdkContext from the config, fills MediationContext, registers
// the ad-config poller and the link location helper with the activity monitor, sends the link
// url.json and attribution requests and posts the location helper's init notice. Loading an ad
// resolves the slot's plan, walks its items in weighted order and asks the stand-in AdNetwork
// until one fills.
package com.fenvenex.shadow.mediation.core;

import android.app.Application;
import android.util.SparseArray;

import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.config.LinkConfigStore;
import com.fenvenex.shadow.host.HostLinks;
import com.fenvenex.shadow.lifecycle.AppStateMonitor;
import com.fenvenex.shadow.link.LinkUrlConfig;
import com.fenvenex.shadow.link.LocationHelper;
import com.fenvenex.shadow.link.InitNotifyTask;
import com.fenvenex.shadow.link.VtaInfo;
import com.fenvenex.shadow.mediation.AdSlot;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.api.AdAdapter;
import com.fenvenex.shadow.mediation.api.LoadCallback;
import com.fenvenex.shadow.mediation.api.MediationAd;
import com.fenvenex.shadow.mediation.api.ResultHolder;
import com.fenvenex.shadow.mediation.impl.AdTypeResolver;
import com.fenvenex.shadow.mediation.model.FeedAd;
import com.fenvenex.shadow.mediation.model.InterstitialAd;
import com.fenvenex.shadow.mediation.model.LoadError;
import com.fenvenex.shadow.mediation.model.PlaceholderAd;
import com.fenvenex.shadow.mediation.model.TimeoutConfig;
import com.fenvenex.shadow.mediation.model.VideoAd;
import com.fenvenex.shadow.mediation.plan.AdPlanFactory;
import com.fenvenex.shadow.mediation.plan.AdPollingUpdater;
import com.fenvenex.shadow.mediation.plan.PlanItem;
import com.fenvenex.shadow.mediation.plan.PlanLoader;
import com.fenvenex.shadow.mediation.service.MediationService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MediationManager implements MediationService {

    public static final int SLOT_FEED = 1;
    public static final int SLOT_VIDEO = 2;
    public static final int SLOT_SPLASH = 3;
    public static final int SLOT_INTERSTITIAL = 5;

    private final Map<String, AdSlot> slots = new HashMap<>();
    private final SparseArray<ResultHolder> resultHolders = new SparseArray<>();
    private final SparseArray<AdAdapter<? extends MediationAd>> adapters = new SparseArray<>();
    private final AdNetwork network = new AdNetwork();

    public MediationManager(MediationConfig config) {
        Application app = config.mApplication;
        SdkContext sdk = SdkContext.get();
        if (app != null) {
            sdk.init(app);
        }
        sdk.setDebug(config.debug);
        sdk.setHttpStack(config.httpStack);
        if (config.customParams != null) {
            sdk.setAppInfo(config.customParams);
        }
        sdk.setUserInfo(config.userInfo != null ? config.userInfo : new LinkUserInfo());
        HostLinks links = config.hostLinks;
        if (links != null) {
            sdk.setPollingUrl(links.pollingUrl());
            LinkConfigStore.instance.urlProvider = links;
        }
        LinkConfigStore.instance.context = sdk.getContext();

        MediationContext context = MediationContext.instance;
        context.planLoader = new PlanLoader();
        context.configParser = new AdTypeResolver();
        context.platformResolver = new PlatformResolver();
        context.cacheProvider = config.cacheProvider;

        if (app != null) {
            AppStateMonitor.init(app);
        }
        AppStateMonitor.register(AdPollingUpdater.Holder.getInstance().activityListener);
        LocationHelper helper = LocationHelper.LocationHelperHolder.getInstance();
        AppStateMonitor.register(helper.lifecycleCallback);
        LinkUrlConfig.getInstance().requestUrls();
        VtaInfo.getInstance().request();
        sdk.getMainHandler().post(new InitNotifyTask(helper));
    }

    @Override
    public void registerResultHolder(int requestId, ResultHolder holder) {
        resultHolders.put(requestId, holder);
    }

    @Override
    public void registerAdapter(int requestId, AdAdapter<? extends MediationAd> view) {
        adapters.put(requestId, view);
    }

    /** The slot as last resolved by a load, or null before its first load. */
    @Override
    public AdSlot getSlot(String slotKey) {
        return slots.get(slotKey);
    }

    @Override
    public void loadFeedAd(String slotKey, boolean isForce, TimeoutConfig timeout, LoadCallback<FeedAd> callback) {
        load(slotKey, SLOT_FEED, callback);
    }

    @Override
    public void loadVideoAd(String slotKey, boolean isForce, TimeoutConfig timeout, LoadCallback<VideoAd> callback) {
        load(slotKey, SLOT_VIDEO, callback);
    }

    @Override
    public void loadInterstitialAd(String slotKey, boolean isForce, TimeoutConfig timeout, LoadCallback<InterstitialAd> callback) {
        load(slotKey, SLOT_INTERSTITIAL, callback);
    }

    private <T> void load(String slotKey, int slotType, LoadCallback<T> callback) {
        AdSlot slot = slots.get(slotKey);
        if (slot == null || slot.slotType != slotType) {
            slot = new AdSlot(slotKey, slotType);
            slots.put(slotKey, slot);
        }
        slot.plan = AdPlanFactory.createPlan(slotKey, slotType, slot.plan);
        List<PlanItem> items = slot.isEnabled() ? slot.plan.sortByWeight() : Collections.<PlanItem>emptyList();
        next(slotKey, slotType, items.iterator(), callback);
    }

    private <T> void next(final String slotKey, final int slotType, final Iterator<PlanItem> items,
                          final LoadCallback<T> callback) {
        if (!items.hasNext()) {
            SdkContext.get().getMainHandler().post(() ->
                    callback.onError(new LoadError(LoadError.NO_FILL, "no fill for " + slotKey)));
            return;
        }
        network.request(slotKey, slotType, items.next(), new AdNetwork.Callback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onAd(PlaceholderAd ad) {
                callback.onLoad((T) ad);
            }

            @Override
            public void onNoFill(LoadError error) {
                next(slotKey, slotType, items, callback);
            }
        });
    }
}
