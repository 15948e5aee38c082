/*
 * Runs the app from its first screen under Robolectric, with a fresh backend and cleared local
 * data for each test. It covers the consent prompt, registering an unknown mobile, code login with
 * a wrong and a right code, picking one of two stores, the main tabs with logging out, and a kept
 * login across a restart. Unlike the other screen tests, it builds its own backend and AppRunner
 * in setUp, so each test starts as a new install. Helpers bring the app to the login screen with
 * consent already given and log in with the code the backend sent.
 */
package com.fenvitia.BeanLifeShop.view.login

import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.fenvitia.BeanLifeShop.base.ConstStr
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.launcher.AppRunner
import com.fenvitia.BeanLifeShop.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/** The start, registering and logging in (picking a store), the main tabs and logging out, from SplashActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAndLoginTest {
    /**
     * Created anew in setUp for each test.
     */
    private lateinit var backend: BackendStandIn
    private lateinit var app: AppRunner

    @Before
    fun setUp() {
        backend = BackendStandIn.startForApp()
        // A fresh install: what an earlier test of this process kept (the login, the consent) goes.
        DataHelpUtil.getInstance().clearUserData()
        SPUtils.getInstance().clear()
        app = AppRunner(backend).allowPermissions()
    }

    private fun agreedStart() {
        // With consent stored, the start skips the policy prompt and lands on LoginActivity.
        SPUtils.getInstance().put(ConstStr.IS_AGREE_POLICY, true)
        app.start()
        assertTrue(app.waitFor { app.top() == LoginActivity::class.java })
    }

    /** Asks for a code on the login screen's code tab and logs in with it. */
    private fun logInWithCode(mobile: String) {
        app.type("et_account", mobile).click("tv_code")
        // Waits until the backend has sent a code to this mobile, then types that code.
        assertTrue(app.waitFor { backend.lastCode(mobile) != null })
        app.type("et_pwd", backend.lastCode(mobile)!!).click("tv_login")
        assertTrue(app.waitFor { app.top() == MainActivity::class.java })
    }

    @Test
    fun consentIsAskedFirstAndRefusingAsksAgain() {
        app.start()
        // Consent was cleared in setUp, so the start asks for it first.
        assertTrue(app.texts().contains("同意并使用"))
        app.click("不同意")
        // Refusing shows a second prompt offering to quit or to agree.
        assertTrue(app.texts().containsAll(listOf("退出应用", "去同意")))
        app.click("去同意")
        app.click("同意并使用")
        assertTrue(app.waitFor { app.top() == LoginActivity::class.java })
        assertTrue(SPUtils.getInstance().getBoolean(ConstStr.IS_AGREE_POLICY))
    }

    @Test
    fun anUnknownMobileRegistersWithTheCodeSent() {
        agreedStart()
        app.type("et_account", "13900000001").click("tv_code")
        // Asking for a code for an unregistered mobile offers registration instead.
        assertTrue(app.waitFor { app.texts().contains("此手机号还未注册") })
        app.click("去注册")
        assertEquals(RegisterActivity::class.java, app.top())
        app.type("et_account", "13900000001").click("tv_code")
        assertTrue(app.waitFor { backend.lastCode("13900000001") != null })
        // Registering needs the sent code and the ticked agreement.
        app.type("et_pwd", backend.lastCode("13900000001")!!).click("ck_agreement").click("tv_register")
        assertTrue(app.waitFor { app.top() == MainActivity::class.java })
        assertNotNull(backend.seller("13900000001"))
        // The new seller's first store becomes the app's current store.
        assertEquals(backend.seller("13900000001")!!.stores[0].storeId, DataHelpUtil.getInstance().storeId)
    }

    @Test
    fun aWrongCodeIsRefusedAndTheRightOneLogsIn() {
        backend.newSeller("13900000002")
        agreedStart()
        app.type("et_account", "13900000002").click("tv_code")
        assertTrue(app.waitFor { backend.lastCode("13900000002") != null })
        // The wrong code is whichever of "000000" and "111111" differs from the one sent: if
        // "000000" was sent, "111111" is typed, otherwise "000000".
        val wrong = if (backend.lastCode("13900000002") == "000000") "111111" else "000000"
        app.type("et_pwd", wrong).click("tv_login")
        assertTrue(app.waitFor { app.toast() == "验证码错误" })
        assertEquals(LoginActivity::class.java, app.top())
        app.type("et_pwd", backend.lastCode("13900000002")!!).click("tv_login")
        assertTrue(app.waitFor { app.top() == MainActivity::class.java })
    }

    @Test
    fun aSellerWithTwoStoresPicksOneOnTheWheel() {
        val seller = backend.newSeller("13900000011")
        val second = backend.openStore(seller.mobile, "两家店·二店")
        agreedStart()
        app.type("et_account", seller.mobile).click("tv_code")
        assertTrue(app.waitFor { backend.lastCode(seller.mobile) != null })
        app.type("et_pwd", backend.lastCode(seller.mobile)!!).click("tv_login")
        // A seller with two stores is shown a wheel with both names before the main screen.
        assertTrue(app.waitFor { app.texts().containsAll(listOf(seller.stores[0].name, "两家店·二店", "确定")) })
        // The wheel turned on to the second store, and the finger lifted.
        app.scroll("wheelView").swipe("wheelView").click("确定")
        assertTrue(app.waitFor { app.top() == MainActivity::class.java })
        // openStore returned the second store's id, which the app now keeps as current.
        assertEquals(second, DataHelpUtil.getInstance().storeId)
        assertTrue(app.waitFor { app.texts().contains("两家店·二店") })
    }

    @Test
    fun theMainTabsOpenAndLoggingOutReturnsToLogin() {
        backend.newSeller("13900000003")
        agreedStart()
        logInWithCode("13900000003")
        app.click("消息")
        assertTrue(app.waitFor { app.texts().contains("订单通知") })
        app.click("工具")
        app.click("我的")
        assertTrue(app.waitFor { app.texts().contains("退出登录") })
        app.click("退出登录")
        app.click("确认退出")
        assertTrue(app.waitFor { app.top() == LoginActivity::class.java })
        // Logging out clears the stored token.
        assertEquals("", DataHelpUtil.getInstance().token)
        // The push service no longer sends this store's pushes to the device.
        assertEquals("", JPushInterface.getAlias())
    }

    @Test
    fun aStoredLoginGoesStraightToTheMainScreen() {
        backend.newSeller("13900000004")
        agreedStart()
        logInWithCode("13900000004")
        // restart keeps the stored login, so the start goes straight to MainActivity without the
        // login screen.
        app.restart()
        assertTrue(app.waitFor { app.top() == MainActivity::class.java })
    }
}
