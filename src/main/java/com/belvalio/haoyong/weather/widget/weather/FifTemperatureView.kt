package com.belvalio.haoyong.weather.widget.weather

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * One day's piece of the 15-day temperature chart: a point at this day's temperature and half a
 * line towards each neighbour (888 = no neighbour, no line on that side). All rows share one scale.
 */
class FifTemperatureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var max = 0; private set
    var min = 0; private set
    var prev = NONE; private set
    var temp = 0; private set
    var next = NONE; private set
    private var pointRes = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4f }

    fun bindTemperature(color: String, pointRes: Int, max: Int, min: Int, prev: Int, temp: Int, next: Int, index: Int) {
        paint.color = Color.parseColor(color)
        this.pointRes = pointRes
        this.max = max
        this.min = min
        this.prev = prev
        this.temp = temp
        this.next = next
        invalidate()
    }

    /** Height of a temperature in the view: max at the top padding, min at the bottom. */
    fun yOf(t: Int): Float {
        val pad = 12f
        val span = (max - min).takeIf { it != 0 } ?: 1
        return pad + (max - t) * (height - 2 * pad) / span
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = yOf(temp)
        if (prev != NONE) canvas.drawLine(0f, (yOf(prev) + cy) / 2, cx, cy, paint)
        if (next != NONE) canvas.drawLine(cx, cy, width.toFloat(), (yOf(next) + cy) / 2, paint)
        val point = if (pointRes != 0) ContextCompat.getDrawable(context, pointRes) else null
        if (point != null) {
            point.setBounds((cx - 6).toInt(), (cy - 6).toInt(), (cx + 6).toInt(), (cy + 6).toInt())
            point.draw(canvas)
        } else {
            canvas.drawCircle(cx, cy, 6f, paint)
        }
    }

    companion object {
        const val NONE = 888
    }
}
