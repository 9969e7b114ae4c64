package com.zenvivel.weathergp.bean

class WindDirectionBean {
    /**
     * Defaults to 0, which looks the same as a real zero-degree reading.
     */
    var Degrees: Int = 0
    var Localized: String? = null
    var English: String? = null
}
