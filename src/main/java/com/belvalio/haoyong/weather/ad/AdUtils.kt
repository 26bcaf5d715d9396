/*
 * Three ways to show a slot's feed ad, all through load: it asks MediationProxy for the ad, builds
 * a j from the slot, title, description and first image URL, runs the caller's show step, reports
 * the exposure and returns the listener's verdict. Nothing is shown when mediation is missing, the
 * ad is null, the page is closing or loading fails.
 */
package com.belvalio.haoyong.weather.ad

import androidx.fragment.app.FragmentActivity
import com.belvalio.haoyong.weather.ad.listener.showFeedListener
import com.fenvenex.shadow.mediation.MediationProxy
import com.fenvenex.shadow.mediation.api.LoadCallback
import com.fenvenex.shadow.mediation.display.BaseMaterialView
import com.fenvenex.shadow.mediation.display.a_2
import com.fenvenex.shadow.mediation.g.j
import com.fenvenex.shadow.mediation.model.FeedAd
import com.fenvenex.shadow.mediation.model.LoadError

/**
 * Loads a slot's feed ad through the mediation SDK and shows it in the page's material view(s).
 */
object AdUtils {

    /** Icon slots: an ad with a picture goes to the picture view, others to the icon view; the other view is emptied. */
    fun showIcon(pgtype: String, activity: FragmentActivity, iconView: BaseMaterialView, picView: BaseMaterialView, listener: showFeedListener?) {
        // An ad with any image empties iconView and binds picView; one without images empties
        // picView and binds iconView.
        load(pgtype, activity, listener) { ad, material ->
            val hasPicture = ad.imageList.orEmpty().isNotEmpty()
            (if (hasPicture) iconView else picView).bind(null, null)
            (if (hasPicture) picView else iconView).bind(material, null)
        }
    }

    fun showFeedAd(pgtype: String, activity: FragmentActivity, view: BaseMaterialView, listener: showFeedListener?) {
        load(pgtype, activity, listener) { _, material -> view.bind(material, null) }
    }

    /** Like showFeedAd, with the picture's corners rounded by radius dp. */
    fun showleftRadiusPicAd(pgtype: String, activity: FragmentActivity, view: BaseMaterialView, listener: showFeedListener?, radius: Float = 0f) {
        load(pgtype, activity, listener) { _, material -> view.bind(material, a_2().apply { this.radius = radius }) }
    }

    private fun load(pgtype: String, activity: FragmentActivity, listener: showFeedListener?, show: (FeedAd, j) -> Unit) {
        val mediation = MediationProxy.getInstance() ?: return
        mediation.loadFeedAd(pgtype, false, null, object : LoadCallback<FeedAd> {
            override fun onLoad(ad: FeedAd?): Boolean {
                // The page may be gone by the time the network answers.
                if (ad == null || activity.isFinishing || activity.isDestroyed) return false
                // Only the first image's URL is used; with no images it is null.
                val material = j(pgtype, ad.title, ad.desc, ad.imageList.orEmpty().firstOrNull()?.url)
                show(ad, material)
                ad.reportExposure()
                // With no listener the SDK is told true; otherwise it gets the listener's answer.
                return listener?.onLoad(material) ?: true
            }

            // Errors are dropped: the views keep what they had and the listener is not called.
            override fun onError(error: LoadError?) {}
        })
    }
}
