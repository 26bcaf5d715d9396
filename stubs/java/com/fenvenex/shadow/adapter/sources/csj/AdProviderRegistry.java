// Stand-in for the ad SDK's CSJ (Pangle) adapter registry (com.fenvenex.shadow.adapter.sources): the host tells the
// CSJ adapter of each engine where its initialised CSJ manager is.
package com.fenvenex.shadow.adapter.sources.csj;

import com.fenvenex.shadow.mediation.engine.MediationEngine;

import java.util.Map;
import java.util.WeakHashMap;

public final class AdProviderRegistry {

    /** The host's CSJ manager. */
    public interface ManagerProvider {
        boolean isReady();

        String appId();
    }

    private static final Map<MediationEngine, ManagerProvider> PROVIDERS = new WeakHashMap<>();

    private AdProviderRegistry() {
    }

    public static void register(MediationEngine engine, ManagerProvider provider) {
        if (engine != null) PROVIDERS.put(engine, provider);
    }

    public static ManagerProvider get(MediationEngine engine) {
        return engine == null ? null : PROVIDERS.get(engine);
    }
}
