/*
 * Shared parent of the app's view models, giving each one a message channel that the base screens
 * turn into toasts.
 */
package com.melrivik.baselibrary.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models; [toastMsg] is shown as a toast by the screen that observes it.
 */
open class BaseViewModel : ViewModel() {
    val toastMsg = MutableLiveData<String>()
}
