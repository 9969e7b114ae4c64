/*
 * Common status fields of a response body, inherited by beans such as CityData.
 */
package com.zenvivel.weathergp.base

open class BaseResponse {
    var errorMsg: String? = null
    var dictionaryArray: Any? = null
    var statusCode: Int = 0
    var timeStamp = 0L
}
