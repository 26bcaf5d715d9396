/*
 * Shows the current city's daily forecasts as a horizontal tab row with the chosen day's details
 * below. The data is MainViewModel's current weather, or the first saved city's when that is
 * empty. Every selection, first or clicked, goes through select, which clamps the index,
 * highlights one tab and rewrites the detail text.
 */
package com.belvalio.haoyong.weather.activity

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.display.DateHelper
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.bean.WeatherBean

/**
 * 15-day detail of the current city: one tab per day (extra "position" selected) and the selected day's details,
 * its AQI included.
 */
class FifWeatherActivity : PageActivity() {

    lateinit var days: List<WeatherBean.YbdsBean>
    var selected = 0
        private set
    private lateinit var tabs: LinearLayout
    private lateinit var detail: TextView

    override fun pageTitle(): String = "15日天气"

    override fun initContent(content: FrameLayout) {
        val bean = AppHolder.mainViewModel.currentWeather.value?.weather ?: WeatherDisplay.getWeatherAt(0)
        days = bean.ybds.orEmpty()
        tabs = LinearLayout(this)
        // The 200 px top padding keeps the text under the tab row, since the FrameLayout stacks
        // both at its top.
        detail = TextView(this).apply { setPadding(40, 200, 40, 40); textSize = 16f }
        content.addView(HorizontalScrollView(this).apply { addView(tabs) })
        content.addView(detail)
        days.forEachIndexed { i, day ->
            tabs.addView(TextView(this).apply {
                text = "${DateHelper.getWeekText(DateHelper.parseDate(day.fct, "yyyy-MM-dd"))}\n${day.wtq}"
                setPadding(30, 20, 30, 20)
                setOnClickListener { select(i) }
            })
        }
        // Without the extra, index 1 is chosen; select clamps, so -5 becomes 0 and 20 with 15 days
        // becomes 14.
        select(intent.getIntExtra("position", 1))
    }

    fun select(position: Int) {
        // An empty list has no tabs, and coerceIn would reject the range 0..-1.
        if (days.isEmpty()) return
        selected = position.coerceIn(0, days.size - 1)
        for (i in 0 until tabs.childCount) {
            tabs.getChildAt(i).setBackgroundColor(if (i == selected) Color.parseColor("#FFF6F6F6") else Color.TRANSPARENT)
        }
        val day = days[selected]
        detail.text = "${day.fct}\n${day.wtq} ${day.tcd}°/${day.tcn}°\n${day.wdir} ${day.ws}\n空气质量 ${day.aqiLevel} ${day.aqi}"
    }
}
