/*
 * Binds the base presenter to CityWeatherView and adds no operations of its own.
 */
package com.zenvivel.weathergp.contract

import com.zenvivel.weathergp.base.BasePresenter

abstract class WeatherViewPresenter : BasePresenter<CityWeatherView>() {

}
