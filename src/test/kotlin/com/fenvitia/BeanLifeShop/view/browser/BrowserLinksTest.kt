/*
 * Checks that two links open BrowserActivity at the address ConfigUtil names: 关于我们 from the 我的
 * tab, and the user agreement from the consent popup on a fresh start.
 */
package com.fenvitia.BeanLifeShop.view.browser

import android.content.Intent
import android.webkit.WebView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The about page and the agreements open in the app's browser, at their address. */
class BrowserLinksTest : AppTest() {

    /**
     * Read through the Robolectric shadow of the current activity's webView; null if it has loaded
     * nothing.
     */
    private fun address(): String? = shadowOf(app.current.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun aboutOpensTheAboutPage() {
        logIn(newSeller())
        app.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        app.click("tab_my").click("关于我们")
        assertTrue(app.waitFor { app.top() == BrowserActivity::class.java })
        assertEquals(ConfigUtil.aboutUrl, address())
    }

    @Test
    fun theConsentPopupsAgreementOpensWithItsTitle() {
        // No intent and no login: a first start shows the consent popup with the agreement link.
        app.start()
        app.click("《用户协议》")
        assertTrue(app.waitFor { app.top() == BrowserActivity::class.java })
        assertTrue(app.texts().contains("用户协议"))
        assertEquals(ConfigUtil.userAgreementUrl, address())
    }
}
