/*
 * Checks under Robolectric that the about screen shows the version and starts the privacy policy
 * screen, and that each screen's toolbar navigation finishes it. It also checks that SignUtil.sign
 * matches a recomputed digest chain. The started activity is only recorded by the shadow, so the
 * test builds the policy screen itself from the recorded intent.
 */
package com.zenvivel.weathergp

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zenvivel.weathergp.TestSupport.clickNavigation
import com.zenvivel.weathergp.TestSupport.view
import com.zenvivel.weathergp.ui.activity.WeatherAboutActivity
import com.zenvivel.weathergp.ui.activity.WeatherPrivacyPolicyActivity
import com.zenvivel.weathergp.util.encryption.SignUtil
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutAndSignTest {

    @Test
    fun aboutShowsVersionAndOpensThePolicyWhoseBackClosesIt() {
        val about = Robolectric.buildActivity(WeatherAboutActivity::class.java).setup().get()
        assertEquals("1.0.0", about.view<TextView>(0x7f09000b).text.toString())

        about.findViewById<android.view.View>(0x7f090111).performClick()
        // Robolectric records the started intent instead of launching it; the policy screen is
        // built from this intent so it gets the extras the about screen put in.
        val next = shadowOf(about).nextStartedActivity
        assertEquals(WeatherPrivacyPolicyActivity::class.java.name, next.component!!.className)

        val policy = Robolectric.buildActivity(WeatherPrivacyPolicyActivity::class.java, next).setup().get()
        // Searches the whole view tree, since the policy text is matched by content rather than by
        // view id.
        assertTrue(TestSupport.allViews(policy.window.decorView).any {
            it is TextView && it.text.toString() == policy.getString(R.string.privacy_policy_text)
        })
        clickNavigation(policy.view<Toolbar>(0x7f090112))
        assertTrue(policy.isFinishing)

        // The about screen is still alive here, so its own toolbar navigation can be checked after
        // the policy screen has finished.
        clickNavigation(about.view<Toolbar>(0x7f09000a))
        assertTrue(about.isFinishing)
    }

    @Test
    fun signIsMd5OfTheSha1HexOfSecretContentSecretAndTheSalt() {
        // Lower-case, two digits per byte, the same form HexUtil.toHex writes, so the strings
        // compare directly.
        fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
        // The SHA-1 input is the secret, then the content, then the secret again; Kotlin's
        // toByteArray encodes as UTF-8, so each é adds two bytes, matching EncryptionCharset.
        val sha1 = hex(MessageDigest.getInstance("SHA-1").digest("sécreta=1&b=2sécret".toByteArray()))
        // The MD5 is taken over the SHA-1 hex text with the salt appended, not over the raw SHA-1
        // bytes.
        val expected = hex(MessageDigest.getInstance("MD5").digest((sha1 + "salt").toByteArray()))
        assertEquals(expected, SignUtil().sign("salt", "sécret", "a=1&b=2"))
    }
}
