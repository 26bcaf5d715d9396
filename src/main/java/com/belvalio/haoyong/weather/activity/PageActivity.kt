/*
 * Base of the simple pages: onCreate inflates activity_page, makes the back button finish the
 * page, then asks the subclass for its title and lets it fill the content FrameLayout, both during
 * onCreate, when intent extras are already readable.
 */
package com.belvalio.haoyong.weather.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belvalio.haoyong.R

/**
 * A page with a back button, a title and a content area.
 */
abstract class PageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = pageTitle()
        initContent(findViewById(R.id.page_content))
    }

    abstract fun pageTitle(): String

    abstract fun initContent(content: FrameLayout)
}
