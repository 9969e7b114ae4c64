package com.zenvivel.weathergp.contract

import com.zenvivel.weathergp.base.BasePresenter

/**
 * Declares no members; it only binds BasePresenter to WeatherDetailView2.
 */
abstract class WeatherDetailPresenter : BasePresenter<WeatherDetailView2>() {

}
