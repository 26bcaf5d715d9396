/*
 * Holds the click listener on the home weather summary, and openFifWeather, which every home
 * detail listener uses to start FifWeatherActivity at a day index with a source tag.
 */
package com.belvalio.haoyong.weather.fragment

import android.content.Intent
import android.view.View
import com.bytedance.applog.c.a_2
import com.belvalio.haoyong.weather.activity.FifWeatherActivity
import com.belvalio.haoyong.weather.display.EventTracker
import com.melrivik.baselibrary.utils.AppContext

class SingleClickWeatherListener(val anchor: View, val interval: Long) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        openFifWeather(1, "homeweather-15xiangqin")
        EventTracker.onEvent("weather_weather_click")
        v.postDelayed({ v.isClickable = true }, interval)
    }
}

/**
 * Opens the 15-day detail at a day (0 yesterday, 1 today, 2 tomorrow ...).
 */
internal fun openFifWeather(position: Int, source: String) {
    // The activity is started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
    // The day index and the tag travel as the extras position and source.
    AppContext.getContext().startActivity(Intent(AppContext.getContext(), FifWeatherActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        putExtra("position", position)
        putExtra("source", source)
    })
}
