/*
 * Checks how the app starts and follows the device's location: the splash screen leading to the
 * main screen, a GPS fix adding or moving to the located city, a denied or failed fix keeping the
 * saved cities, city change broadcasts and the unit menu item. Location comes from a simulated GPS
 * fix after all app permissions are granted. Every main screen built is remembered and ended after
 * each test, and each test first points at the standard server.
 */
package com.zenvivel.weathergp

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.zenvivel.weathergp.TestSupport.view
import com.zenvivel.weathergp.TestSupport.waitUntil
import com.zenvivel.weathergp.ui.activity.MainActivity
import com.zenvivel.weathergp.ui.activity.SplashActivity
import com.zenvivel.weathergp.util.SettingsStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartAndLocateTest {

    private val app = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<MainActivity>>()

    /**
     * A null intent builds the main screen as if launched directly, not from the splash screen.
     */
    private fun mainScreen(intent: Intent? = null): MainActivity =
            Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { screens.add(it) }.get()

    /** The main screen that the splash screen started. */
    private fun mainScreenAfter(splash: SplashActivity): MainActivity {
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        return mainScreen(next)
    }

    /**
     * Counts 0 while the pager has no adapter yet, so polling before loading does not fail.
     */
    private fun pageCount(main: MainActivity) = main.view<ViewPager2>(R.id.main_view_pager).adapter?.itemCount ?: 0

    @Before
    fun server() = TestSupport.useServer()

    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    private fun fixAt(lat: Double, lon: Double) {
        // Permissions are granted before the fix is set, so the app is allowed to read the
        // location.
        shadowOf(app).grantPermissions(*AppConfig.permissions)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .simulateLocation(fix)
    }

    @Test
    fun withPermissionsAndAFixTheSplashLeadsToTheLocatedCity() {
        fixAt(48.85, 2.35)
        val main = mainScreenAfter(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        waitUntil("the located city's page") { pageCount(main) == 1 }
        assertEquals("Paris", main.view<Toolbar>(R.id.toolbar).title)
        // The fix in Paris must save only Paris, as city 100002.
        assertEquals(listOf("100002"), TestSupport.savedCityIds())
    }

    @Test
    fun aNewFixShowsTheNewCitysOwnWeather() {
        TestSupport.saveCity("100001", "London", 0)
        // London's cached 30 degrees are fresh, so the check below on 21 proves the page shows
        // Tokyo's own weather, not London's.
        TestSupport.saveCurrentWeather("100001", 12, true, 30.0, System.currentTimeMillis())
        fixAt(35.69, 139.69)
        val main = mainScreen()
        waitUntil("Tokyo's own weather") {
            main.view<Toolbar>(R.id.toolbar).title == "Tokyo"
                    && main.findViewById<TextView>(R.id.degrees)?.text.toString() == "21"
        }
    }

    @Test
    fun aFirstFixGoesBeforeACityAddedBySearch() {
        TestSupport.saveCity("100003", "Tokyo", 1)
        fixAt(48.85, 2.35)
        val main = mainScreen()
        // The located Paris goes in front of Tokyo, which was saved at position 1.
        waitUntil("both pages") { pageCount(main) == 2 }
        assertEquals("Paris", main.view<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("100002", "100003"), TestSupport.savedCityIds())
    }

    @Test
    fun aDeniedPermissionStillReachesTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val asked = shadowOf(splash).lastRequestedPermission
        // The splash screen must ask for exactly AppConfig.permissions, in that order.
        assertEquals(AppConfig.permissions.toList(), asked.requestedPermissions.toList())
        // Every permission is answered as denied, and the splash screen must still start the main
        // screen and finish.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        mainScreenAfter(splash)
    }

    @Test
    fun aFailedFixKeepsTheSavedCitiesAndSaysSo() {
        // No fix is simulated here, so locating fails.
        TestSupport.saveCity("100001", "London", 1)
        val main = mainScreen()
        // After the failure toast, London's page must still be the only one, and the failure must
        // be logged under the FirebaseAnalytics tag.
        waitUntil("the failure") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.location_failed) }
        assertEquals(1, pageCount(main))
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "gps_locate_failed" })
    }

    @Test
    fun aSelectedCityChangeShowsThatCitysPage() {
        TestSupport.saveCity("100001", "London", 0)
        TestSupport.saveCity("100003", "Tokyo", 1)
        val main = mainScreen()
        // A change of type 2 with Tokyo's id must move the pager to Tokyo at index 1 and set its
        // title.
        main.sendBroadcast(Intent("city_change_action").putExtra("city_change_type", 2).putExtra("city_id", "100003"))
        waitUntil("Tokyo's page") { main.view<ViewPager2>(R.id.main_view_pager).currentItem == 1 }
        assertEquals("Tokyo", main.view<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun theUnitItemSwitchesTheSettingAndTheShownPage() {
        TestSupport.saveCity("100003", "Tokyo", 0)
        val main = mainScreen()
        waitUntil("°C") { main.findViewById<TextView>(R.id.degrees_unit)?.text.toString() == "°C" }
        // Tapping the unit item switches the setting to imperial, and the page then shows 21 °C as
        // 69 °F.
        assertTrue(main.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_unit, 0))
        assertFalse(SettingsStore.getInstance(main).isMetric())
        waitUntil("°F") {
            main.findViewById<TextView>(R.id.degrees_unit)?.text.toString() == "°F"
                    && main.findViewById<TextView>(R.id.degrees)?.text.toString() == "69"
        }
    }
}
