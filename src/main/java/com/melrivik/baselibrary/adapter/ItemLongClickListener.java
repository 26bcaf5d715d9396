/*
 * Callback that receives a long-pressed row's view and its current layout position.
 */
package com.melrivik.baselibrary.adapter;

import android.view.View;

public interface ItemLongClickListener {

    void onItemLongClick(View view, int position);
}
