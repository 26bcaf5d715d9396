/*
 * Exercises the link layer against a local MockWebServer. One test has LinkUrlConfig read url.json
 * into memory, Prefs and the SdkContext polling URL. Another has LocationHelper choose between the
 * new location endpoint, the older fallback and the one-hour cache, then fetch history. A third
 * has VtaInfo store its qid and platform. Each test points config fields at server paths, starts a
 * request, then waits on a field the answer changes. Singleton flags such as loaded,
 * locationRequesting and historyRequesting are reset first, because the singletons may already
 * hold state.
 */
package com.fenvenex.shadow.link

import android.os.Looper
import com.fenvenex.shadow.TestSdk
import com.fenvenex.shadow.base.SdkContext
import com.fenvenex.shadow.config.LinkConfigStore
import com.fenvenex.shadow.host.HostLinks
import com.fenvenex.shadow.utils.Prefs
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinkTest {
    private lateinit var server: MockWebServer
    /**
     * Built when the test instance is constructed, so SdkContext is set up before any test body
     * runs.
     */
    private val app = TestSdk.app()

    @After fun tearDown() = server.shutdown()

    @Test fun urlJsonFieldsGoToMemoryAndPrefs() {
        server = TestSdk.server("/url.json" to
            """{"pos":"http://127.0.0.1/old","source":"http://127.0.0.1/vta","advctrl":"http://127.0.0.1/ctrl","hispos":"http://127.0.0.1/his"}""")
        LinkConfigStore.instance.urlProvider = object : HostLinks {
            override fun linkJsonUrl() = server.url("/url.json").toString()
        }
        val config = LinkUrlConfig.getInstance()
        // Cleared before requestUrls(); the test relies on that call reaching the server.
        LinkUrlConfig.loaded = false
        config.requestUrls()
        // Only vtaInfoUrl is waited on. The other fields are asserted straight after, so they are
        // expected to be set in the same pass: "pos" to locationInfoUrl, "hispos" to the history
        // URL and "source" also to the SP_LINK_VTA_INFO_URL pref.
        TestSdk.waitFor { config.vtaInfoUrl == "http://127.0.0.1/vta" }
        assertEquals("http://127.0.0.1/old", config.locationInfoUrl)
        assertEquals("http://127.0.0.1/his", config.getHistoryLocationUrl())
        assertEquals("http://127.0.0.1/vta", Prefs.getString(app, "SP_LINK_VTA_INFO_URL", null))
        assertEquals("http://127.0.0.1/ctrl", SdkContext.get().pollingUrl) // polls the ad-control URL
        // With no reqcode set, the url.json request carries the literal text "null" as its reqcode
        // query value.
        assertEquals("null", server.takeRequest().requestUrl!!.queryParameter("reqcode"))
    }

    @Test fun locationCodesNewEndpointCacheFallbackAndHistory() {
        server = TestSdk.server(
            "/new" to """{"code":"200","data":{"ppc":"11","pcc":"1101","pp":"北京"}}""",
            "/bad" to """{"code":"500"}""",
            "/old" to """{"code":"1","data":{"city":"3101","cityName":"上海"}}""",
            "/his" to """{"code":"1","data":{"hispid":"H1","hiscidc":"C2"}}""")
        val config = LinkUrlConfig.getInstance()
        val helper = LocationHelper.LocationHelperHolder.getInstance()
        helper.locationRequesting = false
        config.newLocationInfoUrl = server.url("/new").toString()
        helper.refreshLocation()
        TestSdk.waitFor { !helper.locationRequesting }
        assertEquals(listOf("11", "1101", "北京"), listOf(helper.province, helper.city, helper.provinceName))
        assertEquals("1101", Prefs.getString(app, "xm_location_city", null))

        helper.refreshLocation() // answered within the hour: no request
        assertEquals(1, server.requestCount)

        // Zeroing the stored time expires the one-hour cache, so the next refresh sends a request
        // again.
        Prefs.putLong(app, "xm_location_time", 0L)
        config.newLocationInfoUrl = server.url("/bad").toString()
        config.locationInfoUrl = server.url("/old").toString()
        helper.refreshLocation()
        val looper = shadowOf(Looper.getMainLooper())
        // Sleeps while the looper is idle, up to about five seconds, so the "500" reply is posted
        // but not yet run when runOneTask takes it.
        repeat(500) { if (looper.isIdle) Thread.sleep(10) }
        looper.runOneTask() // the "500" answer, which starts the fallback
        assertTrue(helper.locationRequesting) // held until the fallback answers
        TestSdk.waitFor { helper.cityName == "上海" }
        // Three requests so far: the first /new, the failing /bad and the /old fallback, whose
        // city and cityName fields fill city and cityName.
        assertEquals(listOf("3101", 3), listOf(helper.city, server.requestCount))

        Prefs.putLong(app, "xm_location_time", 0L)
        config.newLocationInfoUrl = server.url("/gone").toString()
        config.locationInfoUrl = null // and the host gives no fallback URL either
        helper.refreshLocation()
        TestSdk.waitFor { !helper.locationRequesting }
        // A 404 from /gone with no fallback URL still clears locationRequesting, after just one
        // more request, four in all.
        assertEquals(4, server.requestCount)

        config.historyLocationInfoUrl = null
        helper.historyRequesting = false // the app's own start (AppHolder) may have one in flight
        helper.refreshHistoryLocation() // no history URL yet: nothing to ask
        config.historyLocationInfoUrl = server.url("/his").toString()
        helper.refreshHistoryLocation()
        // The /his answer puts hispid and hiscidc into hispId and hisCidCode, and hispid into the
        // xm_hispid pref.
        TestSdk.waitFor { !helper.historyRequesting }
        assertEquals(listOf("H1", "C2"), listOf(helper.hispId, helper.hisCidCode))
        assertEquals("H1", Prefs.getString(app, "xm_hispid", null))
    }

    @Test fun vtaStoresQidAndPlatformWithEmptyAsNull() {
        // An empty srcplat is stored as the text "null", both in VtaInfo.platform and in the
        // xm_vta_plat pref, which is the condition waited on.
        server = TestSdk.server("/vta" to """{"code":"0","data":{"srcqid":"q7","srcplat":""}}""")
        LinkUrlConfig.getInstance().vtaInfoUrl = server.url("/vta").toString()
        // Turned on before request(); the test relies on the request going out.
        VtaInfo.enabled = true
        val vta = VtaInfo.getInstance()
        vta.request()
        TestSdk.waitFor { vta.platform == "null" }
        assertEquals("q7", vta.qid)
        assertEquals("null", Prefs.getString(app, "xm_vta_plat", null))
        // For VtaInfo the unset reqcode travels in the request body as reqcode=null, not in the
        // query.
        assertEquals(true, server.takeRequest().body.readUtf8().contains("reqcode=null"))
    }
}
