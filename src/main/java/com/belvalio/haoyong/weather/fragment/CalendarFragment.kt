/*
 * Calendar tab fragment that inflates the calendar card layout and fills it through
 * showCalendarCard once the view exists.
 */
package com.belvalio.haoyong.weather.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.belvalio.haoyong.R
import com.belvalio.haoyong.calendar.activity.showCalendarCard
import kotlinx.coroutines.launch

/**
 * Calendar tab: today's lunar date, solar term and almanac.
 */
class CalendarFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.layout_calendar_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // showCalendarCard runs in lifecycleScope, so its work is cancelled when the fragment is
        // destroyed. It gets the view that was just inflated.
        lifecycleScope.launch { showCalendarCard(view) }
    }
}
