package com.zenvivel.weathergp.contract

import com.zenvivel.weathergp.base.BasePresenter

/**
 * Binds BasePresenter to WeatherPageView; each refresh reads the cache first unless force is
 * set.
 */
abstract class WeatherDetailPresenter : BasePresenter<WeatherPageView>() {
    abstract fun refreshCurrentWeather(locationId: String, force: Boolean)
    abstract fun refreshObservations(locationId: String, force: Boolean)
    abstract fun refreshDailyForecast(locationId: String, force: Boolean)
    abstract fun refreshHourlyForecast(locationId: String, force: Boolean)
}
