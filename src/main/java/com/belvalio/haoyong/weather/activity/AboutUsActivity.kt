/*
 * A PageActivity whose content is one centred 18sp text: the app name from resources, then a fixed
 * version string on the next line.
 */
package com.belvalio.haoyong.weather.activity

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.belvalio.haoyong.R

/**
 * App name and version.
 */
class AboutUsActivity : PageActivity() {

    override fun pageTitle(): String = "关于我们"

    override fun initContent(content: FrameLayout) {
        content.addView(TextView(this).apply {
            gravity = Gravity.CENTER
            textSize = 18f
            text = "${getString(R.string.app_name)}\nV1.0.0"
        })
    }
}
