package com.zenvivel.weathergp.ui.widget.hour

import android.graphics.Point
import android.graphics.Rect

/**
 * One column of HourView: its wind bar, its label, its temperature point and its weather icon
 * (-1 when it has none).
 */
class HourItem {
    var bounds = Rect()
    var dateText = ""
    var windLevel = 0
    var temperature = 0
    var temperatureUnit: String? = null
    var phrase: String? = null
    var point = Point()
    var iconResId = -1
}
