/*
 * Shows the weather for one city in a pull-to-refresh scrolling page made of a header, a details
 * panel, an hourly strip and a daily chart. initView binds the child views. initData then
 * registers a local broadcast receiver, wires the scroll and refresh listeners, reads the city id
 * and asks WeatherPresenter for four data sets. The presenter answers through the show methods of
 * WeatherPageView. The host activity, captured in onAttach, receives the current weather icon and
 * a header tint that follows the scroll offset. A local broadcast with action
 * "weather_metric_action" forces a reload of all four sets.
 */
package com.zenvivel.weathergp.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenvivel.weathergp.R
import com.zenvivel.weathergp.base.BaseMvpFragment
import com.zenvivel.weathergp.bean.CurrentWeatherData
import com.zenvivel.weathergp.bean.DailyDayWeatherData
import com.zenvivel.weathergp.bean.HourWeatherData
import com.zenvivel.weathergp.bean.ObservationData
import com.zenvivel.weathergp.contract.WeatherPageView
import com.zenvivel.weathergp.listener.WeatherFragmentCallback
import com.zenvivel.weathergp.presenter.WeatherPresenter
import com.zenvivel.weathergp.ui.widget.WeatherDetailView
import com.zenvivel.weathergp.ui.widget.WeatherHeadView
import com.zenvivel.weathergp.ui.widget.daily.DailyDayWeatherView
import com.zenvivel.weathergp.ui.widget.hour.HourView
import com.zenvivel.weathergp.ui.widget.hour.IndexHorizontalScrollView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

class WeatherFragment : BaseMvpFragment<WeatherPresenter>(), WeatherPageView {

  private lateinit var headView: WeatherHeadView
  private lateinit var scrollView: NestedScrollView
  private lateinit var detailView: WeatherDetailView
  private lateinit var hourScrollView: IndexHorizontalScrollView
  private lateinit var hourView: HourView
  private lateinit var dailyView: DailyDayWeatherView
  private lateinit var swipeRefreshLayout : SwipeRefreshLayout

  /**
   * Holds the last current-weather result and stays null until showCurrentWeather first runs.
   * onResume uses it to replay the icon and tint, and showDailyWeather uses it to choose the day
   * or night rain chance.
   */
  private var currentWeather: CurrentWeatherData.CurrentWeatherDataBean? = null
  private var callback: WeatherFragmentCallback? = null

  private var broadcastManager: LocalBroadcastManager? = null
  private var receiver: WeatherReceiver? = null
  /**
   * Holds the last scroll offset seen while at or above the header's height. Offsets past the
   * header are ignored, so the value stays at the last in-range position.
   */
  private var scrollY = 0

  /**
   * Filled from the fragment arguments in initData, where newInstance stores it under "city_id".
   */
  private var cityId: String = ""

  override fun getLayoutId(): Int = R.layout.fragment_weather

