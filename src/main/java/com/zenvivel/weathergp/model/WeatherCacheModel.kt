/*
 * Caches each city's weather responses as JSON, one column per kind, in the weather_cache row
 * keyed by cityId. initDb must run before any query or update, because every other method
 * dereferences dbHelper with !!. Reads parse a single column with Gson into the matching response
 * class. Each update serializes one response into its column and then closes the helper. The
 * current, hourly, daily and observation kinds are stored and read independently, so one can be
 * refreshed without touching the others.
 */
package com.zenvivel.weathergp.model

import android.content.ContentValues
import android.content.Context
import com.zenvivel.weathergp.base.PageMarker
import com.zenvivel.weathergp.bean.CurrentWeatherData
import com.zenvivel.weathergp.bean.DailyDayWeatherData
import com.zenvivel.weathergp.bean.HourWeatherData
import com.zenvivel.weathergp.bean.ObservationData
import com.zenvivel.weathergp.util.AppDatabaseHelper
import com.google.gson.Gson

class WeatherCacheModel : PageMarker {
    var gson: Gson = Gson()
    internal var dbHelper: AppDatabaseHelper? = null

    /**
     * An existing helper is kept, so repeated calls do not replace it; the file name and version
     * are fixed here.
     */
    fun initDb(ctx: Context) {
        if (dbHelper == null) {
            dbHelper = AppDatabaseHelper.getInstance(ctx, "weather_cache.db", 2)
        }
    }

    /**
     * Each query gives the last saved response of its kind for cityId, or null when none is saved.
     */
    fun queryCurrentWeatherByCityDb(cityId: String) = query(cityId, "currentWeatherJson", CurrentWeatherData::class.java)

    fun queryObservationsByCityDb(cityId: String) = query(cityId, "observationsJson", ObservationData::class.java)

    fun queryDailyWeatherByCityDb(cityId: String) = query(cityId, "dailyWeatherJson", DailyDayWeatherData::class.java)

    fun queryHourWeatherByCityDb(cityId: String) = query(cityId, "hourWeatherJson", HourWeatherData::class.java)

    /**
     * With no matching row firstOrNull gives null and the ?.let skips parsing, so the caller gets
     * null; the column name is interpolated into the SQL while cityId is bound as an argument.
     */
    private fun <T> query(cityId: String, column: String, type: Class<T>): T? =
            dbHelper!!.queryStrings("SELECT $column FROM weather_cache WHERE cityId= ?", arrayOf(cityId))
                    .firstOrNull()?.let { gson.fromJson(it, type) }

    /**
     * Each update writes only its own column and leaves the other cached kinds in the row as they
     * were.
     */
    fun updateCurrentWeather(cityId: String, currentWeatherData: CurrentWeatherData) {
        val values = ContentValues()
        values.put("currentWeatherJson", gson.toJson(currentWeatherData))
        dbHelper!!.updateRow("weather_cache", values, "cityId= ?", arrayOf(cityId))
        closeDb()
    }

    fun updateHourlyWeather(cityId: String, hourData: HourWeatherData) {
        val values = ContentValues()
        values.put("hourWeatherJson", gson.toJson(hourData))
        dbHelper!!.updateRow("weather_cache", values, "cityId= ?", arrayOf(cityId))
        closeDb()
    }

    fun updateDailyWeather(cityId: String, dailyData: DailyDayWeatherData) {
        val values = ContentValues()
        values.put("dailyWeatherJson", gson.toJson(dailyData))
        dbHelper!!.updateRow("weather_cache", values, "cityId= ?", arrayOf(cityId))
        closeDb()
    }

    fun updateObservations(cityId: String, observationData: ObservationData) {
        val values = ContentValues()
        values.put("observationsJson", gson.toJson(observationData))
        dbHelper!!.updateRow("weather_cache", values, "cityId= ?", arrayOf(cityId))
        closeDb()
    }

    fun closeDb() {
        dbHelper?.close()
    }
}
