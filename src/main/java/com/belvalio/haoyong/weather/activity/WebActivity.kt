/*
 * Loads the url extra into a WebView whose WebViewClient keeps link navigation inside it; without
 * a url it stays blank. Without a title extra the page is titled 用户协议 when privacy is true, else
 * left empty.
 */
package com.belvalio.haoyong.weather.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

/**
 * Web page opened by openWebPage: extras title, url and privacy (an agreement page, which keeps its title).
 */
class WebActivity : PageActivity() {

    override fun pageTitle(): String = intent.getStringExtra("title")
        ?: if (intent.getBooleanExtra("privacy", false)) "用户协议" else ""

    override fun initContent(content: FrameLayout) {
        val web = WebView(this)
        web.webViewClient = WebViewClient()
        content.addView(web)
        intent.getStringExtra("url")?.let { web.loadUrl(it) }
    }
}
