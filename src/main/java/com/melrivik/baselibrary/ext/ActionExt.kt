/*
 * Helpers for running code on the main thread, tied to a lifecycle when one is given.
 */
package com.melrivik.baselibrary.ext

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs [block] on the main thread after [delayMillis], unless this owner is destroyed first. */
fun LifecycleOwner.delayAction(delayMillis: Long, block: () -> Unit) {
    // lifecycleScope runs on Dispatchers.Main.immediate and is cancelled on destroy, which also
    // cancels the pending delay.
    lifecycleScope.launch {
        delay(delayMillis)
        block()
    }
}

/** Runs [block] on the main thread while this owner is alive (at once when already there). */
fun LifecycleOwner.startAction(block: () -> Unit) {
    // Main.immediate runs the block without posting when the caller is already on the main thread.
    lifecycleScope.launch(Dispatchers.Main.immediate) { block() }
}

/** Runs [block] on the main thread: at once when called there, else posted. */
fun runAction(block: () -> Unit) {
    // A new Handler is made for each call. With no lifecycle attached, a posted block runs even if
    // the caller's screen is gone.
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}
