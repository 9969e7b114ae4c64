package com.zenvivel.weathergp

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.galberia.autosystembar.SystemBarLayout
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

@RunWith(RobolectricTestRunner::class)
class CityManageTest {

    private fun manageScreen(): CityManageActivity {
        val screen = Robolectric.buildActivity(CityManageActivity::class.java).setup().get()
        screen.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        return screen
    }

    private fun CityManageActivity.row(position: Int): View {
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
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).temperatureUnit = false
        val tokyo = manageScreen().row(1)
        assertEquals("Tokyo", tokyo.text(R.id.city_manage_item_city))
        assertEquals("Cached", tokyo.text(R.id.city_manage_item_weather))
        assertEquals("69°F", tokyo.text(R.id.city_manage_item_degrees))
    }

    @Test
    fun aCityWithoutCachedWeatherShowsItsNameAloneAndCanBeDeleted() {
        TestSupport.saveCity("100002", "Paris", 1)
        TestSupport.saveCity("100003", "Tokyo", 2)
        TestSupport.saveCurrentWeather("100003", 1, true, 21.0, 1L)
        val manage = manageScreen()
        assertEquals("", manage.row(1).text(R.id.city_manage_item_weather))
        assertEquals("21°C", manage.row(2).text(R.id.city_manage_item_degrees))
        manage.row(1).findViewById<View>(R.id.city_manage_item_del).performClick()
        assertEquals(listOf("100001", "100003"), TestSupport.savedCityIds())
        assertEquals("Tokyo", manage.row(1).text(R.id.city_manage_item_city))
    }

    @Test
    fun aTapShowsThatCityOnTheMainScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val manage = manageScreen()
            manage.row(1).performClick()
            assertTrue(manage.isFinishing)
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
            waitUntil("Tokyo's page") { pages.adapter?.itemCount == 2 }
            pages.setCurrentItem(1, false)
            val manage = manageScreen()
            manage.row(0).findViewById<View>(R.id.city_manage_item_del).performClick()
            manage.row(1).findViewById<View>(R.id.city_manage_item_del).performClick()
            assertEquals(listOf("100001"), TestSupport.savedCityIds())
            assertEquals(1, manage.view<RecyclerView>(R.id.rv_city_list).adapter!!.itemCount)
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
        val manage = manageScreen()
        assertEquals(Color.TRANSPARENT, manage.window.statusBarColor)
        assertTrue(manage.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0)
        val bars = manage.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as SystemBarLayout
        assertEquals(View.GONE, bars.statusView.visibility)
        assertEquals(View.VISIBLE, bars.navigationView.visibility)
        assertTrue(bars.contentView.getChildAt(0).findViewById<View>(R.id.rv_city_list) != null)
        assertEquals(1f, manage.resources.configuration.fontScale)
    }
}
