/*
 * Singleton of app facts. The package name is read from the context on every access, so AppContext
 * must be initialised first.
 */
package com.melrivik.baselibrary.utils

/**
 * Facts about the running app, read from [AppContext].
 */
class AppUtils private constructor() {

    val appPackageName: String
        get() = AppContext.getContext().packageName

    companion object {
        @JvmStatic
        val instance = AppUtils()
    }
}
