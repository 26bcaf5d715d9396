/*
 * Each call returns a new, unconfigured VideoView on the context the SDK passes.
 */
package com.belvalio.haoyong.weather.ad.providers

import android.content.Context
import android.view.View
import android.widget.VideoView
import com.fenvenex.shadow.host.VideoViewSupplier

/**
 * Ad videos play in the platform's VideoView.
 */
class ClientXMVideoViewSupplier : VideoViewSupplier {
    override fun createVideoView(context: Context): View = VideoView(context)
}
