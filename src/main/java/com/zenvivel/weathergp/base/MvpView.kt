/*
 * What a presenter reaches through its weak view reference to report results.
 */
package com.zenvivel.weathergp.base

import android.content.Context

interface MvpView {

    fun showMessage(message: String)

    fun showError(errorMsg: String)

    fun getContext(): Context
}
