/*
 * Glide loads ad images either straight into a view or into a target that forwards the result to
 * the SDK's callback.
 */
package com.belvalio.haoyong.weather.ad.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.fenvenex.shadow.base.image.ImageCallback
import com.fenvenex.shadow.host.ImageLoader

/**
 * Ad images are loaded with Glide.
 */
class ClientImageLoader : ImageLoader {

    override fun loadImage(context: Context, url: String?, callback: ImageCallback?) {
        // Glide.with ties the request to the context's lifecycle; if an activity is destroyed
        // first, Glide clears the request and neither callback fires.
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback?.onSuccess(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback?.onException(IllegalStateException("image load failed: $url"))
            }

            // No drawable is kept, so clearing has nothing to release.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    override fun loadImage(context: Context, view: ImageView, url: String?) {
        Glide.with(context).load(url).into(view)
    }
}
