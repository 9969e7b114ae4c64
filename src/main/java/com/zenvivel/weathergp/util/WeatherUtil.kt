package com.zenvivel.weathergp.util

import android.content.Context
import com.zenvivel.weathergp.R

object WeatherUtil {

    /** The animated background of a weather: _D by day, _N by night. */
    enum class WeatherType { CLEAR_D, CLEAR_N, RAIN_D, RAIN_N, SNOW_D, SNOW_N, WIND_D, WIND_N, UNKNOWN_D, UNKNOWN_N }

    /** Upper bounds in km/h of the Beaufort levels 0 to 11; from 118 km/h on it is level 12. */
    private val beaufortLimits = doubleArrayOf(1.0, 6.0, 12.0, 20.0, 29.0, 39.0, 50.0, 62.0, 75.0, 89.0, 103.0, 118.0)

    /**
     * The wind level, 1 to 12 on the Beaufort scale (calm counts as 1), of a speed in km/h when
     * metric, else in mph.
     */
    fun getWindLevel(metric: Boolean, speed: Double): Int {
        val kmh = if (metric) speed else speed * 1.609344
        val level = beaufortLimits.indexOfFirst { kmh < it }
        return (if (level < 0) 12 else level).coerceAtLeast(1)
    }

    /** The name of the band of an air-quality index: 0-50, 51-100, 101-150, 151-200, 201-300, above. */
    fun getAirQualityText(context: Context, index: Int): String = context.getString(when {
        index <= 50 -> R.string.air_good
        index <= 100 -> R.string.air_better
        index <= 150 -> R.string.air_lightly
        index <= 200 -> R.string.air_moderate
        index <= 300 -> R.string.air_heavy
        else -> R.string.air_severely
    })

    /** A random float from min (included) to max (excluded). */
    fun randomInRange(min: Float, max: Float): Float = (Math.random() * (max - min) + min).toFloat()

    /**
     * The background of a weather icon (AccuWeather's numbers 1 to 44): clear sky, rain and storms,
     * snow and ice, wind, or anything else.
     */
    fun getWeatherType(weatherIcon: Int, isDayTime: Boolean): WeatherType = when (weatherIcon) {
        1, 2, 30, 33, 34 -> if (isDayTime) WeatherType.CLEAR_D else WeatherType.CLEAR_N
        in 12..18, in 39..42 -> if (isDayTime) WeatherType.RAIN_D else WeatherType.RAIN_N
        in 19..26, 29, 43, 44 -> if (isDayTime) WeatherType.SNOW_D else WeatherType.SNOW_N
        32 -> if (isDayTime) WeatherType.WIND_D else WeatherType.WIND_N
        else -> if (isDayTime) WeatherType.UNKNOWN_D else WeatherType.UNKNOWN_N
    }
}
