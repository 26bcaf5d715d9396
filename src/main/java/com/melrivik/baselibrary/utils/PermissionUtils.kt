/*
 * Checks runtime permissions without requesting them.
 */
package com.melrivik.baselibrary.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {

    /** Whether every one of [permissions] is granted. */
    fun isGranted(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Tells [result] whether every one of [permissions] is granted. */
    fun checkPermission(context: Context, permissions: Array<String>, result: (Boolean) -> Unit) {
        // The answer is delivered synchronously on the calling thread. A false answer leaves
        // requesting to the caller.
        result(isGranted(context, permissions))
    }
}
