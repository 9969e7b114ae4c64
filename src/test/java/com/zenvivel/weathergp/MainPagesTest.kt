/*
 * Drives the main screen under Robolectric against the local weather server or a MockWebServer set
 * through the "weather.api.url" system property. Every screen built goes into a list that the
 * teardown ends, and the teardown also points the property back at the standard server. The tests
 * cover one page per saved city, a fully filled page, hourly items whose icon has no image, cache
 * freshness deciding whether current conditions are fetched, pull-to-refresh against a dead
 * server, and the air quality detail dialog.
 */
package com.zenvivel.weathergp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.zenvivel.weathergp.TestSupport.view
import com.zenvivel.weathergp.TestSupport.waitUntil
import com.zenvivel.weathergp.bean.HourWeatherData
import com.zenvivel.weathergp.ui.activity.MainActivity
import com.zenvivel.weathergp.ui.widget.daily.DailyDayWeatherView
import com.zenvivel.weathergp.ui.widget.hour.HourView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

@RunWith(RobolectricTestRunner::class)
class MainPagesTest {

    private val screens = ArrayList<ActivityController<MainActivity>>()

    /**
     * Screens are remembered as they are built, so closeScreens can end each one even when an
     * assertion fails.
     */
    private fun mainScreen(): MainActivity =
            Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }.get()

    private fun MainActivity.text(id: Int) = view<TextView>(id).text.toString()

    @Before
    fun server() = TestSupport.useServer()

    /** Ends each main screen, and with it the thread of its animated background. */
    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        // Some tests point the property at their own MockWebServer, which is closed by the time
        // this runs, so later tests need the standard server back.
        TestSupport.useServer()
    }

    @Test
    fun twoSavedCitiesGiveAPageEach() {
        TestSupport.saveCity("100001", "London", 0)
        TestSupport.saveCity("100003", "Tokyo", 1)
        val main = mainScreen()
        assertEquals(2, main.view<ViewPager2>(R.id.main_view_pager).adapter!!.itemCount)
        assertEquals("London", main.view<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun aPageShowsTheWeatherOfItsCity() {
        TestSupport.saveCity("100003", "Tokyo", 0)
        val main = mainScreen()
        // The parts of the page fill in at different times, so the test polls until the degrees,
        // air quality badge, five daily views and twelve hourly items are all present.
        waitUntil("the whole page") {
            main.findViewById<TextView>(R.id.degrees)?.text.toString() == "21"
                    && main.view<View>(R.id.observation_layout).visibility == View.VISIBLE
                    && main.view<DailyDayWeatherView>(R.id.daily_weather_view).childCount == 5
                    && main.view<HourView>(R.id.hour_view).hourItems?.size == 12
        }
        assertEquals("°C", main.text(R.id.degrees_unit))
        // Either weather phrase is accepted.
        assertTrue(main.text(R.id.weather_text) in listOf("Sunny", "Clear"))
        assertTrue(main.text(R.id.day_degrees).matches(Regex("-?\\d+°C / -?\\d+°C")))
        assertEquals("SE  level 2", main.text(R.id.weather_detail_wind_level))
        assertEquals("55%", main.text(R.id.weather_detail_humidity_num))
        assertTrue(main.text(R.id.weather_detail_sunrise_time).matches(Regex("\\d\\d:\\d\\d")))
        assertEquals("AQI 72", main.text(R.id.observation_num))
        assertEquals("Moderate", main.text(R.id.observation_text))
    }

    @Test
    fun anHourWhoseIconHasNoImageIsDrawnWithoutOne() {
        // Icon 99 is a value the hourly view has no image for; the expected result is -1.
        val json = """[{"EpochDateTime":0,"WeatherIcon":99,"IconPhrase":"Odd","Temperature":{"Value":20,"Unit":"C"},"Wind":{"Speed":{"Value":9}}}]"""
        val hours = HourView(RuntimeEnvironment.getApplication())
        hours.setData(Gson().fromJson(json, Array<HourWeatherData.HourWeatherDataBean>::class.java).toList())
        // Scroll state is set before drawing, and the bitmap takes the view's own size, so draw
        // runs through every item.
        hours.updateScroll(0, 1)
        hours.draw(Canvas(Bitmap.createBitmap(hours.viewWidth, hours.viewHeight, Bitmap.Config.ARGB_8888)))
        assertEquals(-1, hours.hourItems!![0].iconResId)
    }

    @Test
    fun aFreshCacheShowsWithoutTheServerAndAStaleOneIsFetchedAgain() {
        TestSupport.saveCity("100003", "Tokyo", 0)
        TestSupport.saveCurrentWeather("100003", 1, true, 30.0, System.currentTimeMillis())
        MockWebServer().use { server ->
            System.setProperty("weather.api.url", server.url("/WeatherService/").toString())
            // Three 500 responses, one for each request the screen is expected to send; a request
            // for current conditions would show the cache was not treated as fresh.
            repeat(3) { server.enqueue(MockResponse().setResponseCode(500)) }
            val fresh = mainScreen()
            waitUntil("the cached temperature") { fresh.findViewById<TextView>(R.id.degrees)?.text.toString() == "30" }
            val asked = List(3) { server.takeRequest(5, TimeUnit.SECONDS)!!.path }
            assertTrue("$asked", asked.none { it!!.contains("CurrentConditions") })
            // No fourth request may come within 300 ms, so a late call for current conditions
            // would also fail the test.
            assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS))
        }

        TestSupport.useServer()
        // Weather saved two hours ago counts as stale, so the screen must fetch it again and show
        // the server's 21 instead of the cached 30.
        TestSupport.saveCurrentWeather("100003", 1, true, 30.0, System.currentTimeMillis() - 2 * 3600_000)
        val stale = mainScreen()
        waitUntil("the server's temperature") { stale.findViewById<TextView>(R.id.degrees)?.text.toString() == "21" }
    }

    @Test
    fun pullToRefreshWithTheServerDownShowsTheError() {
        TestSupport.saveCity("100003", "Tokyo", 0)
        TestSupport.saveCurrentWeather("100003", 1, true, 30.0, System.currentTimeMillis())
        TestSupport.useDeadServer()
        val main = mainScreen()
        waitUntil("the cached page") { main.findViewById<TextView>(R.id.degrees)?.text.toString() == "30" }
        val refresh = main.view<SwipeRefreshLayout>(R.id.weather_refresh)
        // The refresh listener is private, so reflection calls it directly, standing in for a
        // swipe.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The spinner shows as soon as the refresh starts and must be off again once the error
        // snackbar has appeared.
        assertTrue(refresh.isRefreshing)
        waitUntil("the error") {
            main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text.toString() ==
                    main.getString(R.string.something_error)
        }
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun theAirQualityBadgeOpensItsDetail() {
        TestSupport.saveCity("100003", "Tokyo", 0)
        val main = mainScreen()
        waitUntil("the air quality") { main.findViewById<View>(R.id.observation_layout)?.visibility == View.VISIBLE }
        main.view<View>(R.id.observation_layout).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // The title joins the AQI value and its level, as the badge on the page shows them.
        assertEquals("AQI 72 · Moderate", shadowOf(dialog).title.toString())
        assertTrue(shadowOf(dialog).message.toString().startsWith("PM2.5: 30.2 µg/m³"))
    }
}
