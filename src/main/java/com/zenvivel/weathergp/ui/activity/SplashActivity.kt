/*
 * Shows a splash layout and then opens MainActivity. On API 23 and up, it first checks
 * AppConfig.permissions through DOPermissions and makes a request with code 111 if the check
 * fails. The result of that request returns through onRequestPermissionsResult to the library,
 * which then calls b or a.
 */
package com.zenvivel.weathergp.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.zenvivel.weathergp.AppConfig
import com.google.android.material.R
import com.tools.permissions.library.DOPermissions

class SplashActivity : AppCompatActivity(), DOPermissions.DOPermissionsCallbacks {

    /**
     * Goes to MainActivity only when the same check used in onCreate now passes.
     */
    override fun b(requestCode: Int, perms: MutableList<String>) {

        if (DOPermissions.a().a(this@SplashActivity, *AppConfig.permissions)) {
            this.goToMain()
        }
    }

    /**
     * Goes to MainActivity unconditionally.
     */
    override fun a(requestCode: Int, perms: MutableList<String>) {
        this.goToMain()
    }

    private fun goToMain() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        // Finishing removes the splash, so back from MainActivity does not return here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492965)
        val splashContainer = findViewById<FrameLayout>(R.id.container)

        // Below API 23 no check is made and MainActivity opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DOPermissions.a().a(this@SplashActivity, *AppConfig.permissions)) {
                DOPermissions.a().a(this@SplashActivity, "Permission required to run program", 111, *AppConfig.permissions)
            } else {
                this.goToMain()
            }
        } else {
            this.goToMain()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back returns false without calling super, so it does not close the splash.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else super.onKeyDown(keyCode, event)

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the results on to DOPermissions, which leads to b or a above.
        DOPermissions.a().a(this@SplashActivity, requestCode, permissions, grantResults)
    }

}
