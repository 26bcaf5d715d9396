/*
 * Drives AdPollingUpdater through its cycle on Robolectric's paused main looper. A resume starts a
 * poll, a good answer is stored and schedules the next poll, a pause stops the schedule, and
 * failures are retried up to a cap. Time moves only when the test calls idleFor, so each advance()
 * moves the clock and then waits for the worker-thread poll to finish with the request count at a
 * target. Responses are queued on the server in the order the polls will use them.
 */
package com.fenvenex.shadow.mediation.plan

import android.os.Looper
import com.fenvenex.shadow.TestSdk
import com.fenvenex.shadow.base.SdkContext
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdPollingUpdaterTest {

    @Test fun pollsStoresReschedulesPausesAndRetries() {
        val server = MockWebServer().apply { start() }
        val app = TestSdk.app()
        SdkContext.get().setPollingUrl(server.url("/poll").toString())
        val updater = AdPollingUpdater.Holder.getInstance()
        val looper = shadowOf(Looper.getMainLooper())
        fun ok() = server.enqueue(MockResponse().setBody(
            """{"adv_polling_interval":10,"did":"D9","advs":{"adv_position":{"k1":{"onoff":true}}}}"""))
        fun advance(seconds: Long, requests: Int) {
            looper.idleFor(Duration.ofSeconds(seconds))
            // Waiting on running as well as the count keeps the next step from starting while a
            // poll's answer is still being handled.
            TestSdk.waitFor { server.requestCount == requests && !updater.running.get() }
        }

        ok()
        updater.activityListener.onActivityResume(null)
        advance(0, 1)
        assertEquals(60_000L, updater.interval) // 10 s raised to the 60 s floor
        val stored = JSONObject(SdkContext.get().getString(app, "KEY_ADV_POLLING_JSON", "{}"))
        assertEquals("D9", stored.getString("did"))
        assertEquals(stored.toString(), PollingConfigCache.getInstance().jsonConfig.toString())

        ok()
        // 59 s after the first poll nothing goes out; one more second reaches the 60 s interval
        // and brings the second request.
        advance(59, 1)
        advance(1, 2)

        updater.activityListener.onActivityPause(null)
        // While paused, two minutes pass and the count stays at 2.
        advance(120, 2)
        repeat(4) { server.enqueue(MockResponse().setResponseCode(500)) }
        updater.activityListener.onActivityResume(null) // waits out the rest of the interval
        // Request 3 is the first 500; requests 4 and 5 are retries that follow 30 s apart.
        advance(60, 3)
        advance(30, 4)
        advance(30, 5)
        looper.idleFor(Duration.ofSeconds(30))
        // Request 6 is the fourth 500 in a row, bringing failCount to 4.
        TestSdk.waitFor { server.requestCount == 6 && updater.failCount == 4 }
        looper.idleFor(Duration.ofSeconds(120)) // fourth failure in a row: no retry
        assertEquals(6, server.requestCount)
        ok()
        updater.activityListener.onActivityResume(null) // a resume polls again
        advance(30, 7)
        // The successful seventh poll resets failCount to zero.
        assertEquals(0, updater.failCount)
        updater.activityListener.onActivityPause(null)
        server.shutdown()
    }
}