  override fun initView() {

    // initData uses these lateinit views, so this must run first. Each lookup force-unwraps
    // mContentView, so the layout must already be inflated.
    swipeRefreshLayout = mContentView!!.findViewById(R.id.weather_refresh)
    swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white)
    swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.YELLOW, Color.GREEN)

    scrollView = mContentView!!.findViewById(R.id.nested_scrollView)
    headView = mContentView!!.findViewById(R.id.weather_head_view)
    headView.initViews()
    detailView = mContentView!!.findViewById(R.id.weather_details_view)
    detailView.findViews()
    hourScrollView = mContentView!!.findViewById(R.id.hour_weather_scroll)
    hourView = mContentView!!.findViewById(R.id.hour_view)
    dailyView = mContentView!!.findViewById(R.id.daily_weather_view)
  }

  override fun initData() {

    val firebaseAnalytics = FirebaseAnalytics.getInstance(mContext)

    receiver = WeatherReceiver()
    broadcastManager = LocalBroadcastManager.getInstance(mContext)
    val filter = IntentFilter().apply {
      addAction("weather_metric_action")
    }
    // Paired with the unregister call in onDestroy.
    broadcastManager!!.registerReceiver(receiver!!, filter)


    val listener = NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->

      if (scrollY <= headView.height) {

        this@WeatherFragment.scrollY = scrollY

        // Translucent black whose alpha grows with the scroll offset over the header
        callback?.onHeaderTintChanged(
                when {
                  scrollY <= 0 -> Color.argb(0, 0, 0, 0)
                  scrollY in 1..headView.height -> {
                    // Alpha rises linearly from 0 to 100 of 255 across the header. For example, a
                    // 400 px header scrolled by 100 gives 100 * 0.25 = 25.
                    val alpha = 100 * (scrollY * 1.0f / headView.height)
                    Color.argb(alpha.toInt(), 0, 0, 0)
                  }
                  else -> Color.argb(100, 0, 0, 0)
                })
      }
    }
    scrollView.setOnScrollChangeListener(listener)

    // A pull to refresh passes force = true, while the first load in initData passes false.
    swipeRefreshLayout.setOnRefreshListener { refreshWeather(true) }

    // Throws if the fragment was created without a "city_id" argument, for example when not built
    // through newInstance.
    cityId = arguments!!.getString("city_id")!!
    // Runs before the first refresh so the presenter is prepared before any request.
    presenter.setUp()
    refreshWeather(false)
  }

  private fun refreshWeather(force:Boolean) {
    // Only showCurrentWeather or showMessage clears this spinner. The hourly, daily and
    // observation results leave it running.
    swipeRefreshLayout.isRefreshing = true
    presenter.refreshCurrentWeather(cityId, force)
    presenter.refreshHourlyForecast(cityId, force)
    presenter.refreshDailyForecast(cityId, force)
    presenter.refreshObservations(cityId, force)
  }

  override fun createPresenter(): WeatherPresenter {
    return WeatherPresenter()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      // The host activity must implement WeatherFragmentCallback. Otherwise attaching fails with
      // a ClassCastException.
      callback = activity as WeatherFragmentCallback
    } catch (c: ClassCastException) {
      throw ClassCastException(activity.toString() + " must implement WeatherFragmentCallback")
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // broadcastManager is still null if initData never ran, and the safe call then skips
    // unregistering.
    broadcastManager?.unregisterReceiver(receiver!!)
  }

  override fun onResume() {
    super.onResume()
    // Nothing is sent to the host until the first current-weather result has arrived. After that,
    // the cached icon and tint are sent again on each resume.
    if (currentWeather != null) {
      callback?.onWeatherIconChanged(cityId, currentWeather!!.weatherIcon, currentWeather!!.isDayTime)
      callback?.onHeaderTintChanged(
              when {
                scrollY <= 0 -> Color.argb(0, 0, 0, 0)
                scrollY in 1..headView.height -> {
                  val alpha = 100 * (scrollY * 1.0f / headView.height)
                  Color.argb(alpha.toInt(), 0, 0, 0)
                }
                else -> Color.argb(100, 0, 0, 0)
              })
    }
  }

  override fun showCurrentWeather(weatherData: CurrentWeatherData.CurrentWeatherDataBean) {

    currentWeather = weatherData

    callback?.onWeatherIconChanged(cityId,weatherData.weatherIcon, weatherData.isDayTime)
    // Each force-unwrap throws if the bean lacks that field.
    headView.setCurrentDegrees(weatherData.temperature!!)
    headView.setWeatherText(weatherData.weatherText!!)

    detailView.setWind(weatherData.wind!!)
    detailView.setHumidity(weatherData.relativeHumidity.toString())
    detailView.setSensation(weatherData.apparentTemperature!!)

    // Success is judged by the current-weather result alone, even though three other requests may
    // still be pending.
    swipeRefreshLayout.isRefreshing = false
  }

  override fun showHourlyWeather(hourWeather: List<HourWeatherData.HourWeatherDataBean>) {
    // Binds hourView to its scroll container before the data is set.
    hourScrollView.setToday24HourView(hourView)
    hourView.setData(hourWeather)
  }

  override fun showObservations(bean: ObservationData.ObservationDataBean) {
    headView.setObservationData(bean)
  }

  override fun showDailyWeather(bean: DailyDayWeatherData.DailyDayWeatherDataBean) {

    // The header and details show only the first forecast entry. This throws if the list is
    // missing or empty, or if a needed field is null.
    val maxDegree = bean.dailyForecasts!![0].temperature!!.maximum!!
    val minDegree = bean.dailyForecasts!![0].temperature!!.minimum!!
    headView.setMaxMinDegrees(maxDegree, minDegree)
    detailView.setSunTime(bean.dailyForecasts!![0].sun!!)
    // The rain chance depends on the order of responses. If daily data arrives before current
    // weather, it is not set at all; otherwise isDayTime picks the day or the night probability.
    if (currentWeather != null) if (currentWeather!!.isDayTime) {
      detailView.setRainNum(bean.dailyForecasts!![0].day!!.precipitationProbability.toString())
    }else{
      detailView.setRainNum(bean.dailyForecasts!![0].night!!.precipitationProbability.toString())
    }

    // The chart's line style, width and colours are configured before setData.
    dailyView.setLineType(1)
    dailyView.setLineWidth(3.0f)
    dailyView.setLineColors(Color.parseColor("#FFA300"), Color.parseColor("#95C7DF"))
    dailyView.setOnWeatherItemClickListener { _, _ -> }
    dailyView.setData(bean.dailyForecasts)
  }


  private inner class WeatherReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
      // Any broadcast that matches the registered action forces a full reload of all four data
      // sets.
      refreshWeather(true)
    }
  }

  override fun showMessage(message: String) {
    swipeRefreshLayout.isRefreshing = false
    // The message argument is not displayed; the generic something_error string is always shown.
    Snackbar.make(headView, resources.getText(R.string.something_error), Snackbar.LENGTH_SHORT).show()
  }

  /**
   * Errors take the same path as messages: they stop the spinner and show the generic snackbar.
   */
  override fun showError(errorMsg: String) = showMessage(errorMsg)

  override fun onDestroyView() {
    super.onDestroyView()
  }

   companion object {

    /**
     * Stores the city id that initData later reads from the arguments.
     */
    fun newInstance(cityId: String): WeatherFragment =
            WeatherFragment().apply {
              arguments = Bundle().apply {
                putString("city_id", cityId)
              }
            }
  }
}
