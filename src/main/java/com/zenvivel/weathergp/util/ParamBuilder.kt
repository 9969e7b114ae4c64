package com.zenvivel.weathergp.util

import com.zenvivel.weathergp.AppConfig

/**
 * Form parameters of the weather service's requests. Each carries the language of
 * AppConfig.language; metric is "true" or "false".
 */
object ParamBuilder {

    fun buildGeoParams(longitude: String, latitude: String) = params("longitude" to longitude, "latitude" to latitude)

    fun buildSearchParams(cityName: String) = params("q" to cityName)

    fun buildCurrentConditionsParams(locationId: String) = params("locationKey" to locationId)

    fun buildObservationsParams(locationId: String) = params("locationKey" to locationId)

    fun buildDailyParams(locationId: String, metric: Boolean) =
            params("locationKey" to locationId, "metric" to metric.toString())

    fun buildHourlyParams(locationId: String, metric: Boolean) =
            params("locationKey" to locationId, "metric" to metric.toString())

    private fun params(vararg pairs: Pair<String, String>) = hashMapOf(*pairs, "language" to AppConfig.language)
}
