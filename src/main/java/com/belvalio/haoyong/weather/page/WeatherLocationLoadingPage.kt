package com.belvalio.haoyong.weather.page

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.belvalio.haoyong.R
import com.melrivik.baselibrary.widget.loading.LoadingPage

/**
 * First-launch page while the location and the first city's weather load; offers a retry.
 */
class WeatherLocationLoadingPage(context: Context) : LoadingPage(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.page_location_loading, this, true)
        isClickable = true
        findViewById<TextView>(R.id.tv_retry).setOnClickListener { retry() }
    }

    override fun updateTopTip(tip: String) {
        findViewById<TextView>(R.id.tv_tip).text = tip
    }

    companion object {
        @JvmStatic
        fun getLocationTip(): String = "定位成功，正在获取天气"

        @JvmStatic
        fun getLocatingTip(): String = "定位失败，请开启定位后重试"
    }
}
