/*
 * Holds one numeric reading with its unit. The value is a Double, so both integer and fractional
 * payload numbers parse.
 */
package com.zenvivel.weathergp.bean

import com.google.gson.annotations.SerializedName

class UnitBean {

    /**
     * Value : 17.8
     * Unit : C
     * UnitType : 17
     */
    @SerializedName("Value") var value = 0.0
    @SerializedName("Unit") var unit: String? = null
    var UnitType = 0
}
