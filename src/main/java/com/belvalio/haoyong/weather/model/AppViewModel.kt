/*
 * Shared view model that drives network requests and the location permission flow. City weather
 * goes through requestWeatherData: the request bean is saved first, the server's answer replaces
 * it in WeatherDisplay's list, and the index is posted to KEY_WEATHER_UPDATED. Control config,
 * guard config and warnings are requested with launchRequest and then cached or pushed into live
 * data. showNewUserWindow decides whether to ask for the location permission and reports the
 * outcome through its callback, which can feed showLocationAuthWindow.
 */
package com.belvalio.haoyong.weather.model

import android.content.Context
import androidx.core.app.ActivityCompat
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.config.KeyConfig
import com.belvalio.haoyong.weather.config.PrefKeys
import com.belvalio.haoyong.weather.display.LocationHelper
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.ext.launchRequest
import com.belvalio.haoyong.weather.ext.showPopupWindow
import com.belvalio.haoyong.weather.livedata.LiveDataCache
import com.belvalio.haoyong.weather.livedata.SafeMutableLiveData
import com.belvalio.haoyong.weather.net.ApiClient
import com.belvalio.haoyong.weather.net.bean.ControlBean
import com.belvalio.haoyong.weather.net.bean.ReBootTimesBean
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.belvalio.haoyong.weather.window.LocationAuthWindow
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.net.callback.CallResult
import com.melrivik.baselibrary.utils.ActivityStack
import com.melrivik.baselibrary.utils.AppContext
import com.melrivik.baselibrary.utils.CacheUtil
import com.melrivik.baselibrary.utils.PermissionUtils

/**
 * The app-wide view model (one object, AppHolder.getAppViewModel()): control config, start-up
 * requests, city weather requests and the location permission windows.
 */
class AppViewModel : BaseViewModel() {

    /**
     * Set on every control response, success or failure, so its observers hear once for each
     * request.
     */
    val controlBean = SafeMutableLiveData<ControlBean>()

    /** The bottom tab shown last, -1 for none. */
    var shownBottomTab = -1

    /**
     * The reminder popup last shown by showLocationAuthWindow, null until one is shown.
     */
    var mLocationAuthWindow: LocationAuthWindow? = null

    /** Start-up requests once the control config is known: locate, and refresh the saved cities. */
    fun bootRequest(context: Context, control: ControlBean?, noWeatherData: Boolean) {
        LocationHelper.requestLocation()
        // Location is requested whatever noWeatherData says. The saved cities are refreshed only
        // when there is weather data.
        if (!noWeatherData) refreshWeather()
    }

    /** Requests every saved city's weather again. */
    fun refreshWeather() {
        // toList walks a copy, so saves made by requestWeatherData during the loop do not change
        // which cities are requested.
        WeatherDisplay.getWeatherList().toList().forEachIndexed { index, bean -> requestWeatherData(bean, index) }
    }

    /**
     * Saves [bean] at [index] (the location city first), then requests its region's weather and saves
     * the answer in its place; posts the saved index (or -1) to KEY_WEATHER_UPDATED.
     */
    fun requestWeatherData(bean: WeatherBean, index: Int) {
        WeatherDisplay.saveWeather(bean, index, bean.isLocation)
        val updated = LiveDataCache.getOrCreateLiveData<Int>(KeyConfig.KEY_WEATHER_UPDATED)
        launchRequest({ ApiClient.api.weather(bean.regioncode) }, object : CallResult<WeatherBean> {
            override fun onSuccess(result: WeatherBean) {
                // The request bean's region code, location flag and location are copied onto the
                // answer, and refreshTime is set to now.
                result.regioncode = bean.regioncode
                result.isLocation = bean.isLocation
                result.location = bean.location
                result.refreshTime = System.currentTimeMillis()
                // The bean is looked up again because the list may have changed while the request
                // ran. A non-location city no longer in the list is dropped and nothing is posted.
                // With list [location, A, B], an answer for B has at = 2, is saved at 2 and posts
                // 2.
                val at = WeatherDisplay.weatherList.indexOf(bean)
                if (at < 0 && !bean.isLocation) return
                WeatherDisplay.saveWeather(result, at, bean.isLocation)
                // The location city always posts 0, even when it was not found and at is -1.
                updated.value = if (bean.isLocation) 0 else at
            }

            override fun onError(code: Int, msg: String) {
                // -1 makes WeatherFragment ignore the update.
                updated.value = -1
            }
        })
    }

