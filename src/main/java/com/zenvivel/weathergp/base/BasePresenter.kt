package com.zenvivel.weathergp.base

import java.lang.ref.WeakReference

abstract class BasePresenter<V : MvpView> {
    /**
     * Held weakly so the presenter does not keep its view alive. get() may return null.
     */
    var viewRef: WeakReference<V>? = null
    abstract fun release()
}
