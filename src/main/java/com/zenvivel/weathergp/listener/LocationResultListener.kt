package com.zenvivel.weathergp.listener

interface LocationResultListener {
    fun onLocationReceived(key: String, tabCount: Int, refreshAlready: Boolean)
    /**
     * The error path carries only an integer code and no message text.
     */
    fun onLocationError(code: Int)
}
