/*
 * Models a weather-indices response: a list of entries, each with times, a numeric value and
 * category, text and links; properties keep their capitalized names with no SerializedName
 * mapping.
 */
package com.zenvivel.weathergp.bean

import com.zenvivel.weathergp.base.BaseResponse

class WeatherIndices : BaseResponse() {
    var data: List<WeatherIndicesBean>? = null

    class WeatherIndicesBean {
        var EpochDateTime: Int = 0
        var ID: Int = 0
        var Ascending: Boolean = false
        var CategoryValue: Int = 0
        var Category: String? = null
        var Text: String? = null
        var Link: String? = null
        var Value: Double = 0.toDouble()
        var LocalDateTime: String? = null
        var Name: String? = null
        var MobileLink: String? = null
    }
}
