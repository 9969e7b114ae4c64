/*
 * Drives the city management screen against saved cities and cached weather, the test server and,
 * in some tests, a live main screen. Each test starts from two saved cities, London at position 0
 * and Tokyo at 1, both with cached weather. Rows are read through the RecyclerView's view holders
 * after the main looper has run. Tests that open the main screen destroy it in a finally block, so
 * it outlives nothing. The last two tests check the system bar setup that the screen inherits,
 * including how a full-screen bar picks its colour from the page drawn under it.
 */
package com.zenvivel.weathergp

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.galberia.autosystembar.SafeParcelHelper
import cn.galberia.autosystembar.SystemBarHelper
import cn.galberia.autosystembar.SystemBarLayout
import cn.galberia.autosystembar.SystemBarPreDrawListener
import com.zenvivel.weathergp.TestSupport.view
import com.zenvivel.weathergp.TestSupport.waitUntil
import com.zenvivel.weathergp.ui.activity.CityManageActivity
import com.zenvivel.weathergp.ui.activity.MainActivity
import com.zenvivel.weathergp.util.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class CityManageTest {

    private fun manageScreen(): CityManageActivity {
        val screen = Robolectric.buildActivity(CityManageActivity::class.java).setup().get()
        // No frame is drawn in the test, so pre-draw listeners are run once by hand, as a first
        // frame would run them.
        screen.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        return screen
    }

    private fun CityManageActivity.row(position: Int): View {
        // Pending adapter work must run before the holder lookup; the !! fails if that position
        // has no bound row.
        shadowOf(Looper.getMainLooper()).idle()
        return view<RecyclerView>(R.id.rv_city_list).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Before
    fun saveTwoCities() {
        TestSupport.useServer()
        TestSupport.saveCity("100001", "London", 0)
        TestSupport.saveCurrentWeather("100001", 12, true, 12.0, 1L)
        TestSupport.saveCity("100003", "Tokyo", 1)
        TestSupport.saveCurrentWeather("100003", 1, true, 21.0, 1L)
    }

    @Test
    fun theListShowsEachCityWithItsWeatherInTheChosenUnit() {
        // With imperial units, 21.0 °C becomes 69.8 °F, and the row shows "69°F", so the shown
        // value is cut down rather than rounded.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).isMetric = false
        val tokyo = manageScreen().row(1)
        assertEquals("Tokyo", tokyo.text(R.id.city_manage_item_city))
        assertEquals("Cached", tokyo.text(R.id.city_manage_item_weather))
        assertEquals("69°F", tokyo.text(R.id.city_manage_item_degrees))
    }

    @Test
    fun aCityWithoutCachedWeatherShowsItsNameAloneAndCanBeDeleted() {
        // Saving Tokyo again at position 2 moves it behind Paris, which has no cached weather,
        // giving the order London, Paris, Tokyo.
        TestSupport.saveCity("100002", "Paris", 1)
        TestSupport.saveCity("100003", "Tokyo", 2)
        TestSupport.saveCurrentWeather("100003", 1, true, 21.0, 1L)
        val manage = manageScreen()
        assertEquals("", manage.row(1).text(R.id.city_manage_item_weather))
        assertEquals("21°C", manage.row(2).text(R.id.city_manage_item_degrees))
        // Deleting Paris shifts Tokyo up, so row 1 then shows Tokyo and the saved ids skip 100002.
        manage.row(1).findViewById<View>(R.id.city_manage_item_del).performClick()
        assertEquals(listOf("100001", "100003"), TestSupport.savedCityIds())
        assertEquals("Tokyo", manage.row(1).text(R.id.city_manage_item_city))
    }

    @Test
    fun aTapShowsThatCityOnTheMainScreen() {
        // The main screen must exist before the tap, since it is the one that has to move its
        // pager to the chosen city.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val manage = manageScreen()
            manage.row(1).performClick()
            assertTrue(manage.isFinishing)
            // The pager moves after the management screen finishes, so the test polls rather than
            // checking once.
            waitUntil("Tokyo's page") { main.get().view<ViewPager2>(R.id.main_view_pager).currentItem == 1 }
        } finally {
            main.pause().stop().destroy()
        }
    }

    @Test
    fun deleteRemovesACityButNotTheFirstHereAndOnTheMainScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val pages = main.get().view<ViewPager2>(R.id.main_view_pager)
            // The pager is only filled after loading, so the test waits for both pages before it
            // selects Tokyo's.
            waitUntil("Tokyo's page") { pages.adapter?.itemCount == 2 }
            pages.setCurrentItem(1, false)
            val manage = manageScreen()
            // Row 0 is London; its delete click leaves it in place, and only Tokyo's click on row
            // 1 removes anything.
            manage.row(0).findViewById<View>(R.id.city_manage_item_del).performClick()
            manage.row(1).findViewById<View>(R.id.city_manage_item_del).performClick()
            assertEquals(listOf("100001"), TestSupport.savedCityIds())
            assertEquals(1, manage.view<RecyclerView>(R.id.rv_city_list).adapter!!.itemCount)
            // Tokyo's page was the current one, so the main screen must fall back to London's page
            // and title.
            waitUntil("London's page alone") {
                pages.adapter!!.itemCount == 1 && main.get().view<Toolbar>(R.id.toolbar).title == "London"
            }
        } finally {
            main.pause().stop().destroy()
        }
    }

    @Test
    @Config(fontScale = 1.5f)
    fun theSystemBarsAreSetAsBaseActivityAsksWithFontsAtScaleOne() {
        // The font scale is configured as 1.5, but the last check expects the activity's resources
        // to report 1.
        val manage = manageScreen()
        assertEquals(Color.TRANSPARENT, manage.window.statusBarColor)
        assertTrue(manage.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0)
        // The content view's first child is the SystemBarLayout that wraps the layout, and the
        // list is found inside its content view.
        val bars = manage.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as SystemBarLayout
        assertEquals(View.GONE, bars.statusView.visibility)
        assertEquals(View.VISIBLE, bars.navigationView.visibility)
        assertTrue(bars.contentView.getChildAt(0).findViewById<View>(R.id.rv_city_list) != null)
        assertEquals(1f, manage.resources.configuration.fontScale)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFullScreenBarTakesItsColourFromTheBandBelowTheStatusBar() {
        val screen = manageScreen()
        // Clearing the cached bar height makes the listener find the status bar height by itself.
        SafeParcelHelper.statusBarHeightReady = false // as in a new process: no bar measured yet
        SafeParcelHelper.statusBarHeight = 0
        val res = screen.resources
        val bar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"))
        val density = res.displayMetrics.density
        // Red down to 8 dp into the band under the bar, blue below: that band is mostly blue.
        val page = object : View(screen) {
            override fun onDraw(canvas: Canvas) {
                canvas.drawColor(Color.BLUE)
                // The red band reaches bar + 10 px + 8 dp from the top, and everything below it is
                // blue; at density 2 with a 48 px bar that edge lies at 74 px.
                canvas.drawRect(0f, 0f, width.toFloat(), bar + 10 + 8 * density, Paint().apply { color = Color.RED })
            }
        }
        // 50 px wide and 200 dp tall, laid out by hand, because the page is never attached to a
        // window.
        page.measure(MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((200 * density).toInt(), MeasureSpec.EXACTLY))
        page.layout(0, 0, page.measuredWidth, page.measuredHeight)
        val config = SystemBarHelper.Config().apply { fullScreen = true; activity = screen }
        val root = FrameLayout(screen).apply { addView(View(screen)) }
        SystemBarPreDrawListener(config, page, SystemBarHelper(config, null), root, screen, true, false).onPreDraw()
        // The colour chosen for the bar must lean blue, which shows it came from the blue band
        // below the status bar rather than from the red strip.
        assertTrue(Color.blue(config.statusBarColor) > Color.red(config.statusBarColor))
    }
}
