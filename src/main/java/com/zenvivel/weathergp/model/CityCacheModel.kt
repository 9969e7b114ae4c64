package com.zenvivel.weathergp.model

import android.content.ContentValues
import com.zenvivel.weathergp.base.PageMarker
import com.zenvivel.weathergp.bean.CityData
import com.zenvivel.weathergp.util.AppDatabaseHelper
import com.google.gson.Gson

class CityCacheModel : PageMarker {
    var gson: Gson = Gson()
    internal var dbHelper: AppDatabaseHelper? = null

    /**
     * Needs dbHelper assigned first, or the !! throws. The row is matched by cityOrder, not
     * cityId; its cached weather, the previous city's, is cleared. The helper is closed afterwards.
     */
    fun updateCity(city: CityData.CityDataBean) {
        val values = cityValues(city)
        listOf("currentWeatherJson", "hourWeatherJson", "dailyWeatherJson", "observationsJson")
                .forEach { values.putNull(it) }
        dbHelper!!.updateRow("weather_cache", values, "cityOrder= ?", arrayOf(city.cityOrder.toString()))
        closeDb()
    }

    /**
     * Saves city in the row of its cityId, with its cityOrder; a row of that cityId is replaced.
     */
    fun insertOrReplaceCityCache(city: CityData.CityDataBean) {
        dbHelper!!.insertOrReplaceRow("weather_cache", cityValues(city))
        closeDb()
    }

    private fun cityValues(city: CityData.CityDataBean) = ContentValues().apply {
        put("cityId", city.cityId)
        put("cityJson", gson.toJson(city))
        put("cityOrder", city.cityOrder)
    }

    /**
     * The cityOrder after the last saved city; 1 when there is none, 0 being the located city's.
     */
    fun nextCityOrder(): Int =
            (dbHelper!!.queryStrings("SELECT MAX(cityOrder) FROM weather_cache").firstOrNull()?.toInt() ?: 0) + 1

    fun closeDb() {
        dbHelper?.close()
    }
}
