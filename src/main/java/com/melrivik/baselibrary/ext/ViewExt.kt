/*
 * Shortcuts for view visibility and toasts.
 */
package com.melrivik.baselibrary.ext

import android.content.Context
import android.view.View
import android.widget.Toast
import com.melrivik.baselibrary.utils.AppContext

/** VISIBLE when [visible], else GONE. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Closes this view (an ad card): INVISIBLE when [keepSpace], else GONE. */
fun View.closeAdView(keepSpace: Boolean) {
    // INVISIBLE keeps the view's size in layout, so surrounding views do not shift.
    visibility = if (keepSpace) View.INVISIBLE else View.GONE
}

/**
 * Shows a short toast.
 */
fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Uses the application context, so it works where no activity is at hand.
 */
fun String.toast() {
    AppContext.getContext().showToast(this)
}
