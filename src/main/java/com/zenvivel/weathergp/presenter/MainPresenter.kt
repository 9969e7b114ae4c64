/*
 * Drives the main screen: setUp opens the cache database, sets the service base URL and gets the
 * analytics instance, and must run before the other methods. loadCities fills cities from the
 * cache, while startLocation starts a position request whose result LocationCallback passes to
 * loadByPosition; CityCallback then changes cities and the stored city rows. Failed lookups end in
 * reportBusy, which shows a message and logs an analytics event.
 */
package com.zenvivel.weathergp.presenter

import android.os.Bundle
import com.zenvivel.weathergp.api.RetrofitClient
import com.zenvivel.weathergp.bean.CityData
import com.zenvivel.weathergp.contract.CityManagePresenter
import com.zenvivel.weathergp.location.BaiduLocationHelper
import com.zenvivel.weathergp.model.CacheModel
import com.zenvivel.weathergp.model.CityCacheModel
import com.zenvivel.weathergp.util.AppDatabaseHelper
import com.zenvivel.weathergp.util.ParamBuilder
import com.baidu.location.LocationClient
import com.google.firebase.analytics.FirebaseAnalytics

class MainPresenter:CityManagePresenter(){
    val cityModel= CityCacheModel()
    val cacheModel= CacheModel()
    /**
     * Shared with CityCallback, which keeps the located city at index 0; loadCities clears and
     * refills the whole list.
     */
    var cities=ArrayList<CityData.CityDataBean>()
    lateinit var firebaseAnalytics:FirebaseAnalytics
    var locationHelper: BaiduLocationHelper?=null

    override fun setUp(){
        val activity=viewRef?.get()!!.getContext()

        cityModel.run {
            if(dbHelper==null){
                dbHelper=AppDatabaseHelper.getInstance(activity,"weather_cache.db",2)
            }
        }
        // Both models then use one database helper, so city rows written through cityModel are
        // read by cacheModel.queryAllCities.
        cacheModel.dbHelper=cityModel.dbHelper
        RetrofitClient.getInstance().run {
            setBaseUrl("http://weather-api.example/WeatherService/")
        }

        firebaseAnalytics=FirebaseAnalytics.getInstance(viewRef?.get()!!.getContext())
    }

    /**
     * Each request gets a new CityCallback bound to this presenter, which handles the reply.
     */
    fun loadByPosition(longitude: String, latitude: String){

        val params = ParamBuilder.buildGeoParams(longitude, latitude)
        RetrofitClient.getInstance().request(paramMap = params,url= "GeoPosition?",callback = CityCallback(this))
    }

    /**
     * Replaces cities with the saved ones and shows them, when there are any.
     */
    fun loadCities(){
        cities.clear()
        cities.addAll(cacheModel.queryAllCities())
        if(cities.isNotEmpty()){
            viewRef?.get()?.showCities(cities)
        }
    }

    /**
     * Asks for the position once; LocationCallback gets the result.
     */
    fun startLocation(){
        val helper=BaiduLocationHelper()
        helper.resultListener=LocationCallback(this)
        helper.locationClient=LocationClient(viewRef!!.get()!!.getContext())
        helper.locationClient!!.registerLocationListener(helper.locationListener)
        // Stored before start() because LocationCallback reads locationHelper with !! when the
        // result arrives.
        locationHelper=helper
        helper.locationClient!!.start()
    }

    /**
     * Both the view and firebaseAnalytics are read without checks, so this needs a live view and
     * setUp() to have run.
     */
    fun reportBusy(error:Int,msg:String?){
        viewRef!!.get()!!.showMessage("Server busy")
        val bundle = Bundle()
        bundle.putString("error", "code:$error-$msg")
        firebaseAnalytics.logEvent("service_busy_no_data",bundle)
    }

    companion object {
        @JvmStatic
        fun reportBusy(presenter: MainPresenter, code: Int, msg: String?) {
            presenter.reportBusy(code, msg)
        }
    }
}
