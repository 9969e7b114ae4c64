/*
 * Shows a fixed layout whose toolbar navigation button closes the screen. WeatherAboutActivity
 * opens it.
 */
package com.zenvivel.weathergp.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class WeatherPrivacyPolicyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492987)
        findViewById<Toolbar>(2131296530).setNavigationOnClickListener {
            finish()
        }
    }
}
