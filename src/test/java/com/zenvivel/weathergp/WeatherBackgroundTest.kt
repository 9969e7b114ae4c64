/*
 * Robolectric tests of the animated weather background. The first test seeds two cached cities,
 * opens MainActivity and checks two things: the background's drawer follows the weather of the
 * visible page, and the app bar darkens as the page scrolls. The second drives a standalone
 * StatusWeatherView through pause, a weather change, resume and destroy. The third renders each
 * effect into a bitmap.
 */
package com.zenvivel.weathergp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.zenvivel.weathergp.TestSupport.view
import com.zenvivel.weathergp.TestSupport.waitUntil
import com.zenvivel.weathergp.ui.activity.MainActivity
import com.zenvivel.weathergp.ui.widget.StatusWeatherView
import com.zenvivel.weathergp.ui.widget.weather.FireflyEffect
import com.zenvivel.weathergp.ui.widget.weather.RainEffect
import com.zenvivel.weathergp.ui.widget.weather.WeatherEffect
import com.zenvivel.weathergp.util.WeatherUtil.WeatherType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class WeatherBackgroundTest {

    @Test
    fun theShownPageSetsTheEffectOfItsWeatherAndItsScrollTheTint() {
        TestSupport.useServer()
        val now = System.currentTimeMillis()
        TestSupport.saveCity("100001", "London", 0)
        // The test expects icon 12 by day to give RainEffect and icon 33 by night to give
        // FireflyEffect. Both entries are stamped with the current time.
        TestSupport.saveCurrentWeather("100001", 12, true, 12.0, now)
        TestSupport.saveCity("100003", "Tokyo", 1)
        TestSupport.saveCurrentWeather("100003", 33, false, 18.0, now)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val main = screen.get()
            val background = main.view<StatusWeatherView>(R.id.main_weather_background)
            waitUntil("the rain") { background.drawer is RainEffect }
            val page = main.findViewById<NestedScrollView>(R.id.nested_scrollView)
            val head = page.findViewById<View>(R.id.weather_head_view).height
            // The view may clamp the scroll to its content, so the expected tint uses the actual
            // scrollY. Alpha is 100 * scrollY / head, so a head of 400 scrolled to 200 gives alpha
            // 50.
            page.scrollTo(0, head / 2)
            assertTrue(page.scrollY > 0)
            val tint = Color.argb((100f * page.scrollY / head).toInt(), 0, 0, 0)
            waitUntil("the tint") { (main.view<View>(R.id.main_app_bar).background as ColorDrawable).color == tint }
            main.view<ViewPager2>(R.id.main_view_pager).setCurrentItem(1, false)
            waitUntil("the fireflies") { background.drawer is FireflyEffect }
        } finally {
            // Tearing the activity down in finally also runs when a wait times out.
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun aPausedBackgroundStaysPausedWhenTheWeatherChangesAndItsThreadEndsOnDestroy() {
        val background = StatusWeatherView(RuntimeEnvironment.getApplication(), null)
        background.onPause()
        background.setDrawerType(WeatherType.RAIN_D)
        assertFalse(background.drawThread.running)
        background.onResume()
        // The view is never attached to a window, so surfaceCreated is called by hand to let it
        // try to start drawing before destroy.
        background.surfaceCreated(background.holder)
        background.onDestroy()
        background.drawThread.join(2000)
        assertFalse(background.drawThread.isAlive)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachEffectDrawsMoreThanOneColour() {
        for (type in listOf(WeatherType.CLEAR_D, WeatherType.CLEAR_N, WeatherType.RAIN_D, WeatherType.SNOW_N, WeatherType.WIND_D)) {
            val effect = WeatherEffect.create(RuntimeEnvironment.getApplication(), type)
            // NATIVE graphics mode makes Robolectric rasterize the Canvas calls into this bitmap.
            // The distinct-pixel check below needs those real pixels.
            val frame = Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(frame)
            effect.resize(180, 320)
            repeat(3) { effect.draw(canvas, 1f) }
            val pixels = IntArray(180 * 320).also { frame.getPixels(it, 0, 180, 0, 0, 180, 320) }
            // A fresh bitmap is all zeros, so a single value means the effect drew nothing visible
            // or only one flat fill.
            assertTrue("$type draws nothing", pixels.distinct().size > 1)
        }
    }
}
