/*
 * Gives the test classes one shared set-up. server() starts a MockWebServer that answers each
 * listed path with its body and every other path with 404. app() hands the Robolectric application
 * to the SdkContext singleton and resets its app info, parameter interceptor and polling URL.
 * initMediation() builds a MediationProxy config whose link JSON URL points at such a server.
 * waitFor() links worker-thread network replies to the paused main looper, so tests call it after
 * any step that sends a request.
 */
package com.fenvenex.shadow

import android.app.Application
import android.os.Looper
import com.fenvenex.shadow.base.SdkContext
import com.fenvenex.shadow.host.CustomParams
import com.fenvenex.shadow.host.HostLinks
import com.fenvenex.shadow.mediation.MediationConfig
import com.fenvenex.shadow.mediation.MediationProxy
import com.fenvenex.shadow.mediation.api.PlanProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared test set-up: a 127.0.0.1 server answering by path (404 otherwise), SDK init, waiting. */
object TestSdk {
    const val APP_TYPE = "100048"

    fun server(vararg answers: Pair<String, String>): MockWebServer = MockWebServer().apply {
        // Paths are matched on the encoded path only, so a query such as reqcode does not change
        // which body is served; if a path is listed twice, toMap keeps its last body.
        val map = answers.toMap()
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                map[request.requestUrl!!.encodedPath]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404)
        }
        start()
    }

    fun app(): Application = RuntimeEnvironment.getApplication().also {
        SdkContext.get().init(it)
        SdkContext.get().setAppInfo(object : CustomParams {
            override fun appTypeId() = APP_TYPE
        })
        // Cleared on every call so an interceptor or polling URL set by an earlier test does not
        // carry into the next one through the SdkContext singleton.
        SdkContext.get().setParamInterceptor(null)
        SdkContext.get().setPollingUrl(null)
    }

    fun initMediation(server: MockWebServer, provider: PlanProvider?) {
        MediationProxy.init(MediationConfig.Builder().setApplication(app())
            .setCustomParams(object : CustomParams { override fun appTypeId() = APP_TYPE })
            .setHostLinks(object : HostLinks { override fun linkJsonUrl() = server.url("/url.json").toString() })
            .setCacheProvider(provider).build())
    }

    /** Runs due main-thread work until [cond] holds (network answers arrive from a worker thread). */
    fun waitFor(cond: () -> Boolean) {
        // Five seconds in nanoseconds. Each pass runs any due main-looper work, then sleeps 10 ms
        // so replies from the network thread can post back.
        val end = System.nanoTime() + 5_000_000_000L
        while (!cond() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Checks once more after the loop, so a condition that turns true on the last pass still
        // passes and a false one fails with "timed out".
        assertTrue("timed out", cond())
    }
}
