/*
 * Stores values in one private SharedPreferences file: primitives in their native form and
 * everything else as Gson JSON strings. Every read takes a default. Object and list reads return
 * null or an empty list when the key is absent or its JSON does not parse.
 */
package com.melrivik.baselibrary.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's one key-value store, over SharedPreferences; objects and lists are kept as JSON.
 */
object CacheUtil {

    private const val FILE_NAME = "app_cache"
    private val gson = Gson()

    /**
     * Fetched from the context on each access, so AppContext must be set before any call.
     */
    private val prefs: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            // A null value removes the key rather than storing null. Unmatched types such as a
            // Double or a data class are saved as JSON text, e.g. 1.5 becomes "1.5".
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, gson.toJson(value))
        }
        // apply writes to disk in the background, but reads in the same process see the new value
        // at once.
        editor.apply()
    }

    @JvmStatic
    fun getInt(key: String, default: Int = 0): Int = prefs.getInt(key, default)

    @JvmStatic
    fun getLong(key: String, default: Long = 0L): Long = prefs.getLong(key, default)

    /**
     * If the key holds another type, getString throws ClassCastException; the other typed getters
     * behave the same way.
     */
    @JvmStatic
    fun getString(key: String, default: String = ""): String = prefs.getString(key, default) ?: default

    @JvmStatic
    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    @JvmStatic
    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    @JvmStatic
    fun <T> getObj(key: String, clazz: Class<T>): T? {
        // A missing key returns null without calling Gson, and unparseable JSON also maps to null.
        val json = prefs.getString(key, null) ?: return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun <T> saveList(key: String, list: List<T>) {
        // Stored as one JSON array string, which is the form getList reads back.
        prefs.edit().putString(key, gson.toJson(list)).apply()
    }

    @JvmStatic
    fun <T> getList(key: String, clazz: Class<T>): List<T> {
        val json = prefs.getString(key, null) ?: return emptyList()
        return try {
            // getParameterized builds List<T> at run time. With the erased List alone, Gson would
            // return maps instead of T objects.
            val type = TypeToken.getParameterized(List::class.java, clazz).type
            // fromJson returns null for empty text, hence the fallback.
            gson.fromJson<List<T>>(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
