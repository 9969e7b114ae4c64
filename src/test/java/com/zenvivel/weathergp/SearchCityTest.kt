/*
 * Drives the city search screen by typing a query and firing the keyboard's search action, then
 * reads the result rows as plain TextViews. Most tests use the standard weather server, and some
 * point the "weather.api.url" property at a MockWebServer with a set reply. For that reason the
 * server property is reset both before and after each test. The tests check the row format, what
 * picking a row saves and broadcasts, empty supplemental areas, empty input and a query with no
 * matches.
 */
package com.zenvivel.weathergp

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvivel.weathergp.TestSupport.view
import com.zenvivel.weathergp.TestSupport.waitUntil
import com.zenvivel.weathergp.model.WeatherCacheModel
import com.zenvivel.weathergp.ui.activity.SearchCityActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SearchCityTest {

    private fun search(text: String): SearchCityActivity {
        val screen = Robolectric.buildActivity(SearchCityActivity::class.java).setup().get()
        val edit = screen.view<EditText>(R.id.search_edit)
        edit.setText(text)
        // Sends the search action the way the keyboard's search key would, since only that action
        // starts a query.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return screen
    }

    private fun rows(screen: SearchCityActivity): List<String> {
        val list = screen.view<RecyclerView>(R.id.search_recyclerView)
        // Reads only rows that are attached, which is enough for the few matches these queries
        // return.
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Before
    fun server() = TestSupport.useServer()

    @After
    fun restoreServer() = TestSupport.useServer()

    @Test
    fun aTypedNameListsTheMatchesAsCityAreaCountry() {
        val screen = search("s")
        waitUntil("the matches") { rows(screen).isNotEmpty() }
        // Rows are joined with commas in the order city, supplemental areas, administrative area,
        // country, so Springfield has four parts and the others three.
        assertEquals(listOf("Springfield,Greene,Missouri,United States", "Shanghai,Shanghai,China",
                "Sydney,New South Wales,Australia"), rows(screen))
    }

    @Test
    fun pickingAMatchSavesTheCityWithItsWeatherAndReturns10() {
        // Paris is already saved at position 0, so the picked Tokyo must be saved after it.
        TestSupport.saveCity("100002", "Paris", 0)
        val screen = search("tok")
        waitUntil("Tokyo") { rows(screen) == listOf("Tokyo,Tokyo,Japan") }
        screen.view<RecyclerView>(R.id.search_recyclerView).getChildAt(0).performClick()
        waitUntil("the city saved") { screen.isFinishing }
        // The screen finishes with result code 10 once the city is saved.
        assertEquals(10, shadowOf(screen).resultCode)
        assertEquals(listOf("100002", "100003"), TestSupport.savedCityIds())
        // The picked city's current weather must also be cached in the database under its id.
        assertNotNull(WeatherCacheModel().apply { dbHelper = TestSupport.db() }.queryCurrentWeatherByCityDb("100003"))
        // Exactly one city change broadcast is expected, with change type 0 and the new city's id.
        val broadcast = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.single { it.action == "city_change_action" }
        assertEquals(0, broadcast.getIntExtra("city_change_type", -1))
        assertEquals("100003", broadcast.getStringExtra("city_id"))
    }

    @Test
    fun aMatchWithAnEmptySupplementalListShowsWithoutIt() {
        MockWebServer().use { server ->
            System.setProperty("weather.api.url", server.url("/WeatherService/").toString())
            // One match whose supplemental area list is empty, so its row must have three parts
            // and no empty field.
            server.enqueue(MockResponse().setBody("""{"statusCode":200,"data":[{"Key":"1","LocalizedName":"Oslo",
                "SupplementalAdminAreas":[],"AdministrativeArea":{"LocalizedName":"Oslo"},"Country":{"LocalizedName":"Norway"}}]}"""))
            val screen = search("oslo")
            waitUntil("Oslo") { rows(screen) == listOf("Oslo,Oslo,Norway") }
        }
    }

    @Test
    fun emptyInputSendsNoRequest() {
        MockWebServer().use { server ->
            System.setProperty("weather.api.url", server.url("/WeatherService/").toString())
            search("")
            // Empty input must open no dialog and send no request.
            assertNull(ShadowDialog.getLatestDialog())
            assertEquals(0, server.requestCount)
        }
    }

    @Test
    fun aNameThatMatchesNothingShowsTheMessage() {
        val screen = search("Atlantis")
        waitUntil("the message") { screen.view<View>(R.id.search_msg_text).visibility == View.VISIBLE }
        // With no matches, the message shows and the list is hidden.
        assertEquals(View.GONE, screen.view<View>(R.id.search_recyclerView).visibility)
    }
}
