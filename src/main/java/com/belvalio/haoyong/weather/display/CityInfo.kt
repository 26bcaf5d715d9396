/*
 * Reads the saved cities from WeatherDisplay on every access, so names and beans follow that
 * list's current order.
 */
package com.belvalio.haoyong.weather.display

import com.belvalio.haoyong.weather.net.bean.WeatherBean

/**
 * The saved cities, read through WeatherDisplay's list (location city first).
 */
object CityInfo {
    val curWeatherBeans: List<WeatherBean>?
        get() = WeatherDisplay.getWeatherList()

    /** The saved cities' names in list order. */
    fun getCitySortNameList(): List<String> = WeatherDisplay.getWeatherList().map { it.city }
}
