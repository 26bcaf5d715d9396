/*
 * Handles a click by disabling the view, starting FifWeatherActivity with a position of 1 and a
 * source extra, logging weather_forecast_today, and re-enabling clicks after interval
 * milliseconds.
 */
package com.belvalio.haoyong.weather.fragment

import android.content.Intent
import android.view.View
import com.bytedance.applog.c.a_2
import com.belvalio.haoyong.weather.activity.FifWeatherActivity
import com.belvalio.haoyong.weather.display.EventTracker
import com.melrivik.baselibrary.utils.AppContext

class SingleClickForecastListener(val anchor: View, val interval: Long) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false

        v.run {
            AppContext.getContext().startActivity(
                Intent(
                    AppContext.getContext(),
                    FifWeatherActivity::class.java
                ).apply {
                    // The activity is started from the AppContext context rather than from an
                    // Activity, and Android rejects that start without this flag.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("position", 1)
                    putExtra("source", "hometoday-15xiangqin")
                }
            )

            EventTracker.onEvent("weather_forecast_today")
            // If interval is 500, the view accepts clicks again half a second later.
            postDelayed({ v.isClickable = true }, interval)
        }
    }
}
