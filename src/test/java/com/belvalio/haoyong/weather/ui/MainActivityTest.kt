/*
 * Runs MainActivity and CalendarActivity against UiKit's server with one saved city, checking the
 * bottom tabs and the calendar's almanac. control stores a ControlBean in CacheUtil before the
 * activity starts, so its infostream value is in place when the activity decides on the news tab.
 * The almanac expectations are computed for today from Lunar, so the checks hold on any date.
 */
package com.belvalio.haoyong.weather.ui

import android.view.View
import android.widget.TextView
import com.belvalio.haoyong.calendar.activity.CalendarActivity
import org.joda.time.LocalDate
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.MainActivity
import com.belvalio.haoyong.weather.config.PrefKeys
import com.belvalio.haoyong.weather.fragment.NewsFragment
import com.belvalio.haoyong.weather.net.bean.ControlBean
import com.melrivik.baselibrary.utils.CacheUtil
import com.nlf.calendar.Lunar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import weatherapi.WeatherServer
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: WeatherServer

    /**
     * Starts the server and saves city 101010100 before any activity is built.
     */
    @Before fun setUp() {
        server = UiKit.server()
        UiKit.cities("101010100")
    }

    @After fun tearDown() = server.shutdown()

    /**
     * Stores only swtich_all with one infostream value; every other field is left at its default.
     */
    private fun control(infostream: String) = CacheUtil.put(PrefKeys.pollingControlKey,
        ControlBean().apply { swtich_all = listOf(ControlBean.SwtichAllBean().apply { this.infostream = infostream }) })

    private fun lunarYi() = Lunar.fromDate(Date()).dayYi.joinToString(" ")

    private fun yi(card: View) = card.findViewById<TextView>(R.id.tv_yi).text.toString()

    @Test fun tabsSwitchWithGuardAndSurviveRecreation() {
        control("1")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        UiKit.waitFor { activity.weatherFragment.isAdded }
        val tab3 = activity.findViewById<View>(R.id.tab3)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tab2).visibility)
        tab3.performClick()
        assertFalse(tab3.isClickable) // the 1 s guard
        // Waits until the calendar fragment exists and shows today's almanac.
        UiKit.waitFor { activity.supportFragmentManager.findFragmentByTag("calendar")?.view?.let { yi(it) } == lunarYi() }
        assertTrue(activity.weatherFragment.isHidden)
        // The expected lunar text is built from com.necer.g.c_2.y for today's Joda LocalDate.
        val lunar = com.necer.g.c_2.y(LocalDate())
        val card = activity.supportFragmentManager.findFragmentByTag("calendar")!!.requireView()
        assertEquals("${lunar.bvY.bwm}${lunar.bvY.bwl}", card.findViewById<TextView>(R.id.tv_calendar_lunar).text.toString())
        activity.findViewById<View>(R.id.tab2).performClick()
        // The news tab counts as loaded once its child fragment fills news_container.
        UiKit.waitFor { (activity.supportFragmentManager.findFragmentByTag("news") as? NewsFragment)?.childFragmentManager?.findFragmentById(R.id.news_container) != null }
        assertTrue(activity.weatherFragment.isHidden)
        // After recreation the news tab is still the one shown and selected.
        controller.recreate()
        val again = controller.get()
        UiKit.waitFor { again.supportFragmentManager.fragments.any { it is NewsFragment && it.isAdded && !it.isHidden } }
        assertTrue(again.findViewById<View>(R.id.tab2).isSelected)
    }

    @Test fun calendarActivityShowsTodayWithTheAlmanacOfCnLunar() {
        val activity = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        UiKit.waitFor { yi(activity.findViewById(R.id.cl_calendar_card)) == lunarYi() }
        assertEquals(Lunar.fromDate(Date()).dayJi.joinToString(" "), activity.findViewById<TextView>(R.id.tv_ji).text.toString())
        // orEmpty() turns a missing value into "", which is what the page shows on a day with
        // none.
        assertEquals(com.necer.g.c_2.y(LocalDate()).bwb.orEmpty(), activity.findViewById<TextView>(R.id.tv_solar_term).text.toString())
    }

    @Test fun newsTabOnlyWithInfostreamOne() {
        control("0")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tab2).visibility)
    }
}
