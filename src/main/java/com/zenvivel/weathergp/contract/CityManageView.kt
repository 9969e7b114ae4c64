/*
 * Display contract for managing saved cities: listing them, adding one, and switching loading and
 * error states.
 */
package com.zenvivel.weathergp.contract

import com.zenvivel.weathergp.base.MvpView
import com.zenvivel.weathergp.bean.CityData

interface CityManageView : MvpView {
    fun showCities(cities: List<CityData.CityDataBean>)
    fun showError()
    fun showLoading()
    fun hideLoading()
    fun addCity(city: CityData.CityDataBean)
}
