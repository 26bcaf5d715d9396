/*
 * Handles a click by disabling the clicked view, opening the calendar screen only when
 * shouldShowAudit() returns false, and making the view clickable again after interval
 * milliseconds.
 */
package com.belvalio.haoyong.weather.fragment

import android.content.Intent
import android.view.View
import com.bytedance.applog.c.a_2
import com.belvalio.haoyong.calendar.activity.CalendarActivity
import com.belvalio.haoyong.weather.display.EventTracker
import com.belvalio.haoyong.weather.ext.shouldShowAudit
import com.melrivik.baselibrary.utils.AppContext

class SingleClickCalendarListener(val anchor: View, val interval: Long) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        // Taps that arrive before the delayed re-enable are ignored, so a quick double tap does
        // not start the screen twice.
        v.isClickable = false

        v.run {
            if (shouldShowAudit().not()) {
                AppContext.getContext().startActivity(Intent(AppContext.getContext(), CalendarActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })

                EventTracker.onEvent("life_index_calendar")
            }

            // This runs on both branches, so the view never stays unclickable.
            postDelayed({ v.isClickable = true }, interval)
        }
    }
}
