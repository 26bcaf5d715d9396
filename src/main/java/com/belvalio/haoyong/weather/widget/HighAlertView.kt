package com.belvalio.haoyong.weather.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.bean.WeatherBean

/**
 * Weather warnings carousel: one warning at a time, turning every 3 s while auto-play is on.
 */
class HighAlertView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val warnList = ArrayList<WeatherBean.WarnsBean>()
    var isAutoPlay = false
    var current = 0
        private set

    private val icon = ImageView(context)
    private val text = TextView(context)
    private val next = Runnable { turn() }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(icon, LayoutParams(48, 48))
        text.setTextColor(Color.WHITE)
        addView(text)
    }

    fun setData(warns: List<WeatherBean.WarnsBean>?) {
        warnList.clear()
        warnList.addAll(warns.orEmpty())
        current = 0
        visibility = if (warnList.isEmpty()) GONE else VISIBLE
        show()
        isAutoPlay = warnList.size >= 2
        startPlay()
    }

    fun currentWarn(): WeatherBean.WarnsBean? = warnList.getOrNull(current)

    fun startPlay() {
        removeCallbacks(next)
        if (isAutoPlay && warnList.size >= 2) postDelayed(next, PERIOD)
    }

    private fun turn() {
        if (!isAutoPlay || warnList.size < 2) return
        current = (current + 1) % warnList.size
        show()
        postDelayed(next, PERIOD)
    }

    private fun show() {
        val warn = currentWarn() ?: return
        icon.setImageResource(WeatherDisplay.getWarnIcon(warn.name))
        text.text = "${warn.name}${warn.level}预警"
        background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            WeatherDisplay.getWarnColors(warn.level).map { Color.parseColor(it) }.toIntArray()
        ).apply { cornerRadius = 12f }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    companion object {
        const val PERIOD = 3000L
    }
}
