/*
 * News tab fragment that hosts a content SDK. On its first use it initialises the SDK, guarded by
 * a process-wide flag in the companion. It then adds the SDK's news-tabs fragment into
 * news_container as a child, unless a fragment is already there.
 */
package com.belvalio.haoyong.weather.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belvalio.haoyong.R
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.DPWidgetNewsParams

/**
 * News tab: initialises the content SDK once, then hosts its news-tabs widget.
 */
class NewsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // sdkInitialized lives in the companion, so init runs once per process even when the
        // fragment is recreated. Passing the application context keeps the SDK from holding an
        // Activity.
        if (!sdkInitialized) {
            DPSdk.init(requireContext().applicationContext, DPSdkConfig.Builder()
                .appId(DP_APP_ID).partner(DP_PARTNER).secureKey(DP_SECURE_KEY)
                .build())
            sdkInitialized = true
        }
        // After a configuration change the child fragment manager restores the earlier widget
        // fragment, so checking the container keeps a second one from being added.
        if (childFragmentManager.findFragmentById(R.id.news_container) == null) {
            val widget = DPSdk.factory().createNewsTabs(DPWidgetNewsParams.obtain())
            // commitAllowingStateLoss lets the add go through even after state was saved, but such
            // a commit is not part of the saved state.
            childFragmentManager.beginTransaction().add(R.id.news_container, widget.fragment).commitAllowingStateLoss()
        }
    }

    companion object {
        /** The content SDK account of the app (placeholders, like AdConstant's network ids). */
        const val DP_APP_ID = "YOUR_DP_APP_ID"
        const val DP_PARTNER = "YOUR_DP_PARTNER"
        const val DP_SECURE_KEY = "YOUR_DP_SECURE_KEY"
        var sdkInitialized = false
    }
}
