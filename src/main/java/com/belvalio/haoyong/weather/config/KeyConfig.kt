/*
 * Cache key names and permission groups of the main screen, and the boot count read from
 * CacheUtil; with no stored count it reads 0, so isFirstStart is true then too.
 */
package com.belvalio.haoyong.weather.config

import com.melrivik.baselibrary.utils.CacheUtil

/**
 * Keys and permission sets of the main screen.
 */
object KeyConfig {
    const val KEY_BOOT_COUNT = "key_boot_count"
    const val KEY_LAST_REFRESH_TIME = "key_last_refresh_time"

    /** LiveDataCache key: the list index of a city whose weather was just saved, -1 after a failed request. */
    const val KEY_WEATHER_UPDATED = "key_weather_updated"

    /** LiveDataCache key of location results. */
    const val KEY_MAIN_LOCATION = "key_main_location"

    /**
     * Getters rather than stored arrays, so each read returns PrefKeys' arrays at that moment.
     */
    val PERMISSION_LOCATION: Array<String>
        get() = PrefKeys.locationPermissions

    val PERMISSION_STORAGE: Array<String>
        get() = PrefKeys.storagePermissions

    /** How many times the main screen has started. */
    fun getBootCount(): Int = CacheUtil.getInt(KEY_BOOT_COUNT, 0)

    /** The first start (MainActivity counts itself before asking). */
    fun isFirstStart(): Boolean = getBootCount() <= 1
}
