/*
 * Process-wide list of live activities.
 */
package com.melrivik.baselibrary.utils

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's open activities, oldest first (AacActivity adds and removes itself).
 */
object ActivityStack {
    /**
     * Copy-on-write lets callers iterate while activities are added or removed, without
     * ConcurrentModificationException.
     */
    private val activities = CopyOnWriteArrayList<Activity>()

    /**
     * Returns the live list itself rather than a copy, so changes made through it affect the
     * stack.
     */
    fun activityList(): MutableList<Activity> = activities

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }
}