    /** Requests the warnings of the first city; they go into its weather and the notice text. */
    fun requestLiveWarning() {
        // With no saved city, nothing is requested.
        val first = WeatherDisplay.getWeatherList().firstOrNull() ?: return
        launchRequest({ ApiClient.api.warning(first.regioncode) }, object : CallResult<List<WeatherBean.WarnsBean>> {
            override fun onSuccess(result: List<WeatherBean.WarnsBean>) {
                // The first city is matched by equality. Warnings are stored and persisted only if
                // it is still listed, while the notice text is set either way and is empty when
                // there are no warnings.
                if (WeatherDisplay.weatherList.contains(first)) {
                    first.warns = result
                    WeatherDisplay.persistWeathers()
                }
                AppHolder.getSharedData().noticeLiveData.value = result.firstOrNull()?.desc ?: ""
            }

            // A failure leaves the earlier warnings and notice text as they were.
            override fun onError(code: Int, msg: String) {}
        })
    }

    /** Requests the control config; without an answer the last one (or a default) stands. */
    fun performRequestBean() {
        launchRequest({ ApiClient.api.control() }, object : CallResult<ControlBean> {
            override fun onSuccess(result: ControlBean) {
                // Cached for getControl(), which MainActivity reads when it builds the tabs on the next start.
                CacheUtil.put(PrefKeys.pollingControlKey, result)
                controlBean.value = result
            }

            override fun onError(code: Int, msg: String) {
                // On failure the current config is posted again, or an empty default if there is
                // none yet, so observers that are waiting still get a config.
                controlBean.value = controlBean.value ?: ControlBean()
            }
        })
    }

    /** Requests the keep-alive guard config and keeps it (getReBootTimes reads it). */
    fun performRequestGuardianBean() {
        launchRequest({ ApiClient.api.guardian() }, object : CallResult<ReBootTimesBean> {
            override fun onSuccess(result: ReBootTimesBean) {
                // The result is only cached; nothing here observes it.
                CacheUtil.put(PrefKeys.rebootTimeKey, result)
            }

            override fun onError(code: Int, msg: String) {}
        })
    }

    /**
     * On the first start without location permission, asks for it once (the new-user window).
     * Tells [callback] whether it asked, whether the permission is denied, and whether Android will
     * no longer ask (denied after asking, no rationale).
     */
    fun showNewUserWindow(callback: (Boolean, Boolean, Boolean) -> Unit) {
        // The top of ActivityStack hosts the permission dialog. With no activity no request is
        // made, and isNeverAsk is false.
        val activity = ActivityStack.activityList().lastOrNull()
        val permissions = KeyConfig.PERMISSION_LOCATION
        val isDenied = !PermissionUtils.isGranted(AppContext.getContext(), permissions)
        // hasShownGuide is set before asking, so a second call in the same first start falls
        // through to the plain report.
        if (isDenied && activity != null && KeyConfig.isFirstStart() && !PrefKeys.hasShownGuide) {
            PrefKeys.hasShownGuide = true
            PrefKeys.hasAskedLocation = true
            // REQUEST_LOCATION is the request code the activity's onRequestPermissionsResult will
            // receive.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_LOCATION)
            // The dialog's outcome is not known yet, so the report is asked and denied, but not
            // never-ask.
            callback(true, true, false)
            return
        }
        // hasAskedLocation matters because Android also shows no rationale before the first
        // request. After one plain denial a rationale is shown, so the result is false. After a
        // denial with don't-ask-again it is true.
        val isNeverAsk = isDenied && activity != null && PrefKeys.hasAskedLocation &&
                permissions.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        callback(false, isDenied, isNeverAsk)
    }

    /** Shows the location reminder popup. */
    fun showLocationAuthWindow(context: Context, isDenied: Boolean, isNeverAsk: Boolean) {
        mLocationAuthWindow = showPopupWindow(context, LocationAuthWindow(context, isDenied, isNeverAsk))
    }

    companion object {
        /**
         * Request code for the location permission dialog. The activity handling the result must
         * check the same value.
         */
        const val REQUEST_LOCATION = 1001
    }
}
