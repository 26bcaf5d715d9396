/*
 * Keeps the CSJ app id, name and an application context from the first init with a non-null
 * context; later calls change nothing, and isInitialized reports whether that first init happened.
 */
package com.belvalio.haoyong.weather.ad.csj

import android.content.Context

/**
 * Holds the CSJ (Pangle) network's settings; the network itself is a stand-in, so init only records them.
 */
object CSJAdManagerHolder {
    var appId: String? = null
        private set
    var appName: String? = null
        private set
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context?, appId: String, appName: String) {
        if (context == null || isInitialized()) return
        this.context = context.applicationContext ?: context
        this.appId = appId
        this.appName = appName
    }

    fun isInitialized(): Boolean = context != null
}
