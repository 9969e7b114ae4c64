/*
 * A constraint layout that fills its text views with one day's weather details: wind, felt
 * temperature, humidity, rain chance, sunrise and sunset. Callers must call findViews once the
 * child views exist and before any setter, because every setter writes to a lateinit field that
 * only findViews assigns. The temperature and wind setters read the metric setting from
 * SettingsStore on each call, so the units shown follow the setting at the time of that call.
 */
package com.zenvivel.weathergp.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvivel.weathergp.R
import com.zenvivel.weathergp.bean.DailyDayWeatherData
import com.zenvivel.weathergp.bean.MetricAndImperialBean
import com.zenvivel.weathergp.bean.WindBean
import com.zenvivel.weathergp.util.DateFormatter
import com.zenvivel.weathergp.util.SettingsStore
import com.zenvivel.weathergp.util.WeatherUtil

@SuppressLint("StringFormatInvalid,SetTextI18n")
class WeatherDetailView : ConstraintLayout {
    lateinit var windLevelText: TextView
    lateinit var sensationText: TextView
    lateinit var humidityText: TextView
    lateinit var sunriseText: TextView
    lateinit var sunsetText: TextView
    lateinit var rainText: TextView

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Binds each lateinit field to its child view by id; calling a setter before this throws an
     * uninitialized-property error.
     */
    fun findViews() {
        windLevelText = findViewById(R.id.weather_detail_wind_level)
        sensationText = findViewById(R.id.weather_detail_sensation_num)
        humidityText = findViewById(R.id.weather_detail_humidity_num)
        sunriseText = findViewById(R.id.weather_detail_sunrise_time)
        sunsetText = findViewById(R.id.weather_detail_sunset_time)
        rainText = findViewById(R.id.weather_detail_rain_num)
    }

    /**
     * The string is shown unparsed with a percent sign appended, so "65" shows as "65%".
     */
    fun setHumidity(humidity: String) {
        humidityText.text = humidity + "%"

    }

    fun setRainNum(rain: String) {
        rainText.text = rain + "%"

    }

    fun setSensation(sensation: MetricAndImperialBean) {

        if (SettingsStore.getInstance(context).isMetric()) {
            // toInt truncates toward zero, so 21.8 shows as 21 followed by the unit formatted into
            // the resource string; a null metric part throws.
            sensationText.text = sensation.metric!!.value.toInt().toString() + resources.getString(R.string.weather_temperature_unit_with_blank, sensation.metric!!.unit)
        } else {
            sensationText.text = sensation.imperial!!.value.toInt().toString() + resources.getString(R.string.weather_temperature_unit_with_blank, sensation.imperial!!.unit)
        }
    }

    fun setSunTime(sun: DailyDayWeatherData.DailyDayWeatherDataBean.DailyForecastsBean.SunBean) {
        // Both epoch values go through the same clock formatter, so rise and set share one format.
        sunriseText.text = DateFormatter.formatClockTime(sun.epochRise)
        sunsetText.text = DateFormatter.formatClockTime(sun.epochSet)
    }

    /**
     * The metric flag picks the speed unit and is also passed to getWindLevel, which receives the
     * speed in the matching unit.
     */
    fun setWind(wind: WindBean) {
        val metric = SettingsStore.getInstance(context).isMetric()
        // The direction is shortened to its first two characters when longer than one
        if (metric) {
            // The direction part already ends in a space and the template adds another, so two
            // spaces come before the level text, as in "NN  " followed by the level.
            windLevelText.text =
                "${if (wind.direction!!.localized!!.length > 1) (wind.direction!!.localized!!.substring(0 , 2) + " ") else (wind.direction!!.localized!! + " ")} ${resources.getString(R.string.weather_wind_level, WeatherUtil.getWindLevel(metric, wind.speed!!.metric!!.value).toString())}"
        } else {
            windLevelText.text =
                "${if (wind.direction!!.localized!!.length > 1) (wind.direction!!.localized!!.substring(0 , 2) + " ") else (wind.direction!!.localized!! + " ")} ${resources.getString(R.string.weather_wind_level, WeatherUtil.getWindLevel(metric, wind.speed!!.imperial!!.value).toString())}"
        }
    }
}
