package com.zenvivel.weathergp.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.zenvivel.weathergp.R
import com.zenvivel.weathergp.adapter.WeatherPagerAdapter
import com.zenvivel.weathergp.base.BaseMvpActivity
import com.zenvivel.weathergp.bean.CityData
import com.zenvivel.weathergp.contract.CityManageView
import com.zenvivel.weathergp.listener.WeatherFragmentCallback
import com.zenvivel.weathergp.presenter.MainPresenter
import com.zenvivel.weathergp.ui.widget.StatusWeatherView
import com.zenvivel.weathergp.util.SettingsStore
import com.zenvivel.weathergp.util.WeatherUtil

/**
 * One page per saved city, the located city first, over the animated weather of the page shown.
 * Locates the device at start; "city_change_action" reloads the cities and shows the one named.
 */
class MainActivity : BaseMvpActivity<MainPresenter>(), CityManageView, WeatherFragmentCallback {

    private lateinit var appBarLayout: AppBarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var viewPager: ViewPager2
    private lateinit var loadingView: ProgressBar
    private lateinit var weatherBackground: StatusWeatherView
    private var shownCities = ArrayList<CityData.CityDataBean>()
    private val cityChangeReceiver = CityChangeReceiver()

    override fun getLayoutId() = R.layout.activity_main

    override fun createPresenter() = MainPresenter()

    override fun initView() {
        appBarLayout = findViewById(R.id.main_app_bar)
        setAppBarHeight(appBarLayout)
        toolbar = findViewById(R.id.toolbar)
        toolbar.setOnMenuItemClickListener { onMenuItemClick(it.itemId) }
        viewPager = findViewById(R.id.main_view_pager)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                toolbar.title = shownCities[position].localizedName
            }
        })
        loadingView = findViewById(R.id.main_loading)
        weatherBackground = findViewById(R.id.main_weather_background)
    }

    override fun initData() {
        presenter.setUp()
        val filter = IntentFilter("city_change_action")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cityChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(cityChangeReceiver, filter)
        }
        presenter.loadCities()
        presenter.startLocation()
    }

    private fun onMenuItemClick(itemId: Int): Boolean {
        when (itemId) {
            R.id.menu_manage_city -> startActivity(Intent(this, CityManageActivity::class.java))
            R.id.menu_unit -> {
                val settings = SettingsStore.getInstance(this)
                settings.isMetric = !settings.isMetric
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("weather_metric_action"))
            }
            R.id.menu_about -> startActivity(Intent(this, WeatherAboutActivity::class.java))
            else -> return false
        }
        return true
    }

    override fun showCities(cities: List<CityData.CityDataBean>) {
        shownCities = ArrayList(cities)
        viewPager.adapter = WeatherPagerAdapter(shownCities, this)
        hideLoading()
        showPage(0)
    }

    private fun showPage(position: Int) {
        viewPager.setCurrentItem(position, false)
        toolbar.title = shownCities[position].localizedName
    }

    override fun addCity(city: CityData.CityDataBean) {
        presenter.cities.add(city)
        showCities(presenter.cities)
    }

    /** Locating failed; the saved cities stay. */
    override fun showError() {
        hideLoading()
        Toast.makeText(this, R.string.location_failed, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorMsg: String) = showMessage(errorMsg)

    override fun showMessage(message: String) {
        hideLoading()
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /** A page's current weather: the page shown sets the animated background. */
    override fun onWeatherIconChanged(cityId: String, weatherIcon: Int, isDayTime: Boolean) {
        if (shownCities.getOrNull(viewPager.currentItem)?.key == cityId) {
            weatherBackground.setDrawerType(WeatherUtil.getWeatherType(weatherIcon, isDayTime))
        }
    }

    /** The tint that darkens the app bar as the page scrolls under it. */
    override fun onHeaderTintChanged(color: Int) {
        appBarLayout.setBackgroundColor(color)
    }

    override fun onResume() {
        super.onResume()
        weatherBackground.onResume()
    }

    override fun onPause() {
        super.onPause()
        weatherBackground.onPause()
    }

    override fun onDestroy() {
        unregisterReceiver(cityChangeReceiver)
        weatherBackground.onDestroy()
        super.onDestroy()
    }

    private inner class CityChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter.loadCities()
            val position = shownCities.indexOfFirst { it.key == intent.getStringExtra("city_id") }
            if (position >= 0) {
                showPage(position)
            }
        }
    }
}
