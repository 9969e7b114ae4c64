package com.zenvivel.weathergp.bean

import com.google.gson.annotations.SerializedName
import com.zenvivel.weathergp.base.BaseResponse

/**
 * accuweather的当前天气
 */
class CurrentWeatherData : BaseResponse() {

    /**
     * One entry, the conditions now; null until a response with data has been read.
     */
    var data: List<CurrentWeatherDataBean>? = null

    class CurrentWeatherDataBean {
        /**
         * WeatherText : Light rain
         * WeatherIcon : 12
         * IsDayTime : true
         * Temperature : {"Metric":{"Value":17.8,"Unit":"C","UnitType":17},"Imperial":{"Value":64.0,"Unit":"F","UnitType":18}}
         * Wind : {"Direction":{"Degrees":225,"Localized":"SW","English":"SW"},"Speed":{"Metric":{...},"Imperial":{...}}}
         * RelativeHumidity : 81
         * ApparentTemperature : {"Metric":{...},"Imperial":{...}}
         */
        @SerializedName("WeatherText") var weatherText: String? = null
        @SerializedName("WeatherIcon") var weatherIcon: Int = 0
        @SerializedName("IsDayTime") var isDayTime: Boolean = false
        @SerializedName("Temperature") var temperature: MetricAndImperialBean? = null
        @SerializedName("Wind") var wind: WindBean? = null
        @SerializedName("RelativeHumidity") var relativeHumidity: Int = 0
        @SerializedName("ApparentTemperature") var apparentTemperature: MetricAndImperialBean? = null
    }
}
