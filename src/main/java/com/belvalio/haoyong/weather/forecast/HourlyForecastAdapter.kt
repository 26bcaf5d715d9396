/*
 * Binds one hourly forecast item to its row in a delegate-based list. The list passes each item
 * and its position to convert, which fills in the time, the temperature and the small weather
 * icon.
 */
package com.belvalio.haoyong.weather.forecast

import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.widget.smartlayout.adapter.SmartViewHolder
import com.melrivik.baselibrary.widget.smartlayout.delegate.BaseItemDelegate

/**
 * 24-hour rows: time (HH:mm of fct), icon and temperature.
 */
class HourlyForecastAdapter : BaseItemDelegate() {

    override fun convert(holder: SmartViewHolder, item: Any, i: Int) {
        super.convert(holder, item, i)
        // The cast throws if the list hands this delegate an item of another type.
        val data = item as WeatherBean.YbhsBean
        val time = data.fct
        // Position 0 gets a fixed label in place of its fct, so the first row stands for the
        // current hour. tc is shown with a degree sign appended.
        holder.setText(R.id.tv_time, if (i == 0) "现在" else time)
            .setText(R.id.tv_temp, data.tc + "°")
            .setImage(R.id.iv_weather, WeatherDisplay.getWeatherSmallIcon(data.wtid))
    }
}
