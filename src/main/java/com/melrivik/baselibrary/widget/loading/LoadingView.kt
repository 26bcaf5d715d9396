package com.melrivik.baselibrary.widget.loading

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A full-screen page shown over an activity's content while it loads; it may offer a retry.
 */
open class LoadingPage(context: Context) : FrameLayout(context) {

    /** Set by the LoadingView: the page calls it from its retry button. */
    var onRetry: (() -> Unit)? = null

    open fun updateTopTip(tip: String) {}
}

/**
 * Shows one LoadingPage over the activity's content view.
 */
class LoadingView(private val activity: Activity) {

    private var page: LoadingPage? = null

    var mOnRetryListener: (() -> Unit)? = null

    val isShowing: Boolean
        get() = page?.parent != null

    fun addLoadingPage(page: LoadingPage): LoadingView {
        this.page = page
        page.onRetry = { mOnRetryListener?.invoke() }
        return this
    }

    fun showView() {
        val page = page ?: return
        if (page.parent == null) {
            activity.findViewById<ViewGroup>(android.R.id.content)
                .addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    fun updateTopTip(tip: String) {
        page?.updateTopTip(tip)
    }

    fun dismiss() {
        (page?.parent as? ViewGroup)?.removeView(page)
    }
}
