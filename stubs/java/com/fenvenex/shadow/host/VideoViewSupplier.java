// Stand-in for the ad SDK's host interface (com.fenvenex.shadow.host): the host builds the view that plays ad videos.
package com.fenvenex.shadow.host;

import android.content.Context;
import android.view.View;

public interface VideoViewSupplier {
    View createVideoView(Context context);
}
