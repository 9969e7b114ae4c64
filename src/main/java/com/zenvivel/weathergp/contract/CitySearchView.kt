package com.zenvivel.weathergp.contract

import com.zenvivel.weathergp.base.MvpView
import com.zenvivel.weathergp.bean.CityData

interface CitySearchView : MvpView {
    /**
     * Receives the list of matches.
     */
    fun showSearchResults(results: List<CityData.CityDataBean>)
    /**
     * The picked city is saved and its weather cached.
     */
    fun showCityAdded(cityId: String)
}
