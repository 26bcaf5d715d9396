package com.belvalio.haoyong.weather.window

import android.content.Context
import android.widget.TextView
import com.belvalio.haoyong.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Contact popup: the service address, closed by its button.
 */
class ContactUsWindow(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.window_contact_us

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
    }
}
