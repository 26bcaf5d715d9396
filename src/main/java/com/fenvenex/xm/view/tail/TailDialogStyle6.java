/*
 * Tail dialog style using layout style6 that loads the ad's first image into the shared end image
 * view when its url is http. There is no resizing and no extra click wiring. A null or empty list
 * skips the load.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.callback.AdActionListener;
import com.fenvenex.xm.core.AdInfo;
import com.fenvenex.xm.core.ImageLoader;

import java.util.List;

public final class TailDialogStyle6 extends TailDialogBase {

    public TailDialogStyle6(Activity activity, AdInfo adInfo, AdActionListener actionListener) {
        super(activity, adInfo, actionListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.xm_tail_dialog_style6;
    }

    @Override
    protected void bindContent() {
        List<ImageInfo> imageList = adInfo.getImageList();
        ImageInfo imageInfo = null;
        if (imageList != null && !imageList.isEmpty()) {
            imageInfo = imageList.get(0);
        }
        if (imageInfo != null && SdkContext.get().isHttpUrl(imageInfo.url)) {
            // The image goes straight into endImage, sized by the layout.
            ImageLoader.loader.loadImage(mActivity, endImage, imageInfo.url);
        }
    }
}
