/*
 * Small-picture-with-description ad material view that inflates adv_material_view_small_pic_des.
 * Its close button calls closeAdView and flags bigfc1, bigfc2 or bigfc3 in the shared config,
 * depending on pageType. The media wrapper unwraps the layout's adv_media_view to its inner root,
 * sends showAsStyle to the base class's media view, and reads the label from adv_label_s4. This
 * gives the root and the styling target different sources.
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

class SmallPicDesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseMaterialView(context, attrs, defStyleAttr) {

    /**
     * Must be non-empty for a close tap to do anything beyond the one-second disable; for example,
     * "bigfc2" closes the ad and sets bigFc2Clicked.
     */
    var pageType = "";

    init {
        val view = findViewById<TextView>(R.id.close)
        // The close button stays disabled for a second after each tap
        view.setOnClickListener {
            view.isClickable = false
            if(pageType.isNotEmpty()){
                closeAdView(false)
                // Unknown but non-empty values fall through with no flag, after the ad has already
                // been closed.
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
            // Looked up on every call rather than cached, so the result follows the current view
            // tree.
            val mediaContainer = findViewById<MediaView>(R.id.adv_media_view)
            // Unwraps to the MediaView's own root, unlike SmallMaterialView, which returns the
            // MediaView itself; null if the id is absent.
            return if (mediaContainer != null) mediaContainer.getRoot() else null
        }

        override fun getLabelView(): ImageView {
            // The cast fails with an exception when adv_label_s4 is missing or is another view
            // type.
            return findViewById<View>(R.id.adv_label_s4) as NiceImageView
        }

        override fun showAsStyle(style: Int, options: a_2?, callback: j?) {
            val baseView = super@SmallPicDesView.getMediaView()
            // super@SmallPicDesView avoids the override that returns this wrapper; a null base
            // view skips the call and its callback.
            baseView?.showAsStyle(style, options, callback)
        }
    }

    override fun getMediaView(): d_2 {
        return mediaView
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_material_view_small_pic_des
    }
}
