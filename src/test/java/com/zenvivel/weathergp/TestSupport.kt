/*
 * Shared setup for the Robolectric tests. serverUrl starts the local WeatherServer the first time
 * it is read, and useServer or useDeadServer steer the app by setting the system property
 * weather.api.url before a request is made. The save and query helpers seed and read the app's
 * SQLite cache through its own model classes, each opened through db(), so rows written here are
 * the ones the app reads. waitUntil drives the main looper, because results that background work
 * posts there are delivered only while the looper runs.
 */
package com.zenvivel.weathergp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.zenvivel.weathergp.bean.CityData
import com.zenvivel.weathergp.bean.CurrentWeatherData
import com.zenvivel.weathergp.model.CacheModel
import com.zenvivel.weathergp.model.CityCacheModel
import com.zenvivel.weathergp.model.WeatherCacheModel
import com.zenvivel.weathergp.util.AppDatabaseHelper
import java.nio.file.Paths
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import weatherserver.WeatherServer

/**
 * Helpers of the tests: the weather stand-in in this JVM, waiting for the main looper, the cache.
 */
object TestSupport {

    /** The stand-in, started once for all tests on a free port of this machine. */
    val serverUrl: String by lazy {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        // The cities path is relative to the working directory, so the tests must run from the
        // project root. Nothing here stops the server.
        val server = WeatherServer.start(0, Paths.get("stubs/weather-server/cities.tsv"))
        "http://127.0.0.1:${server.address.port}/WeatherService/"
    }

    /** Points the app's requests at the stand-in. */
    fun useServer() {
        System.setProperty("weather.api.url", serverUrl)
    }

    /** Points the app's requests at a port where nothing listens. */
    fun useDeadServer() {
        System.setProperty("weather.api.url", "http://127.0.0.1:9/WeatherService/")
    }

    /** Runs the main looper until condition holds; fails after ten seconds. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Each pass first runs every task queued on the main looper, so results posted there are
        // delivered before the condition is checked. The deadline is tested only after a failed
        // check, and the short sleep gives other threads time to post.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    fun db(): AppDatabaseHelper =
            AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "weather_cache.db", 2)

    /**
     * cityId is set to the key, so weather that saveCurrentWeather stores under that key belongs
     * to this city.
     */
    fun city(key: String, name: String, order: Int) = CityData.CityDataBean().apply {
        this.key = key
        localizedName = name
        cityId = key
        cityOrder = order
    }

    fun saveCity(key: String, name: String, order: Int) =
            CityCacheModel().apply { dbHelper = db() }.insertOrReplaceCityCache(city(key, name, order))

    /** Caches current weather for a saved city, stamped timeStamp (epoch milliseconds). */
    fun saveCurrentWeather(cityId: String, icon: Int, isDayTime: Boolean, celsius: Double, timeStamp: Long) {
        // WeatherText is always Cached and the Imperial temperature follows celsius (12.0 gives
        // 53.6). Wind, humidity and the Imperial apparent temperature stay fixed whatever is
        // passed.
        val json = """{"statusCode":200,"timeStamp":$timeStamp,"data":[{"WeatherText":"Cached","WeatherIcon":$icon,
            "IsDayTime":$isDayTime,"Temperature":{"Metric":{"Value":$celsius,"Unit":"C"},"Imperial":{"Value":${celsius * 9 / 5 + 32},"Unit":"F"}},
            "Wind":{"Direction":{"Localized":"SW"},"Speed":{"Metric":{"Value":10,"Unit":"km/h"},"Imperial":{"Value":6.2,"Unit":"mi/h"}}},
            "RelativeHumidity":70,"ApparentTemperature":{"Metric":{"Value":$celsius,"Unit":"C"},"Imperial":{"Value":50,"Unit":"F"}}}]}"""
        WeatherCacheModel().apply { dbHelper = db() }
                .updateCurrentWeather(cityId, Gson().fromJson(json, CurrentWeatherData::class.java))
    }

    fun savedCityIds() = CacheModel().apply { dbHelper = db() }.queryAllCities().map { it.cityId }

    /** Taps the navigation button of a Toolbar. */
    fun clickNavigation(toolbar: Toolbar) {
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
    }

    /** Every view under root, root first. */
    fun allViews(root: View): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { allViews(root.getChildAt(it)) } else emptyList()

    fun <T : View> Activity.view(id: Int): T = findViewById(id)
}
