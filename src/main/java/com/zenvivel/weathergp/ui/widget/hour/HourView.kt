/*
 * Draws a horizontally scrolling hourly forecast. Each hour gets a translucent bar whose height
 * follows wind level, a dot placed by temperature and joined to the others by a wavy curve, a
 * weather icon and a clock label. The hour under the scroll position also gets a bubble with
 * phrase, temperature and icon. setData turns the list into HourItem geometry, sizes the view and
 * sets the shared companion dimensions, and onDraw only reads that geometry. A scrolling container
 * calls updateScroll, which moves a marker x across the columns, picks the selected column from it
 * and redraws.
 */
package com.zenvivel.weathergp.ui.widget.hour

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zenvivel.weathergp.R
import com.zenvivel.weathergp.bean.HourWeatherData
import com.zenvivel.weathergp.util.DateFormatter
import com.zenvivel.weathergp.util.SettingsStore
import com.zenvivel.weathergp.util.WeatherUtil
import java.util.Collections

class HourView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    /**
     * Size in pixels. Both stay 0 until setData, so onMeasure reports an empty view before data
     * arrives.
     */
    var viewHeight: Int = 0
    var viewWidth: Int = 0
    /**
     * A quarter of the plot height above the date band. It is the y of the warmest dot.
     */
    var gridStep = 0
    /**
     * Two thirds of the plot height, and the y of the coldest dot. Example at density 2:
     * viewHeight 400 and plot 340 give gridStep 85 and chartHeight 226, so dots span y 85..226.
     */
    var chartHeight = 0
    var hourItems: MutableList<HourItem>? = null
    /**
     * Largest scroll offset, supplied by the container. scrollBarX divides by it, so it must not
     * be 0.
     */
    var scrollRange = 0
    var scrollOffset = 0

    /**
     * Column drawn opaque with the wind label and bubble. It is recomputed on every updateScroll.
     */
    var selectedIndex: Int = 0

    var circlePaint = Paint()
    lateinit var curvePaint: Paint
    lateinit var baselinePaint: Paint
    lateinit var dashPaint: Paint
    lateinit var highlightPaint: Paint
    lateinit var textPaint: TextPaint
    lateinit var fillPaint: Paint

    /**
     * setData replaces the temperature bounds with the data's extremes. The wind bounds stay fixed
     * and scale the bar heights.
     */
    var maxTemp:Int = 30
    var minTemp:Int = -20
    var maxWind:Int = 12
    var minWind:Int = 1

    var metricUnits = false


    init {
        circlePaint.color = Color.parseColor("#95C7DF")
        circlePaint.isAntiAlias = true
        // Sizes in dp become whole pixels by multiplying by density, adding 0.5 and truncating. At
        // density 2.75 a 3 dp stroke gives 8.75, so 8 px.
        circlePaint.strokeWidth = (3f * context.resources.displayMetrics.density + 0.5f).toInt().toFloat()

        curvePaint = Paint()
        curvePaint.color = Color.parseColor("#95C7DF")
        curvePaint.isAntiAlias = true
        curvePaint.style = Paint.Style.STROKE
        curvePaint.strokeWidth = (1f * context.getResources().displayMetrics.density + 0.5f).toInt().toFloat()

        baselinePaint = Paint()
        baselinePaint.color = Color.WHITE
        baselinePaint.isAntiAlias = true
        baselinePaint.style = Paint.Style.STROKE
        baselinePaint.strokeWidth = (2f * context.getResources().displayMetrics.density + 0.5f).toInt().toFloat()

        dashPaint = Paint()
        dashPaint.color = Color.WHITE
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 1f)
        dashPaint.strokeWidth = (1f * context.resources.displayMetrics.density + 0.5f).toInt().toFloat()

        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE


        highlightPaint = Paint()
        highlightPaint.textSize = 1f
        highlightPaint.color = Color.WHITE
        highlightPaint.alpha = 80
        highlightPaint.isAntiAlias = true

        textPaint = TextPaint()
        // Size is 12 sp, so scaledDensity applies the user's font-size setting.
        textPaint.textSize = (12f * context.resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
        textPaint.color = Color.WHITE
        textPaint.isAntiAlias = true

        fillPaint = Paint()
        fillPaint.isAntiAlias = true



    }

    /**
     * Maps offset/range linearly from the first column's left edge to the last column's left edge,
     * multiplying before the integer division. Example: 24 hours, columnWidth 100, leftMargin 120,
     * offset 500 and range 2000 give 23*100*500/2000 = 575, so x is 695.
     */
    private val scrollBarX: Int
        get() {
            return (HourView.hourCount - 1) * HourView.columnWidth * scrollOffset / scrollRange + HourView.leftMargin
        }


    /**
     * Finds the column whose right edge lies past the marker, then interpolates between its dot
     * and the next one by how far the marker is into that column. Example: marker 695 falls in
     * column 5 (left 620), so the fraction is 75/100 and y = y5 + 0.75*(y6 - y5). In the last
     * column it uses the last dot's y. It reads hourItems, so it needs setData first.
     */
    private val tempBarY: Int
            get() {
                val scrollBarPositionX = this.scrollBarX
                var acW = HourView.leftMargin
                var nearIcon:Point?=null
                var i = 0
                while (i < HourView.hourCount) {
                    acW += HourView.columnWidth
                    if (scrollBarPositionX < acW) {
                        nearIcon = hourItems!![i].point
                        break
                    }
                    ++i
                }
                if (i + 1 < HourView.hourCount) {
                    if (null != nearIcon) {
                        var nextIcon = hourItems!![i + 1].point
                        var currentIcon = hourItems!![i].bounds
                        return (1.0 * (scrollBarPositionX - currentIcon.left) / HourView.columnWidth * (nextIcon.y - nearIcon.y) + nearIcon.y).toInt()
                    } else {
                        return hourItems!![HourView.hourCount - 1].point.y
                    }
                } else {
                    return hourItems!![HourView.hourCount - 1].point.y
                }
            }

    /**
     * The scroll container calls this on each of its draws.
     */
    fun updateScroll(offset: Int, range: Int) {
        this.scrollRange = range
        this.scrollOffset = offset
        selectedIndex = findSelectedIndex()
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until setData fills hourItems.
        if (hourItems != null) {
            var i = 0
            while (i < hourItems!!.size) {
                val icon = hourItems!![i].point
                val hourItem = hourItems!![i]
                val bounds = hourItem.bounds
                var rectF = RectF(bounds)
                var r: Rect
                // All bars share one white paint, so alpha is set on every iteration: 255 for the
                // selected bar and 80 for the rest.
                if (i == selectedIndex) {
                    highlightPaint.alpha = 255
                    canvas.drawRoundRect(rectF, 4f, 4f, highlightPaint)

                    //绘制风速
                    // The wind label sits in a 20 dp band just above the bar. It is centred on the
                    // scroll position rather than on the column.
                    val top = hourItem.bounds.top - (20 * context.resources.displayMetrics.density + 0.5f).toInt()
                    val right = scrollBarX + HourView.columnWidth / 2
                    val bottom = hourItem.bounds.top - (0 * context.getResources().getDisplayMetrics().density + 0.5f).toInt()
                    r = Rect(scrollBarX - HourView.columnWidth / 2, top, right, bottom)
                    val fmIWind = textPaint.fontMetricsInt
                    // Centres the font box in r: the midpoint of r minus the midpoint of the
                    // font's top and bottom, which are measured from the baseline.
                    val baseLineWind = (r.bottom + r.top - fmIWind.bottom - fmIWind.top) / 2
                    textPaint.textAlign = Paint.Align.CENTER
                    canvas.drawText(context.resources.getString(R.string.wind_slash, hourItem.windLevel), r.centerX().toFloat(), baseLineWind.toFloat(), textPaint)

                } else {
                    highlightPaint.alpha = 80
                    canvas.drawRoundRect(rectF, 4f, 4f, highlightPaint)
                }

                // Dot of radius 3 dp at the temperature point.
                canvas.drawCircle(hourItems!![i].point.x.toFloat(), hourItems!![i].point.y.toFloat(), (3f * context.resources.displayMetrics.density + 0.5f).toInt().toFloat(), circlePaint)
                // The bubble is drawn inside the loop, so the bars and curve segments of later
                // columns paint over it.
                if (selectedIndex == i) {

                    val phraseTemp = hourItem.phrase + "~" + hourItem.temperature + "°" + hourItem.temperatureUnit
                    val tempWidth = textPaint.measureText(phraseTemp).toInt()
                    // The bubble spans 16 dp plus half the text to the left of the marker, and
                    // half the text plus 20 dp to the right. It sits 26 dp to 6 dp above tempBarY,
                    // so it rides the curve while scrolling.
                    val left = scrollBarX - ((16 * context.resources.displayMetrics.density + 0.5f).toInt() + tempWidth / 2)
                    val right = scrollBarX + tempWidth / 2 + (20 * context.resources.displayMetrics.density + 0.5f).toInt()
                    val tempY = tempBarY
                    val tempbar = ContextCompat.getDrawable(context, R.drawable.ic_widget_box_night_light)
                    tempbar!!.setBounds(left, tempY - (26 * context.resources.displayMetrics.density + 0.5f).toInt(), right, tempY - (6 * context.resources.displayMetrics.density + 0.5f).toInt())
                    tempbar.draw(canvas)

                    // The icon fills the bubble's right 30 dp.
                    val leftIcon = right - (30 * context.resources.displayMetrics.density + 0.5f).toInt()
                    var iconResId = -1
                    // An hour without an icon borrows the nearest earlier hour's icon. If no
                    // earlier hour has one, no icon is drawn.
                    if (hourItems!![i].iconResId == -1) {
                        var n = i
                        while (n >= 0) {
                            if (hourItems!![n].iconResId != -1) {
                                iconResId = hourItems!![n].iconResId
                                break
                            }
                            --n
                        }
                    } else {
                        iconResId = hourItems!![i].iconResId
                    }
                    if (iconResId != -1) {
                        val iconDrawable = ContextCompat.getDrawable(context, iconResId)
                        iconDrawable!!.setBounds(leftIcon, tempY - (23 * context.resources.displayMetrics.density + 0.5f).toInt(), right, tempY - (6 * context.resources.displayMetrics.density + 0.5f).toInt())
                        iconDrawable.draw(canvas)
                    }
                    // The box is centred at left + 9 dp + half the text width, so the text starts
                    // 9 dp inside the bubble's left edge.
                    r = Rect(left + tempWidth / 2, tempY - (24 * context.resources.displayMetrics.density + 0.5f).toInt(), (left + right) / 2, tempY - (6 * context.resources.displayMetrics.density + 0.5f).toInt())
                    val fmI = textPaint.getFontMetricsInt()
                    val baseLine = (r.bottom + r.top - fmI.bottom - fmI.top) / 2
                    textPaint.textAlign = Paint.Align.CENTER
                    canvas.drawText(phraseTemp, r.centerX().toFloat(), baseLine.toFloat(), textPaint)
                }

                // Unselected hours draw their own icon, 36 dp wide, from 25 dp to 5 dp above the
                // dot. The selected hour shows its icon in the bubble instead.
                if (hourItems!![i].iconResId != -1) {
                    if (i != selectedIndex) {
                        val iconDrawable = ContextCompat.getDrawable(context, hourItems!![i].iconResId)
                        iconDrawable!!.setBounds(icon.x - (18 * context.resources.displayMetrics.density + 0.5f).toInt(), icon.y - (25 * context.resources.displayMetrics.density + 0.5f).toInt(), icon.x + (18 * context.resources.displayMetrics.density + 0.5f).toInt(), icon.y - (5 * context.resources.displayMetrics.density + 0.5f).toInt())
                        iconDrawable.draw(canvas)
                    }
                }

                val icon1 = hourItems!![i].point

                // Each segment joins the previous dot to this one. Both control points sit at the
                // midpoint x, 7 px above and below the midpoint y, and the order flips with
                // parity, so consecutive segments bend opposite ways.
                if (i != 0) {
                    val iconLast = hourItems!![i - 1].point
                    val path = Path()
                    path.moveTo(iconLast.x.toFloat(), iconLast.y.toFloat())
                    if (i % 2 == 0) {
                        path.cubicTo(((iconLast.x + icon1.x) / 2).toFloat(), ((iconLast.y + icon1.y) / 2 - 7).toFloat(), ((iconLast.x + icon1.x) / 2).toFloat(), ((iconLast.y + icon1.y) / 2 + 7).toFloat(), icon1.x.toFloat(), icon1.y.toFloat())
                    } else {
                        path.cubicTo(((iconLast.x + icon1.x) / 2).toFloat(), ((iconLast.y + icon1.y) / 2 + 7).toFloat(), ((iconLast.x + icon1.x) / 2).toFloat(), ((iconLast.y + icon1.y) / 2 - 7).toFloat(), icon1.x.toFloat(), icon1.y.toFloat())
                    }
                    canvas.drawPath(path, curvePaint)
                }

                // The clock label is centred in the 60 px band below the bar, the band that
                // viewHeight - 60 reserves.
                r = Rect(hourItem.bounds.left, hourItem.bounds.bottom, hourItem.bounds.right, hourItem.bounds.bottom + 60)
                val fmI = textPaint.getFontMetricsInt()
                val baseline = (r.bottom + r.top - fmI.bottom - fmI.top) / 2
                textPaint.textAlign = Paint.Align.CENTER
                canvas.drawText(hourItems!![i].dateText, r.centerX().toFloat(), baseline.toFloat(), textPaint)
                ++i
            }
            // Line across the full width at the top of the date band, where the bars rest.
            canvas.drawLine(0f, (viewHeight - 60).toFloat(), viewWidth.toFloat(), (viewHeight - 60).toFloat(), baselinePaint)
        }
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }


    /**
     * Parent specs are overridden, so the size is viewWidth by viewHeight and the scroll container
     * sees the whole chart width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(viewWidth, viewHeight)
    }

    /**
     * An empty list changes nothing, so the earlier data and size stay in place.
     */
    fun setData(hourDataList: List<HourWeatherData.HourWeatherDataBean>) {
        if (hourDataList.size > 0) {
            // These live in the companion, so they change every HourView.
            HourView.hourCount = hourDataList.size
            HourView.columnWidth = (50f * context.resources.displayMetrics.density + 0.5f).toInt()
            HourView.leftMargin = (60f * context.resources.displayMetrics.density + 0.5f).toInt()
            HourView.rightMargin = (60f * context.getResources().getDisplayMetrics().density + 0.5f).toInt()
            metricUnits= SettingsStore.getInstance(context).isMetric()

            // Both comparators order ascending by truncated temperature, so max finds the warmest
            // hour and min the coldest.
            maxTemp = Collections.max(hourDataList,HighestTempComparator()).temperature.value.toInt()
            minTemp = Collections.min(hourDataList,LowestTempComparator()).temperature.value.toInt()

            // Columns plus 60 dp on each side. At density 2 with 24 hours: 24*100 + 120 + 120 =
            // 2640 px.
            viewWidth = HourView.hourCount * HourView.columnWidth + HourView.leftMargin + HourView.rightMargin
            viewHeight = (200f * context.getResources().getDisplayMetrics().density + 0.5f).toInt()
            gridStep = (viewHeight - 60) / 4
            chartHeight = 2 * (viewHeight - 60) / 3

            hourItems = ArrayList<HourItem>()


            var i = 0
            while (i < HourView.hourCount) {
                //时间
                val dateText = DateFormatter.formatClockTime(hourDataList[i].epochDateTime)

                //风速
                val windLevel = WeatherUtil.getWindLevel(metricUnits,hourDataList[i].wind!!.speed.value)

                //温度
                val temperature = hourDataList[i].temperature.value.toInt()

                // r is inclusive, so each bar leaves a 1 px gap before the next column.
                val left = HourView.leftMargin + HourView.columnWidth * i
                val r = left + HourView.columnWidth - 1
                val bottom = viewHeight - 60



                // Level maxWind gives an 80 px bar and level minWind a 20 px bar, linear in
                // between. Example: level 6 with bottom 340 gives 6/11*60 + 260 = 292.7, so the
                // top is 292 and the bar is 48 px. Levels outside these bounds go taller or
                // shorter.
                val top = (1.0 * (maxWind - windLevel) / (maxWind - minWind) * 60.0 + bottom - 80.0).toInt()

                // The point that follows has the column centre as x. Its y maps minTemp to
                // chartHeight and maxTemp to gridStep, so 10° with range 0..20 gives 226 - 141*0.5
                // = 155.
                val rect = Rect(left, top, r, bottom)

                //绘制气温曲线
                val point = Point(
                        (left + r) / 2,
                        (chartHeight - (chartHeight - gridStep) * (1.0 * (temperature - minTemp) / (maxTemp - minTemp))).toInt())

                val item = HourItem()
                item.bounds = rect
                item.dateText = dateText
                item.windLevel = windLevel
                item.temperature = temperature
                item.temperatureUnit = hourDataList[i].temperature.unit
                item.phrase = hourDataList[i].iconPhrase
                item.point = point

                val weatherIconId = hourDataList[i].weatherIcon
                // Looks up a mipmap named "weather_icon_" plus the icon code; getIdentifier gives 0
                // when there is none, which is stored as -1 (no icon).
                val drawWeather = context.resources.getIdentifier("weather_icon_" + weatherIconId, "mipmap", context.packageName)
                item.iconResId=if (drawWeather == 0) -1 else drawWeather

                hourItems!!.add(item)
                ++i
            }
            // requestLayout re-runs onMeasure with the new size, and postInvalidate schedules a
            // redraw from any thread.
            requestLayout()
            postInvalidate()
        }
    }


    /**
     * Picks the column whose left edge is nearest the marker, since each threshold sits half a
     * column past a left edge. Example: marker 695 with leftMargin 120 and columnWidth 100 meets
     * thresholds 170, 270 … 770, giving index 6. Past the last threshold it returns the last
     * index.
     */
    fun findSelectedIndex(): Int {
        val scrollBarPositionX = scrollBarX
        var acW = HourView.leftMargin - HourView.columnWidth / 2
        var i = 0
        while (i < HourView.hourCount) {
            acW += HourView.columnWidth
            if (scrollBarPositionX < acW) return i
            ++i
        }
        return HourView.hourCount - 1

    }


    /**
     * Compares temperatures truncated to Int, so 20.9 and 20.1 tie. A null argument throws.
     */
    class HighestTempComparator : Comparator<HourWeatherData.HourWeatherDataBean> {
        override fun compare(data1: HourWeatherData.HourWeatherDataBean?, data2: HourWeatherData.HourWeatherDataBean?): Int{
            if (data1!!.temperature.value.toInt() == data2!!.temperature.value.toInt()) {
                return 0
            } else if (data1.temperature.value.toInt() > data2.temperature.value.toInt()) {
                return 1
            } else {
                return -1

            }
        }
    }

    /**
     * Same ascending order as HighestTempComparator. Collections.min uses it to find the coldest
     * hour.
     */
    class LowestTempComparator : Comparator<HourWeatherData.HourWeatherDataBean> {
        override fun compare(data1: HourWeatherData.HourWeatherDataBean?, data2: HourWeatherData.HourWeatherDataBean?): Int{
            if (data1!!.temperature.value.toInt() == data2!!.temperature.value.toInt()) {
                return 0
            } else if (data1.temperature.value.toInt() > data2.temperature.value.toInt()) {
                return 1
            } else {
                return -1

            }
        }
    }


    /**
     * Shared by every instance. The defaults feed the scroll and selection maths until setData
     * replaces them.
     */
    companion object {
        var hourCount = 24
        var columnWidth = 150
        var leftMargin = 150
        var rightMargin = 10
    }
}
