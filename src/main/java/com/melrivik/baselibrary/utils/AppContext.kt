/*
 * Holds the application context for code that has no context of its own.
 */
package com.melrivik.baselibrary.utils

import android.content.Context

/**
 * The application context, set once by the Application.
 */
class AppContext private constructor() {

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    companion object {
        @JvmStatic
        val instance = AppContext()

        @JvmStatic
        fun init(context: Context) {
            // The application context is preferred so the stored reference does not keep an
            // activity alive.
            instance.context = context.applicationContext ?: context
        }

        fun getContext(): Context = instance.context
    }
}
