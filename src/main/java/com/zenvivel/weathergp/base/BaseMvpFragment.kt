/*
 * Fragment base that wires a presenter in lifecycle order. onAttach stores the context,
 * onCreateView inflates getLayoutId and calls initView, and onActivityCreated creates the
 * presenter, binds this fragment weakly and calls initData. The presenter therefore does not exist
 * yet during initView.
 */
package com.zenvivel.weathergp.base

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

abstract class BaseMvpFragment<P : BasePresenter<out MvpView>> : Fragment(), MvpView, LayoutInit {
    lateinit var presenter: P
    /**
     * Set in onAttach; getContext throws before then because the property is lateinit.
     */
    lateinit var mContext: Context
    var mContentView: View? = null

    override fun getContext(): Context {
        return mContext
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = createPresenter()
        @Suppress("UNCHECKED_CAST")
        (presenter as BasePresenter<MvpView>).apply {
            this.viewRef = WeakReference<MvpView>(this@BaseMvpFragment)
        }
        initData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container.
        mContentView = inflater.inflate(getLayoutId(), container, false)
        initView()
        return mContentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)

    abstract fun createPresenter(): P

}
