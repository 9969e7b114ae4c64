package com.zenvivel.weathergp.presenter

import com.zenvivel.weathergp.api.ResultCallback
import com.zenvivel.weathergp.bean.CityData

class CityCallback(val presenter:MainPresenter):ResultCallback<CityData>{
    override fun onStart() {

    }

    override fun onSuccess(data: CityData) {
        if(data.statusCode==200){
            // Only the first returned city is used; a null or empty list throws here.
            val bean=data.data!![0]
            // Slot 0 holds the located city once one was saved (cityOrder 0). It is replaced and
            // redrawn only when the returned key differs; otherwise nothing changes.
            if(presenter.cities.isNotEmpty()&&presenter.cities[0].cityOrder==0){
                if(bean.key != presenter.cities[0].cityId){
                    bean.cityId=bean.key
                    bean.cityOrder=0
                    presenter.cityModel.updateCity(bean)
                    presenter.cities.removeAt(0)
                    presenter.cities.add(0,bean)
                    presenter.viewRef?.get()?.showCities(presenter.cities)
                }

            }
            else {
                // With no located city yet, the located city is cached and becomes the first entry.
                bean.cityId=bean.key
                bean.cityOrder=0
                presenter.cityModel.insertOrReplaceCityCache(bean)
                presenter.cities.add(0,bean)
                presenter.viewRef?.get()?.showCities(presenter.cities)
            }

        }
        else{
            presenter.viewRef?.get()?.hideLoading()
            presenter.reportBusy(data.statusCode,"MainPresenter-City:${data.errorMsg!!}")
        }
    }

    override fun onError(code: Int, msg: String) {
        presenter.viewRef?.get()?.hideLoading()
        presenter.reportBusy(code,"MainPresenter-City:$msg")
    }

    override fun onRawResponse(json: String) {

    }

}
