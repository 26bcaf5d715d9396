/*
 * Click listener that switches the fragment's 15-day section to chart mode and re-enables the view
 * after interval ms.
 */
package com.belvalio.haoyong.weather.fragment

import android.view.View
import com.bytedance.applog.c.a_2

/**
 * Shows the 15 days as a chart.
 */
class SingleClickChartTypeListener(val anchor: View, val interval: Long, val fragment: WeatherPageFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        fragment.switchChartType(true)
        v.postDelayed({ v.isClickable = true }, interval)
    }
}
