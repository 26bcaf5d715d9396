/*
 * Hosts SettingFragment in a bare FrameLayout given the page_content id so the transaction can
 * target it. The fragment is added only on a fresh start, because after recreation the fragment
 * manager restores it and a second add would stack a copy.
 */
package com.belvalio.haoyong.weather.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.fragment.SettingFragment

/**
 * Hosts the settings page; the intent's extras become the fragment's arguments (isBack).
 */
class SettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.page_content })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.page_content, SettingFragment().apply { arguments = intent.extras })
                .commit()
        }
    }
}
