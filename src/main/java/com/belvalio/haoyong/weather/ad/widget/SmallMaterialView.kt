/*
 * Small-picture ad material view whose close button records the page's bigfc flag in the shared
 * config. Unlike the icon variants, its media wrapper takes its root from the adv_media_view in
 * this layout. Style requests still go through the base class's own media view, and the label
 * comes from adv_label_s3. Callers set pageType so that a close tap has an effect.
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
import com.fenvenex.shadow.mediation.display.MediaView
import com.fenvenex.shadow.mediation.display.a_2
import com.fenvenex.shadow.mediation.display.a.d_2
import com.fenvenex.shadow.mediation.g.j

class SmallMaterialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseMaterialView(context, attrs, defStyleAttr) {

    /**
     * While this stays empty, a close tap neither calls closeAdView nor writes to the config.
     */
    var pageType = "";

    init {
        val view = findViewById<TextView>(R.id.close)
        // The close button stays disabled for a second after each tap
        view.setOnClickListener {
            view.isClickable = false
            if(pageType.isNotEmpty()){
                closeAdView(false)
                // closeAdView(false) has already run for any non-empty type; this branch only
                // decides which flag, if any, to set.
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
            // Hands back the MediaView itself, not its getRoot(), and yields null when the layout
            // has no adv_media_view.
            return findViewById<MediaView>(R.id.adv_media_view)
        }

        override fun showAsStyle(style: Int, options: a_2?, callback: j?) {
            // Styling uses the base class's media view, not the adv_media_view returned as root
            // above; super@ keeps this from calling back into the wrapper.
            val baseView = super@SmallMaterialView.getMediaView()
            baseView?.showAsStyle(style, options, callback)
        }

        override fun getLabelView(): ImageView {
            // A missing adv_label_s3, or one that is not a NiceImageView, makes this cast throw.
            return findViewById<View>(R.id.adv_label_s3) as NiceImageView
        }
    }

    override fun getMediaView(): d_2 {
        return mediaView
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_material_view_small_pic
    }
}
