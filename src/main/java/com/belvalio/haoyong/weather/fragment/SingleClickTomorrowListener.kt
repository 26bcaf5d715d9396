/*
 * Click listener on the tomorrow summary. It opens the 15-day detail at day 2 (tomorrow) with its
 * own source tag, logs the event, and re-enables the view after interval ms.
 */
package com.belvalio.haoyong.weather.fragment

import android.view.View
import com.bytedance.applog.c.a_2
import com.belvalio.haoyong.weather.display.EventTracker

class SingleClickTomorrowListener(val anchor: View, val interval: Long) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        openFifWeather(2, "hometomorrow-15xiangqin")
        EventTracker.onEvent("weather_forecast_tomorrow")
        v.postDelayed({ v.isClickable = true }, interval)
    }
}
