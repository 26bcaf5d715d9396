/*
 * Click listener on the home air-quality area. It opens the 15-day detail at today with its own
 * source tag, logs an event, and keeps the view unclickable for interval ms so a quick second tap
 * starts nothing.
 */
package com.belvalio.haoyong.weather.fragment

import android.view.View
import com.bytedance.applog.c.a_2
import com.belvalio.haoyong.weather.display.EventTracker

class SingleClickAirListener(val anchor: View, val interval: Long, val fragment: WeatherPageFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        openFifWeather(1, "homeair-15xiangqin")
        EventTracker.onEvent("weather_air_click")
        v.postDelayed({ v.isClickable = true }, interval)
    }
}
