/*
 * Backs the city search screen: searchCities sends the typed name to the AutoComplete endpoint and
 * shows the matches, and addCity saves a picked city and then requests its current conditions.
 * setUp must run first, since it opens the cache database, sets the service base URL and sets the
 * analytics instance that reportBusy reads. Non-200 replies and request errors both end in
 * reportBusy, with a tag naming the failed step.
 */
package com.zenvivel.weathergp.presenter

import android.os.Bundle
import com.zenvivel.weathergp.api.ResultCallback
import com.zenvivel.weathergp.api.RetrofitClient
import com.zenvivel.weathergp.bean.CityData
import com.zenvivel.weathergp.contract.CitySearchPresenter
import com.zenvivel.weathergp.model.CityCacheModel
import com.zenvivel.weathergp.model.CurrentWeatherCacheModel
import com.zenvivel.weathergp.util.AppDatabaseHelper
import com.zenvivel.weathergp.util.ParamBuilder
import com.google.firebase.analytics.FirebaseAnalytics

class SearchPresenter:CitySearchPresenter(){

    val weatherModel= CurrentWeatherCacheModel()
    val cityModel= CityCacheModel()
    lateinit var firebaseAnalytics:FirebaseAnalytics

    override fun setUp(){
        val activity=viewRef!!.get()!!.getContext()

        weatherModel.run {
            if(dbHelper==null){
                dbHelper=AppDatabaseHelper.getInstance(activity,"weather_cache.db",2)
            }
        }
        // cityModel reuses the helper opened for weatherModel, so city rows and weather rows go to
        // one database.
        cityModel.dbHelper=weatherModel.dbHelper
        RetrofitClient.getInstance().run {
            setBaseUrl("http://weather-api.example/WeatherService/")
        }

        firebaseAnalytics=FirebaseAnalytics.getInstance(viewRef?.get()!!.getContext())
    }

    override fun searchCities(cityName: String) {
        // The anonymous callback holds this presenter, so the view is looked up when the reply
        // arrives, not when the request is sent.
        RetrofitClient.getInstance().request("AutoComplete?",  ParamBuilder.buildSearchParams(cityName), object : ResultCallback<CityData> {
            override fun onStart() {
                viewRef!!.get()!!.showError("")
            }

            override fun onSuccess(data: CityData) {
                // A 200 status still needs a non-null data list; that list goes to the view
                // unchanged.
                if(data.statusCode==200){
                    viewRef!!.get()!!.showSearchResults(data.data!!)
                }
                else reportBusy(data.statusCode, "SearchCity-searchCity:${data.errorMsg!!}")
            }

            override fun onError(code: Int, msg: String) {
                reportBusy(code, "SearchCity-searchCity:$msg")
            }

            override fun onRawResponse(json: String) {

            }

        })
    }

    /**
     * Saves city after the saved ones, then fetches its current weather; WeatherCallback caches it
     * and reports the city to the view.
     */
    override fun addCity(city: CityData.CityDataBean) {
        // The API key becomes the stored id, and the same key is later passed to WeatherCallback
        // to file the weather under it.
        city.cityId=city.key
        city.cityOrder=cityModel.nextCityOrder()
        // The city row is written before the weather request, so it stays saved even if that
        // request fails.
        cityModel.insertOrReplaceCityCache(city)
        RetrofitClient.getInstance().request("CurrentConditions?", ParamBuilder.buildCurrentConditionsParams(city.key!!), WeatherCallback(this, city.key!!))
    }

    fun reportBusy(error:Int,msg:String?){
        // Needs a live view and a prior setUp().
        viewRef!!.get()!!.showMessage("Server busy")
        val bundle = Bundle()
        bundle.putString("error", "code:$error-$msg")
        firebaseAnalytics.logEvent("service_busy_no_data",bundle)
    }

    /**
     * Static form for Java callers that forwards to the instance reportBusy.
     */
    companion object {
        @JvmStatic
        fun reportBusy(presenter: SearchPresenter, code: Int, msg: String?) {
            presenter.reportBusy(code, msg)
        }
    }
}
