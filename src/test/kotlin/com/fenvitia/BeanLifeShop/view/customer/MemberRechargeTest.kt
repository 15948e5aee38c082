/*
 * Exercises the two-step member recharge and its pay screens. Results are checked on the backend's
 * member balance, the printed receipt and the spoken announcement. Step one looks the member up by
 * mobile, and step two takes the amount and a pay type. Scan pay goes through ScanningActivity
 * with a barcode, while QR pay waits on MemberPayTypeActivity until the backend pays the shown
 * code. The stepTwo helper starts step two directly with a phone extra, so most tests skip the
 * lookup.
 */
package com.fenvitia.BeanLifeShop.view.customer

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.home.scan.ScanningActivity
import com.fenvitia.BeanLifeShop.view.customer.detail.CashInDetailActivity
import com.fenvitia.BeanLifeShop.view.customer.detail.MemberBillListActivity
import com.fenvitia.BeanLifeShop.view.customer.detail.MemberDetailActivity
import com.fenvitia.BeanLifeShop.view.customer.recharge.MemberPayTypeActivity
import com.fenvitia.BeanLifeShop.view.customer.recharge.MemberRechargeStep1Activity
import com.fenvitia.BeanLifeShop.view.customer.recharge.MemberRechargeStep2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Recharging a member's stored value from Customer management › 充值. */
class MemberRechargeTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aScannedCodePaysTheRechargeAndTheBalanceRises() {
        val seller = logIn(newSeller())
        val id = backend.members.addMember(seller.mobile, "13900004444", "钱多多", "10")
        app.model("V2")
        app.start(Intent(context, CustomerManagerActivity::class.java))
        app.click("tv_member_store_recharge")
        assertTrue(app.waitFor { app.top() == MemberRechargeStep1Activity::class.java })
        app.type("et_account", "13900004444")
        // The lookup shows the member's existing balance of 10, formatted as ¥ 10.00.
        assertTrue(app.waitFor { app.texts().contains("¥ 10.00") })
        app.click("tv_recharge")
        assertTrue(app.waitFor { app.top() == MemberRechargeStep2Activity::class.java && app.texts().contains("钱多多") })
        app.type("edit_pay_money", "50").type("et_remark", "春节充值").click("tv_buy")
        app.click("ll_scan_pay").click("tv_submit")
        assertTrue(app.waitFor { app.top() == ScanningActivity::class.java })
        app.barcode("134567890123456789")
        // A completed scan pay shows 收款成功 and prints a receipt, both awaited together.
        assertTrue(app.waitFor { app.texts().contains("收款成功") && app.printed().isNotEmpty() })
        // single() fails if more than one receipt was printed.
        assertTrue(app.printed().single().let { it.contains("会员充值小票") && it.contains("实付：50.00") })
        assertEquals(listOf("豆生活到账50.00元"), app.spoken())
        val member = backend.members.member(seller.stores[0], id)
        // 10 plus the 50 paid: the balance reads back as 60.00.
        assertEquals("60.00", member.balance.toString())
        // Back returns to 客户管理, with nothing of the paid recharge between.
        app.back()
        assertTrue(app.waitFor { app.top() == CustomerManagerActivity::class.java })
        app.back()
        // The second back leaves the app, so no recharge screen was left under
        // CustomerManagerActivity.
        assertFalse(app.isRunning())
    }

    /**
     * Opens step two for mobile, waits for the member's 余额 row to load, then enters amount and
     * submits. The caller picks the pay type next.
     */
    private fun stepTwo(mobile: String, amount: String) {
        app.start(Intent(context, MemberRechargeStep2Activity::class.java).putExtra("phone", mobile))
        assertTrue(app.waitFor { app.texts().any { it.startsWith("余额") } })
        app.type("edit_pay_money", amount).click("tv_buy")
    }

    @Test
    fun aPayQrWaitsUntilTheCustomerPaysAndTheDetailListsTheRecharge() {
        val seller = logIn(newSeller())
        val id = backend.members.addMember(seller.mobile, "13900004444", "钱多多", "0")
        val member = backend.members.member(seller.stores[0], id)
        stepTwo("13900004444", "80")
        app.click("ll_wx_pay").click("tv_submit")
        assertTrue(app.waitFor { app.top() == MemberPayTypeActivity::class.java })
        // Waits 3.5 s on the QR screen; the balance must still be 0.00, since nothing has been
        // paid yet.
        app.settle(3500)
        assertEquals("0.00", member.balance.toString())
        // payShownQr pays the QR the screen is waiting on, and its answer starts with the amount
        // paid, 80.00.
        assertTrue(backend.members.payShownQr().startsWith("paid 80.00"))
        assertTrue(app.waitFor { app.texts().contains("收款成功") })
        assertEquals("80.00", member.balance.toString())
        // The member detail then lists the recharge both under cash-in and in the bill list.
        app.start(Intent(context, MemberDetailActivity::class.java).putExtra("member_id", id))
        app.click("ll_cash_in")
        assertTrue(app.waitFor { app.top() == CashInDetailActivity::class.java && app.texts().any { it.contains("80.00") } })
        app.back().click("ll_member_money")
        assertTrue(app.waitFor { app.top() == MemberBillListActivity::class.java && app.texts().contains("会员充值") })
    }

    @Test
    fun aClosedPayQrCanNoLongerBePaid() {
        val seller = logIn(newSeller())
        val id = backend.members.addMember(seller.mobile, "13900004444", "钱多多", "0")
        stepTwo("13900004444", "80")
        app.click("ll_ali_pay").click("tv_submit")
        assertTrue(app.waitFor { app.top() == MemberPayTypeActivity::class.java })
        app.settle(1000)
        // Backing out asks for confirmation; 取消并返回 closes the QR, so the backend has none left
        // waiting.
        app.back().click("取消并返回")
        assertTrue(app.waitFor { app.top() != MemberPayTypeActivity::class.java })
        assertEquals("no waiting pay QR", backend.members.payShownQr())
        // With the code closed, nothing was paid and the balance stays 0.00.
        assertEquals("0.00", backend.members.member(seller.stores[0], id).balance.toString())
    }

    @Test
    fun aMalformedPayCodeOrAStrangerIsRefused() {
        val seller = logIn(newSeller())
        backend.members.addMember(seller.mobile, "13900004444", "钱多多", "0")
        app.start(Intent(context, MemberRechargeStep1Activity::class.java))
        // Typed as a person does: the button waits for the whole mobile's lookup.
        app.type("et_account", "139").type("et_account", "13900009999")
        assertTrue(app.waitFor { app.find("tv_recharge").isEnabled })
        app.click("tv_recharge")
        // 13900009999 was never added, so the recharge is refused with a toast, read at once.
        assertEquals("该用户还不是本店会员", app.toast())
        stepTwo("13900004444", "20")
        app.click("ll_scan_pay").click("tv_submit")
        assertTrue(app.waitFor { app.top() == ScanningActivity::class.java })
        // A six-digit code is refused with the invalid-code toast, which asks for a refreshed
        // code.
        app.barcode("123456")
        assertTrue(app.waitFor { app.toast() == "付款码无效，请顾客刷新付款码后重试" })
        // Leaving the scanner turns its camera off.
        app.back()
    }
}
