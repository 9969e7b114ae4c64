package com.zenvivel.weathergp.model

import com.zenvivel.weathergp.base.PageMarker
import com.zenvivel.weathergp.bean.CityData
import com.zenvivel.weathergp.bean.CurrentWeatherData
import com.zenvivel.weathergp.util.AppDatabaseHelper
import com.google.gson.Gson

class CacheModel : PageMarker {
    var gson: Gson = Gson()
    internal var dbHelper: AppDatabaseHelper? = null

    /**
     * The saved cities by cityOrder, the located city first.
     */
    fun queryAllCities(): List<CityData.CityDataBean> =
            dbHelper!!.queryStrings("SELECT cityJson FROM weather_cache ORDER BY cityOrder")
                    .map { gson.fromJson(it, CityData.CityDataBean::class.java) }

    /**
     * The cached current weather of the saved cities in the same order; a city without one gets
     * null, so that entry i belongs to city i of queryAllCities.
     */
    fun queryAllCurrentWeather(): List<CurrentWeatherData.CurrentWeatherDataBean?> =
            dbHelper!!.queryStrings("SELECT currentWeatherJson FROM weather_cache ORDER BY cityOrder")
                    .map { it?.let { gson.fromJson(it, CurrentWeatherData::class.java).data!![0] } }

    /**
     * Removes the city and everything cached for it.
     */
    fun deleteCity(cityId: String) {
        dbHelper!!.deleteRow("weather_cache", "cityId= ?", arrayOf(cityId))
        closeDb()
    }

    /**
     * Does nothing when dbHelper is null.
     */
    fun closeDb() {
        dbHelper?.close()
    }
}
