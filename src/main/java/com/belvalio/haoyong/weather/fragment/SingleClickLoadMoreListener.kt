/*
 * Click listener that expands the fragment's 15-day list. It marks the page's view model expanded,
 * gives every ybds day to fif_list_weather, and hides the anchor button.
 */
package com.belvalio.haoyong.weather.fragment

import android.view.View
import com.bytedance.applog.c.a_2
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.widget.smartlayout.recycleview.SmartRecycleView

/**
 * Expands the 15-day list from 7 days to all days and hides itself.
 */
class SingleClickLoadMoreListener(val anchor: View, val interval: Long, val fragment: WeatherPageFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        fragment.viewModel.isExpanded = true
        // With no weather loaded an empty WeatherBean is used, and a null ybds becomes an empty
        // list, so the list is set empty instead of failing.
        val days = (fragment.viewModel.weatherData.value ?: WeatherBean()).ybds.orEmpty()
        // requireView throws IllegalStateException if the fragment's view is gone when the tap
        // arrives.
        fragment.requireView().findViewById<SmartRecycleView>(R.id.fif_list_weather).setData(days)
        anchor.visibility = View.GONE
        v.postDelayed({ v.isClickable = true }, interval)
    }
}
