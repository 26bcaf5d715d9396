/*
 * State for the main screen: currentWeather carries the selected weather page, which
 * WeatherFragment sets on page change, and addAlertTime counts location reminder popups in the
 * cache.
 */
package com.belvalio.haoyong.weather.model

import androidx.lifecycle.MutableLiveData
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.utils.CacheUtil

class MainViewModel : BaseViewModel() {

    /** The weather page on screen: its list index and weather. */
    class CurrentWeather(val index: Int, val weather: WeatherBean?)

    val currentWeather = MutableLiveData<CurrentWeather>()

    /** Records one more location reminder popup ([shown] so far) and its time. */
    fun addAlertTime(shown: Int) {
        /**
         * The caller passes the count it read, and the stored count becomes shown + 1, saved
         * together with the current time.
         */
        CacheUtil.put("numberOfPopups", shown + 1)
        CacheUtil.put("window.show.time", System.currentTimeMillis())
    }
}
