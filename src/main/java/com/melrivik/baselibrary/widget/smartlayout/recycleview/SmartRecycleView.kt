/*
 * RecyclerView configured from XML. The row layout, orientation and span count are read once in
 * init, and the layout manager is chosen from them. A BaseItemDelegate owns the data list and the
 * binding. setSmartListener attaches the delegate together with an internal adapter, and setData
 * pushes a new list through the delegate and refreshes every row.
 */
package com.melrivik.baselibrary.widget.smartlayout.recycleview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvalio.haoyong.R
import com.melrivik.baselibrary.widget.smartlayout.adapter.SmartViewHolder
import com.melrivik.baselibrary.widget.smartlayout.delegate.BaseItemDelegate

/**
 * A RecyclerView whose rows use the layout `smart_item_layout` and are bound by a [BaseItemDelegate];
 * `smart_orientation` 1 lays them out horizontally, `smart_span` > 1 in a grid.
 */
class SmartRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    private val itemLayout: Int
    private var delegate: BaseItemDelegate? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SmartRecycleView)
        // 0 when the attribute is absent, in which case inflating in onCreateViewHolder fails, so
        // the XML must set it.
        itemLayout = a.getResourceId(R.styleable.SmartRecycleView_smart_item_layout, 0)
        // Any value other than 1, e.g. 0 or 2, gives vertical.
        val orientation = if (a.getInt(R.styleable.SmartRecycleView_smart_orientation, 0) == 1) HORIZONTAL else VERTICAL
        val span = a.getInt(R.styleable.SmartRecycleView_smart_span, 1)
        a.recycle()
        // A span of 1 or less gives a plain list. Span 3 gives three columns when vertical or
        // three rows when horizontal.
        layoutManager = if (span > 1) GridLayoutManager(context, span, orientation, false)
        else LinearLayoutManager(context, orientation, false)
    }

    fun setSmartListener(delegate: BaseItemDelegate) {
        this.delegate = delegate
        // A new adapter is made on every call, so switching delegates rebinds every row from
        // scratch.
        adapter = SmartAdapter()
    }

    fun setData(list: List<Any>) {
        delegate?.setDatas(list)
        // Before setSmartListener there is neither a delegate nor an adapter, so the list is
        // dropped.
        adapter?.notifyDataSetChanged()
    }

    private inner class SmartAdapter : Adapter<SmartViewHolder>() {
        /**
         * The delegate's copy is the only source of the size and the items.
         */
        override fun getItemCount(): Int = delegate?.datas?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartViewHolder =
            SmartViewHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))

        override fun onBindViewHolder(holder: SmartViewHolder, position: Int) {
            // The item is read from the same list that getItemCount sizes, and that list changes
            // only through setDatas.
            delegate?.let { it.convert(holder, it.datas[position], position) }
        }
    }
}
