package com.belvalio.haoyong.weather.ad.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenvenex.shadow.host.ImageLoader

/**
 * Ad images are loaded with Glide.
 */
class ClientImageLoader : ImageLoader {
    override fun loadImage(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }
}
