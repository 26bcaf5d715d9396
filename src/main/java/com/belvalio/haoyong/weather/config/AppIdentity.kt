/*
 * Keeps the app's QID, type ID and an initialized flag as private companion state, which Java
 * callers read through the static getters.
 */
package com.belvalio.haoyong.weather.config

class AppIdentity {
    companion object {
        private const val defaultAppTypeId = "YOUR_APP_TYPE_ID"

        private var appQid: String = "YOUR_APP_QID"
        private var appTypeId: String = defaultAppTypeId
        private var initialized = false

        @JvmStatic
        fun isInitialized(): Boolean = initialized

        @JvmStatic
        fun getAppQid(): String = appQid

        @JvmStatic
        fun getAppTypeId(): String = appTypeId
    }
}
