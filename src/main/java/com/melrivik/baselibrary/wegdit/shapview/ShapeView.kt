/*
 * Text view that draws its own rounded, solid background, first from XML attributes and later
 * through applyConfig.
 */
package com.melrivik.baselibrary.wegdit.shapview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.belvalio.haoyong.R

/**
 * A text view on a rounded, filled background described by [config].
 */
class ShapeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    class ShapeConfig(var bgColor: Int = Color.TRANSPARENT, var radius: Float = 0f)

    /**
     * Changing config alone does not redraw; pass it to applyConfig to rebuild the background.
     */
    val config = ShapeConfig()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShapeView)
        config.bgColor = a.getColor(R.styleable.ShapeView_sv_bgColor, Color.TRANSPARENT)
        config.radius = a.getDimension(R.styleable.ShapeView_sv_radius, 0f)
        /**
         * recycle returns the TypedArray to the pool, so every value is copied out before it.
         */
        a.recycle()
        applyConfig(config)
    }

    fun applyConfig(config: ShapeConfig) {
        // A new GradientDrawable replaces any background set earlier. The radius is in px as
        // returned by getDimension, e.g. 8dp at density 2 gives 16.
        background = GradientDrawable().apply {
            setColor(config.bgColor)
            cornerRadius = config.radius
        }
    }
}
