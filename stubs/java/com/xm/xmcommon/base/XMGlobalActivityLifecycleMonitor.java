// Stand-in for the common SDK's activity monitor (SDK internals, not shipped): counts started
// activities of the application and tells its AppLifeCallbacks when the app comes to the
// foreground (first activity started; isFirstStart only the first time) or goes to the background.
package com.xm.xmcommon.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XMGlobalActivityLifecycleMonitor {

    public interface AppLifeCallback {
        void onAppForeground(Activity activity, boolean isFirstStart);

        void onAppBackground(Activity activity, boolean unused);
    }

    private static final List<AppLifeCallback> sCallbacks = new CopyOnWriteArrayList<>();
    private static Application sApplication;
    private static int sStarted;
    private static boolean sFirstStart;

    public static void register(Application application) {
        if (application == sApplication) {
            return;
        }
        sApplication = application;
        sStarted = 0;
        sFirstStart = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (sStarted++ == 0) {
                    boolean first = sFirstStart;
                    sFirstStart = false;
                    for (AppLifeCallback callback : sCallbacks) {
                        callback.onAppForeground(activity, first);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (sStarted > 0 && --sStarted == 0) {
                    for (AppLifeCallback callback : sCallbacks) {
                        callback.onAppBackground(activity, false);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void addAppLifeCallback(AppLifeCallback callback) {
        if (callback != null && !sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }
}
