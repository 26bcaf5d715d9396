/*
 * Thin wrappers over Android Log, tagged "app" unless a tag is given.
 */
package com.melrivik.baselibrary.ext

import android.util.Log

fun logE(msg: String, tag: String = "app") {
    Log.e(tag, msg)
}

fun printLog(msg: String, tag: String = "app") {
    Log.d(tag, msg)
}
