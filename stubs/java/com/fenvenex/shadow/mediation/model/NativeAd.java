// Stand-in for the mediation SDK's renderable native ad (model): render puts the placeholder's
// title into the container as text and counts the exposure.
package com.fenvenex.shadow.mediation.model;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvenex.shadow.mediation.api.AdListener;
import com.fenvenex.shadow.mediation.display.DisplayParams;
import com.fenvenex.shadow.mediation.plan.PlanItem;

public class NativeAd extends FeedAd {

    public NativeAd(String slotKey, PlanItem item) {
        super(slotKey, item);
    }

    public void render(ViewGroup container, DisplayParams params, AdListener listener) {
        TextView text = new TextView(container.getContext());
        text.setText(getTitle());
        container.removeAllViews();
        container.addView(text);
        reportExposure();
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
