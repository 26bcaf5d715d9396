/*
 * Row holder that looks views up by id on every call rather than caching them.
 */
package com.melrivik.baselibrary.widget.smartlayout.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A SmartRecycleView row; the setters chain.
 */
class SmartViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The id must exist in the row layout; the lookup is not cached.
     */
    fun findView(id: Int): View = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?): SmartViewHolder {
        // findViewById returns null for an unknown id, and setting text on it then throws
        // NullPointerException.
        itemView.findViewById<TextView>(id).text = text
        return this
    }

    fun setImage(id: Int, resId: Int): SmartViewHolder {
        itemView.findViewById<ImageView>(id).setImageResource(resId)
        return this
    }
}
