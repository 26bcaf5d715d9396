/*
 * Looks up the warns view inside the fragment's view and toasts the desc of its current warning
 * for a long duration. The view is disabled for interval ms after each tap.
 */
package com.belvalio.haoyong.weather.fragment

import android.view.View
import android.widget.Toast
import com.bytedance.applog.c.a_2
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.widget.HighAlertView

/**
 * Shows the text of the warning on screen.
 */
class SingleClickWarnsListener(val anchor: View, val interval: Long, val fragment: WeatherPageFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        // Each step is null-safe, so no toast appears when there is no fragment view, no warns
        // view or no current warning.
        fragment.view?.findViewById<HighAlertView>(R.id.warns)?.currentWarn()?.let {
            Toast.makeText(v.context, it.desc, Toast.LENGTH_LONG).show()
        }
        v.postDelayed({ v.isClickable = true }, interval)
    }
}
