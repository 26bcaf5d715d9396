/*
 * Colours image views from colour strings.
 */
package com.melrivik.baselibrary.utils

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageView

object TintUtils {

    /** Tints the image of [view] with [color] ("#RRGGBB" or "#AARRGGBB"). */
    fun tint(view: ImageView?, color: String) {
        // parseColor throws IllegalArgumentException for unknown formats. SRC_IN keeps the image's
        // alpha but replaces its colours.
        view?.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)
    }
}
