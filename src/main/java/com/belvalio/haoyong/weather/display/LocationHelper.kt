/*
 * Locates the device on a worker thread and publishes each result twice: kept here for getLocation
 * and posted to the KEY_MAIN_LOCATION live data. locate stops at the first missing piece,
 * permission, fix or address, returning the Location as created; it sets state 1 only after names
 * and coordinates are filled, and 0 when anything throws.
 */
package com.belvalio.haoyong.weather.display

import android.content.Context
import android.location.Geocoder
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.belvalio.haoyong.weather.config.KeyConfig
import com.belvalio.haoyong.weather.livedata.LiveDataCache
import com.belvalio.haoyong.weather.net.bean.Location
import com.melrivik.baselibrary.utils.AppContext
import com.melrivik.baselibrary.utils.PermissionUtils
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Locates the device: the freshest fix Android's LocationManager knows (with none, one fix asked of an enabled
 * provider), named by its Geocoder. Each result (state 1 on success, 0 otherwise) is kept and posted to the
 * KEY_MAIN_LOCATION live data.
 */
object LocationHelper {
    /** 1 once a location request has been made. */
    @JvmField
    var requestSynchronization = 0

    /** Set by the main screen once a location result has been handled. */
    @JvmField
    var locationHandled = false

    /**
     * A blank Location until the first request finishes.
     */
    private var last = Location()

    /** The last location result. */
    fun getLocation(): Location = last

    /** Forgets the place names of [location] (no city matched them). */
    fun clearLocation(location: Location) {
        // Edits in place, so every holder of this object sees the blank names; coordinates and
        // state stay.
        location.province = ""
        location.city = ""
        location.district = ""
        location.street = ""
    }

    /** Locates off the main thread and posts the result. */
    fun requestLocation() {
        // Set before the thread starts, so it reads 1 while the request is still running.
        requestSynchronization = 1
        val context = AppContext.getContext()
        Thread {
            val result = locate(context)
            // Stored before posting, so observers reached by the post find this result through
            // getLocation.
            last = result
            LiveDataCache.getOrCreateLiveData<Location>(KeyConfig.KEY_MAIN_LOCATION).postValue(result)
        }.start()
    }

    private fun locate(context: Context): Location {
        val location = Location()
        try {
            if (!PermissionUtils.isGranted(context, KeyConfig.PERMISSION_LOCATION)) return location
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only enabled providers count; the newest last-known fix by time wins, e.g. time 2000
            // over 1500, and requestFix runs only when none has one.
            val fix = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time } ?: requestFix(manager) ?: return location
            val address = Geocoder(context, Locale.CHINA).getFromLocation(fix.latitude, fix.longitude, 1)
                ?.firstOrNull() ?: return location
            location.province = address.adminArea ?: ""
            location.city = address.locality ?: ""
            location.district = address.subLocality ?: ""
            location.street = address.thoroughfare ?: ""
            location.latitude = fix.latitude
            location.longitude = fix.longitude
            location.state = 1
        } catch (e: Exception) {
            location.state = 0
        }
        return location
    }

    /** With no last known fix: asks the first enabled provider for one fix and waits for it (30 s at most). */
    private fun requestFix(manager: LocationManager): android.location.Location? {
        val provider = manager.getProviders(true).firstOrNull() ?: return null
        val latch = CountDownLatch(1)
        var fix: android.location.Location? = null
        val listener = LocationListener { fix = it; latch.countDown() }
        // Updates are delivered on the main looper, as this worker thread has none; the latch
        // hands the fix across.
        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper())
        // After 30 s without a fix it stays null, and locate returns without a place.
        latch.await(30, TimeUnit.SECONDS)
        manager.removeUpdates(listener)
        return fix
    }
}
