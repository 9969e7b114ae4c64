/*
 * Steps one request reports to its caller: its start, a failure with code and message, the raw
 * JSON text, and the parsed result.
 */
package com.zenvivel.weathergp.api

interface ResultCallback<T> {
    /**
     * 开始请求
     */
    abstract fun onStart()

    /**
     * 请求失败回调
     */
    abstract fun onError(errorCode: Int, errorMsg: String)

    /**
     * 请求成功回调
     */
    abstract fun onSuccess(result: T)

    /**
     * @param data json数据
     */
    abstract fun onRawResponse(data: String)
}
