// Stand-in for the shadow SDK's activity monitor (lifecycle, not shipped in source): one
// ActivityLifecycleCallbacks on the app that hands resume/pause to ActivityCallbacks and
// foreground/background (first start / last stop) to AppStateCallbacks.
package com.fenvenex.shadow.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenvenex.shadow.base.ActivityCallback;
import com.fenvenex.shadow.base.AppStateCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();
    private static final List<ActivityCallback> activityCallbacks = new CopyOnWriteArrayList<>();
    private static final List<AppStateCallback> stateCallbacks = new CopyOnWriteArrayList<>();
    private static Application application;
    private int started;

    /** Attaches the monitor to the app once; later calls with the same app do nothing. */
    public static synchronized void init(Application app) {
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(INSTANCE);
        }
        application = app;
        INSTANCE.started = 0;
        app.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public static void register(ActivityCallback callback) {
        if (!activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public static void register(AppStateCallback callback) {
        if (!stateCallbacks.contains(callback)) {
            stateCallbacks.add(callback);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityCallback c : activityCallbacks) {
            c.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityCallback c : activityCallbacks) {
            c.onActivityPause(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (AppStateCallback c : stateCallbacks) {
                c.onEnterForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            for (AppStateCallback c : stateCallbacks) {
                c.onEnterBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
