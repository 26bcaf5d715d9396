/*
 * Date helpers over SimpleDateFormat with Locale.CHINA; each call makes its own formatter, since
 * one SimpleDateFormat is not thread-safe to share.
 */
package com.belvalio.haoyong.weather.display

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateHelper {

    /** The date [text] spells in [pattern], or now when it can't be read. */
    fun parseDate(text: String?, pattern: String): Date =
        try {
            // A null text is parsed as an empty string, which fails and yields now.
            SimpleDateFormat(pattern, Locale.CHINA).parse(text ?: "") ?: Date()
        } catch (e: Exception) {
            Date()
        }

    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    fun formatDate(time: Long, pattern: String): String = formatDate(Date(time), pattern)

    /** ms of [text] in [pattern], or 0 when it can't be read. */
    fun dateToStamp(text: String, pattern: String): Long =
        try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(text)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }

    /** [text] rewritten from pattern [from] to [to]; unchanged when it can't be read. */
    fun convertFormat(text: String, from: String, to: String): String =
        try {
            // The !! turns a null parse into an exception, caught below like any other.
            formatDate(SimpleDateFormat(from, Locale.CHINA).parse(text)!!, to)
        } catch (e: Exception) {
            text
        }

    /** "昨天"/"今天"/"明天" for those days, else the weekday ("周一" ...). */
    fun getWeekText(date: Date): String {
        val days = TimeUtils.dCalendarDay(date.time, System.currentTimeMillis())
        return when (days) {
            -1 -> "昨天"
            0 -> "今天"
            1 -> "明天"
            else -> {
                val c = Calendar.getInstance().apply { time = date }
                // DAY_OF_WEEK runs from 1 for Sunday to 7, so a Wednesday gives 4 - 1 = 3, 周三.
                arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")[c.get(Calendar.DAY_OF_WEEK) - 1]
            }
        }
    }

    /** Whether the clock time [now] lies between [start] and [end] (all "HH:mm"). */
    fun isBetween(now: String, start: String, end: String): Boolean {
        val n = minutes(now)
        // Start counts as inside and end doesn't: with 08:00 to 18:00, 08:00 matches and 18:00
        // does not.
        return n >= minutes(start) && n < minutes(end)
    }

    private fun minutes(hhmm: String): Int {
        val parts = hhmm.trim().split(":")
        // '7:05' gives 7 * 60 + 5 = 425; text without a colon or with non-digits throws.
        return parts[0].toInt() * 60 + parts[1].toInt()
    }
}
