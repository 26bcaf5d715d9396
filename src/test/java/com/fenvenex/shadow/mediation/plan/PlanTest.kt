/*
 * Checks how AdPlanFactory picks a plan for a slot. A polled config entry under the slot key
 * becomes a RemotePlan. A config it cannot parse falls back to the PlanProvider's
 * CustomSlotConfig, and with no provider an EmptyPlan comes back. It also samples WeightedPlan
 * ordering and runs a full feed-ad load through MediationProxy. setUp starts an empty server and
 * initialises mediation with this class's provider before each test; poll() writes straight into
 * the PollingConfigCache singleton instead of polling.
 */
package com.fenvenex.shadow.mediation.plan

import com.fenvenex.shadow.TestSdk
import com.fenvenex.shadow.base.SdkContext
import com.fenvenex.shadow.mediation.MediationProxy
import com.fenvenex.shadow.mediation.api.LoadCallback
import com.fenvenex.shadow.mediation.api.PlanProvider
import com.fenvenex.shadow.mediation.core.MediationContext
import com.fenvenex.shadow.mediation.model.FeedAd
import com.fenvenex.shadow.mediation.model.LoadError
import com.fenvenex.shadow.mediation.model.NativeAd
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlanTest {
    private lateinit var server: MockWebServer
    private val cache = PollingConfigCache.getInstance()
    private val provided = CustomSlotConfig().apply {
        addDefaultItem("feedtest", 3, 1, 1, "app", "", 1, 5, "gdtsdk") // no tag id: no fill
        addDefaultItem("feedtest", 2, 1, 1, "app", "945", 1, 1, "toutiaosdk")
    }
    /**
     * Only "feedtest" and "bigpop" get the provided config; any other key gets
     * CustomSlotConfig.NONE, which is how "unknown" ends in NO_FILL below.
     */
    private val provider = PlanProvider { key, _ -> if (key == "feedtest" || key == "bigpop") provided else CustomSlotConfig.NONE }

    @Before fun setUp() {
        server = TestSdk.server()
        TestSdk.initMediation(server, provider)
    }

    @After fun tearDown() = server.shutdown()

    /**
     * The polled config is keyed by the first 16 characters of the md5 of app type plus slot name,
     * not by the slot name itself.
     */
    private fun key(slot: String) = SdkContext.get().md5(TestSdk.APP_TYPE + slot).substring(0, 16)

    private fun poll(plan: String, time: Long) {
        cache.jsonConfig = JSONObject("""{"did":"D1","${key("bigpop")}":{"onoff":true,"pid":"P","ot":"3000","plan":$plan}}""")
        // createPlan compares this time with the previous plan's, so changing it forces a new
        // plan.
        cache.updateTime = time
    }

    @Test fun parsesPolledPlanAndReusesItWhileUnchanged() {
        // Of the three entries, the one with adtype "zz" is dropped and only t1 and t3 reach the
        // plan.
        poll("""[{"adtype":"4","tagid":"t1","appid":"a","level":3,"numbers":"1","weights":"2"},
            {"adtype":"zz","tagid":"t2","numbers":"1","weights":"1"},
            {"adtype":"o","tagid":"t3","level":1,"numbers":"2","weights":"1"}]""", 42)
        val plan = AdPlanFactory.createPlan("bigpop", 1, null) as RemotePlan
        assertTrue(plan.isEnabled)
        assertEquals(42L, plan.updateTime)
        assertEquals(3000L, plan.timeout)
        // sortByWeight can return either order, so the items are sorted by tag id before checking.
        val items = plan.sortByWeight().sortedBy { it.tagId }
        assertEquals(listOf("t1", "t3"), items.map { it.tagId })
        with(items[0]) { assertEquals(listOf(1, 4, 1, null, "D1", "P"), listOf(adsType, level, platformType, platform, did, pid)) }
        // count is read from t3's numbers field, "2".
        with(items[1]) { assertEquals(listOf(2, 1, 2, "toutiaosdk", 2), listOf(adsType, level, platformType, platform, count)) }

        // Passing the previous plan with an unchanged updateTime returns the same object; moving
        // the time to 43 makes a new one.
        assertSame(plan, AdPlanFactory.createPlan("bigpop", 1, plan))
        cache.updateTime = 43
        assertNotSame(plan, AdPlanFactory.createPlan("bigpop", 1, plan))
    }

    @Test fun badNumbersFallBackToProviderThenEmptyPlan() {
        poll("""[{"adtype":"4","tagid":"t1","numbers":"x","weights":"2"}]""", 50)
        // A non-numeric numbers field makes the polled plan unusable, so the provider's config is
        // returned as the same object.
        assertSame(provided, AdPlanFactory.createPlan("bigpop", 1, null))
        // With no cache provider there is nothing to fall back on.
        MediationContext.instance.cacheProvider = null
        val empty = AdPlanFactory.createPlan("bigpop", 1, null)
        assertTrue(empty is EmptyPlan)
        assertFalse(empty.isEnabled)
    }

    @Test fun weightedOrderSkipsZeroWeights() {
        val plan = WeightedPlan()
        listOf("heavy" to 3, "zero" to 0, "light" to 1).forEach { (tag, w) ->
            plan.addItem(PlanItem(2, 1, 1).apply { tagId = tag; weight = w })
        }
        // With weights 3 and 1, 400 draws should put "heavy" first about 300 times (three
        // quarters); 240..360 leaves room for chance, and the zero-weight item must never appear.
        val firsts = (1..400).map { plan.sortByWeight().also { assertEquals(2, it.size) } }
            .onEach { order -> assertFalse(order.any { it.tagId == "zero" }) }
            .count { it[0].tagId == "heavy" }
        assertTrue(firsts in 240..360)
    }

    @Test fun feedAdLoadWalksPlanUntilTheNetworkFills() {
        var ad: FeedAd? = null
        var error: LoadError? = null
        val cb = object : LoadCallback<FeedAd> {
            override fun onLoad(a: FeedAd): Boolean { ad = a; return true }
            override fun onError(e: LoadError) { error = e }
        }
        // The first provided item has no tag id and does not fill, so the ad comes from the
        // second, whose tag id is "945".
        MediationProxy.getInstance().loadFeedAd("feedtest", false, null, cb)
        TestSdk.waitFor { ad != null }
        assertTrue(ad is NativeAd)
        assertEquals("945", ad!!.platformInfo.tagId)
        assertEquals("toutiaosdk", ad!!.platformInfo.platform)
        assertTrue(MediationProxy.getInstance().getSlot("feedtest").isEnabled)

        MediationProxy.getInstance().loadFeedAd("unknown", false, null, cb)
        TestSdk.waitFor { error != null }
        assertEquals(LoadError.NO_FILL, error!!.code)
    }
}
