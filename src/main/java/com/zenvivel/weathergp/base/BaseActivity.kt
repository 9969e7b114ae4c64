/*
 * Base activity: onCreate sets the layout from getLayoutId, sets up a translucent status bar and
 * an opaque black navigation bar through SystemBarHelper, then calls initView and initData.
 * getResources pins fontScale to 1, so sp sizes ignore the user's font setting. Delayed runnables
 * go through one main-thread handler and are tagged with the activity, so onDestroy clears only
 * this activity's pending work.
 */
package com.zenvivel.weathergp.base

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import cn.galberia.autosystembar.SystemBarHelper
import cn.galberia.autosystembar.SystemBarPreDrawListener
import com.google.android.material.appbar.AppBarLayout

abstract class BaseActivity : AppCompatActivity(), LayoutInit {
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Adds three parts: a fixed dimension resource, the system status bar height (0 if
     * getIdentifier finds no such dimen) and 10dp in pixels. At density 3 the last part is (30 +
     * 0.5).toInt() = 30.
     */
    fun setAppBarHeight(appBar: AppBarLayout) {
        val statusBarHeightOffset = resources.getDimension(2131165511)
        var statusBarHeight = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        val height: Int = (statusBarHeightOffset + statusBarHeight + (10 * applicationContext.resources.displayMetrics.density + 0.5f).toInt()).toInt()
        // The new LayoutParams carry only width and height, so earlier constraints and margins on
        // the app bar are dropped.
        appBar.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height)
    }


    public open fun hideSoftInput() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Negative delays are clamped to 0 and turned into an absolute uptime. For example, uptime
     * 5000 with delay 200 runs at 5200.
     */
    fun postDelayed(r: Runnable, delayMillis: Long): Boolean {
        var delayMillis = delayMillis
        if (delayMillis < 0L) {
            delayMillis = 0L
        }
        return this.postAtUptime(r, SystemClock.uptimeMillis() + delayMillis)
    }

    fun postAtUptime(r: Runnable, uptimeMillis: Long): Boolean {
        // Posting with this activity as the token is what removeCallbacksAndMessages(this) in
        // onDestroy matches.
        return mainHandler.postAtTime(r, this, uptimeMillis)
    }


    /**
     * A non-default fontScale is reset to 1 and applied, so this activity's resources resolve sp
     * as they would at the default scale.
     */
    override fun getResources(): Resources {
        var res = super.getResources()
        if (res != null && res.getConfiguration().fontScale != 1f) { //非默认值
            val newConfig: Configuration = res.getConfiguration()
            newConfig.fontScale = 1f //设置默认值
            @Suppress("DEPRECATION") res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must exist before the system bar step, which looks up
        // android.R.id.content.
        setContentView(getLayoutId())
        val c = SystemBarHelper.Config().apply {
            statusBarTranslucent = true
            navigationBarTranslucent = false
            navigationBarEnabled = true
            navigationBarColor = Color.BLACK
        }
        if (c.activity == null) {
            c.activity = this
        }
        val helper = SystemBarHelper(c, null)
        // Uses the first supported strategy. If none is supported, or it returns false, the status
        // bar counts as opaque and gets a plain color below.
        val translucentStatus = if (c.statusBarTranslucent) {
            SystemBarHelper.translucentStatusStrategies.firstOrNull { it.isSupported() }?.applyTranslucentStatus(this) ?: false
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            false
        }
        // With navigationBarTranslucent false this clears the flag, so translucentNav is false and
        // the black color is applied below.
        val translucentNav = if (c.navigationBarTranslucent) {
            SystemBarHelper.translucentNavigationStrategies.firstOrNull { it.isSupported() }?.applyTranslucentNavigation(this) ?: false
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            false
        }
        helper.setStatusIconStyle(c.statusBarMode)
        helper.controller.setNavigationIconStyle(c.navigationBarMode)
        if (!translucentStatus && c.statusBarEnabled) {
            helper.setStatusColor(c.statusBarColor)
        }
        if (!translucentNav && c.navigationBarEnabled) {
            helper.setNavigationColor(c.navigationBarColor)
        }
        // The pre-draw listener is registered only when at least one bar ended up translucent.
        if (translucentStatus || translucentNav) {
            val decorView = window.decorView
            val view = window.decorView.findViewById<View>(android.R.id.content)
            if (view is ViewGroup) {
                view.viewTreeObserver.addOnPreDrawListener(SystemBarPreDrawListener(c, decorView, helper, view, this, translucentStatus, translucentNav))
            }
        }
        // Runs last, so both hooks see the inflated layout and the configured bars.
        initView()
        initData()
    }


    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(this)
    }
}
