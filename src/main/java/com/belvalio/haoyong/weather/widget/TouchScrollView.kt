package com.belvalio.haoyong.weather.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * ScrollView that reports each scroll position to one listener.
 */
class TouchScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    interface OnScrollListener {
        fun onScroll(scrollY: Int, oldY: Int)
    }

    private var listener: OnScrollListener? = null

    fun setOnScrollistener(listener: OnScrollListener?) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScroll(t, oldt)
    }
}
