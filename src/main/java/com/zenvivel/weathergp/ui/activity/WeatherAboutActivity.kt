/*
 * Shows the about screen: the toolbar's navigation closes it, one row opens
 * WeatherPrivacyPolicyActivity, and a text view shows the app's version name read from the package
 * manager.
 */
package com.zenvivel.weathergp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class WeatherAboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492980)
        findViewById<Toolbar>(2131296266).setNavigationOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(2131296529).setOnClickListener {
            startActivity(Intent(applicationContext, WeatherPrivacyPolicyActivity::class.java))
        }

        val versionTextView = findViewById<TextView>(2131296267)
        val packageManager = applicationContext.packageManager
        // Falls back to an empty version when the package info cannot be read
        val versionName: String = try {
            val pi = packageManager.getPackageInfo(packageName, 0)
            pi.versionName
        } catch (e: Exception) {
            ""
        }
        versionTextView.text = versionName
    }
}
