package com.belvalio.haoyong.weather.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.config.AppIdentity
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
        if (!sdkInitialized) {
            DPSdk.init(requireContext().applicationContext, DPSdkConfig.Builder()
                .appId(AppIdentity.getAppTypeId())
                .partner(AppIdentity.getAppQid())
                .build())
            sdkInitialized = true
        }
        if (childFragmentManager.findFragmentById(R.id.news_container) == null) {
            val widget = DPSdk.factory().createNewsTabs(DPWidgetNewsParams.obtain())
            childFragmentManager.beginTransaction().add(R.id.news_container, widget.fragment).commitAllowingStateLoss()
        }
    }

    companion object {
        var sdkInitialized = false
    }
}
