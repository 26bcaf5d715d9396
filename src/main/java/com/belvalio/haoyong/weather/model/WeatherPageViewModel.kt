/*
 * Per-page state for one city's weather page, held in a ViewModel so it survives the page's view
 * being recreated.
 */
package com.belvalio.haoyong.weather.model

import androidx.lifecycle.MutableLiveData
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.base.BaseViewModel

/** State of one city's weather page. */
class WeatherPageViewModel : BaseViewModel() {
    /** The city's index in WeatherDisplay's list, -1 until set. */
    var index = -1
    /**
     * The city's weather. SingleClickLoadMoreListener reads its ybds days and treats a null value
     * as no days.
     */
    val weatherData = MutableLiveData<WeatherBean>()
    /** refreshTime of the weather last drawn. */
    var refreshTime = 0L
    var isDataLoaded = false
    /** Whether the 15-day list shows all days. */
    var isExpanded = false
    val lifeList = ArrayList<WeatherBean.LifesBean>()
}
