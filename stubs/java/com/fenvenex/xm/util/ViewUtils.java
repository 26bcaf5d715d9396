// Stand-in for the xm ad SDK's view helpers.
package com.fenvenex.xm.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.xm.core.ImageLoader;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Shows the ad source's label image from its URL; hidden when there is none, and for reward
     * video ads, which carry their own label.
     */
    public static void setLabel(ImageView labelView, String label, boolean isRewardModel) {
        if (labelView == null) {
            return;
        }
        if (isRewardModel || TextUtils.isEmpty(label)) {
            labelView.setVisibility(View.GONE);
            return;
        }
        labelView.setVisibility(View.VISIBLE);
        ImageLoader.loader.loadImage(labelView.getContext(), labelView, label);
    }
}
