/*
 * Small-icon ad material view built on BaseMaterialView. Its close button marks the matching bigfc
 * flag in the shared config once pageType is set. getMediaView returns a wrapper that forwards the
 * root and showAsStyle calls to the base class's media view, and reads its label from adv_label_s2
 * in the adv_material_view_small_icon layout.
 */
package com.belvalio.haoyong.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrivik.baselibrary.ext.closeAdView
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.widget.circleimage.NiceImageView
import com.fenvenex.shadow.mediation.display.BaseMaterialView
import com.fenvenex.shadow.mediation.display.a_2
import com.fenvenex.shadow.mediation.display.a.d_2
import com.fenvenex.shadow.mediation.g.j

class SmallIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseMaterialView(context, attrs, defStyleAttr) {

    /**
     * Set this before the user can tap close; while it is empty, taps do nothing except start the
     * one-second lockout.
     */
    var pageType = "";

    init {
        val view = findViewById<TextView>(R.id.close)
        // The close button stays disabled for a second after each tap
        view.setOnClickListener {
            view.isClickable = false
            if(pageType.isNotEmpty()){
                closeAdView(false)
                // The match is exact, so a value such as "bigfc4" still closes the ad but leaves
                // every flag untouched.
                when(pageType){
                    "bigfc1" -> AppHolder.instance.getConfig().bigFc1Clicked = true
                    "bigfc2" -> AppHolder.instance.getConfig().bigFc2Clicked = true
                    "bigfc3" -> AppHolder.instance.getConfig().bigFc3Clicked = true
                }
            }
            it.postDelayed({ it.isClickable = true }, 1000)
        }
    }

    private val mediaView: d_2 = object : d_2 {
        override fun getRoot(): View? {
            // Qualified super call: it bypasses the override below, which returns this very
            // object.
            val baseView = super@SmallIconView.getMediaView()
            return if (baseView != null) baseView.getRoot() else null
        }

        override fun getLabelView(): ImageView {
            // Throws if adv_label_s2 is missing or is not a NiceImageView in the inflated layout.
            return findViewById<View>(R.id.adv_label_s2) as NiceImageView
        }

        override fun showAsStyle(style: Int, options: a_2?, callback: j?) {
            val baseView = super@SmallIconView.getMediaView()
            // The safe call turns a missing base media view into a no-op, with no callback fired.
            baseView?.showAsStyle(style, options, callback)
        }
    }

    override fun getMediaView(): d_2 {
        return mediaView
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_material_view_small_icon
    }
}
