package com.fenvitia.BeanLifeShop.view.my.user

import android.content.Intent
import android.widget.CheckBox
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.my.user.changePhone.ChangePhoneActivity
import com.fenvitia.BeanLifeShop.view.my.user.changePhone.setNew.SetNewPhoneActivity
import com.fenvitia.BeanLifeShop.view.my.user.payPassword.setNew.SetNewPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** 账号与安全: the bound phone, the pay password and WeChat. */
class AccountSafetyTest : AppTest() {

    private fun openAccountSafety() {
        app.start(Intent(RuntimeEnvironment.getApplication(), UserSafeActivity::class.java))
        assertTrue(app.waitFor { accountShown() })
    }

    /** 账号与安全 shows what accountDetail answered: the bound phone, masked. */
    private fun accountShown() = app.top() == UserSafeActivity::class.java && app.texts().any { it.contains("****") }

    private fun weChatSwitch() = app.current.findViewById<CheckBox>(R.id.cb_button).isChecked

    /** The code the stand-in last sent to the mobile, once it has sent one. */
    private fun codeTo(mobile: String): String {
        assertTrue(app.waitFor { backend.lastCode(mobile) != null })
        return backend.lastCode(mobile)!!
    }

    @Test
    fun theBoundPhoneChangesAfterACodeToEachPhone() {
        val seller = logIn(newSeller())
        val old = seller.mobile
        val new = old.replaceFirst("137", "136")
        openAccountSafety()
        app.click("ll_phone").keys(codeTo(old)).click("tv_submit")
        assertTrue(app.waitFor { app.top() == SetNewPhoneActivity::class.java })
        app.type("et_account", new).click("tv_code")
        app.type("et_pwd", codeTo(new)).click("tv_submit")
        assertTrue(app.waitFor { app.top() == UserSafeActivity::class.java })
        assertTrue(app.waitFor { app.texts().contains(new.replaceRange(3, 7, "****")) })
        assertSame(seller, backend.seller(new))
        assertNull(backend.seller(old))
    }

    @Test
    fun aWrongCodeDoesNotCheckThePhone() {
        val seller = logIn(newSeller())
        openAccountSafety()
        app.click("ll_phone")
        val wrong = String.format("%04d", (codeTo(seller.mobile).toInt() + 1) % 10000)
        app.keys(wrong).click("tv_submit")
        assertTrue(app.waitFor { app.toast() == "验证码错误" })
        assertEquals(ChangePhoneActivity::class.java, app.top())
    }

    /** Sets the first pay password as 账号与安全 leads a seller who has none: a code, then the password. */
    private fun setPayPassword(seller: BackendStandIn.Seller, password: String) {
        assertTrue(app.texts().contains("未设置"))
        app.click("ll_pay_password").keys(codeTo(seller.mobile)).click("tv_submit")
        assertTrue(app.waitFor { app.top() == SetNewPasswordActivity::class.java })
        app.keys(password).click("tv_submit")
        assertTrue(app.waitFor { app.top() == UserSafeActivity::class.java && !app.texts().contains("未设置") })
    }

    @Test
    fun aPayPasswordIsSetBySmsThenChangedWithTheOldOne() {
        val seller = logIn(newSeller())
        openAccountSafety()
        setPayPassword(seller, "123456")
        app.click("ll_pay_password").keys("123456").click("tv_submit")
        assertTrue(app.waitFor { app.top() == SetNewPasswordActivity::class.java })
        app.keys("654321").click("tv_submit")
        assertTrue(app.waitFor { app.top() == UserSafeActivity::class.java })
        // The old one is refused now.
        app.click("ll_pay_password").keys("123456").click("tv_submit")
        assertTrue(app.waitFor { app.toast() == "支付密码错误" })
    }

    @Test
    fun weChatIsBoundAndUnboundAsTheAccountReadsBack() {
        logIn(newSeller())
        app.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        fun weChatBound(): Boolean {
            app.click("tab_my").click("ll_user_safe")
            assertTrue(app.waitFor { accountShown() })
            return weChatSwitch()
        }
        assertFalse(weChatBound())
        // WeChat (the launcher) asks its user, who allows it; the app exchanges the code and binds.
        // (The switch it sets then may be overturned by the account read on coming back from
        // WeChat, which can answer last: the screen opened anew reads the binding back.)
        app.click("ll_wx").click("确定")
        app.settle(1500)
        app.back()
        assertTrue(weChatBound())
        app.click("ll_wx").click("确定")
        assertTrue(app.waitFor { !weChatSwitch() })
        app.back()
        assertFalse(weChatBound())
    }
}
