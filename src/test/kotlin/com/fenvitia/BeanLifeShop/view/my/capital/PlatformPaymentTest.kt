/*
 * Follows what the store pays the platform, a deposit recharge and a QR stand application, as far
 * as PayCenterActivity, where each payment is answered as cancelled. payWithAlipay and
 * payWithWeChat each choose a channel and submit, then check that the pay screen stays open for
 * another try. Each test reads the backend's order for the store and checks that it is still
 * unpaid, and that the screens show nothing paid.
 */
package com.fenvitia.BeanLifeShop.view.my.capital

import android.content.Intent
import android.webkit.WebView
import com.alipay.sdk.app.PayTask
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.my.capital.deposit.DepositActivity
import com.fenvitia.BeanLifeShop.view.my.capital.pay.PayCenterActivity
import com.fenvitia.BeanLifeShop.view.my.capital.recharge.RechargeActivity
import com.fenvitia.BeanLifeShop.view.tools.qrcode.QRCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the store pays the platform (the deposit, the QR stand): up to the payment, which is not made. */
class PlatformPaymentTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    private fun payWithAlipay() {
        assertTrue(app.waitFor { app.top() == PayCenterActivity::class.java })
        app.click("ll_ali_pay").click("tv_submit")
        // The Alipay call answers with a cancel, which the screen reports as 用户取消支付 and then stays
        // open.
        assertTrue(app.waitFor { app.toast() == "用户取消支付" })
        assertEquals(PayCenterActivity::class.java, app.top())
    }

    /** WeChat answers that the user cancelled; the screen stays for another try. */
    private fun payWithWeChat(orderSn: String) {
        app.click("ll_wx_pay").click("tv_submit")
        // app.weChat records what WeChat answered; the message carries the order number prefixed
        // with wx.
        assertTrue(app.waitFor { app.weChat.lastOrNull() == "payment wx$orderSn cancelled" })
        assertTrue(app.waitFor { app.top() == PayCenterActivity::class.java })
    }

    @Test
    fun aDepositRechargeStopsAtTheCancelledPaymentAndTheDepositStaysUnpaid() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, RechargeActivity::class.java))
        app.type("et_money", "500").click("tv_recharge")
        payWithAlipay()
        // Submitting the recharge creates exactly one bail order for the store.
        val order = backend.money.orders(store.storeId, "bail").single()
        // The last order string handed to Alipay's PayTask carries that order's number.
        assertTrue(PayTask.getOrders().last().contains(order.sn))
        payWithWeChat(order.sn)
        // After both channels are tried, the order is for 500.00, is still unpaid, and lists two
        // payment types.
        assertEquals(listOf("500.00", false, listOf("1", "2")), listOf(order.amount, order.paid, order.payTypes))
        app.start(Intent(context, DepositActivity::class.java))
        // The deposit screen shows a 0.00 balance, the 1000.00 threshold and an empty record.
        assertTrue(app.waitFor { app.texts().containsAll(listOf("0.00", "保证金阈值：¥1000.00", "暂无收支明细")) })
        assertEquals(0, store.isPayBail)
    }

    @Test
    fun aQrStandApplicationAwaitsPaymentAfterTheCancelledPayment() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, QRCodeActivity::class.java))
        app.type("et_name", "张三").type("et_account", "13900001111").type("et_address", "科技园1号")
        app.click("tv_area").click("广东省").click("深圳市").click("南山区").click("粤海街道")
        // The area picker joins the chosen levels with spaces.
        assertTrue(app.texts().contains("广东省 深圳市 南山区 粤海街道"))
        app.click("tv_submit")
        assertTrue(app.waitFor { app.top() == PayCenterActivity::class.java })
        val order = backend.money.orders(store.storeId, "qr").single()
        payWithWeChat(order.sn)
        // The qr order is for 30.00 and keeps the receiver name and the area id.
        assertEquals(listOf("30.00", "张三", "440305001"), listOf(order.amount, order.details["receiver_name"], order.details["area_id"]))
        assertFalse(order.paid)
        // The tool's page shows the application awaiting payment.
        app.start(Intent(context, QRCodeActivity::class.java))
        val page = app.find("wv_content") as WebView
        // The tool's page is HTML loaded into wv_content; the null-safe chain ends in == true so
        // that a page not yet loaded counts as false.
        assertTrue(app.waitFor { shadowOf(page).lastLoadDataWithBaseURL?.data?.contains("收钱码申请待支付（订单号 ${order.sn}") == true })
    }
}
