/*
 * Places one LoadingPage over the activity's content view and removes it again. The page is kept
 * so it can be shown repeatedly.
 */
package com.melrivik.baselibrary.widget.loading

import android.app.Activity
import android.view.ViewGroup

/**
 * Covers an activity's content with a [LoadingPage] until dismissed.
 */
class LoadingView(private val activity: Activity) {

    var mOnRetryListener: (() -> Unit)? = null

    private var page: LoadingPage? = null

    /**
     * Showing means attached to a parent, not the page's visibility.
     */
    val isShowing: Boolean
        get() = page?.parent != null

    fun addLoadingPage(page: LoadingPage): LoadingView {
        this.page = page
        // The lambda reads mOnRetryListener when it runs, so a listener set after addLoadingPage
        // still takes effect.
        page.retryAction = { mOnRetryListener?.invoke() }
        return this
    }

    fun showView() {
        val p = page ?: return
        // The parent check lets showView be called repeatedly, since adding a view that already
        // has a parent throws IllegalStateException.
        if (p.parent == null) {
            activity.findViewById<ViewGroup>(android.R.id.content)
                .addView(p, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun updateTopTip(tip: String) {
        page?.updateTopTip(tip)
    }

    fun dismiss() {
        // Detaches from whatever parent holds the page; a page that is not shown is left alone.
        page?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }
}
