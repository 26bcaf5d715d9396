/*
 * Checks the helpers that read the app's control bean: which copy getControl prefers, how
 * shouldShowAudit combines the audit switch with a stored state, and how getLocationText shortens
 * the location city's name and street. The control helper builds a bean with one switch entry and
 * one audit entry, so each case changes only the field it tests.
 */
package com.belvalio.haoyong.weather.ext

import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.config.PrefKeys
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.bean.ControlBean
import com.belvalio.haoyong.weather.net.bean.Location
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.utils.CacheUtil
import com.melrivik.baselibrary.wegdit.shapview.ShapeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ControlTest {

    private fun control(infostream: String = "", audit: String = "") = ControlBean().apply {
        swtich_all = listOf(ControlBean.SwtichAllBean().apply { this.infostream = infostream })
        app_audit = ControlBean.AppAuditBean().apply { onoff = audit }
    }

    @Test
    fun getControlPrefersTheCachedPollingControl() {
        AppHolder.getAppViewModel().controlBean.value = control(infostream = "0")
        assertEquals("0", getControl().swtich_all!![0].infostream)
        CacheUtil.put(PrefKeys.pollingControlKey, control(infostream = "1"))
        // Once a polling control is cached, it takes precedence over the view model's value, so
        // the result switches from "0" to "1".
        assertEquals("1", getControl().swtich_all!![0].infostream)
    }

    @Test
    fun shouldShowAuditRules() {
        val viewModel = AppHolder.getAppViewModel()
        viewModel.controlBean.value = control(audit = "true")
        assertTrue(shouldShowAudit())
        CacheUtil.put(PrefKeys.controlStateKey, "false")
        // A stored control state of "false" turns the audit off even though the bean says true.
        assertFalse(shouldShowAudit())
        CacheUtil.remove(PrefKeys.controlStateKey)
        viewModel.controlBean.value = control(audit = "")
        assertFalse(shouldShowAudit()) // no channel time window
    }

    @Test
    fun locationTextIsEllipsized() {
        WeatherDisplay.weatherList.clear()
        WeatherDisplay.addWeather(WeatherBean().apply {
            location = Location().apply { city = "ABCDEFGH"; street = "STREET-1234" }
        })
        // With the location flag, the first city's name and street are both shortened, "ABCDEFGH"
        // becoming "AB...H". Without the flag, the passed name comes back unchanged.
        assertEquals("AB...H STRE...4", getLocationText("北京", true))
        assertEquals("北京", getLocationText("北京", false))
        val view = ShapeView(RuntimeEnvironment.getApplication())
        view.ellipsis(4, "ABCDEFGH")
        assertEquals("AB...H", view.text.toString())
        view.ellipsis(1, "ABC")
        // A limit of 1 leaves the three-letter "ABC" whole.
        assertEquals("ABC", view.text.toString())
    }
}
