// Stand-in for the shadow SDK's activity resume/pause callback (base library); registered with
// com.fenvenex.shadow.lifecycle.AppStateMonitor.
package com.fenvenex.shadow.base;

import android.app.Activity;

public interface ActivityCallback {

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
