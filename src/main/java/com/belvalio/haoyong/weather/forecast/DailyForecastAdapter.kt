/*
 * Binds one forecast day into a list row. The row shows the date as MM/dd, a weekday label, the
 * weather text, a day°/night° temperature pair and a small weather icon. The first row is dimmed,
 * and the row whose weekday label equals a fixed literal gets a background and dark text. setDatas
 * refreshes the adapter's own copy of the rows, but convert reads only the item it is passed. Each
 * bound row gets a click listener that opens FifWeatherActivity with the row index. The listener
 * uses the adapter's lastClickTime to drop taps that come within one second of the last accepted
 * one.
 */
package com.belvalio.haoyong.weather.forecast

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.activity.FifWeatherActivity
import com.belvalio.haoyong.weather.display.DateHelper
import com.belvalio.haoyong.weather.display.EventTracker
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.utils.AppContext
import com.melrivik.baselibrary.widget.smartlayout.adapter.SmartViewHolder
import com.melrivik.baselibrary.widget.smartlayout.delegate.BaseItemDelegate

class DailyForecastAdapter: BaseItemDelegate() {

    /**
     * Adapter-owned copy of the rows, cleared and refilled on each setDatas call.
     */
    private val dataList = ArrayList<WeatherBean.YbdsBean>()

    /**
     * Epoch milliseconds of the last accepted row click, shared by every listener of this adapter;
     * the starting 0 lets the first tap through.
     */
    var lastClickTime = 0L

    override fun setDatas(datas: List<Any>) {
        super.setDatas(datas)
        dataList.clear()
        // The cast is unchecked, so a wrong element type only fails when an element is later read
        // as YbdsBean.
        dataList.addAll(datas as List<WeatherBean.YbdsBean>)
    }

    override fun convert(holder: SmartViewHolder, item: Any, i: Int) {
        super.convert(holder, item, i)
        val data = item as WeatherBean.YbdsBean
        val date = DateHelper.parseDate(data.fct,"yyyy-MM-dd")
        val week = DateHelper.getWeekText(date)
        holder.also {
            val dateText = DateHelper.formatDate(date,"MM-dd").replace("-", "/")
            it.setText(R.id.date, dateText)
                .setText(R.id.week, week)
                .setText(R.id.tv_weather, data.wtq)
                .setText(R.id.tv_temp, data.tcd+"°/"+data.tcn+"°")
            val iv = it.findView(R.id.img_weather) as ImageView
            iv.setImageResource(WeatherDisplay.getWeatherSmallIcon(data.wtqid))
            val view = it.findView(R.id.ll_root) as LinearLayout
            // Alpha is set in both branches because row views are recycled; setting it only for
            // row 0 would leave a reused view dimmed.
            if(i==0){
                view.alpha = 0.5f
            }else{
                view.alpha = 1.0f
            }
            val tvWeek = it.findView(R.id.week) as TextView
            val tvDate = it.findView(R.id.date) as TextView
            // Colours and background are reset in the else branch for the same recycling reason.
            if(week=="今天"){
                tvDate.setTextColor(Color.parseColor("#FF333333"))
                tvWeek.setTextColor(Color.parseColor("#FF333333"))
                view.setBackgroundResource(R.drawable.shape8r_f6_bg)
            }else{
                tvDate.setTextColor(Color.parseColor("#FF999999"))
                tvWeek.setTextColor(Color.parseColor("#FF999999"))
                view.setBackgroundResource(android.R.color.transparent)
            }
            // A new listener is attached on every bind so it carries this row's current index;
            // 1000 is the re-enable delay in milliseconds.
            view.setOnClickListener(
                DailyItemClickListener(view,1000,this,i)
            )
        }

    }


    class DailyItemClickListener(val view: View,val time: Long,
                                 val dailyForecastAdapter: DailyForecastAdapter,
                                 val position: Int
    ): View.OnClickListener{
        override fun onClick(v: View?) {
            com.bytedance.applog.c.a_2.onClick(v)
            // The view is disabled before the throttle check, so even a rejected tap starts its
            // own lockout through the delayed runnable below.
            v?.isClickable = false
            val currentTime = System.currentTimeMillis()
            // A tap on another row 600 ms after an accepted one is dropped, because 600 is not
            // above 1000; a tap after 1200 ms passes.
            if((currentTime - dailyForecastAdapter.lastClickTime) > 1000){
                v?.apply {
                    AppContext.getContext().startActivity(Intent(AppContext.getContext(), FifWeatherActivity::class.java).apply {
                        // The start goes through the application context, not an Activity, so
                        // FLAG_ACTIVITY_NEW_TASK is needed.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra("position", position)
                        putExtra("source", "15homeyb-15xiagnqin")
                    })
                }
                dailyForecastAdapter.lastClickTime = currentTime
                EventTracker.onEvent("weather_forecast15_click")
            }
            v?.apply {
                this.postDelayed( DailyReenableClickRunnable(v), time)
            }

        }

        class DailyReenableClickRunnable(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }
    }
}
