/*
 * Turns Baidu SDK location callbacks into LocationResult objects for whichever listener is set.
 * The type code of each fix decides the outcome: the accepted codes yield coordinates as strings
 * with address parts and an in-China flag, and any other code yields null, so the listener hears
 * about every fix, usable or not.
 */
package com.zenvivel.weathergp.location

import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient

class BaiduLocationHelper : LocationCallback {

    var locationClient: LocationClient? = null

    /**
     * Must be set before a fix arrives, or the result is dropped.
     */
    var resultListener: LocationResultListener? = null

    val locationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            val errorCode = location.locType
            Log.e("weather_do", "Location errorCode:$errorCode")
            // only these location types carry a usable position
            when (errorCode) {
                61, 65, 66, 161 -> {
                    // Longitude comes first, as the LocationResult constructor expects; both
                    // values are stored as decimal strings.
                    val locationResult = LocationResult(location.longitude.toString(), location.latitude.toString())
                    locationResult.city = location.city
                    locationResult.country = location.country
                    locationResult.province = location.province
                    locationResult.district = location.district
                    // True only when locationWhere equals 1; any other value gives false.
                    locationResult.inChina = location.locationWhere == 1
                    resultListener?.onLocation(locationResult)
                }
                else -> resultListener?.onLocation(null)
            }
        }

        // Diagnostics are only logged; they never reach resultListener.
        override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, diagnosticMessage: String) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage)
            Log.e("weather", "$locType->-$diagnosticType->$diagnosticMessage")
        }
    }

}
