/*
 * Checks two small helpers in isolation. PrefKeys prefixes its keys with the package name and
 * reads counts and install state from the CacheUtil store. LiveDataCache keeps one LiveData per
 * key, and its observeSafely keeps one subscription per lifecycle owner.
 */
package com.belvalio.haoyong.weather.config

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import org.robolectric.RuntimeEnvironment
import com.belvalio.haoyong.weather.livedata.LiveDataCache
import com.melrivik.baselibrary.utils.AppContext
import com.melrivik.baselibrary.utils.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigAndLiveDataTest {

    @Before
    fun setUp() {
        // AppContext is given the Robolectric application before every test, ahead of any store
        // access.
        AppContext.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun prefKeysCarryThePackageNameAndReadTheStore() {
        assertEquals("com.belvalio.haoyong.sp_weather_data", PrefKeys.weatherDataKey)
        // On an empty store there is no install time and the count is 0. Writing install time 1234
        // and count 3 turns isFirstInstall false and makes the count read 3.
        assertTrue(PrefKeys.isFirstInstall())
        assertEquals(0, PrefKeys.getOperationCounts())
        CacheUtil.put(PrefKeys.installTimeKey, 1234L)
        CacheUtil.put(PrefKeys.operationCountsKey, 3)
        assertFalse(PrefKeys.isFirstInstall())
        assertEquals(3, PrefKeys.getOperationCounts())
    }

    @Test
    fun liveDataCacheGivesOneInstancePerKeyAndForgetsRemovedKeys() {
        val first = LiveDataCache.getOrCreateLiveData<String>("k")
        assertSame(first, LiveDataCache.getOrCreateLiveData<String>("k"))
        LiveDataCache.removeLiveData("k")
        // Removing a key that was never created is allowed and changes nothing.
        LiveDataCache.removeLiveData("absent")
        assertNotSame(first, LiveDataCache.getOrCreateLiveData<String>("k"))
    }

    @Test
    fun observeSafelyKeepsOneSubscriptionPerOwner() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        // RESUMED makes the owner active, so setting a value is delivered at once.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val seen = mutableListOf<String>()
        val data = LiveDataCache.getOrCreateLiveData<String>("once")
        val observer = Observer<String> { seen.add(it) }
        data.observeSafely(owner, observer)
        data.observeSafely(owner, observer)
        data.observeSafely(owner, Observer { seen.add("second:$it") })
        data.value = "v"
        // Each observeSafely call replaces that owner's earlier subscription, so only the last
        // observer sees "v".
        assertEquals(listOf("second:v"), seen)
    }
}
