/*
 * Runner for blocks whose failure should not crash the caller.
 */
package com.melrivik.baselibrary.ext

import android.util.Log

/**
 * Runs [block] and logs instead of throwing what it throws.
 */
inline fun safeRun(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        // Only Exception is caught; Errors still propagate.
        Log.e("safeRun", e.message ?: e.toString())
    }
}
