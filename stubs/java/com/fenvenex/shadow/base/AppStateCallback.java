// Stand-in for the shadow SDK's app foreground/background callback (base library); registered
// with com.fenvenex.shadow.lifecycle.AppStateMonitor.
package com.fenvenex.shadow.base;

import android.app.Activity;

public interface AppStateCallback {

    void onEnterForeground(Activity activity);

    void onEnterBackground(Activity activity);
}
