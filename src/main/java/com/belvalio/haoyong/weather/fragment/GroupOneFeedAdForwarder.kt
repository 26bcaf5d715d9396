/*
 * Connects the ad loader's showFeedListener callback to one WeatherPageFragment, routing group-one
 * feed material to setGroupOneFeedAd.
 */
package com.belvalio.haoyong.weather.fragment

import com.belvalio.haoyong.weather.ad.listener.showFeedListener
import com.fenvenex.shadow.mediation.g.j

class GroupOneFeedAdForwarder(val fragment: WeatherPageFragment) : showFeedListener {

    /**
     * Hands possibly null material to the fragment; always returns true.
     */
    override fun onLoad(material: j?): Boolean {
        fragment.setGroupOneFeedAd(material)
        return true
    }
}
