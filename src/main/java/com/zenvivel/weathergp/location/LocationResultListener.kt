package com.zenvivel.weathergp.location

/**
 * Gets the result of a location request: the position, or null when none could be had.
 */
interface LocationResultListener {
    fun onLocation(result: LocationResult?)
}
