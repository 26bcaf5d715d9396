/*
 * Wraps observe so repeated calls leave this observer registered once, under the given owner.
 */
package com.belvalio.haoyong.weather.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Desc: MutableLiveData，observe 前先移除该 owner 和 observer 已有的订阅
 */
class SafeMutableLiveData<T> : MutableLiveData<T>() {

    fun observeSafely(owner: LifecycleOwner, observer: Observer<T>) {
        // Every observer bound to this owner is dropped here, not only the one passed in.
        removeObservers(owner)
        removeObserver(observer)
        observe(owner, observer)
    }
}
