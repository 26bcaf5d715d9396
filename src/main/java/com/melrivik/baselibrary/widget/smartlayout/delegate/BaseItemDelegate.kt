/*
 * Holds a copy of the row data and binds each row from it.
 */
package com.melrivik.baselibrary.widget.smartlayout.delegate

import com.melrivik.baselibrary.widget.smartlayout.adapter.SmartViewHolder

/**
 * Binds the rows of a SmartRecycleView: gets the whole list in [setDatas], then each row in [convert].
 */
abstract class BaseItemDelegate {

    val datas = ArrayList<Any>()

    open fun setDatas(datas: List<Any>) {
        // The list is copied, so later changes to the caller's list are not seen until setDatas
        // runs again.
        this.datas.clear()
        this.datas.addAll(datas)
    }

    open fun convert(holder: SmartViewHolder, item: Any, i: Int) {}
}
