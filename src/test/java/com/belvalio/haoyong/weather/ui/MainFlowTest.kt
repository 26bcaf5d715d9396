/*
 * Walks the launch flows that depend on location. Robolectric grants the permission and supplies a
 * GPS fix, and PlaceGeocoder, a shadow of Geocoder, names the place for every fix. The app matches
 * that place to a city code from its shipped rows and closes the loading page once the fix has
 * resolved. Further tests cover the location popup's timing rules and the activity's back and
 * new-intent handling. Each test starts UiKit's server and drops the cached main location
 * LiveData, so no earlier test's result is reused.
 */
package com.belvalio.haoyong.weather.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.page.WeatherLocationLoadingPage
import com.belvalio.haoyong.weather.MainActivity
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.config.KeyConfig
import com.belvalio.haoyong.weather.display.LocationHelper
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.livedata.LiveDataCache
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.utils.CacheUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import weatherapi.WeatherServer
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainFlowTest {
    private lateinit var server: WeatherServer

    @Before fun setUp() {
        server = UiKit.server()
        LiveDataCache.removeLiveData(KeyConfig.KEY_MAIN_LOCATION) // no location result yet, as in a new process
    }

    @After fun tearDown() = server.shutdown()

    /**
     * Looked up on each use from the current application.
     */
    private val lm get() = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Fixed coordinates; PlaceGeocoder ignores them and answers with `place` regardless.
     */
    private fun fix() = android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4; time = 1 }

    /** Location permission and a GPS fix (PlaceGeocoder names its place). */
    private fun locatable(lastFix: Boolean = true) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        if (lastFix) shadowOf(lm).simulateLocation(fix())
    }

    /** A first launch located at [place]: the weather page opens for the city code found in the shipped rows. */
    private fun firstLaunch(place: List<String>, code: String, temp: String, lastFix: Boolean) {
        // Set before the activity starts, since the geocoder reads it on every fix.
        PlaceGeocoder.place = place
        UiKit.cities()
        locatable(lastFix)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (!lastFix) { // the fix arrives after the request
            // The fix is pushed only after the app has registered for GPS updates, so it reaches a
            // listener.
            UiKit.waitFor { shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }
            shadowOf(lm).simulateLocation(fix())
        }
        // The loading page closes 1 s after the fix on the looper's clock; the city query answers in real time.
        UiKit.waitFor { !activity.loadingView.isShowing && WeatherDisplay.weatherList.firstOrNull()?.wt.orEmpty().isNotEmpty() }
        // The city is saved as the location city under the code the place matched.
        assertEquals(code, WeatherDisplay.weatherList[0].regioncode)
        assertTrue(WeatherDisplay.weatherList[0].isLocation)
        // The page's temperature shows the answer for that code.
        UiKit.waitFor { activity.findViewById<TextView>(R.id.temp)?.text?.toString() == temp } // the page shows the answer
    }

    @Config(shadows = [PlaceGeocoder::class])
    @Test fun firstLaunchFindsTheShippedCityWideningFromTheDistrict() =
        firstLaunch(listOf("上海市", "上海市", "浦东新区"), "101020100", "27", lastFix = true)

    @Config(shadows = [PlaceGeocoder::class])
    @Test fun firstLaunchWithNoLastFixAsksForOne() =
        firstLaunch(listOf("广东省", "广州市", "天河区"), "101280101", "31", lastFix = false)

    @Config(shadows = [PlaceGeocoder::class])
    @Test fun locatedCityInNoMatchingProvinceClearsTheLocation() {
        PlaceGeocoder.place = listOf("内蒙古", "呼和浩特市", "新城区") // the row's province is 内蒙古自治区
        UiKit.cities()
        locatable()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        UiKit.waitFor { WeatherDisplay.weatherList.firstOrNull()?.isLocation == true }
        // Without a matching province both the saved code and the helper's city end up empty.
        assertEquals("", WeatherDisplay.weatherList[0].regioncode)
        assertEquals("", LocationHelper.getLocation().city)
    }

    @Config(shadows = [PlaceGeocoder::class])
    @Test fun failedLocationKeepsTheLoadingPageAndRetryLocatesAgain() {
        PlaceGeocoder.place = listOf("北京市", "北京市", "朝阳区")
        UiKit.cities()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tip = { activity.findViewById<TextView>(R.id.tv_tip).text.toString() }
        UiKit.waitFor { tip() == WeatherLocationLoadingPage.getLocatingTip() } // no permission: no location
        assertTrue(activity.loadingView.isShowing)

        // Permission and a fix are granted only now; the retry button starts locating again.
        locatable()
        activity.findViewById<View>(R.id.tv_retry).performClick()
        UiKit.waitFor { !activity.loadingView.isShowing }
        assertEquals("101010100", WeatherDisplay.weatherList[0].regioncode)
    }

    @Test fun locationPopupRules() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The private method is called by reflection with (true, false).
        val refresh = MainActivity::class.java.getDeclaredMethod("refreshWeatherWithLocation", Boolean::class.java, Boolean::class.java)
            .apply { isAccessible = true }
        // Closes and clears any earlier window first, so the result reflects only this call.
        fun popupShown(): Boolean {
            AppHolder.getAppViewModel().mLocationAuthWindow?.dismiss()
            AppHolder.getAppViewModel().mLocationAuthWindow = null
            refresh.invoke(activity, true, false)
            return AppHolder.getAppViewModel().mLocationAuthWindow?.isShowing() == true
        }
        // One day in milliseconds.
        val day = 24 * 3600 * 1000L
        UiKit.cities("101010100")
        // No last refresh time means a first start.
        CacheUtil.remove(KeyConfig.KEY_LAST_REFRESH_TIME)
        assertFalse(popupShown()) // first start: nothing
        CacheUtil.put(KeyConfig.KEY_LAST_REFRESH_TIME, System.currentTimeMillis() - 4 * day)
        assertTrue(popupShown()) // 4 days after the first refresh (mday 3)
        // Each popup shown is counted in "numberOfPopups".
        assertEquals(1, CacheUtil.getInt("numberOfPopups", 0))
        // The last popup was 5 days ago.
        CacheUtil.put("window.show.time", System.currentTimeMillis() - 5 * day)
        assertFalse(popupShown()) // 5 of the 10 days since the last popup
        CacheUtil.put("window.show.time", System.currentTimeMillis() - 60_000)
        // Makes the saved city a location city.
        WeatherDisplay.weatherList[0].isLocation = true
        assertFalse(popupShown()) // within 30 minutes, even for a location city
        CacheUtil.put("window.show.time", System.currentTimeMillis() - 3600_000)
        assertTrue(popupShown()) // a location city: always, and the count starts again
        assertEquals(0, CacheUtil.getInt("numberOfPopups", 0))
    }

    @Test fun backTwiceExitsAndNewIntentFromMainRefreshes() {
        UiKit.cities("101010100")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        UiKit.waitFor { WeatherDisplay.weatherList[0].wt.isNotEmpty() }
        // Replaces city 0 with a bare bean, so only a refresh can fill its `wt`.
        WeatherDisplay.weatherList[0] = WeatherBean().apply { regioncode = "101020100" }
        // A new intent with "from" = "main" makes the activity refresh its cities.
        controller.newIntent(Intent().putExtra("from", "main"))
        UiKit.waitFor { WeatherDisplay.weatherList[0].wt == "多云" } // the sample answer of 101020100

        // The first back press only shows the toast; the second, right after, finishes the
        // activity.
        activity.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}

/** The geocoder answers every fix with [place]: province, city, district. */
@Implements(Geocoder::class)
class PlaceGeocoder {
    /**
     * Shared by every instance; it needs three entries, or getFromLocation throws on indexing.
     */
    companion object { var place = listOf<String>() }

    /**
     * Ignores the coordinates and maxResults, and always returns one address built from `place`.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.CHINA).apply { adminArea = place[0]; locality = place[1]; subLocality = place[2] })
}
