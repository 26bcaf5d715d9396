/*
 * A BaseMaterialView that the ad helpers bind into; its only own choice is reporting the
 * adv_material_view_big_pic layout id.
 */
package com.belvalio.haoyong.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import com.belvalio.haoyong.R
import com.fenvenex.shadow.mediation.display.BaseMaterialView

/**
 * Large picture ad with title and description.
 */
class BigPictureAdMaterialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseMaterialView(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int = R.layout.adv_material_view_big_pic
}
