/*
 * Base of the views that LoadingView places over a screen. Subclasses draw the page and show the
 * tip.
 */
package com.melrivik.baselibrary.widget.loading

import android.content.Context
import android.widget.FrameLayout

/**
 * A full-screen page shown by [LoadingView]; its retry control calls [retry].
 */
abstract class LoadingPage(context: Context) : FrameLayout(context) {

    /**
     * Set by LoadingView.addLoadingPage; until then retry does nothing.
     */
    internal var retryAction: (() -> Unit)? = null

    abstract fun updateTopTip(tip: String)

    fun retry() {
        retryAction?.invoke()
    }
}
