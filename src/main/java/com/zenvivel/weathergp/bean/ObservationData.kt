/*
 * Describes an air-quality response for Gson as one data object. It holds a date, an overall
 * index, a source name and pollutant concentrations stored as Doubles.
 */
package com.zenvivel.weathergp.bean

import com.google.gson.annotations.SerializedName
import com.zenvivel.weathergp.base.BaseResponse

/**
 * accuweather的天气质量信息
 */
class ObservationData : BaseResponse() {

    var data: ObservationDataBean? = null

    class ObservationDataBean {
        var Date: String? = null
        var EpochDate: Int = 0
        /**
         * Filled from the JSON key Index; it stays 0 when that key is absent.
         */
        @SerializedName("Index") var index: Int = 0
        var Source: String? = null
        var NitrogenDioxide: Double = 0.0
        var NitrogenMonoxide: Double = 0.0
        var Ozone: Double = 0.0
        var ParticulateMatter2_5: Double = 0.0
        var ParticulateMatter10: Double = 0.0
        var CarbonMonoxide: Double = 0.0
    }
}
