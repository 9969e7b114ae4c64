package com.zenvivel.weathergp.listener

interface WeatherFragmentCallback {
    fun onWeatherIconChanged(cityId: String, weatherIcon: Int, isDayTime: Boolean)
    /**
     * The tint of the header as the page scrolls, an ARGB colour.
     */
    fun onHeaderTintChanged(color: Int)
}
