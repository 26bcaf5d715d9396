/*
 * Checks the ad layer through Robolectric. The mediation engine and its providers are expected to
 * be up before a test does anything. Polled plans set through PolledPlans take precedence over the
 * ClientDefaultConfigProvider table, and material views fill, reload or stay empty accordingly.
 * Page tests serve data from a local WeatherServer and pump the main looper with waitFor until
 * asynchronous loads land. The After hook empties the polled plans so they do not leak into the
 * next test.
 */
package com.belvalio.haoyong.weather.ad

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.fragment.app.FragmentActivity
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.MainActivity
import com.belvalio.haoyong.weather.ad.configs.ClientDefaultConfigProvider
import com.belvalio.haoyong.weather.ad.listener.showFeedListener
import com.belvalio.haoyong.weather.ad.widget.BigPictureAdMaterialView
import com.belvalio.haoyong.weather.ad.widget.SmallPicDesView
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.config.AppIdentity
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.fragment.WeatherPageFragment
import com.belvalio.haoyong.weather.net.ApiClient
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.fenvenex.shadow.adapter.sources.core.AdRuntime
import com.fenvenex.shadow.adapter.sources.csj.AdProviderRegistry
import com.fenvenex.shadow.adapter.sources.video.VideoRuntime
import com.fenvenex.shadow.base.SdkContext
import com.fenvenex.shadow.mediation.MediationProxy
import com.fenvenex.shadow.mediation.display.BaseMaterialView
import com.fenvenex.shadow.mediation.g.j
import com.fenvenex.shadow.mediation.plan.CustomSlotConfig
import com.fenvenex.shadow.mediation.plan.PlanSource
import com.fenvenex.shadow.mediation.plan.PolledPlans
import com.qq.e.comm.managers.GDTADManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import weatherapi.WeatherServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** A polled config giving each slot one toutiaosdk item with tag id "t-<slot>". */
    private fun poll(vararg slots: String) = PolledPlans.set(JSONObject().apply {
        slots.forEach {
            put(SdkContext.get().md5(AppIdentity.getAppTypeId() + it).substring(0, 16),
                JSONObject("""{"onoff":true,"plan":[{"adtype":"o","tagid":"t-$it","numbers":"1","weights":"1"}]}"""))
        }
    })

    @After fun noPolledPlans() = PolledPlans.set(JSONObject())

    /**
     * Polls for up to 5 s of real time, advancing the main looper 50 ms per round. The final
     * assert evaluates the condition again, so a success in the last round still passes.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("timed out", cond())
    }

    @Test fun weatherPageShowsSlotAdsAndSkipsAClosedSlotNextLoad() {
        val engine = MediationProxy.getInstance()
        assertSame(engine, AdRuntime.getEngine())
        assertTrue(AdProviderRegistry.get(engine).isReady && VideoRuntime.get(engine) != null)
        assertTrue(GDTADManager.getInstance().isInitialized)
        poll("bigfc1", "bigfc2", "bigfc3")
        val server = WeatherServer(File("stubs/sample-data"))
        ApiClient.baseUrl = server.start()
        try {
            WeatherDisplay.weatherList.clear()
            WeatherDisplay.saveWeather(WeatherBean().apply { regioncode = "101010100" }, 0, false)
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            var page: WeatherPageFragment? = null
            waitFor {
                // The page fragment is added asynchronously, so it is looked up again on every
                // poll and kept in page once found.
                page = controller.get().weatherFragment.childFragmentManager.fragments.filterIsInstance<WeatherPageFragment>().firstOrNull()
                page != null
            }
            val v = page!!.requireView()
            val (fc1, fc2, fc3) = listOf(R.id.ad_small_icon_des, R.id.ad_small_icon, R.id.ad_small_icon2).map { v.findViewById<BaseMaterialView>(it) }
            waitFor { fc1.material != null && fc2.material != null && fc3.material != null }
            assertEquals("toutiaosdk t-bigfc2", fc2.material.title)
            assertEquals(View.VISIBLE, fc2.visibility)
            // Scrolling loads the 24-hour card's group: bigbtpre15 by the app's provider; Mixbt24pre15 has no plan (no fill).
            val mid = v.findViewById<BaseMaterialView>(R.id.adv24_material_view)
            val scroll = v.findViewById<ScrollView>(R.id.scrollview)
            scroll.scrollTo(0, 100)
            waitFor { mid.material != null }
            assertEquals("toutiaosdk 945570293", mid.material.title)
            assertNull(v.findViewById<BaseMaterialView>(R.id.big_adv24_material_view).material)

            // Snapshots of the four materials, compared by identity after the reload to tell new
            // loads from kept ones.
            val (m1, m2, m3, m24) = listOf(fc1, fc2, fc3, mid).map { it.material }
            fc2.findViewById<View>(R.id.close).performClick()
            assertEquals(View.GONE, fc2.visibility)
            val cache = AppHolder.getCache()
            // Closing fc2 sets only the second flag, which the next load reads to skip that slot.
            assertEquals(listOf(false, true, false), listOf(cache.bigFc1Clicked, cache.bigFc2Clicked, cache.bigFc3Clicked))

            controller.pause().resume() // the page shows again: next load
            waitFor { fc1.material !== m1 && fc3.material !== m3 }
            // The closed slot is not reloaded: it keeps its old material and stays hidden.
            assertSame(m2, fc2.material)
            assertEquals(View.GONE, fc2.visibility)
            // The freshly loaded materials for fc1 and fc3 each got exactly one resume when the
            // page showed again.
            assertEquals(listOf(1, 1), listOf(m1.resumeCount, m3.resumeCount))
            scroll.scrollTo(0, 200)
            assertEquals(1, m24.resumeCount) // GroupOneVideoAdForwarder handed it to the page
        } finally {
            server.shutdown()
        }
    }

    /**
     * Flattens a plan to [platform, tagId, weight, slotType] per item, ordered by weight and then
     * stably by ads type, so equal plans compare equal as lists.
     */
    private fun items(plan: PlanSource) = plan.sortByWeight().sortedBy { it.adsType }.map { listOf(it.platform, it.tagId, it.weight, it.slotType) }

    @Test fun providerTableIsExactAndCaseSensitive() {
        val provider = ClientDefaultConfigProvider()
        assertEquals(listOf(listOf("toutiaosdk", "945570314", 1000, 1)), items(provider.provide("bigset", 1)))
        assertEquals(listOf(listOf("toutiaosdk", "887395583", 1000, 3)), items(provider.provide("open", 1)))
        val shared = provider.provide("bigxwxq", 1)
        // Two names give the same items, but each call builds its own plan object.
        assertNotSame(shared, provider.provide("smallxwxq1", 1))
        assertEquals(items(shared), items(provider.provide("smallxwxq1", 1)))
        // Lookup is an exact string match. Different case, a trailing space, a name outside the
        // table such as bigfc1, or an empty name all give the shared CustomSlotConfig.NONE.
        listOf("BigSet", "bigset ", "bigfc1", "").forEach { assertSame(CustomSlotConfig.NONE, provider.provide(it, 1)) }
    }

    @Test fun addFeedAddsTheGdtItemOnlyWithAGdtId() {
        val provider = ClientDefaultConfigProvider()
        // An empty GDT id yields only the toutiaosdk item. A non-empty one adds a gdtsdk item
        // carrying the second weight, here 700.
        assertEquals(listOf(listOf("toutiaosdk", "j", 500, 1)), items(provider.addFeed("x", "j", 500, "", 700)))
        assertEquals(listOf(listOf("toutiaosdk", "j", 500, 1), listOf("gdtsdk", "g", 700, 1)),
            items(provider.addFeed("x", "j", 500, "g", 700)))
    }

    @Test fun polledPlanWinsOverTheProviderAndNoFillLeavesTheViewEmpty() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val handed = mutableListOf<j?>()
        val listener = object : showFeedListener {
            override fun onLoad(ad: j?) = handed.add(ad)
        }
        val view = BigPictureAdMaterialView(activity)
        AdUtils.showFeedAd("bigset", activity, view, listener)
        looper.idle()
        assertEquals("toutiaosdk 945570314", view.material.title)
        poll("bigset")
        AdUtils.showFeedAd("bigset", activity, view, listener)
        looper.idle()
        assertEquals("toutiaosdk t-bigset", view.material.title)
        // The first entry comes from the first load; the second load handed the listener exactly
        // the material now shown.
        assertEquals(listOf<j?>(view.material), handed.drop(1))

        val empty = BigPictureAdMaterialView(activity)
        AdUtils.showFeedAd("bighuangli2", activity, empty, listener)
        looper.idle()
        // A slot with no plan leaves the material null and adds nothing to the media view. It also
        // never calls the listener, so handed stays at two entries.
        assertNull(empty.material)
        assertEquals(0, (empty.mediaView!!.root as ViewGroup).childCount)
        assertEquals(2, handed.size)
    }

    @Test fun closeWithoutPageTypeOnlyDisablesTheButtonForASecond() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = SmallPicDesView(activity).also { activity.setContentView(it) }
        val close = view.findViewById<View>(R.id.close)
        // Without a page type, the close button only disables itself for 1000 ms: the view stays
        // visible and no closed-slot flag is set.
        close.performClick()
        assertFalse(close.isClickable)
        assertEquals(View.VISIBLE, view.visibility)
        looper.idleFor(Duration.ofMillis(1000))
        assertTrue(close.isClickable)
        assertFalse(AppHolder.getCache().run { bigFc1Clicked || bigFc2Clicked || bigFc3Clicked })
    }
}
