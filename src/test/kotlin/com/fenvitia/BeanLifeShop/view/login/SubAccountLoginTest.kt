/*
 * Drives LoginActivity's account tab under Robolectric for a sub-account that is created before
 * each test, then checks the screens, the backend's records and the locally saved login data. The
 * @Before method makes a seller, derives the sub-account name and its bound mobile from the
 * seller's mobile, and registers the sub-account with the backend. It also marks the policy as
 * agreed in SPUtils before any screen opens. Each test goes through logIn. A device the
 * sub-account has not seen is sent to AccountSafeActivity for an SMS code, while a registered
 * device goes straight to MainActivity.
 */
package com.fenvitia.BeanLifeShop.view.login

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.fenvitia.BeanLifeShop.base.ConstStr
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.login.verify.AccountSafeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** A sub-account the web backend created logs in with its name and password (LoginActivity › 账号登录). */
class SubAccountLoginTest : AppTest() {
    /**
     * Set by subAccount before every test, so each test reads the same sub-account; as lateinit
     * fields they throw if read before that.
     */
    private lateinit var store: String
    private lateinit var storeId: String
    private lateinit var name: String
    private lateinit var bound: String

    @Before
    fun subAccount() {
        val owner = newSeller()
        store = owner.stores[0].name
        storeId = owner.stores[0].storeId
        // For a seller mobile 13712345678, the name is cashier5678 and the bound mobile is
        // 13912345678.
        name = "cashier" + owner.mobile.takeLast(4)
        bound = "139" + owner.mobile.takeLast(8)
        // The password given here is the one the successful tests type, and the refused-password
        // test types a different one.
        backend.account.newSubAccount(name, "pass12345", owner.mobile, bound)
        SPUtils.getInstance().put(ConstStr.IS_AGREE_POLICY, true)
    }

    /** LoginActivity on its 账号登录 tab, as the app opens it for logging in again (type 0, pos 1). */
    private fun accountTab() = app.start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
            .putExtra(LoginActivity.KEY_TYPE, 0).putExtra(LoginActivity.KEY_POS, 1))

    /**
     * Fills et_account and et_pwd by view id and taps tv_login without waiting, so each caller
     * waits for the outcome it expects.
     */
    private fun logIn(password: String) {
        accountTab()
        app.type("et_account", name).type("et_pwd", password).click("tv_login")
    }

    @Test
    fun aNewDeviceIsCheckedWithACodeToTheBoundMobile() {
        logIn("pass12345")
        assertTrue(app.waitFor { app.top() == AccountSafeActivity::class.java })
        // The verification screen names the bound mobile only in the masked form
        // StrUtils.HideMobile gives.
        assertTrue(app.texts().contains(StrUtils.HideMobile(bound)))
        app.click("tv_code")
        // No code exists until tv_code asks the backend for one, so the test waits for the backend
        // to record a code for the bound mobile before typing it.
        assertTrue(app.waitFor { backend.lastCode(bound) != null })
        app.type("et_code", backend.lastCode(bound)!!).click("tv_login")
        assertTrue(app.waitFor { app.top() == MainActivity::class.java })
        assertTrue(app.waitFor { app.texts().contains(store) })
        // A passed check registers this device's id with the sub-account, and the push alias is
        // set to the sub-account's login id.
        assertTrue(backend.account.subAccount(name).devices.contains(StrUtils.getUniquePsuedoID()))
        assertEquals(backend.account.subAccount(name).login.id, JPushInterface.getAlias())
    }

    @Test
    fun aKnownDeviceGoesStraightInFromTheRecentAccounts() {
        // Registering the device in advance is what lets this login skip AccountSafeActivity.
        backend.account.subAccount(name).devices.add(StrUtils.getUniquePsuedoID())
        logIn("pass12345")
        assertTrue(app.waitFor { app.top() == MainActivity::class.java })
        // Logged out, the account is offered among those used on this device.
        DataHelpUtil.getInstance().clearUserData()
        accountTab()
        app.click("iv_arrow").click(name)
        // Picking the name from that list fills in the saved password.
        assertTrue(app.texts().contains("pass12345"))
        app.click("tv_login")
        assertTrue(app.waitFor { app.top() == MainActivity::class.java })
        assertEquals(storeId, DataHelpUtil.getInstance().storeId)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        logIn("wrongpass1")
        assertTrue(app.waitFor { app.texts().contains("账号密码不匹配") })
        assertEquals(LoginActivity::class.java, app.top())
        // A refused login leaves no token saved.
        assertEquals("", DataHelpUtil.getInstance().token)
    }

    @Test
    fun aWrongCodeKeepsTheDeviceOut() {
        logIn("pass12345")
        assertTrue(app.waitFor { app.top() == AccountSafeActivity::class.java })
        app.click("tv_code")
        assertTrue(app.waitFor { backend.lastCode(bound) != null })
        // Picks a code that cannot equal the one sent, whatever that code is.
        val wrong = if (backend.lastCode(bound) == "000000") "111111" else "000000"
        app.type("et_code", wrong).click("tv_login")
        assertTrue(app.waitFor { app.toast() == "验证码错误" })
        assertEquals(AccountSafeActivity::class.java, app.top())
        // The device stays unregistered, so the next login would be checked again.
        assertFalse(backend.account.subAccount(name).devices.contains(StrUtils.getUniquePsuedoID()))
    }
}
