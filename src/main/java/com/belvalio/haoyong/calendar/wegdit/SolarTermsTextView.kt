/*
 * A TextView whose colour is set in init, after the base constructor applies XML attributes, so it
 * overrides any textColor from the layout.
 */
package com.belvalio.haoyong.calendar.wegdit

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Solar term label, drawn in the calendar's accent colour.
 */
class SolarTermsTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        setTextColor(Color.parseColor("#FF4A90E2"))
    }
}
