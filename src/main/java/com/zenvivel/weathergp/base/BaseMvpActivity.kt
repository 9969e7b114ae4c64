/*
 * Creates the presenter and binds this activity to it through a weak reference before
 * BaseActivity.onCreate runs, so initView and initData can already use the presenter.
 */
package com.zenvivel.weathergp.base

import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

abstract class BaseMvpActivity<P : BasePresenter<out MvpView>> : BaseActivity(), MvpView {

    lateinit var presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = createPresenter()
        @Suppress("UNCHECKED_CAST")
        (presenter as BasePresenter<MvpView>).apply {
            this.viewRef = WeakReference(this@BaseMvpActivity)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Gives callers the application context, which outlives this activity.
     */
    override fun getContext(): Context {
        return applicationContext
    }

    abstract fun createPresenter(): P

}
