/*
 * A BaseMaterialView whose only own behaviour is reporting the adv_material_view_middle_pic layout
 * id; all else comes from the base class.
 */
package com.belvalio.haoyong.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import com.belvalio.haoyong.R
import com.fenvenex.shadow.mediation.display.BaseMaterialView

/**
 * Medium picture ad beside its title and description.
 */
class MiddlePictureAndPeopleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseMaterialView(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int = R.layout.adv_material_view_middle_pic
}
