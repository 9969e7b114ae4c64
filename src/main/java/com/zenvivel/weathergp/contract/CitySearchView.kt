package com.zenvivel.weathergp.contract

import com.zenvivel.weathergp.base.MvpView
import com.zenvivel.weathergp.bean.CityData

interface CitySearchView : MvpView {
    /**
     * Receives the list of matches; text messages go through showMessage2 instead.
     */
    fun showSearchResults(results: List<CityData.CityDataBean>)
    fun showMessage2(message: String)
}
