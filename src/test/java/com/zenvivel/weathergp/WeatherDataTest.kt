/*
 * Robolectric tests of the app's weather requests and cache. currentConditions sends one
 * CurrentConditions request through RetrofitClient, either to the local WeatherServer or to a
 * given URL. It then drives the main looper until the Outcome callback holds a result or an error
 * code. The other tests parse a daily forecast with Gson directly and read back rows that
 * TestSupport seeded into the cache.
 */
package com.zenvivel.weathergp

import com.zenvivel.weathergp.TestSupport.waitUntil
import com.zenvivel.weathergp.api.ResultCallback
import com.zenvivel.weathergp.api.RetrofitClient
import com.google.gson.Gson
import com.zenvivel.weathergp.bean.CurrentWeatherData
import com.zenvivel.weathergp.bean.DailyDayWeatherData
import com.zenvivel.weathergp.model.WeatherCacheModel
import com.zenvivel.weathergp.util.ParamBuilder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeatherDataTest {

    /** What a request ended with: the parsed answer or the error code. */
    private class Outcome : ResultCallback<CurrentWeatherData> {
        var result: CurrentWeatherData? = null
        /**
         * 0 stands for no error yet, so waiting on errorCode != 0 assumes the client never reports
         * 0.
         */
        var errorCode = 0
        override fun onStart() {}
        override fun onError(errorCode: Int, errorMsg: String) {
            this.errorCode = errorCode
        }
        override fun onSuccess(result: CurrentWeatherData) {
            this.result = result
        }
        override fun onRawResponse(data: String) {}
    }

    private fun currentConditions(baseUrl: String?, key: String): Outcome {
        // The URL passed to setBaseUrl below never answers. The tests rely on the weather.api.url
        // property set here to pick the server, which is how the WeatherServer or MockWebServer
        // answers arrive.
        if (baseUrl == null) TestSupport.useServer() else System.setProperty("weather.api.url", baseUrl)
        val outcome = Outcome()
        RetrofitClient.getInstance().setBaseUrl("http://weather-api.example/WeatherService/")
                .request("CurrentConditions?", ParamBuilder.buildCurrentConditionsParams(key), outcome)
        waitUntil("the answer") { outcome.result != null || outcome.errorCode != 0 }
        return outcome
    }

    /**
     * Puts the property back after each test, because aFailedRequestGivesItsErrorCode leaves it at
     * a dead port or at a closed MockWebServer.
     */
    @After
    fun restoreServer() = TestSupport.useServer()

    @Test
    fun currentConditionsOfACityArriveAndParse() {
        // WeatherServer derives these values from the 100003 row of its cities file. The
        // temperature is that row's value, rounded to a tenth. The text is the row's day or night
        // phrase, chosen by its sun times when the test runs.
        val bean = currentConditions(null, "100003").result!!.data!![0]
        assertEquals(21.0, bean.temperature!!.metric!!.value, 0.0)
        assertEquals("F", bean.temperature!!.imperial!!.unit)
        assertEquals(if (bean.isDayTime) "Sunny" else "Clear", bean.weatherText)
        assertEquals("SE", bean.wind!!.direction!!.localized)
    }

    @Test
    fun anUnknownKeyAnswersANon200StatusWithItsMessage() {
        // For an unknown key, WeatherServer puts its 404 inside an envelope sent with HTTP 200.
        // The answer therefore arrives through onSuccess with statusCode 404 and no data, not
        // through onError.
        val result = currentConditions(null, "42").result!!
        assertEquals(404, result.statusCode)
        assertEquals("unknown locationKey: 42", result.errorMsg)
        assertNull(result.data)
    }

    @Test
    fun aFailedRequestGivesItsErrorCode() {
        assertEquals(700, currentConditions("http://127.0.0.1:9/WeatherService/", "100003").errorCode)
        // Enqueued answers are served in order. The first request gets HTTP 500 and is expected to
        // give 80; the second gets an unparsable body and is expected to give 900. The 700 above
        // is expected when nothing listens.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(500))
            server.enqueue(MockResponse().setBody("not json"))
            assertEquals(80, currentConditions(server.url("/WeatherService/").toString(), "100003").errorCode)
            assertEquals(900, currentConditions(server.url("/WeatherService/").toString(), "100003").errorCode)
        }
    }

    @Test
    fun aDailyForecastWithFractionalSnowAndIceHoursParses() {
        val json = """{"statusCode":200,"data":{"DailyForecasts":[{"Day":{"HoursOfSnow":1.5},"Night":{"HoursOfIce":0.5}}]}}"""
        val forecast = Gson().fromJson(json, DailyDayWeatherData::class.java).data!!.dailyForecasts!![0]
        // 1.5 and 0.5 parse only if these fields are floating-point, because Gson rejects a
        // fraction for an integer field.
        assertEquals(1.5, forecast.day!!.HoursOfSnow, 0.0)
        assertEquals(0.5, forecast.night!!.HoursOfIce, 0.0)
    }

    @Test
    fun theCacheGivesBackWhatWasSavedForACityAndNothingForAnother() {
        TestSupport.saveCity("100001", "London", 1)
        TestSupport.saveCity("100002", "Paris", 2)
        TestSupport.saveCurrentWeather("100001", 12, true, 12.5, 1234L)
        val model = WeatherCacheModel().apply { dbHelper = TestSupport.db() }
        val saved = model.queryCurrentWeatherByCityDb("100001")!!
        assertEquals(1234L, saved.timeStamp)
        assertEquals(12.5, saved.data!![0].temperature!!.metric!!.value, 0.0)
        assertNull(model.queryCurrentWeatherByCityDb("100002"))
        assertNull(model.queryHourWeatherByCityDb("100001"))
    }
}
