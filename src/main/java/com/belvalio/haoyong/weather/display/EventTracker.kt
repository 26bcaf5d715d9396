/*
 * Events only go to the debug log under the EventTracker tag, as the name and +count.
 */
package com.belvalio.haoyong.weather.display

import android.util.Log

/**
 * The app's one event tracker. The analytics service is not part of the app, so events go to the log.
 */
object EventTracker {
    fun onEvent(name: String, count: Int = 1) {
        Log.d("EventTracker", "$name +$count")
    }
}
