// Stand-in for the ad SDK's network adapters runtime (com.fenvenex.shadow.adapter.sources): the adapters reach the
// mediation engine they serve through it.
package com.fenvenex.shadow.adapter.sources.core;

import com.fenvenex.shadow.mediation.engine.MediationEngine;

public final class AdRuntime {
    private static MediationEngine engine;

    private AdRuntime() {
    }

    public static void attach(MediationEngine mediation) {
        engine = mediation;
    }

    public static MediationEngine getEngine() {
        return engine;
    }
}
