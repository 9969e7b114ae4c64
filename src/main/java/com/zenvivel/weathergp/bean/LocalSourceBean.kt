package com.zenvivel.weathergp.bean

/**
 * Source tag on a day forecast; the night sample has none.
 */
class LocalSourceBean {

    /**
     * Id : 1
     * Name : AccuWeather
     * WeatherCode : anp
     */
    var Id = 0
    var Name: String? = null
    var WeatherCode: String? = null
}
