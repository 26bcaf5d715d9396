/*
 * Shows the settings notice in a padded TextView, observing noticeLiveData with this activity as
 * owner, so it gets the latest value when started and stops observing when destroyed.
 */
package com.belvalio.haoyong.weather.activity

import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.belvalio.haoyong.weather.app.AppHolder

/**
 * The weather notice of the settings row, in full.
 */
class PushSettingActivity : PageActivity() {

    override fun pageTitle(): String = "天气通知"

    override fun initContent(content: FrameLayout) {
        val notice = TextView(this).apply { setPadding(40, 40, 40, 40); textSize = 16f }
        content.addView(notice)
        AppHolder.getSharedData().noticeLiveData.observe(this, Observer { notice.text = it })
    }
}
