/*
 * Tests the network layer in two ways: how launchRequest turns each kind of failure into a (code,
 * message) pair, and how the app view model saves and fills a weather request. Failures come from
 * a MockWebServer answering one queued response per call. The weather case uses a WeatherServer
 * that serves files from stubs/sample-data. waitFor pumps the main looper in 10 ms steps, so
 * callbacks queued on the main thread can run.
 */
package com.belvalio.haoyong.weather.net

import android.os.Looper
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.config.KeyConfig
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.ext.launchRequest
import com.belvalio.haoyong.weather.livedata.LiveDataCache
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.net.callback.CallResult
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import weatherapi.WeatherServer
import java.io.File
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class NetTest {

    /**
     * Gives up silently after 10 s, so a hang shows up as the caller's failed assertion or a null.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The (code, message) launchRequest reports; (0, "") on success. */
    private fun <M> outcome(func: suspend () -> M): Pair<Int, String> {
        // Written by whichever callback runs first.
        var result: Pair<Int, String>? = null
        launchRequest(func, object : CallResult<M> {
            override fun onSuccess(result1: M) {
                result = 0 to ""
            }

            override fun onError(code: Int, msg: String) {
                result = code to msg
            }
        })
        waitFor { result != null }
        // Throws if neither callback ran within the 10 s.
        return result!!
    }

    @Test
    fun launchRequestMapsErrors() {
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        ApiClient.baseUrl = "http://127.0.0.1:${server.port}/"
        // An HTTP error status comes back as code 500 with an empty message.
        server.enqueue(MockResponse().setResponseCode(503))
        assertEquals(500 to "", outcome { ApiClient.api.control() })
        // A body that is not JSON maps the same way as a failed status.
        server.enqueue(MockResponse().setBody("<html>not json"))
        assertEquals(500 to "", outcome { ApiClient.api.control() })
        // A nonzero code in the envelope becomes 500, but the server's msg is kept.
        server.enqueue(MockResponse().setBody("""{"code":7,"msg":"unknown region","data":null}"""))
        assertEquals(500 to "unknown region", outcome { ApiClient.api.weather("0") })
        server.enqueue(MockResponse().setBody("""{"code":0,"msg":"","data":{"times":2}}"""))
        assertEquals(0 to "", outcome { ApiClient.api.guardian() })
        // takeRequest returns the first recorded request (the 503 call), so this checks a header
        // every call sends.
        assertEquals("android", server.takeRequest().getHeader("os"))
        // With the server down the connection fails, which also maps to 500.
        server.shutdown()
        assertEquals(500 to "", outcome { ApiClient.api.control() })
        // An exception thrown inside the block itself maps to -1.
        assertEquals(-1 to "", outcome<Unit> { throw IllegalStateException("x") })
    }

    @Test
    fun weatherRequestLandsInWeatherDisplay() {
        val server = WeatherServer(File("stubs/sample-data"))
        ApiClient.baseUrl = server.start()
        WeatherDisplay.weatherList.clear()
        // Reset to null so the wait sees only this request's update.
        val updated = LiveDataCache.getOrCreateLiveData<Int>(KeyConfig.KEY_WEATHER_UPDATED)
        updated.value = null
        // Asked to save at index 0.
        AppHolder.getAppViewModel().requestWeatherData(WeatherBean().apply { regioncode = "101010100" }, 0)
        assertEquals(1, WeatherDisplay.weatherList.size) // saved before the answer
        waitFor { updated.value != null }
        server.shutdown()

        // The update carries the index that was filled.
        assertEquals(0, updated.value)
        val saved = WeatherDisplay.getWeatherAt(0)
        assertEquals("北京", saved.city)
        assertEquals("101010100", saved.regioncode)
        assertEquals(15, saved.ybds.size)
        assertTrue(saved.refreshTime > 0)
    }
}
