/*
 * AdUtils calls it after binding and hands its answer back to the SDK.
 */
package com.belvalio.haoyong.weather.ad.listener

import com.fenvenex.shadow.mediation.g.j

/**
 * Told when a slot's ad material was loaded and shown; return true to keep it.
 */
interface showFeedListener {
    fun onLoad(ad: j?): Boolean
}
