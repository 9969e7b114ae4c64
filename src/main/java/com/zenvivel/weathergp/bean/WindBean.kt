package com.zenvivel.weathergp.bean

/**
 * Both parts default to null, so callers must null-check them before use.
 */
class WindBean {
    var Direction: WindDirectionBean? = null
    var Speed: MetricAndImperialBean? = null
}
