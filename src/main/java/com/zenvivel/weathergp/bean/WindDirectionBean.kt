/*
 * Wind direction as degrees plus localized and English labels; only Localized is renamed, and the
 * others bind by their exact names.
 */
package com.zenvivel.weathergp.bean

import com.google.gson.annotations.SerializedName

class WindDirectionBean {
    var Degrees: Int = 0
    @SerializedName("Localized") var localized: String? = null
    var English: String? = null
}
