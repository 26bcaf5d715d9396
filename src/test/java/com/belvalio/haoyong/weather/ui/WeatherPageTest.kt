package com.belvalio.haoyong.weather.ui

import android.view.View
import android.widget.TextView
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.MainActivity
import com.belvalio.haoyong.weather.activity.FifWeatherActivity
import com.belvalio.haoyong.weather.ad.widget.SmallIconView
import com.belvalio.haoyong.weather.app.AppHolder
import com.fenvenex.shadow.mediation.plan.PolledPlans
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import weatherapi.WeatherServer

@RunWith(RobolectricTestRunner::class)
class WeatherPageTest {
    private lateinit var server: WeatherServer

    @Before fun setUp() {
        server = UiKit.server()
        UiKit.cities("101010100")
    }

    @After fun tearDown() = server.shutdown()

    private fun page(activity: MainActivity): View? = activity.weatherFragment.childFragmentManager.fragments.firstOrNull()?.view

    private fun text(page: View, id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test fun pageRendersTheCityAndAWeatherTapOpensTheFifteenDays() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiKit.waitFor { page(activity)?.let { text(it, R.id.weather) } == "晴" }
        val page = page(activity)!!
        assertEquals("30", text(page, R.id.temp))
        assertEquals("  良52 ", text(page, R.id.tv_air))
        assertEquals("多云", text(page, R.id.tomorrow_weather))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_24).visibility)

        page.findViewById<View>(R.id.ll_weather).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FifWeatherActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(FifWeatherActivity::class.java, intent).setup().get()
        assertEquals(1, detail.selected)
        assertEquals(15, detail.days.size)
    }

    @Test fun iconAdsShowAndAClosedBigfcSlotIsSkippedNextTime() {
        PolledPlans.poll("bigfc1", "bigfc2", "bigfc3")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        UiKit.waitFor { page(controller.get())?.findViewById<SmallIconView>(R.id.ad_small_icon2)?.material != null }
        val page = page(controller.get())!!
        val bigfc2 = page.findViewById<SmallIconView>(R.id.ad_small_icon)
        val bigfc3 = page.findViewById<SmallIconView>(R.id.ad_small_icon2)
        assertEquals("bigfc2", bigfc2.material.slot)
        val first3 = bigfc3.material

        bigfc2.findViewById<View>(R.id.close).performClick()
        assertEquals(View.GONE, bigfc2.visibility)
        assertTrue(AppHolder.getCache().bigFc2Clicked)
        controller.pause().resume() // the page loads its slots again
        UiKit.waitFor { bigfc3.material !== first3 }
        assertEquals(View.GONE, bigfc2.visibility)
        assertFalse(AppHolder.getCache().bigFc3Clicked)
        assertNotSame(first3, bigfc3.material)
    }
}
