/*
 * Reads the system status bar dimension.
 */
package com.melrivik.baselibrary.utils

import android.content.Context

object StatusBarUtil {

    /** The system status bar height in px, or 0 without a context or the dimension. */
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        // getIdentifier returns 0 when the resource is missing, and the check below turns that
        // into a 0 height.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
