package com.zenvivel.weathergp.contract

import com.zenvivel.weathergp.base.BasePresenter

/**
 * Binds BasePresenter to WeatherDetailView2; each refresh reads the cache first unless force is
 * set.
 */
abstract class WeatherDetailPresenter : BasePresenter<WeatherDetailView2>() {
    abstract fun refreshCurrentWeather(locationId: String, force: Boolean)
    abstract fun refreshObservations(locationId: String, force: Boolean)
    abstract fun refreshDailyForecast(locationId: String, force: Boolean)
    abstract fun refreshHourlyForecast(locationId: String, force: Boolean)
}
