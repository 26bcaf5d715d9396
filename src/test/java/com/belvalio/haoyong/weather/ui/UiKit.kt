package com.belvalio.haoyong.weather.ui

import android.os.Looper
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.ApiClient
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import weatherapi.WeatherServer
import java.io.File
import java.time.Duration

/** Shared set-up of the screen tests: the weather server stand-in with the sample data, saved cities, waiting. */
object UiKit {
    fun server(): WeatherServer = WeatherServer(File("stubs/sample-data")).also { ApiClient.baseUrl = it.start() }

    /** Saves the given region codes as the city list (as the app keeps it). */
    fun cities(vararg codes: String) {
        WeatherDisplay.weatherList.clear()
        codes.forEach { WeatherDisplay.addWeather(WeatherBean().apply { regioncode = it }) }
        WeatherDisplay.persistWeathers()
    }

    /** Runs main-thread work until [cond] holds (answers arrive from worker threads). */
    fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (cond()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", cond())
    }
}
