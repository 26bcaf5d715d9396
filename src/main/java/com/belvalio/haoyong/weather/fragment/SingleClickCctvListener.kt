/*
 * Click listener that reads the cctv bean cached under PrefKeys.cctvKey and opens its video URL in
 * a web page. The view is unclickable for interval ms after each tap.
 */
package com.belvalio.haoyong.weather.fragment

import android.view.View
import com.bytedance.applog.c.a_2
import com.belvalio.haoyong.weather.config.PrefKeys
import com.belvalio.haoyong.weather.display.EventTracker
import com.belvalio.haoyong.weather.ext.getControl
import com.belvalio.haoyong.weather.ext.openWebPage
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.utils.CacheUtil

/**
 * Plays the cctv forecast video (the one the page showed and saved) in the web page.
 */
class SingleClickCctvListener(val anchor: View, val interval: Long) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        val cctv = CacheUtil.getObj(PrefKeys.cctvKey, WeatherBean.CctvBean::class.java)
        // No page opens and no event is logged when nothing is cached or video_url is empty.
        if (cctv != null && cctv.video_url.isNotEmpty()) {
            // The title comes from the first cctv entry of the control config. A fixed label is
            // used when that list is null or empty, or when the entry's title is null.
            openWebPage(cctv.video_url, getControl().cctv.orEmpty().firstOrNull()?.title ?: "天气预报")
            EventTracker.onEvent("weather_click")
        }
        v.postDelayed({ v.isClickable = true }, interval)
    }
}
