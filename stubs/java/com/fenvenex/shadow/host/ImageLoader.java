// Stand-in for the shadow SDK's host image loader hook (host): the host loads ad images for the
// SDK's views.
package com.fenvenex.shadow.host;

import android.content.Context;
import android.widget.ImageView;

import com.fenvenex.shadow.base.image.ImageCallback;

public interface ImageLoader {

    void loadImage(Context context, String url, ImageCallback callback);

    void loadImage(Context context, ImageView view, String url);
}
