/*
 * Describes an hourly forecast response for Gson. The wrapper's data is a list with one entry per
 * hour, each holding the time, icon, daylight flag, temperature, precipitation chance and wind.
 */
package com.zenvivel.weathergp.bean

import com.google.gson.annotations.SerializedName
import com.zenvivel.weathergp.base.BaseResponse

/**
 * accuweather的小时的天气信息图
 */
class HourWeatherData : BaseResponse() {

    /**
     * Null when the response has no data key; otherwise one entry per hour, in payload order.
     */
    var data: List<HourWeatherDataBean>? = null

    class HourWeatherDataBean {
        /**
         * DateTime : 2021-05-01T17:00:00+08:00
         * EpochDateTime : 1619859600
         * WeatherIcon : 37
         * IconPhrase : Hazy
         * IsDaylight : true
         * Temperature : {"Value":29.1,"Unit":"C","UnitType":17}
         * PrecipitationProbability : 15
         */
        var DateTime: String? = null
        @SerializedName("EpochDateTime") var epochDateTime: Int = 0
        @SerializedName("WeatherIcon") var weatherIcon: Int = 0
        @SerializedName("IconPhrase") var iconPhrase: String? = null
        var IsDaylight: Boolean = false
        /**
         * Starts as an empty UnitBean, so an absent key yields value 0.0 and a null unit rather
         * than a null object.
         */
        @SerializedName("Temperature") var temperature: UnitBean = UnitBean()
        var PrecipitationProbability: Int = 0
        var MobileLink: String? = null
        var Link: String? = null
        @SerializedName("Wind") var wind: HourWind? = null

        class HourWind {
            /**
             * Direction : {"Degrees":91,"Localized":"East","English":"E"}
             * Speed : {"Value":14.4,"Unit":"km/h","UnitType":7}
             */
            var Direction: WindDirectionBean? = null
            /**
             * Defaults to an empty UnitBean like temperature; once filled it reads, e.g., 14.4
             * km/h.
             */
            @SerializedName("Speed") var speed: UnitBean = UnitBean()
        }
    }
}
