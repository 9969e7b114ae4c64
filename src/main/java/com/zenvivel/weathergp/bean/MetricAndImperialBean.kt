/*
 * Pairs one measurement in metric and imperial units, e.g. 3.7 km and 2.3 mi, each as a nullable
 * UnitBean.
 */
package com.zenvivel.weathergp.bean

import com.google.gson.annotations.SerializedName

class MetricAndImperialBean {

    /**
     * Metric : {"Value":3.7,"Unit":"km","UnitType":6}
     * Imperial : {"Value":2.3,"Unit":"mi","UnitType":2}
     */
    @SerializedName("Metric") var metric: UnitBean? = null
    @SerializedName("Imperial") var imperial: UnitBean? = null
}
