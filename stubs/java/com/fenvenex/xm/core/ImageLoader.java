// Stand-in for the xm ad SDK's image loader: one static loader that hands the loading on to Glide.
package com.fenvenex.xm.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvenex.shadow.base.image.ImageCallback;

public class ImageLoader {
    public static final ImageLoader loader = new ImageLoader();

    public void loadImage(Context context, ImageView imageView, String url) {
        if (imageView != null) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * Loads at the image's own size and hands the drawable to the callback on the main thread,
     * always after this call returns (callers finish their setup first), even from Glide's memory
     * cache.
     */
    public void loadImage(Context context, final String url, final ImageCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                main.post(() -> callback.onSuccess(resource));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                main.post(() -> callback.onException(new Exception("image load failed: " + url)));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
