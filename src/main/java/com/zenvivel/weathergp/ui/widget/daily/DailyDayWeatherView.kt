package com.zenvivel.weathergp.ui.widget.daily

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zenvivel.weathergp.bean.DailyDayWeatherData
import com.zenvivel.weathergp.util.SettingsStore
import com.zenvivel.weathergp.util.WeatherUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The daily forecast: one WeatherItemView per day, side by side, with a line through the days'
 * highs and one through their lows.
 */
class DailyDayWeatherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** 1 draws the lines as curves, any other type as straight segments. */
    private var lineType = 1
    private val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val nightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private var itemClickListener: ((WeatherItemView, Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
    }

    fun setLineType(type: Int) {
        lineType = type
        invalidate()
    }

    fun setLineWidth(width: Float) {
        dayPaint.strokeWidth = width
        nightPaint.strokeWidth = width
        invalidate()
    }

    fun setLineColors(dayColor: Int, nightColor: Int) {
        dayPaint.color = dayColor
        nightPaint.color = nightColor
        invalidate()
    }

    fun setOnWeatherItemClickListener(listener: (WeatherItemView, Int) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Shows one row per forecast day; null or empty leaves the view empty.
     */
    fun setData(forecasts: List<DailyDayWeatherData.DailyDayWeatherDataBean.DailyForecastsBean>?) {
        removeAllViews()
        if (forecasts.isNullOrEmpty()) return
        val metric = SettingsStore.getInstance(context).isMetric()
        val highest = forecasts.maxOf { it.temperature!!.maximum!!.value.toInt() }
        val lowest = forecasts.minOf { it.temperature!!.minimum!!.value.toInt() }
        val week = SimpleDateFormat("EEE", Locale.getDefault())
        val date = SimpleDateFormat("MM/dd", Locale.getDefault())
        forecasts.forEachIndexed { index, forecast ->
            val item = WeatherItemView(context)
            val day = Date(forecast.EpochDate * 1000L)
            item.setWeek(week.format(day))
            item.setDate(date.format(day))
            item.setMaxTemp(highest)
            item.setMinTemp(lowest)
            item.setDayTemp(forecast.temperature!!.maximum!!.value.toInt())
            item.setNightTemp(forecast.temperature!!.minimum!!.value.toInt())
            item.setUnit(forecast.temperature!!.maximum!!.unit ?: "")
            item.setDayImg(iconOf(forecast.day!!.Icon))
            item.setNightImg(iconOf(forecast.night!!.Icon))
            val wind = forecast.day!!.Wind
            item.setWind(wind?.Direction?.localized ?: "")
            item.setWindLevel(WeatherUtil.getWindLevel(metric, wind?.Speed?.value ?: 0.0).toString())
            forecast.AirAndPollen?.firstOrNull { it.Name == "AirQuality" }?.let { item.setAirLevel(it.CategoryValue) }
            item.setOnClickListener { itemClickListener?.invoke(item, index) }
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        invalidate()
    }

    private fun iconOf(weatherIcon: Int) =
            resources.getIdentifier("weather_icon_$weatherIcon", "mipmap", context.packageName)

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        drawLine(canvas, dayPaint) { it.dayY() }
        drawLine(canvas, nightPaint) { it.nightY() }
    }

    private fun drawLine(canvas: Canvas, paint: Paint, pointY: (TemperatureView) -> Float) {
        val path = Path()
        var lastX = 0f
        var lastY = 0f
        for (i in 0 until childCount) {
            val item = getChildAt(i) as WeatherItemView
            val x = item.left + item.getTempX() + item.mTemperature.width / 2f
            val y = item.top + item.getTempY() + pointY(item.mTemperature)
            when {
                i == 0 -> path.moveTo(x, y)
                lineType == 1 -> path.cubicTo((lastX + x) / 2, lastY, (lastX + x) / 2, y, x, y)
                else -> path.lineTo(x, y)
            }
            lastX = x
            lastY = y
        }
        canvas.drawPath(path, paint)
    }
}
