package com.belvalio.haoyong.weather.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Bold text for temperatures and lunar dates.
 */
class LunarTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        typeface = Typeface.DEFAULT_BOLD
    }
}
