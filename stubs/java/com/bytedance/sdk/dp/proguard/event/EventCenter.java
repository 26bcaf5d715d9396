// Stand-in for the content SDK's (DPSdk) event bus: registered listeners hear every posted event.
package com.bytedance.sdk.dp.proguard.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventCenter {
    private static final EventCenter instance = new EventCenter();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onEvent(Object event);
    }

    public static EventCenter getInstance() {
        return instance;
    }

    public void register(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void post(Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
