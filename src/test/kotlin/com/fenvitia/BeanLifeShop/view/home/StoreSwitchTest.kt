/*
 * Tests Home's account list for sub-accounts. Each helper call creates a new store owner and a
 * sub-account under it, registers this device for the sub-account and logs it in through the app's
 * own data source. Two calls therefore leave two accounts logged in on the device, with the later
 * one current. The tests open the list from Home's title and switch, add or remove accounts,
 * checking the app's stored login and the push alias.
 */
package com.fenvitia.BeanLifeShop.view.home

import android.content.Intent
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.ConstStr
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.backend.AccountRoutes

/** Home's title for a sub-account: the accounts logged in on this device (StoreListPartShadowPopup). */
class StoreSwitchTest : AppTest() {
    /** A sub-account of a new store, its device checked, logged in as the password tab leaves it. */
    private fun subAccount(): AccountRoutes.SubAccount {
        val owner = newSeller()
        // For an owner mobile ending in 5678 the name is "cashier5678", so each new owner gives a
        // distinct name.
        val name = "cashier" + owner.mobile.takeLast(4)
        backend.account.newSubAccount(name, "pass12345", owner.mobile, "139" + owner.mobile.takeLast(8))
        val sub = backend.account.subAccount(name)
        // Adding this device's id lets the backend accept the sub-account login from it.
        sub.devices.add(StrUtils.getUniquePsuedoID())
        // Consent is recorded first so MainActivity opens without the policy prompt.
        SPUtils.getInstance().put(ConstStr.IS_AGREE_POLICY, true)
        // The app's HTTP client records each call in its content provider, which the process starts with.
        Robolectric.setupContentProvider(ChuckContentProvider::class.java, "com.fenvitia.BeanLifeShop.chuck.provider")
        // blockingFirst waits for the login to finish, so the account is stored before any screen
        // starts.
        DataSourceImp.getInstance().reqSubAccountLogin(name, "pass12345", StrUtils.getUniquePsuedoID(), false).blockingFirst()
        return sub
    }

    private fun storeList() {
        app.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        app.click("rl_store_list")
    }

    @Test
    fun switchingLogsOutAndInAsTheOtherAccount() {
        val first = subAccount()
        val second = subAccount()
        storeList()
        assertTrue(app.texts().containsAll(listOf(first.name, second.name)))
        app.click(first.name)
        // Tapping a listed account makes it the app's current login and shows its first store.
        assertTrue(app.waitFor { DataHelpUtil.getInstance().id == first.login.id })
        assertTrue(app.waitFor { app.texts().contains(first.login.stores[0].name) })
        // The push alias follows the switch to the new account's id.
        assertEquals(first.login.id, JPushInterface.getAlias())
    }

    @Test
    fun addingOpensTheAccountLogin() {
        subAccount()
        storeList()
        app.click("添加")
        assertEquals(LoginActivity::class.java, app.top())
        assertTrue(app.texts().containsAll(listOf("欢迎登录", "[请输入账号]")))
    }

    @Test
    fun removingTheCurrentAccountSwitchesToTheOther() {
        val other = subAccount()
        val current = subAccount()
        storeList()
        app.click("管理")
        // The current account's row: its delete mark, tapped no sooner than a person's next tap.
        app.settle(600)
        (app.find(current.name).parent.parent as View).findViewById<View>(R.id.iv_tag).performClick()
        // After the mark is tapped, confirming with 退 出 removes the current account; the app falls
        // back to the other one and drops the removed one from its stored list.
        app.settle()
        app.click("退 出")
        assertTrue(app.waitFor { DataHelpUtil.getInstance().id == other.login.id })
        assertFalse(DataHelpUtil.getInstance().queryStoreAccountList().any { it.nickname == current.name })
    }
}
