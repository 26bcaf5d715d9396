/*
 * Callback that receives a tapped row's view and its current layout position.
 */
package com.melrivik.baselibrary.adapter;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);
}
