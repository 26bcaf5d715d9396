/*
 * Tail dialog style using layout style10 that shows the ad's first image at full screen width
 * under a shadow cover of exactly the same size. bindContent, called from the base showDialog,
 * finds the cover and starts an async load. The callback sizes the image and the cover for a
 * landscape image, and only then makes the cover visible.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.base.image.ImageCallback;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.callback.AdActionListener;
import com.fenvenex.xm.core.AdInfo;
import com.fenvenex.xm.core.ImageLoader;

import java.util.List;

/**
 * 带阴影遮罩风格
 */
public final class ShadowTailDialog extends TailDialogBase {
    /**
     * Shadow overlay that is resized to match the end image.
     */
    View shadowView;

    public ShadowTailDialog(Activity activity, AdInfo adInfo, AdActionListener actionListener) {
        super(activity, adInfo, actionListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.xm_tail_dialog_style10;
    }

    @Override
    protected void bindContent() {
        shadowView = container.findViewById(R.id.xm_shadow_cover);
        List<ImageInfo> imageList = adInfo.getImageList();
        ImageInfo imageInfo = null;
        if (imageList != null && !imageList.isEmpty()) {
            // Only the first image is used; a null or empty list, or a non-http url, skips the
            // load.
            imageInfo = imageList.get(0);
        }

        if (imageInfo != null && SdkContext.get().isHttpUrl(imageInfo.url)) {
            ImageLoader.loader.loadImage(mActivity, imageInfo.url, new ImageCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    endImage.setImageDrawable(drawable);
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    if (intrinsicHeight < intrinsicWidth) {//只处理横向图片
                        if (intrinsicHeight > 0 && intrinsicWidth > 0) {
                            int width = SdkContext.get().getScreenWidth(mActivity);
                            // Scales the height to the screen width: a 1000x500 image on a 1080 px
                            // screen gives 1080*500/1000 = 540.
                            int height = (width * intrinsicHeight) / intrinsicWidth;
                            ViewGroup.LayoutParams layoutParams = endImage.getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = height;
                            endImage.setLayoutParams(layoutParams);

                            // The cover takes the image's exact width and height, so the shadow
                            // lines up with it.
                            ViewGroup.LayoutParams covParams = shadowView.getLayoutParams();
                            covParams.width = width;
                            covParams.height = height;
                            shadowView.setLayoutParams(covParams);
                            shadowView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Failures are ignored, and the cover stays as the layout set it.
                @Override
                public void onException(Exception e) {
                }
            });
        }
    }
}
