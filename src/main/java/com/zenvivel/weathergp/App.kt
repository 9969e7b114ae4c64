/*
 * Sets app-wide defaults at startup: it installs MultiDex, turns off Retrofit logging and picks
 * the API language from the device locale. It also pins the font scale to 1.0 whenever resources
 * are requested.
 */
package com.zenvivel.weathergp

import android.app.Application
import android.content.res.Resources
import androidx.multidex.MultiDex
import com.zenvivel.weathergp.api.RetrofitClient
import java.util.Locale

class App : Application() {


    override fun onCreate() {
        super.onCreate()
        MultiDex.install(this)
        RetrofitClient.setLoggingEnabled(false)
        val locale = Locale.getDefault()
        // Any Chinese locale, whatever its region, maps to "zh-cn"; every other language falls
        // back to "en-us".
        if (locale.language == "zh") {
            AppConfig.language = "zh-cn"
        } else {
            AppConfig.language = "en-us"
        }
    }

    // Keeps text size fixed regardless of the system font scale
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources != null) {
            if (resources.configuration.fontScale != 1.0f) {
                val configuration = resources.configuration
                configuration.fontScale = 1.0f
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
        }
        return resources
    }
}
