/*
 * Small-icon-with-description ad material view. It wires the close button in its layout to record
 * a config flag for the current page, and hands the base class a media wrapper. That wrapper
 * forwards the root lookup and style calls to the media view the base class itself provides, and
 * takes the label image from this layout. The layout named by getLayoutId must contain the close
 * and label_s1 ids that the lookups here expect.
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

class SmallIconDesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseMaterialView(context, attrs, defStyleAttr) {

    /**
     * Empty by default, so until a caller sets it a tap only disables the button briefly and never
     * calls closeAdView.
     */
    var pageType = "";

    init {
        val view = findViewById<TextView>(R.id.close)
        // The close button stays disabled for a second after each tap
        view.setOnClickListener {
            view.isClickable = false
            if(pageType.isNotEmpty()){
                closeAdView(false)
                // Any other non-empty value still calls closeAdView but sets no config flag; only
                // bigfc1, bigfc2 and bigfc3 are recorded.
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
            // super@ reaches the base getMediaView; a plain getMediaView() would return this
            // wrapper and recurse without end.
            val baseView = super@SmallIconDesView.getMediaView()
            return if (baseView != null) baseView.getRoot() else null
        }

        override fun getLabelView(): ImageView {
            // The cast needs label_s1 to be a NiceImageView; if the id is absent or of another
            // type, the cast throws.
            return findViewById<View>(R.id.label_s1) as NiceImageView
        }

        override fun showAsStyle(style: Int, options: a_2?, callback: j?) {
            val baseView = super@SmallIconDesView.getMediaView()
            // When the base media view is null, the call is dropped and callback is never invoked.
            baseView?.showAsStyle(style, options, callback)
        }
    }

    override fun getMediaView(): d_2 {
        return mediaView
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_material_view_small_icon_des
    }
}
