/*
 * Groups a wind direction and speed, with SerializedName mapping the capitalized JSON keys
 * Direction and Speed onto lowercase properties.
 */
package com.zenvivel.weathergp.bean

import com.google.gson.annotations.SerializedName

class WindBean {
    @SerializedName("Direction") var direction: WindDirectionBean? = null
    @SerializedName("Speed") var speed: MetricAndImperialBean? = null
}
