/*
 * Tail dialog style using layout style7 that loads the ad's first image. For a landscape image it
 * scales the image to screen width, shows a gradient and moves the bg layout up over the image's
 * lower part. It also changes the base click wiring: the root stops reporting ad clicks, and the
 * download view reports them instead. All of this runs in bindContent, after the base showDialog
 * has found the shared views.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.base.image.ImageCallback;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.callback.AdActionListener;
import com.fenvenex.xm.core.AdInfo;
import com.fenvenex.xm.core.ImageLoader;

import java.util.List;

public final class TailDialogStyle7 extends TailDialogBase {
    /**
     * Looked up at the start of bindContent so the image callback can show it.
     */
    View gradientView;

    public TailDialogStyle7(Activity activity, AdInfo adInfo, AdActionListener actionListener) {
        super(activity, adInfo, actionListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.xm_tail_dialog_style7;
    }

    @Override
    protected void bindContent() {
        gradientView = container.findViewById(R.id.xm_view_gradient);
        List<ImageInfo> imageList = adInfo.getImageList();
        ImageInfo imageInfo = null;
        if (imageList != null && !imageList.isEmpty()) {
            // Only the first image is used; a missing list or a non-http url skips the load.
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
                        // Skips zero or -1 sizes from drawables with no intrinsic size.
                        if (intrinsicHeight > 0 && intrinsicWidth > 0) {
                            int width = SdkContext.get().getScreenWidth(mActivity);
                            // Full-width height with the same aspect: a 1280x720 image on a 1080
                            // px screen gives 1080*720/1280 = 607, rounded down.
                            int height = (width * intrinsicHeight) / intrinsicWidth;
                            ViewGroup.LayoutParams layoutParams = endImage.getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = height;
                            endImage.setLayoutParams(layoutParams);
                            gradientView.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                            // The top margin is the image height less dp2px(45), e.g. 607 -
                            // dp2px(45), so the bg layout rises into the image.
                            bgParams.topMargin = height - SdkContext.get().dp2px(mActivity, 45);
                            bgParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);//取消居中
                            // Horizontal centering is not added back here, unlike
                            // GradientTailDialog.
                            bgLayout.setLayoutParams(bgParams);
                        }
                    }
                }

                @Override
                public void onException(Exception e) {
                }
            });
        }
        // Clears the root listener that showDialog set, so among the base targets only close and
        // fake close stay clickable, and the download view is added below.
        container.findViewById(R.id.xm_ll_root).setOnClickListener(null);
        downloadView.setOnClickListener(this);
    }
}
