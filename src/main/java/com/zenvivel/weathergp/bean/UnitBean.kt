package com.zenvivel.weathergp.bean

/**
 * Unit is the label to show. In the samples UnitType 17 goes with C, 18 with F and 7 with km/h.
 */
class UnitBean {

    /**
     * Value : 17.8
     * Unit : C
     * UnitType : 17
     */
    var Value = 0.0
    var Unit: String? = null
    var UnitType = 0
}
