package com.belvalio.haoyong.weather.window

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.belvalio.haoyong.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Feedback popup: one row per reason; a tap hands the reason to the listener and closes.
 */
class FeedBackInfoWindow(context: Context) : CenterPopupView(context) {

    private var listener: ((String) -> Unit)? = null

    fun setSelecetListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.window_feedback

    override fun onCreate() {
        val options = findViewById<LinearLayout>(R.id.ll_options)
        resources.getStringArray(R.array.feedback_options).forEach { reason ->
            options.addView(TextView(context).apply {
                text = reason
                textSize = 16f
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    listener?.invoke(reason)
                    dismiss()
                }
            })
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
