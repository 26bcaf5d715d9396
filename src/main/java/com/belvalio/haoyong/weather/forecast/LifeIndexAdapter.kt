/*
 * Binds life index items to rows in a delegate-based list. convert fills in the name, level and
 * icon, and adds a click that toasts the item's desc through the activity passed in.
 */
package com.belvalio.haoyong.weather.forecast

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.widget.smartlayout.adapter.SmartViewHolder
import com.melrivik.baselibrary.widget.smartlayout.delegate.BaseItemDelegate

/**
 * Life index rows: icon, name and level; a tap shows the advice.
 */
class LifeIndexAdapter(private val activity: FragmentActivity) : BaseItemDelegate() {

    override fun convert(holder: SmartViewHolder, item: Any, i: Int) {
        super.convert(holder, item, i)
        val data = item as WeatherBean.LifesBean
        holder.setText(R.id.tv_life_name, data.name)
            .setText(R.id.tv_life_level, data.level)
        val icon = WeatherDisplay.getLifeIcon(data.name)
        // getLifeIcon gives 0 for a name it has no icon for, and the image view is then left
        // untouched.
        if (icon != 0) holder.setImage(R.id.iv_life, icon)
        // The listener is set again on every bind, so a reused row toasts the desc of the item it
        // shows now.
        holder.findView(R.id.ll_life).setOnClickListener {
            Toast.makeText(activity, data.desc, Toast.LENGTH_SHORT).show()
        }
    }
}
