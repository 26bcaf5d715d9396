/*
 * Fills a card with today's date, lunar text and solar term at once, then the yi and ji lines
 * after AppHolder.loadAlmanac has read or created today's row. The activity just inflates the card
 * and runs showCalendarCard in its lifecycle scope, which cancels it with the activity.
 */
package com.belvalio.haoyong.calendar.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belvalio.haoyong.R
import com.belvalio.haoyong.calendar.db.Almanac
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.display.DateHelper
import com.melrivik.baselibrary.ext.orDefault
import kotlinx.coroutines.launch
import org.joda.time.LocalDate

/**
 * Today's lunar date, solar term and almanac yi/ji.
 */
class CalendarActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_calendar_card)
        lifecycleScope.launch { showCalendarCard(findViewById(R.id.cl_calendar_card)) }
    }
}

/**
 * Fills the calendar card with today's date (as the weather page card does), after loading the almanac.
 */
suspend fun showCalendarCard(view: View) {
    val date = com.necer.g.c_2.y(LocalDate())
    AppHolder.getCache().calendarDate = date
    view.findViewById<TextView>(R.id.tv_date).text = DateHelper.formatDate(System.currentTimeMillis(), "yyyy年MM月dd日")
    // bwm then bwl of bvY, each empty when missing, so a null bvY leaves the lunar line blank.
    view.findViewById<TextView>(R.id.tv_calendar_lunar).text = "${date.bvY?.bwm.orEmpty()}${date.bvY?.bwl.orEmpty()}"
    view.findViewById<TextView>(R.id.tv_solar_term).text = date.bwb.orEmpty()
    // Suspends for the database work, while the lines above already show.
    AppHolder.loadAlmanac()
    val almanac = AppHolder.getCache().almanac ?: Almanac()
    view.findViewById<TextView>(R.id.tv_yi).text = almanac.yi.orDefault("无")
    view.findViewById<TextView>(R.id.tv_ji).text = almanac.ji.orDefault("无")
}
