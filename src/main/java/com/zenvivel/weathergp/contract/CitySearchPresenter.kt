package com.zenvivel.weathergp.contract

import com.zenvivel.weathergp.base.BasePresenter
import com.zenvivel.weathergp.bean.CityData

abstract class CitySearchPresenter : BasePresenter<CitySearchView>() {
    /**
     * Returns nothing, so results must reach the view through CitySearchView callbacks.
     */
    abstract fun searchCities(string: String)

    /**
     * Saves a city picked from the results and fetches its weather.
     */
    abstract fun addCity(city: CityData.CityDataBean)
}
