/*
 * Display contract for one city's weather page, with one callback per kind of data: current
 * conditions, an hourly list, the daily forecast and observations. Each receives the inner bean
 * type rather than the whole response.
 */
package com.zenvivel.weathergp.contract

import com.zenvivel.weathergp.base.MvpView
import com.zenvivel.weathergp.bean.CurrentWeatherData
import com.zenvivel.weathergp.bean.DailyDayWeatherData
import com.zenvivel.weathergp.bean.HourWeatherData
import com.zenvivel.weathergp.bean.ObservationData

interface WeatherPageView : MvpView {
    fun showCurrentWeather(weatherDataBean: CurrentWeatherData.CurrentWeatherDataBean)
    fun showHourlyWeather(hours: List<HourWeatherData.HourWeatherDataBean>)
    fun showDailyWeather(weatherDataBean: DailyDayWeatherData.DailyDayWeatherDataBean)
    fun showObservations(observationDataBean: ObservationData.ObservationDataBean)
}
