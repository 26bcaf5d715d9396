// Stand-in for the ad SDK's video adapter runtime (com.fenvenex.shadow.adapter.sources): the video settings each
// engine's video ads play with.
package com.fenvenex.shadow.adapter.sources.video;

import com.fenvenex.shadow.mediation.engine.MediationEngine;
import com.fenvenex.xm.VideoViewConfig;

import java.util.Map;
import java.util.WeakHashMap;

public final class VideoRuntime {
    private static final Map<MediationEngine, VideoViewConfig> CONFIGS = new WeakHashMap<>();

    private VideoRuntime() {
    }

    public static void install(MediationEngine engine, VideoViewConfig config) {
        if (engine != null) CONFIGS.put(engine, config);
    }

    public static VideoViewConfig get(MediationEngine engine) {
        return engine == null ? null : CONFIGS.get(engine);
    }
}
