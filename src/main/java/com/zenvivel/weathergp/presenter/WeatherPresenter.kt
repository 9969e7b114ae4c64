/*
 * Loads four kinds of weather data for a location: current conditions, observations, daily
 * forecasts and hourly forecasts. All four follow the same cache-then-network path. Unless force
 * is set, each refresh method reads the cached record from WeatherCacheModel and shows it on the
 * view. It then returns early if DateFormatter judges that record fresh, and otherwise requests
 * the matching endpoint through the RetrofitClient singleton. A 200 status writes the response to
 * the cache and shows it, while any other status or a transport error goes to reportServiceBusy.
 * setUp must run before any refresh, because it opens the cache database, sets the client's base
 * URL and initializes the analytics field that the error path uses.
 */
package com.zenvivel.weathergp.presenter

import android.os.Bundle
import android.util.Log
import com.zenvivel.weathergp.api.ResultCallback
import com.zenvivel.weathergp.api.RetrofitClient
import com.zenvivel.weathergp.bean.CurrentWeatherData
import com.zenvivel.weathergp.bean.DailyDayWeatherData
import com.zenvivel.weathergp.bean.HourWeatherData
import com.zenvivel.weathergp.bean.ObservationData
import com.zenvivel.weathergp.contract.WeatherDetailPresenter
import com.zenvivel.weathergp.model.WeatherCacheModel
import com.zenvivel.weathergp.util.DateFormatter
import com.zenvivel.weathergp.util.ParamBuilder
import com.zenvivel.weathergp.util.SettingsStore
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The view is reached through the inherited viewRef, and most calls use !! on it, so a view must
 * be attached whenever a refresh runs or a success callback arrives.
 */
class WeatherPresenter : WeatherDetailPresenter() {
    /**
     * A single cache serves all four data kinds, and every read and write is keyed by locationId.
     */
    private val weatherModel = WeatherCacheModel()
    /**
     * This field is lateinit, so reporting an error before setUp has run throws instead of
     * logging.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun setUp() {
        val ctx = viewRef!!.get()!!.getContext()
        weatherModel.initDb(ctx)
        // The refresh methods pass only endpoint names such as "CurrentConditions?", so this base
        // must be set before their first request.
        RetrofitClient.getInstance().setBaseUrl("http://package.api.weather.example/WeatherService/")
        firebaseAnalytics = FirebaseAnalytics.getInstance(viewRef?.get()!!.getContext())
    }

    /**
     * 获取当前天气
     */
    override fun refreshCurrentWeather(locationId: String, force: Boolean) {
        // With force set, the cache is never read, weatherData stays null, and the call always
        // goes to the network.
        val weatherData = if (force) null else weatherModel.queryCurrentWeatherByCityDb(locationId)
        weatherData?.let {
            // Cached data is shown even when it is stale, so the view has something to display
            // while the request runs; only the first list element is used for current conditions.
            viewRef!!.get()!!.showCurrentWeather(weatherData.data!![0])
            // A fresh record ends the call here. For example, force=false with a fresh record
            // shows it and sends no request, while a stale or missing record falls through to the
            // request.
            if (!DateFormatter.isStale(it.timeStamp)) {
                return
            }
        }
        Log.e("weather_do", "刷新当前")
        RetrofitClient.getInstance().request(
            "CurrentConditions?",
            ParamBuilder.buildCurrentConditionsParams(locationId),
            object : ResultCallback<CurrentWeatherData> {
                override fun onStart() {}

                // A parsed body can still carry a non-200 statusCode; only 200 is cached and
                // displayed, so an error body never replaces the stored record.
                override fun onSuccess(t: CurrentWeatherData) {
                    if (t.statusCode == 200) {
                        weatherModel.updateCurrentWeather(locationId, t)
                        viewRef!!.get()!!.showCurrentWeather(t.data!![0])
                    } else {
                        reportServiceBusy(
                            t.statusCode,
                            "city:$locationId-WeatherPresenter-CurrentWeather:${t.errorMsg!!}"
                        )
                        // Of the four refresh paths, only this one shows a message for a non-200
                        // body; the others only report.
                        viewRef!!.get()!!.showMessage("Server busy")
                    }
                }

                // Here the transport error message is reported without the city prefix that the
                // other three paths add.
                override fun onError(code: Int, msg: String) {
                    reportServiceBusy(code, msg)
                    // Because of the safe calls, the message is skipped when no view is attached.
                    viewRef?.get()?.showMessage("Server busy")
                }

                override fun onRawResponse(json: String) {}
            })
    }

