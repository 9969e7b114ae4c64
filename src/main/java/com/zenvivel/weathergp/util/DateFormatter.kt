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

    /**
     * Clock time of an epoch second on this device, e.g. "06:42": sunrise and sunset, and the
     * label of an hourly column.
     */
    fun formatClockTime(epochSeconds: Int): String =
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(epochSeconds * 1000L))
}
