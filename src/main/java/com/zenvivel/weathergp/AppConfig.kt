/*
 * Shared app-wide settings: a fixed list of runtime permissions, and the API language code that
 * App.onCreate overwrites from the device locale.
 */
package com.zenvivel.weathergp

import android.Manifest

object AppConfig {
    val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    )

    var language = "en-us"
}
