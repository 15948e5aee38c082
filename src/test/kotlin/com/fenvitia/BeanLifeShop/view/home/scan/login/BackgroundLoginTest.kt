/*
 * Checks BackgroundLoginActivity, which confirms a web backend login code for the logged-in
 * seller's store. The test starts it as a scanned "code=" QR would, taps login, and reads the
 * toast and the backend's record of the code.
 */
package com.fenvitia.BeanLifeShop.view.home.scan.login

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The web backend's login QR, scanned from Home › 扫码核销, confirmed for the store. */
class BackgroundLoginTest : AppTest() {
    /** BackgroundLoginActivity as ScanningActivity opens it for a "code=" QR. */
    private fun scanned(code: String) {
        // Extras code and loginType 0, then an immediate tap on tv_login.
        app.start(Intent(RuntimeEnvironment.getApplication(), BackgroundLoginActivity::class.java)
                .putExtra("code", code).putExtra("loginType", 0))
        app.click("tv_login")
    }

    @Test
    fun theWebBackendIsLoggedInForThisStore() {
        val seller = logIn(newSeller())
        val code = backend.account.newLoginCode()
        scanned(code)
        // On success the screen closes itself, and the backend records the store and a notice
        // naming the seller's mobile as the login account.
        assertTrue(app.waitFor { app.toast() == "登录成功" && !app.isRunning() })
        assertEquals(seller.stores[0].storeId, backend.account.loginCode(code).confirmedFor.storeId)
        val notice = backend.msg.notices(seller.stores[0].storeId).last()
        assertEquals(seller.mobile, notice["login_account"])
    }

    @Test
    fun anExpiredCodeIsRefused() {
        logIn(newSeller())
        val code = backend.account.newLoginCode()
        backend.account.expireLoginCode(code)
        scanned(code)
        assertTrue(app.waitFor { app.toast() == "二维码过期" })
        // An expired code is not confirmed for any store.
        assertNull(backend.account.loginCode(code).confirmedFor)
    }

    @Test
    fun anUnknownCodeIsRefused() {
        logIn(newSeller())
        scanned("nosuchcode")
        assertTrue(app.waitFor { app.toast() == "登录码无效" })
        // An unknown code leaves the screen open.
        assertTrue(app.isRunning())
    }
}
