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
     * cityId, and the helper is closed afterwards.
     */
    fun updateCity(city: CityData.CityDataBean) {
        val values = ContentValues()
        values.put("cityId", city.cityId)
        values.put("cityJson", gson.toJson(city))
        values.put("cityOrder", city.cityOrder)
        dbHelper!!.updateRow("weather_cache", values, "cityOrder= ?", arrayOf(city.cityOrder.toString()))
        closeDb()
    }

    fun closeDb() {
        dbHelper?.close()
    }
}
