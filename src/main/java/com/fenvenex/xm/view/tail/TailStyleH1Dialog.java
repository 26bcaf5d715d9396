/*
 * A tail dialog that inflates the style_h_1 layout and fills its end image from the ad's first
 * image. It only picks the layout and binds the image; everything else is inherited from
 * TailDialogBase.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.core.AdInfo;
import com.fenvenex.xm.core.ImageLoader;
import com.fenvenex.xm.callback.AdActionListener;

import java.util.List;

public final class TailStyleH1Dialog extends TailDialogBase {

    public TailStyleH1Dialog(Activity activity, AdInfo adInfo, AdActionListener adActionListener) {
        super(activity, adInfo, adActionListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.xm_tail_dialog_style_h_1;
    }

    @Override
    protected void bindContent() {
        List<ImageInfo> imageInfoList = adInfo.getImageList();
        ImageInfo imageInfo = (imageInfoList != null && !imageInfoList.isEmpty()) ? imageInfoList.get(0) : null;
        if (imageInfo != null && SdkContext.get().isHttpUrl(imageInfo.url)) {
            // Loads only when a first image exists and its URL passes isHttpUrl; otherwise
            // endImage stays as the layout inflated it.
            ImageLoader.loader.loadImage(mActivity, endImage, imageInfo.url);
        }
    }
}
