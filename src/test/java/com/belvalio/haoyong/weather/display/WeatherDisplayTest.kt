/*
 * Checks WeatherDisplay's static helpers. These cover the saved-city list, kept in memory and
 * persisted under PrefKeys.weatherDataKey, and the tables that map weather codes, warning colors
 * and types, air quality and life indexes to resources. They also cover the night test based on
 * the current weather's first hour. Each test starts from an empty list and day mode because both
 * are shared static state.
 */
package com.belvalio.haoyong.weather.display

import android.graphics.Color
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.config.PrefKeys
import com.belvalio.haoyong.weather.model.MainViewModel
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.utils.CacheUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeatherDisplayTest {

    private fun bean(code: String, location: Boolean = false) = WeatherBean().apply { regioncode = code; isLocation = location }

    /**
     * Reads the persisted list, so assertions check what saveWeather wrote to prefs rather than
     * the memory list.
     */
    private fun savedCodes() = CacheUtil.getList(PrefKeys.weatherDataKey, WeatherBean::class.java).map { it.regioncode }

    @Before
    fun clear() {
        WeatherDisplay.weatherList.clear()
        WeatherDisplay.isNight = false
    }

    @Test
    fun listRules() {
        WeatherDisplay.saveWeather(bean("a"), 0, false)
        WeatherDisplay.saveWeather(bean("b"), 5, false) // past the end: appended
        WeatherDisplay.saveWeather(bean("c"), 1, false) // replaced in place
        WeatherDisplay.saveWeather(bean("L1"), 1, true) // location city goes first
        WeatherDisplay.saveWeather(bean("L2"), 2, true) // and replaces the location city
        // Traced: [a]; b at 5 appends to give [a,b]; c at 1 replaces b to give [a,c]; L1 is put
        // first as [L1,a,c]; L2 then replaces L1.
        assertEquals(listOf("L2", "a", "c"), savedCodes())
        assertTrue(WeatherDisplay.getWeatherAt(0).isLocation)
        // An index past the end gives an empty bean whose region code is "" rather than throwing.
        assertEquals("", WeatherDisplay.getWeatherAt(7).regioncode)

        // delete(1) removes a, both from memory and from prefs.
        WeatherDisplay.delete(1)
        assertEquals(listOf("L2", "c"), savedCodes())

        // Load once: an empty memory list is filled from prefs, later prefs changes are not read.
        WeatherDisplay.weatherList.clear()
        assertEquals(listOf("L2", "c"), WeatherDisplay.getWeatherList().map { it.regioncode })
        CacheUtil.saveList(PrefKeys.weatherDataKey, listOf(bean("x")))
        // Still 2: with a non-empty memory list, the prefs write of x is never read.
        assertEquals(2, WeatherDisplay.getWeatherList().size)

        // Nine cities without a location city: the location city takes index 0, the list stays at 9.
        WeatherDisplay.weatherList.clear()
        (1..9).forEach { WeatherDisplay.addWeather(bean("c$it")) }
        WeatherDisplay.saveWeather(bean("L"), 0, true)
        assertEquals(9, savedCodes().size)
        assertEquals("L", savedCodes()[0])
    }

    @Test
    fun codeAndLevelTables() {
        assertEquals(R.mipmap.ic_home_weatner_shachen_day_bg, WeatherDisplay.getWeatherBackground("29"))
        assertEquals(R.mipmap.ic_home_weatner_yin_day_bg, WeatherDisplay.getWeatherBackground("7"))
        assertEquals(Color.parseColor("#FF98E6FF"), WeatherDisplay.getWeatherTextColor("0"))
        // An unknown code such as 999 falls back to ic_small_icon_qing_day.
        assertEquals(R.mipmap.ic_small_icon_qing_day, WeatherDisplay.getWeatherSmallIcon("999"))
        // An explicit night flag gives the night icon even while isNight is false. Once isNight is
        // set, code 0 gets the night icon without the flag.
        assertEquals(R.mipmap.ic_samll_icon_duoyun_night, WeatherDisplay.getWeatherSmallIcon("1", true))
        WeatherDisplay.isNight = true
        assertEquals(R.mipmap.ic_home_weatner_night_bg, WeatherDisplay.getWeatherBackground("0"))
        assertEquals(Color.parseColor("#FF37609D"), WeatherDisplay.getWeatherTextColor("100"))
        assertEquals(R.mipmap.ic_small_icon_qing_night, WeatherDisplay.getWeatherSmallIcon("0"))

        assertArrayEquals(arrayOf("#FF4E4E", "#EB190B"), WeatherDisplay.getWarnColors("红色"))
        // Two warning colors share one pair. Unknown warning types, empty levels and unknown
        // gradient levels fall back to defaults rather than failing.
        assertArrayEquals(WeatherDisplay.getWarnColors("蓝色"), WeatherDisplay.getWarnColors("紫色"))
        assertEquals(R.mipmap.icon_warns_taifeng, WeatherDisplay.getWarnIcon("台风"))
        assertEquals(R.mipmap.icon_warns_mai, WeatherDisplay.getWarnIcon("未知"))
        assertEquals("#D24264", WeatherDisplay.getWarnLevelColor("重度"))
        assertEquals("#80CCCCCC", WeatherDisplay.getWarnLevelColor(""))
        assertEquals(listOf("#2FB999", "#0FD692"), WeatherDisplay.getWarnLevelGradient("?"))
        assertEquals(R.mipmap.icon_air_weight, WeatherDisplay.getAirQualityIcon("严重"))
        assertEquals(R.mipmap.icon_air_you, WeatherDisplay.getAirQualityIcon("优"))
        assertEquals(R.mipmap.icon_life_xiche, WeatherDisplay.getLifeIcon("洗车"))
        // A life index without an icon yields 0, not a resource id.
        assertEquals(0, WeatherDisplay.getLifeIcon("钓鱼"))
    }

    @Test
    fun nightFromFirstHourSunriseAndSunset() {
        val hour = WeatherBean.YbhsBean().apply { sunrise = "06:00"; sunset = "18:30" }
        val weather = WeatherBean().apply { ybhs = listOf(hour) }
        AppHolder.mainViewModel.currentWeather.value = MainViewModel.CurrentWeather(0, weather)
        assertTrue(WeatherDisplay.isNightTime("19:00"))
        assertFalse(WeatherDisplay.isNightTime("12:00"))
        // With sunrise 06:00 and sunset 18:30, 19:00 counts as night and 12:00 as day; an empty
        // time is treated as day.
        assertFalse(WeatherDisplay.isNightTime(""))
    }
}
