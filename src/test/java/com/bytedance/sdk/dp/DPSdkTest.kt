package com.bytedance.sdk.dp

import android.os.Looper.getMainLooper
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.dp.proguard.api.TokenApi
import com.bytedance.sdk.dp.proguard.draw.DrawWidget
import com.bytedance.sdk.dp.proguard.grid.GridWidget
import com.bytedance.sdk.dp.proguard.init.ContextHolder
import com.bytedance.sdk.dp.proguard.init.InitHelper
import com.bytedance.sdk.dp.proguard.init.ServerTime
import com.bytedance.sdk.dp.proguard.init.TokenHelper
import com.bytedance.sdk.dp.proguard.model.Feed
import com.bytedance.sdk.dp.proguard.news.NewsTabsWidget
import com.bytedance.sdk.dp.proguard.utils.ConfigLoader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class DPSdkTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()
    private val results = LinkedBlockingQueue<Boolean>()
    private val day = 86_400_000L

    @Before
    fun setUp() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        ConfigLoader.url = server.url("/config").toString()
        TokenApi.url = server.url("/token").toString()
        (InitHelper::class.java.getDeclaredField("initialized").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        TokenHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ContextHolder.init(app)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun config(partner: String? = "p", key: String? = "k", appId: String? = "1") =
        DPSdkConfig.Builder().partner(partner).secureKey(key).appId(appId).initListener { results.add(it) }.build()

    private fun init(vararg tokenBodies: String, configBody: String = """{"code":0}"""): Boolean? {
        server.enqueue(MockResponse().setBody(configBody))
        tokenBodies.forEach { server.enqueue(MockResponse().setBody(it)) }
        DPSdk.init(app, config())
        shadowOf(getMainLooper()).idle()
        return results.poll(5000, MILLISECONDS)
    }

    private fun token(code: Int) =
        """{"code":$code,"msg":"m","did":"42","data":{"access_token":"new","expires_in":3600,"uid":"u1","user_type":2}}"""

    private fun storeToken(did: String, expiresIn: Long) = app.getSharedPreferences("DPSdk-token", 0).edit()
        .putString("tk", "old").putLong("ti", System.currentTimeMillis() + expiresIn).putString("did", did).commit()

    @Test
    fun initRejectsMissingKeys() {
        listOf(config(partner = null), config(key = null), config(appId = null)).forEach {
            assertThrows(NullPointerException::class.java) { DPSdk.init(app, it) }
        }
        assertEquals(0, server.requestCount)
    }

    @Test
    fun localTokenFarFromExpiryCompletesInitOnce() {
        storeToken("123", 8 * day)
        assertEquals(true, init())
        assertEquals(1, server.requestCount) // the config only
        assertEquals("old", TokenHelper.getInstance().token)
        server.enqueue(MockResponse().setBody(token(0)))
        TokenHelper.getInstance().requestToken()
        DPSdk.init(app, config())
        shadowOf(getMainLooper()).idle()
        assertNull(results.poll(500, MILLISECONDS)) // no second success, no second init
        assertEquals(2, server.requestCount)
    }

    @Test
    fun ouidDidRequestsNewTokenAndStoresIt() {
        storeToken("ouid_9", 8 * day)
        assertEquals(true, init(token(0)))
        val sp = app.getSharedPreferences("DPSdk-token", 0)
        assertEquals(listOf("new", "u1", "42"), listOf("tk", "uid", "did").map { sp.getString(it, null) })
        assertEquals(2, sp.getInt("ut", -1))
        assertTrue(sp.getLong("ti", 0) > System.currentTimeMillis() + 3_500_000)
    }

    @Test
    fun nearExpiryRequestsTokenAndCode1RetriesOnce() {
        storeToken("123", day)
        assertEquals(false, init(token(1), token(1)))
        assertEquals(3, server.requestCount)
        assertEquals("old", TokenHelper.getInstance().token) // still valid, kept meanwhile
    }

    @Test
    fun otherFailureCodeReportsFalse() {
        assertEquals(false, init(token(7)))
        assertEquals(2, server.requestCount)
    }

    @Test
    fun serverTimeAddsStoredDifference() {
        app.getSharedPreferences("dpsdk_time_diff", 0).edit().putLong("time_diff", 60_000).commit()
        val time = ServerTime::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        assertTrue(time.currentTime - System.currentTimeMillis() in 59_000..60_000)
    }

    @Test
    fun tokenRequestSendsServerTime() {
        val serverNow = System.currentTimeMillis() + 5000
        assertEquals(true, init(token(0), configBody = """{"code":0,"server_time":$serverNow}"""))
        server.takeRequest()
        val ts = server.takeRequest().body.readUtf8().substringAfter("timestamp=").substringBefore('&').toLong()
        assertTrue(ts - serverNow / 1000 in 0..1)
    }

    @Test
    fun nullParamsUseObtainAndNewsFragmentListsItems() {
        val factory = DPSdk.factory()
        assertNotNull((factory.createDraw(null) as DrawWidget).params)
        assertNotNull((factory.createGrid(null) as GridWidget).params)
        val news = factory.createNewsTabs(null) as NewsTabsWidget
        assertNotNull(news.params)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, news.fragment).commitNow()
        shadowOf(getMainLooper()).idle()
        assertEquals(10, (news.fragment.view as ListView).adapter.count)
    }

    @Test
    fun videoCardWithoutCallbackOnlyPreloadsAd() {
        val ads = mutableListOf<Map<String, Any>>()
        var started = false
        DPSdk.factory().loadVideoCard(DPWidgetVideoCardParams.obtain().apply {
            mVideoCardAdCodeId = "945"
            mAdListener = IDPAdListener { ads.add(it) }
            mListener = IDPWidgetListener { started = true }
        }, null)
        assertEquals("945", ads.single()["ad_code_id"])
        assertFalse(started)
    }

    @Test
    fun cardRequestsDeliverToCallback() {
        val got = mutableListOf<Any>()
        var started = 0
        val callback = object : IDPWidgetFactory.Callback {
            override fun onError(code: Int, msg: String?) = fail(msg)
            override fun onSuccess(data: Any) { got.add(data) }
        }
        DPSdk.factory().loadVideoCard(DPWidgetVideoCardParams.obtain().apply { mListener = IDPWidgetListener { started++ } }, callback)
        DPSdk.factory().loadVideoSingleCard(DPWidgetVideoSingleCardParams.obtain(), callback)
        shadowOf(getMainLooper()).idle()
        assertEquals(1, started)
        assertEquals(10, (got[0] as List<*>).size)
        assertTrue(got[1] is Feed)
    }
}
