/*
 * Binds one forecast day into a column: date, weekday, night icon and text, wind, an AQI badge,
 * and day and night temperature curve segments drawn by FifTemperatureView. setDatas must run
 * before binding. It computes the day and night extremes and the AQI visibility flag across the
 * whole list. convert then reads the previous and next days from dataList so each segment can be
 * placed against its neighbours. Clicks share the adapter's lastClickTime, which drops taps within
 * one second of the last accepted one. The tapped view also stays disabled until a delayed
 * runnable re-enables it.
 */
package com.belvalio.haoyong.weather.forecast

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.activity.FifWeatherActivity
import com.belvalio.haoyong.weather.display.DateHelper
import com.belvalio.haoyong.weather.display.EventTracker
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.belvalio.haoyong.weather.widget.weather.FifTemperatureView
import com.melrivik.baselibrary.ext.nonNullList
import com.melrivik.baselibrary.ext.toIntSafe
import com.melrivik.baselibrary.ext.setVisible
import com.melrivik.baselibrary.utils.AppContext
import com.melrivik.baselibrary.widget.smartlayout.adapter.SmartViewHolder
import com.melrivik.baselibrary.widget.smartlayout.delegate.BaseItemDelegate
import com.melrivik.baselibrary.wegdit.shapview.ShapeView

class ForecastAdapter: BaseItemDelegate() {

    /**
     * Full row list kept for the neighbour lookups in convert, replaced on each setDatas call.
     */
    private val dataList = ArrayList<WeatherBean.YbdsBean>()

    var lastClickTime = 0L

    private var hasValidAqi = true

    override fun setDatas(datas: List<Any>) {
        super.setDatas(datas)
        dataList.clear()
        dataList.addAll(datas as List<WeatherBean.YbdsBean>)
        // True if at least one row has an aqi other than "0" or empty. With that one row present,
        // the badge shows in every column; otherwise it is hidden in all of them.
        hasValidAqi = (datas as List<WeatherBean.YbdsBean>).any { it.aqi != "0" && it.aqi != "" }
        dataList.apply {
            // The row is picked by its toIntSafe value, then its string is parsed again. An empty
            // list falls back to the tcd of a fresh YbdsBean made by reflection. Example: day
            // values 28, 31 and 25 give a max of 31 and a min of 25.
            maxDayTemp = (maxByOrNull { it.tcd.toIntSafe() }?.tcd ?: WeatherBean.YbdsBean::class.java.newInstance().tcd).toIntSafe()
            minDayTemp = (minByOrNull { it.tcd.toIntSafe() }?.tcd ?: WeatherBean.YbdsBean::class.java.newInstance().tcd).toIntSafe()
            maxNightTemp = (maxByOrNull { it.tcn.toIntSafe() }?.tcn ?: WeatherBean.YbdsBean::class.java.newInstance().tcn).toIntSafe()
            minNightTemp = (minByOrNull { it.tcn.toIntSafe() }?.tcn ?: WeatherBean.YbdsBean::class.java.newInstance().tcn).toIntSafe()
        }
    }

    /**
     * The four extremes give every column the same vertical scale; they stay 0 until setDatas
     * runs.
     */
    private var maxDayTemp = 0
    private var minDayTemp = 0
    private var maxNightTemp = 0
    private var minNightTemp = 0

