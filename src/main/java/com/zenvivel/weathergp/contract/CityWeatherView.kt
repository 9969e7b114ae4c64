/*
 * Display contract for saved cities and their current weather; the weather list may hold null
 * entries where a city has none cached.
 */
package com.zenvivel.weathergp.contract

import com.zenvivel.weathergp.base.MvpView
import com.zenvivel.weathergp.bean.CityData
import com.zenvivel.weathergp.bean.CurrentWeatherData

interface CityWeatherView : MvpView {
    fun showCities(cities: List<CityData.CityDataBean>)
    fun showCurrentWeather(weathers: List<CurrentWeatherData.CurrentWeatherDataBean?>)
}
