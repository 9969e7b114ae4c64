package com.zenvivel.weathergp.base

import java.lang.ref.WeakReference

abstract class BasePresenter<V : MvpView> {
    /**
     * Held weakly so the presenter does not keep its view alive. get() may return null.
     */
    var viewRef: WeakReference<V>? = null
    /**
     * Opens what the presenter works with (the cache, the server, analytics); the view calls it
     * before anything else.
     */
    abstract fun setUp()
}
