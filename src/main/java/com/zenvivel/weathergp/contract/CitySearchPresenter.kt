package com.zenvivel.weathergp.contract

import com.zenvivel.weathergp.base.BasePresenter

abstract class CitySearchPresenter : BasePresenter<CitySearchView>() {
    /**
     * Returns nothing, so results must reach the view through CitySearchView callbacks.
     */
    abstract fun searchCities(string: String)
}
