// Stand-in for the xm ad SDK's exposure tracker: from start to stop it watches a view before each
// draw and records the exposure once the view is shown on screen (the real one also reports it to
// the ad server, which is not rebuilt here).
package com.fenvenex.xm.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class ExposureTracker implements ViewTreeObserver.OnPreDrawListener {
    private View view;
    private boolean exposed;

    public void start(View view) {
        if (view == null) {
            return;
        }
        this.view = view;
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    public void stop() {
        if (view != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            view = null;
        }
    }

    public boolean isTracking() {
        return view != null;
    }

    public boolean isExposed() {
        return exposed;
    }

    @Override
    public boolean onPreDraw() {
        if (view != null && !exposed && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            exposed = true;
        }
        return true;
    }
}
