/*
 * Time helpers over epoch milliseconds: a thirty-minute closeness test, and a count of local
 * calendar days found by cutting both instants back to local midnight.
 */
package com.belvalio.haoyong.weather.display

import java.util.Calendar

object TimeUtils {
    private const val THIRTY_MIN = 30 * 60 * 1000L

    /** Whether the two times (ms) lie less than 30 minutes apart. */
    fun isInThirtyMin(time: Long, other: Long): Boolean = Math.abs(other - time) < THIRTY_MIN

    /** Calendar days from [from] to [to] (ms), by local date: 23:59 -> 00:01 is one day. */
    fun dCalendarDay(to: Long, from: Long): Int {
        // Rounding absorbs local days that are not 24 hours long, so a 23-hour gap over a clock
        // change gives 0.958, which rounds to 1.
        return Math.round((startOfDay(to) - startOfDay(from)) / 86_400_000.0).toInt()
    }

    private fun startOfDay(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
