package com.zenvivel.weathergp.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    /** Cached weather older than this is fetched again. */
    const val CACHE_PERIOD_MILLIS = 30 * 60 * 1000L

    /**
     * Whether data that the server stamped at timeStamp (epoch milliseconds) is older than
     * CACHE_PERIOD_MILLIS.
     */
    fun isStale(timeStamp: Long): Boolean = System.currentTimeMillis() - timeStamp > CACHE_PERIOD_MILLIS

    /** Clock time of an epoch second on this device, e.g. "06:42"; sunrise and sunset use it. */
    fun formatMonthDay(epochSeconds: Int): String = clockTime(epochSeconds)

    /** Clock time of an epoch second on this device, the label of an hourly column. */
    fun formatWeekday(epochSeconds: Int): String = clockTime(epochSeconds)

    private fun clockTime(epochSeconds: Int): String =
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(epochSeconds * 1000L))
}
