/*
 * Handles the current-conditions reply for one city saved by SearchPresenter.addCity: on status
 * 200 it stores the weather under cityId, then tells the view the city was added; any other status
 * or request error goes to presenter.reportBusy.
 */
package com.zenvivel.weathergp.presenter

import com.zenvivel.weathergp.api.ResultCallback
import com.zenvivel.weathergp.bean.CurrentWeatherData

class WeatherCallback(val presenter: SearchPresenter,val cityId:String):ResultCallback<CurrentWeatherData>{
    override fun onStart() {
        presenter.viewRef?.get()?.showError("cityId")
    }

    override fun onSuccess(data: CurrentWeatherData) {
        if(data.statusCode==200){
            presenter.weatherModel.updateCurrentWeather(cityId,data)
            presenter.viewRef?.get()?.showCityAdded(cityId)
        }
        else presenter.reportBusy(data.statusCode,"SearchCity-searchWeather:${data.errorMsg!!}")
    }

    override fun onError(code: Int, msg: String) {
        presenter.reportBusy(code,"SearchCity-searchWeather:$msg")
    }

    override fun onRawResponse(json: String) {

    }

}
