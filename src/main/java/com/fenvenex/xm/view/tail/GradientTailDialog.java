/*
 * Tail dialog style using layout style1 that loads the ad's first image. For a landscape image it
 * stretches the image to screen width, shows a gradient and moves the bg layout up to overlap the
 * image's lower part. bindContent runs from the base showDialog after the shared views are found,
 * so endImage and bgLayout are set before the callback uses them. Click wiring stays as the base
 * class set it.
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

/**
 * 带背景渐变的风格
 */
public final class GradientTailDialog extends TailDialogBase {
    /**
     * Looked up before the image load starts, so the callback can make it visible.
     */
    View gradientView;

    public GradientTailDialog(Activity activity, AdInfo adInfo, AdActionListener actionListener) {
        super(activity, adInfo, actionListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.xm_tail_dialog_style1;
    }

    @Override
    protected void bindContent() {
        gradientView = container.findViewById(R.id.xm_view_gradient);
        List<ImageInfo> imageList = adInfo.getImageList();
        ImageInfo imageInfo = null;
        // Only the first image is used; a missing list or a non-http url means no load and no
        // layout change.
        if (imageList != null && !imageList.isEmpty()) {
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
                        // Zero or -1 sizes, from drawables with no intrinsic size, are skipped
                        // here.
                        if (intrinsicHeight > 0 && intrinsicWidth > 0) {
                            int width = SdkContext.get().getScreenWidth(mActivity);
                            // Keeps the aspect ratio at screen width: an 800x400 image on a 1080
                            // px screen gives 1080*400/800 = 540.
                            int height = (width * intrinsicHeight) / intrinsicWidth;
                            ViewGroup.LayoutParams layoutParams = endImage.getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = height;
                            endImage.setLayoutParams(layoutParams);
                            gradientView.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                            // Sets the top margin to the image height less dp2px(45), so the bg
                            // layout rises into the image's lower part.
                            bgParams.topMargin = height - SdkContext.get().dp2px(mActivity, 45);
                            bgParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);//取消居中
                            // Horizontal centering is added back, so only the vertical centering
                            // is dropped; style7 and the bottom style leave it off.
                            bgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            bgLayout.setLayoutParams(bgParams);
                        }
                    }
                }

                // Load failures are ignored, leaving the end image unset and the layout unchanged.
                @Override
                public void onException(Exception e) {
                }
            });
        }
    }

}
