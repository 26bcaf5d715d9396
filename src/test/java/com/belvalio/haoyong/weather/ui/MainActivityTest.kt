package com.belvalio.haoyong.weather.ui

import android.view.View
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.MainActivity
import com.belvalio.haoyong.weather.config.PrefKeys
import com.belvalio.haoyong.weather.fragment.CalendarFragment
import com.belvalio.haoyong.weather.fragment.NewsFragment
import com.belvalio.haoyong.weather.net.bean.ControlBean
import com.melrivik.baselibrary.utils.CacheUtil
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

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: WeatherServer

    @Before fun setUp() {
        server = UiKit.server()
        UiKit.cities("101010100")
    }

    @After fun tearDown() = server.shutdown()

    private fun control(infostream: String) = CacheUtil.put(PrefKeys.pollingControlKey,
        ControlBean().apply { swtich_all = listOf(ControlBean.SwtichAllBean().apply { this.infostream = infostream }) })

    @Test fun tabsSwitchWithGuardAndSurviveRecreation() {
        control("1")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        UiKit.waitFor { activity.weatherFragment.isAdded }
        val tab3 = activity.findViewById<View>(R.id.tab3)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tab2).visibility)
        tab3.performClick()
        assertFalse(tab3.isClickable) // the 1 s guard
        UiKit.waitFor { activity.supportFragmentManager.findFragmentByTag("calendar") != null }
        assertTrue(activity.weatherFragment.isHidden)
        activity.findViewById<View>(R.id.tab2).performClick()
        UiKit.waitFor { activity.supportFragmentManager.fragments.any { it is NewsFragment && !it.isHidden } }
        controller.recreate()
        val again = controller.get()
        UiKit.waitFor { again.supportFragmentManager.fragments.any { it is NewsFragment && it.isAdded && !it.isHidden } }
        assertTrue(again.findViewById<View>(R.id.tab2).isSelected)
    }

    @Test fun newsTabOnlyWithInfostreamOne() {
        control("0")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tab2).visibility)
    }
}
