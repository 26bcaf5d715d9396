/*
 * Wraps one inflated list row and gives typed lookup of its child views plus a chainable text
 * setter for adapter code.
 */
package com.melrivik.baselibrary.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    View itemView;

    public BaseViewHolder(View v) {
        super(v);
        itemView = v;
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the caller
     * assigns the result.
     */
    public final <T> T findView(int viewId) {
        return (T) this.itemView.findViewById(viewId);
    }

    public final BaseViewHolder setTextById(int viewId, String text) {
        ((TextView) this.itemView.findViewById(viewId)).setText(text);
        return this;
    }
}
