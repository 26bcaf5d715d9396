/*
 * Holds the cache key names, the permission groups and two helpers that read stored values through
 * CacheUtil. Every key string is built once, when PrefKeys is first touched, from
 * AppUtils.instance.appPackageName, so AppUtils must be able to supply the package name before any
 * member is accessed. The permission arrays and the two flags are plain in-memory fields that are
 * never persisted.
 */
package com.belvalio.haoyong.weather.config

import com.melrivik.baselibrary.utils.AppUtils
import com.melrivik.baselibrary.utils.CacheUtil

object PrefKeys {
    /**
     * This is a var, as is holidayUrl, so a Java caller can reassign it.
     */
    @JvmField
    var holidayCachePrefix = "sp_calendar_holiday_data_"
    @JvmField
    var holidayUrl = "https://event.holiday-service.example/?service=App.Tools.Holiday"
    
    /**
     * Each key has the form "<package>.sp_<name>". For the package com.example.app, this key
     * becomes "com.example.app.sp_stt_refresh_token".
     */
    @JvmField
    val sttRefreshTokenKey = "${AppUtils.instance.appPackageName}.sp_stt_refresh_token"
    @JvmField
    val agreePrivacyKey = "${AppUtils.instance.appPackageName}.sp_agree_privacy"
    @JvmField
    val passPermissionKey = "${AppUtils.instance.appPackageName}.sp_pass_permission"
    @JvmField
    val locationDataKey = "${AppUtils.instance.appPackageName}.sp_location_data"
    private val ttTokenKey = "${AppUtils.instance.appPackageName}.sp_tt_token"
    @JvmField
    val weatherDataKey = "${AppUtils.instance.appPackageName}.sp_weather_data"
    @JvmField
    val controlStateKey = "${AppUtils.instance.appPackageName}.sp_control_state"
    @JvmField
    val pollingControlKey = "${AppUtils.instance.appPackageName}.sp_polling_control"
    @JvmField
    val splashShowTimeKey = "${AppUtils.instance.appPackageName}.sp_splash_show_time"
    @JvmField
    val adPopKey = "${AppUtils.instance.appPackageName}.sp_ad_pop"
    @JvmField
    val airAdTimesKey = "${AppUtils.instance.appPackageName}.sp_air_ad_times"
    @JvmField
    val rebootTimeKey = "${AppUtils.instance.appPackageName}.sp_reboot_time"
    @JvmField
    val cctvKey = "${AppUtils.instance.appPackageName}.sp_cctv"
    @JvmField
    val pushCodeKey = "${AppUtils.instance.appPackageName}.sp_push_code"
    @JvmField
    val lastPushTimeKey = "${AppUtils.instance.appPackageName}.sp_last_push_time"
    @JvmField
    val airRankTimeKey = "${AppUtils.instance.appPackageName}.sp_air_rank_time"
    /**
     * Unlike the neighbouring vals, activeUserKey and locationUserKey are vars and can be pointed
     * at other keys after initialization.
     */
    @JvmField
    var activeUserKey = "${AppUtils.instance.appPackageName}.sp_activeuser_key"
    @JvmField
    var locationUserKey = "${AppUtils.instance.appPackageName}.sp_islocation_user"
    @JvmField
    val fifIsChartKey = "${AppUtils.instance.appPackageName}.sp_fif_is_chart"
    @JvmField
    val installTimeKey = "${AppUtils.instance.appPackageName}.sp_install_time"
    @JvmField
    val operationCountsKey = "${AppUtils.instance.appPackageName}.sp_operation_counts"
    private val cpsPopCloseKey = "${AppUtils.instance.appPackageName}.sp_cps_pop_close"
    @JvmField
    val updateTimeKey = "${AppUtils.instance.appPackageName}.sp_update_time"
    
    /**
     * These flags live only in memory, so they start as false again whenever the process restarts.
     */
    @JvmField
    var hasShownGuide = false
    @JvmField
    var hasAskedLocation = false
    
    /**
     * allPermissions holds READ_PHONE_STATE plus the same two storage and two location permissions
     * listed below, five entries in all.
     */
    @JvmField
    var allPermissions = arrayOf(
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION"
    )
    
    @JvmField
    var storagePermissions = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    
    @JvmField
    var locationPermissions = arrayOf(
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION"
    )
    
    private var calendarPermissions = arrayOf(
        "android.permission.READ_CALENDAR",
        "android.permission.WRITE_CALENDAR"
    )
    
    // No install time stored yet means this is the first launch
    fun isFirstInstall(): Boolean {
        // Any stored value of exactly 0L also counts as first install, not only a missing entry.
        return CacheUtil.getLong(installTimeKey) == 0L
    }
    
    fun getOperationCounts(): Int {
        // Passes 0 as the explicit default for when no count has been stored yet.
        return CacheUtil.getInt(operationCountsKey, 0)
    }
}
