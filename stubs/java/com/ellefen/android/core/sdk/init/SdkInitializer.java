// Stand-in for the scene SDK's init notifier (not shipped in source): runs the tasks waiting for
// "SDK initialized" once it is announced; tasks added later run at once.
package com.ellefen.android.core.sdk.init;

import java.util.ArrayList;
import java.util.List;

public final class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean done;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void whenInitialized(Runnable task) {
        synchronized (this) {
            if (!done) {
                pending.add(task);
                return;
            }
        }
        task.run();
    }

    public boolean isInitialized() {
        return done;
    }

    public void onSdkInitialized() {
        List<Runnable> tasks;
        synchronized (this) {
            done = true;
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
