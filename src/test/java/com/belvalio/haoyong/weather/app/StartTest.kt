/*
 * Checks that the Robolectric application object wires the app before any activity starts. It
 * registers itself as AppHolder.instance and AppContext, provides the view models through Koin,
 * and creates the mediation engine. The test then starts MainActivity against a local
 * WeatherServer with one saved city. It checks that the start is counted in KeyConfig and that the
 * weather fragment was added.
 */
package com.belvalio.haoyong.weather.app

import org.robolectric.RuntimeEnvironment
import com.belvalio.haoyong.weather.MainActivity
import com.belvalio.haoyong.weather.config.KeyConfig
import com.belvalio.haoyong.weather.model.MainViewModel
import com.belvalio.haoyong.weather.model.SettingViewModel
import com.belvalio.haoyong.weather.model.WeatherPageViewModel
import com.fenvenex.shadow.mediation.MediationProxy
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.ApiClient
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.utils.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import weatherapi.WeatherServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun applicationSetsUpAndMainActivityCountsItsStart() {
        val app = RuntimeEnvironment.getApplication() as AppHolder
        assertSame(app, AppHolder.instance)
        assertSame(app, AppContext.getContext())
        val koin = GlobalContext.get()
        assertNotNull(koin.get<WeatherPageViewModel>())
        assertNotNull(koin.get<SettingViewModel>())
        // Koin hands out the very object that AppHolder keeps as mainViewModel.
        assertSame(AppHolder.mainViewModel, koin.get<MainViewModel>())
        assertSame(AppHolder.getAppViewModel(), AppHolder.getAppViewModel())
        assertNotNull(MediationProxy.getInstance())

        val server = WeatherServer(File("stubs/sample-data"))
        ApiClient.baseUrl = server.start()
        try {
            // One saved city, so the weather tab builds its page (Koin's getViewModel) as on a later start.
            WeatherDisplay.weatherList.clear()
            WeatherDisplay.saveWeather(WeatherBean().apply { regioncode = "101010100" }, 0, false)
            // The count is read first because earlier starts in the same process may already have
            // raised it; only the +1 is checked.
            val before = KeyConfig.getBootCount()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            assertEquals(before + 1, KeyConfig.getBootCount())
            assertTrue(activity.weatherFragment.isAdded)
        } finally {
            // Shutting down in finally frees the server even when an assertion above fails.
            server.shutdown()
        }
    }
}
