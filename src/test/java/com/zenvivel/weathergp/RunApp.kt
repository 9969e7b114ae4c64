/*
 * Boots the whole app inside Robolectric and prints what the main screen shows.
 */
package com.zenvivel.weathergp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zenvivel.weathergp.TestSupport.view
import com.zenvivel.weathergp.TestSupport.waitUntil
import com.zenvivel.weathergp.ui.activity.MainActivity
import com.zenvivel.weathergp.ui.widget.daily.DailyDayWeatherView
import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a user would, on Robolectric (which boots only inside its JUnit runner, hence
 * main() runs this class through JUnitCore). It plays the host: the weather stand-in on a free
 * local port, the permissions granted, a GPS fix in London. Then it launches the launcher
 * activity, follows it to the main screen, prints what the screen shows and saves a screenshot.
 * Not a test: surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {

    @Test
    fun start() {
        TestSupport.useServer()
        val app = RuntimeEnvironment.getApplication()
        // All permissions the app asks for are granted first, so the splash screen goes straight
        // on without a permission prompt.
        shadowOf(app).grantPermissions(*AppConfig.permissions)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
                Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = 51.51
                    longitude = -0.13
                })

        // The launcher activity is taken from the package manager, so the run starts where a
        // user's tap would.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("launcher: ${launch.component!!.className}")
        // The launcher class is loaded by name and checked to be an Activity, because
        // buildActivity needs a class.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className)
                .asSubclass(android.app.Activity::class.java), launch).setup().get()
        // The splash screen's next activity is only recorded, so the main screen is built from
        // that intent.
        val next = shadowOf(splash).nextStartedActivity
        println("started: ${next.component!!.className}")
        val screen = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        try {
            val main = screen.get()
            // Five daily views mean the page has loaded its forecast, so what is printed below is
            // the loaded page.
            waitUntil("the page") { main.findViewById<DailyDayWeatherView>(R.id.daily_weather_view)?.childCount == 5 }
            println("city: ${main.view<Toolbar>(R.id.toolbar).title}")
            // Only visible, non-empty TextViews that have an id are printed, each under its
            // resource entry name.
            TestSupport.allViews(main.window.decorView)
                    .filter { it is TextView && it.isShown && it.text.isNotEmpty() && it.id != View.NO_ID }
                    .forEach { println("  ${it.resources.getResourceEntryName(it.id)}: ${(it as TextView).text}") }
            val root = main.window.decorView
            // The bitmap has the decor view's laid-out size; the qualifiers fix that screen size
            // and density, and native graphics mode makes the drawing real.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The screenshot.dir property chooses the folder, with target/screenshots as the
            // default; the folder is created if it is not there.
            val shot = File(System.getProperty("screenshot.dir", "target/screenshots"), "main.png")
            shot.parentFile.mkdirs()
            shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${shot.absolutePath}")
        } finally {
            // The main screen is ended even on failure, so its background work does not keep the
            // process alive.
            screen.pause().stop().destroy()
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Runs the class through JUnit so Robolectric can boot, then prints each failure's
            // trace to stderr.
            val result = JUnitCore.runClasses(RunApp::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            println("RunApp: " + if (result.wasSuccessful()) "OK" else "FAILED")
            // The exit code is 0 on success and 1 otherwise, so a script can check the run.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
