package com.zenvivel.weathergp.presenter

import com.zenvivel.weathergp.contract.WeatherViewPresenter
import com.zenvivel.weathergp.model.CacheModel
import com.zenvivel.weathergp.util.AppDatabaseHelper

// 天气缓存 presenter，负责打开缓存数据库
class CityManagePresenter:WeatherViewPresenter(){
    val cacheModel=CacheModel()


    override fun setUp(){
        // Throws if the view or its context is gone; only the first call creates the database
        // helper.
        val activity=viewRef!!.get()!!.getContext()

        cacheModel.run {
            if(dbHelper==null){
                dbHelper=AppDatabaseHelper.getInstance(activity,"weather_cache.db",2)
            }
        }

    }

    fun queryAllCities(){
        viewRef?.get()?.showCities(cacheModel.queryAllCities())
    }

    /**
     * In the order of queryAllCities, so that row i of both lists belongs to one city.
     */
    fun queryCurrentWeather(){
        viewRef?.get()?.showCurrentWeather(cacheModel.queryAllCurrentWeather())
    }

    fun deleteCity(cityId: String){
        cacheModel.deleteCity(cityId)
    }

}