    override fun convert(holder: SmartViewHolder, item: Any, i: Int) {
        super.convert(holder, item, i)
        val data = item as WeatherBean.YbdsBean
        val date = DateHelper.parseDate(data.fct,"yyyy-MM-dd")
        holder.also {
            val dateText = DateHelper.formatDate(date,"MM-dd").replace("-", "/")
            it.setText(R.id.tv_date, dateText)
            it.setImage(R.id.iv_night_weather,WeatherDisplay.getWeatherSmallIcon( data.wtnid))
            it.setText(R.id.tv_night_weather, data.wtn)
            it.setText(R.id.tv_day_temp, data.tcd+"°")
            it.setText(R.id.tv_night_temp, data.tcn+"°")
            it.setText(R.id.tv_wind_ori, data.wdir)
            it.setText(R.id.tv_wind_level, data.ws)
            val aqiView = it.findView(R.id.tv_aqi) as ShapeView
            aqiView.paint.isFakeBoldText = true
            aqiView.text = data.aqiLevel
            WeatherDisplay.setWarnLevelBackground(data.aqiLevel, aqiView)
            // Visibility follows the list-wide flag, not this row's own aqi.
            aqiView.setVisible(hasValidAqi)
            val ll_root = it.findView(R.id.ll_root) as LinearLayoutCompat
            ll_root.setOnClickListener(ItemClickListener(ll_root, 1000, this, i))

            // 888 stands for a missing neighbouring day
            var nextTemp = if(dataList.size-1>=i+1) (if (dataList.nonNullList().isNotEmpty() && dataList.nonNullList().size - 1 >= i + 1) dataList[i + 1] else WeatherBean.YbdsBean::class.java.newInstance()).tcd.toIntSafe() else FifTemperatureView.NONE
            var prevTemp = if(i-1>=0) (if (dataList.nonNullList().isNotEmpty() && dataList.nonNullList().size - 1 >= i - 1) dataList[i - 1] else WeatherBean.YbdsBean::class.java.newInstance()).tcd.toIntSafe() else FifTemperatureView.NONE
            val tcdView = it.findView(R.id.ttv_day) as FifTemperatureView
            tcdView.run {
                // The same max and min go to every column so segments share one scale; prev and
                // next sit beside the current value, and i is passed with them.
                bindTemperature("#FFFFC700", R.mipmap.icon_char_point_pink, maxDayTemp,minDayTemp, prevTemp, data.tcd.toIntSafe(),nextTemp, i)
            }

            // The same neighbour lookup is repeated on tcn, reusing the variables for the night
            // curve.
            nextTemp = if(dataList.size-1>=i+1) (if (dataList.nonNullList().isNotEmpty() && dataList.nonNullList().size - 1 >= i + 1) dataList[i + 1] else WeatherBean.YbdsBean::class.java.newInstance()).tcn.toIntSafe() else FifTemperatureView.NONE
            prevTemp = if(i-1>=0) (if (dataList.nonNullList().isNotEmpty() && dataList.nonNullList().size - 1 >= i - 1) dataList[i - 1] else WeatherBean.YbdsBean::class.java.newInstance()).tcn.toIntSafe() else FifTemperatureView.NONE
            val tcnView = it.findView(R.id.ttv_night) as FifTemperatureView
            tcnView.run {
                bindTemperature("#088EFF", R.mipmap.icon_char_point,maxNightTemp,minNightTemp, prevTemp,data.tcn.toIntSafe(),nextTemp, i)
            }

            // Set in both branches because recycled columns must not keep the dimmed alpha.
            if(i==0){
                ll_root.alpha = 0.5f
            }else{
                ll_root.alpha = 1.0f
            }
            val tv_week = it.findView(R.id.tv_week) as TextView
            tv_week.paint.isFakeBoldText = true
            tv_week.text = DateHelper.getWeekText(DateHelper.parseDate(data.fct,"yyyy-MM-dd"))
            // The highlight here is tied to position 1, not to a weekday label; both branches
            // reset the background and colour for recycled views.
            if(i==1){
                ll_root.setBackgroundResource(R.drawable.shape8r_f6_bg)
                tv_week.setTextColor(Color.parseColor("#343434"))
            }else{
                ll_root.setBackgroundResource(android.R.color.transparent)
                tv_week.setTextColor(Color.parseColor("#9A9A9A"))
            }
        }
    }

    class ItemClickListener(val view: View, val time: Long, val forecastAdapter: ForecastAdapter, val position: Int): View.OnClickListener{
        override fun onClick(v: View?) {
            com.bytedance.applog.c.a_2.onClick(v)
            // The view is disabled before the check, so rejected taps also trigger the delayed
            // re-enable.
            v?.isClickable = false
            val currentTime = System.currentTimeMillis()
            // A tap 600 ms after an accepted one on any column is dropped, because 600 is not
            // above 1000.
            if((currentTime - forecastAdapter.lastClickTime) > 1000){
                v?.apply {
                    AppContext.getContext().startActivity(Intent(AppContext.getContext(), FifWeatherActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra("position", position)
                        putExtra("source", "15homeyb-15xiagnqin")
                    })
                }
                forecastAdapter.lastClickTime = currentTime
                EventTracker.onEvent("weather_forecast15_click")
            }
            v?.apply {
                // Re-enabling is posted on the view's own queue after time milliseconds, whether
                // or not the click was accepted.
                v.postDelayed( ReenableClickRunnable(v), time)
            }

        }

        class ReenableClickRunnable(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }
    }
}