    /**
     * 获取空气等观测数据
     */
    override fun refreshObservations(locationId: String, force: Boolean) {
        // The entire data list is shown here, not just its first element as for current
        // conditions.
        val observationData =
            if (force) null else weatherModel.queryObservationsByCityDb(locationId)
        observationData?.let {
            viewRef!!.get()!!.showObservations(observationData.data!!)
            if (!DateFormatter.isStale(it.timeStamp)) {
                return
            }
        }
        Log.e("weather_do", "刷新空气")
        val params = ParamBuilder.buildObservationsParams(locationId)
        RetrofitClient.getInstance().request(
            "Observations?",
            params,
            object : ResultCallback<ObservationData> {
                override fun onStart() {}

                override fun onSuccess(t: ObservationData) {
                    if (t.statusCode == 200) {
                        weatherModel.updateObservations(locationId, t)
                        viewRef!!.get()!!.showObservations(t.data!!)
                    } else {
                        reportServiceBusy(
                            t.statusCode,
                            "city:$locationId-WeatherPresenter-Observations:${t.errorMsg!!}"
                        )
                    }
                }

                override fun onError(code: Int, msg: String) {
                    // Tagging the message with the city and the request name lets the logged event
                    // identify which request failed.
                    reportServiceBusy(code, "city:$locationId-WeatherPresenter-Observations:$msg")
                }

                override fun onRawResponse(json: String) {}
            })
    }


    /**
     * 获取十天天气预报
     */
    override fun refreshDailyForecast(locationId: String, force: Boolean) {
        val dailyWeatherData =
            if (force) null else weatherModel.queryDailyWeatherByCityDb(locationId)
        dailyWeatherData?.let {
            viewRef!!.get()!!.showDailyWeather(dailyWeatherData.data!!)
            if (!DateFormatter.isStale(dailyWeatherData.timeStamp)) {
                return
            }
        }
        Log.e("weather_do", "刷新10日")
        // isMetric is read at request time and passed to the builder, but cached records are
        // looked up by locationId alone, so a cached forecast is shown in whatever units it was
        // fetched with.
        val unit =
            SettingsStore.getInstance(viewRef!!.get()!!.getContext()).isMetric()
        val params =
            ParamBuilder.buildDailyParams(locationId, unit)
        RetrofitClient.getInstance().request(
            "ForecastsDaily?",
            params,
            object : ResultCallback<DailyDayWeatherData> {
                override fun onStart() {}

                override fun onSuccess(t: DailyDayWeatherData) {
                    if (t.statusCode == 200) {
                        weatherModel.updateDailyWeather(locationId, t)
                        viewRef!!.get()!!.showDailyWeather(t.data!!)
                    } else {
                        reportServiceBusy(
                            t.statusCode,
                            "city:$locationId-WeatherPresenter-DailyDay:${t.errorMsg!!}"
                        )
                    }
                }

                override fun onError(code: Int, msg: String) {
                    reportServiceBusy(code, "city:$locationId-WeatherPresenter-DailyDay:$msg")
                }

                override fun onRawResponse(json: String) {}
            })
    }

    /**
     * 获取逐小时天气预报
     */
    override fun refreshHourlyForecast(locationId: String, force: Boolean) {
        // The hourly path follows the same cache check, fresh-return and 200-only caching as the
        // daily path.
        val hourWeatherData =
            if (force) null else weatherModel.queryHourWeatherByCityDb(locationId)
        hourWeatherData?.let {
            viewRef!!.get()!!.showHourlyWeather(hourWeatherData.data!!)
            if (!DateFormatter.isStale(it.timeStamp)) {
                return
            }
        }
        Log.e("weather_do", "刷新小时")
        val unit =
            SettingsStore.getInstance(viewRef!!.get()!!.getContext()).isMetric()
        val params =
            ParamBuilder.buildHourlyParams(locationId, unit)
        RetrofitClient.getInstance().request(
            "ForecastsHourly?",
            params,
            object : ResultCallback<HourWeatherData> {
                override fun onStart() {}

                override fun onSuccess(t: HourWeatherData) {
                    if (t.statusCode == 200) {
                        weatherModel.updateHourlyWeather(locationId, t)
                        viewRef!!.get()!!.showHourlyWeather(t.data!!)
                    } else {
                        reportServiceBusy(
                            t.statusCode,
                            "city:$locationId-WeatherPresenter-Hour:${t.errorMsg!!}"
                        )
                    }
                }

                override fun onError(code: Int, msg: String) {
                    reportServiceBusy(code, "city:$locationId-WeatherPresenter-Hour:$msg")
                }

                override fun onRawResponse(json: String) {}
            })
    }

    /**
     * Declaring the helper as a WeatherPresenter extension lets it read the instance's viewRef and
     * firebaseAnalytics from inside the companion.
     */
    companion object {
        /**
         * 当服务端繁忙时，打印日志并上报。
         */
        private fun WeatherPresenter.reportServiceBusy(code: Int, msg: String) {
            // When no view is attached, the function returns without logging or reporting, so
            // failures that arrive after the view is gone are dropped silently.
            viewRef?.get() ?: return
            Log.e("weather_do", msg)
            // The error parameter joins code and message; for example, code 503 with msg
            // "city:X-WeatherPresenter-Hour:busy" is sent as
            // "code:503-city:X-WeatherPresenter-Hour:busy".
            firebaseAnalytics.logEvent("service_busy_no_data", Bundle().apply {
                putString("error", "code:$code-$msg")
            })
        }
    }
}
