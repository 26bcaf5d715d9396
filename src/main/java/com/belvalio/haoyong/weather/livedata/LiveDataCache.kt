/*
 * Keeps one shared SafeMutableLiveData per string key in a process-wide map, so every caller using
 * the same key observes and posts to the same instance.
 */
package com.belvalio.haoyong.weather.livedata

import com.melrivik.baselibrary.ext.safeRun
import java.util.HashMap

/**
 * Desc: LiveData 缓存，按 key 存放 [SafeMutableLiveData]
 */
object LiveDataCache {

    private var liveDataMap: HashMap<String, SafeMutableLiveData<*>> = HashMap()

    /**
     * 获取当前key的LiveData对象，不存在时先创建
     */
    fun <T> getOrCreateLiveData(key: String): SafeMutableLiveData<T> {
        if (!liveDataMap.containsKey(key)) {
            liveDataMap[key] = SafeMutableLiveData<T>()
        }

        return liveDataMap[key] as SafeMutableLiveData<T>
    }

    /**
     * 移除当前的LiveData对象
     */
    fun removeLiveData(key: String) {
        safeRun {
            if (liveDataMap.containsKey(key)) {
                // After removal, the next getOrCreateLiveData call for this key creates a new
                // instance, and observers of the old one stop receiving values.
                liveDataMap.remove(key)
            }
        }
    }
}
