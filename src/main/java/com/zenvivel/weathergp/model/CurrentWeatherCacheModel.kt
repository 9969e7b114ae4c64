/*
 * Writes a city's current-weather response as JSON into the weather_cache row matched by cityId,
 * then closes the helper. It has no initDb, so dbHelper must be assigned from outside first, or
 * the !! throws.
 */
package com.zenvivel.weathergp.model

import android.content.ContentValues
import com.zenvivel.weathergp.base.PageMarker
import com.zenvivel.weathergp.bean.CurrentWeatherData
import com.zenvivel.weathergp.util.AppDatabaseHelper
import com.google.gson.Gson

class CurrentWeatherCacheModel : PageMarker {
    var gson: Gson = Gson()
    internal var dbHelper: AppDatabaseHelper? = null

    fun updateCurrentWeather(cityId: String, currentWeatherData: CurrentWeatherData) {
        val values = ContentValues()
        values.put("currentWeatherJson", gson.toJson(currentWeatherData))
        dbHelper!!.updateRow("weather_cache", values, "cityId= ?", arrayOf(cityId))
        closeDb()
    }

    fun closeDb() {
        dbHelper?.close()
    }
}
