/*
 * Shows the ad's first image in a tail dialog and, for a landscape image, stretches it to screen
 * width and fits a cover view and the background layout around it. bindContent only starts an
 * async load, and all sizing happens in the success callback, so a failed load leaves the image
 * empty and the layout untouched.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.base.image.ImageCallback;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.core.AdInfo;
import com.fenvenex.xm.core.ImageLoader;
import com.fenvenex.xm.callback.AdActionListener;

import java.util.List;

public final class TailCoverDialog extends TailDialogBase {
    View coverView;

    public TailCoverDialog(Activity activity, AdInfo adInfo, AdActionListener adActionListener) {
        super(activity, adInfo, adActionListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.xm_tail_dialog_style8;
    }

    @Override
    protected void bindContent() {
        coverView = container.findViewById(R.id.xm_shadow_cover);

        List<ImageInfo> imageInfoList = adInfo.getImageList();
        // Only the first image is used; a null or empty list, or a URL that isHttpUrl rejects,
        // skips the load entirely.
        ImageInfo imageInfo = (imageInfoList != null && !imageInfoList.isEmpty()) ? imageInfoList.get(0) : null;
        if (imageInfo != null && SdkContext.get().isHttpUrl(imageInfo.url)) {
            final ImageView imageView = endImage;

            ImageLoader.loader.loadImage(mActivity, imageInfo.url, new ImageCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    imageView.setImageDrawable(drawable);

                    int width = drawable.getIntrinsicWidth();
                    final int height = drawable.getIntrinsicHeight();

                    // 只有横图才按屏幕宽度缩放
                    if (height >= width) {
                        return;
                    }

                    // Intrinsic sizes can be -1 for drawables that have none, and this guard keeps
                    // such values out of the ratio: height -1 with width 200 passes the landscape
                    // check above but stops here.
                    if (height > 0 && width > 0) {
                        int maxWidth = SdkContext.get().getScreenWidth(mActivity);
                        // Keeps the aspect ratio: a 1200x600 image on a 1080-pixel-wide screen
                        // gives 1080 * 600 / 1200 = 540.
                        final int targetHeight = maxWidth * height / width;

                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = maxWidth;
                        layoutParams.height = targetHeight;
                        imageView.setLayoutParams(layoutParams);

                        ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
                        coverParams.width = maxWidth;
                        coverParams.height = targetHeight;
                        coverView.setLayoutParams(coverParams);
                        coverView.setVisibility(View.VISIBLE);


                        ViewGroup.MarginLayoutParams bgParams = (ViewGroup.MarginLayoutParams) bgLayout.getLayoutParams();
                        // Pushes the background layout down by the image height so it starts just
                        // below the image and the cover.
                        bgParams.topMargin = targetHeight;
                        bgLayout.setLayoutParams(bgParams);
                    }
                }

                @Override
                public void onException(Exception e) {

                }
            });

        }
    }

}
