/*
 * Shows the weather header: current temperature, daily high and low, condition text and an
 * air-quality badge. After inflation, initViews must run first to bind the child views, size the
 * view to the screen and get the analytics instance. The setters then fill those views. The
 * temperature side shown depends on the metric setting in SettingsStore. Tapping the air-quality
 * badge logs an event and opens a dialog with the last data passed in.
 */
package com.zenvivel.weathergp.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvivel.weathergp.R
import com.zenvivel.weathergp.bean.MetricAndImperialBean
import com.zenvivel.weathergp.bean.ObservationData
import com.zenvivel.weathergp.bean.UnitBean
import com.zenvivel.weathergp.util.ConfirmDialog
import com.zenvivel.weathergp.util.SettingsStore
import com.zenvivel.weathergp.util.WeatherUtil
import com.google.firebase.analytics.FirebaseAnalytics

@SuppressLint("StringFormatMatches", "SetTextI18n")
class WeatherHeadView : ConstraintLayout {

    lateinit var mDegrees: TextView
    lateinit var mDegreesUnit: TextView
    lateinit var mDayDegrees: TextView
    lateinit var mWeatherText: TextView
    lateinit var mObservationNum: TextView
    lateinit var mObservationText: TextView
    lateinit var mObservationLayout: LinearLayout
    /**
     * Holds the data from the latest setObservationData call; reading it before any call throws.
     */
    lateinit var mObservationWeatherData: ObservationData.ObservationDataBean

    lateinit var firebaseAnalytics: FirebaseAnalytics

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Every setter writes through these lateinit views, so calling a setter before this throws.
     */
    fun initViews() {
        mDegrees = findViewById(R.id.degrees)
        mDegreesUnit = findViewById(R.id.degrees_unit)
        mDayDegrees = findViewById(R.id.day_degrees)
        mWeatherText = findViewById(R.id.weather_text)


        mObservationNum = findViewById(R.id.observation_num)
        mObservationText = findViewById(R.id.observation_text)
        mObservationLayout = findViewById(R.id.observation_layout)


        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        val width = outMetrics.widthPixels
        // Screen height minus 240dp. At density 3.0, 240dp rounds to 720px, so a 2400px-tall
        // screen gives this view a height of 1680px.
        val height = outMetrics.heightPixels -
                (240 * context.resources.displayMetrics.density + 0.5f).toInt()

        // Full screen width plus the reduced height computed above, set as LinearLayout
        // parameters.
        layoutParams = LinearLayout.LayoutParams(width,height)

        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    fun setCurrentDegrees(temperature: MetricAndImperialBean) {
        // The setting picks one of the two readings, and !! throws if that side is null. toInt
        // truncates, so 23.7 shows as "23".
        if (SettingsStore.getInstance(context).isMetric) {
            mDegrees.text = temperature.metric!!.value.toInt().toString()
            mDegreesUnit.text = resources.getString(R.string.fahrenheit_or_celsius, temperature.metric!!.unit)
        } else {
            mDegrees.text = temperature.imperial!!.value.toInt().toString()
            mDegreesUnit.text = resources.getString(R.string.fahrenheit_or_celsius, temperature.imperial!!.unit)
        }
    }

    fun setObservationData(data: ObservationData.ObservationDataBean) {
        mObservationWeatherData = data
        mObservationLayout.visibility = View.VISIBLE
        // Each call replaces the listener, so the dialog always gets the data from the latest
        // call.
        mObservationLayout.setOnClickListener {
            firebaseAnalytics.logEvent("aqi_click", Bundle())
            ConfirmDialog.open(context, data)
        }

        val index = mObservationWeatherData.index

        mObservationText.text = WeatherUtil.getAirQualityText(context, mObservationWeatherData.index)

        // Picks the badge background by index band, so 120 falls in 101..150 and gets the
        // sensitive background. Negative values and values above 500 fall back to the good
        // background.
        mObservationText.setBackgroundResource(when (index) {
            in 0..50 -> R.drawable.bg_aqi_good
            in 51..100 -> R.drawable.bg_aqi_moderate
            in 101..150 -> R.drawable.bg_aqi_sensitive
            in 151..200 -> R.drawable.bg_aqi_unhealthy
            in 201..300 -> R.drawable.bg_aqi_veryUnhealthy
            in 301..500 -> R.drawable.bg_aqi_hazardous
            else -> R.drawable.bg_aqi_good
        })

        mObservationNum.text = resources.getString(R.string.weather_aqi, data.index)
    }

    fun setWeatherText(text: String) {
        mWeatherText.text = text
    }

    /**
     * toInt truncates toward zero, so -3.8 shows as "-3". Each value is passed to the format
     * string right before its own unit.
     */
    fun setMaxMinDegrees(maxiNum: UnitBean, miniNum: UnitBean) {
        mDayDegrees.text = resources.getString(R.string.day_night_degress,
                maxiNum.value.toInt().toString(), maxiNum.unit,
                miniNum.value.toInt().toString(), miniNum.unit)
    }
}
