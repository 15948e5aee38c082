package com.fenvitia.BeanLifeShop.view.my.capital

import android.content.Intent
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

/** What the store pays the platform (the deposit, the QR stand): up to the payment, which is not made. */
class PlatformPaymentTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    private fun payWithAlipay() {
        assertTrue(app.waitFor { app.top() == PayCenterActivity::class.java })
        app.click("ll_ali_pay").click("tv_submit")
        assertTrue(app.waitFor { app.toast() == "用户取消支付" })
        assertEquals(PayCenterActivity::class.java, app.top())
    }

    @Test
    fun aDepositRechargeStopsAtTheCancelledPaymentAndTheDepositStaysUnpaid() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, RechargeActivity::class.java))
        app.type("et_money", "500").click("tv_recharge")
        payWithAlipay()
        val order = backend.money.orders(store.storeId, "bail").single()
        assertEquals(listOf("500.00", false, listOf("1")), listOf(order.amount, order.paid, order.payTypes))
        assertTrue(PayTask.getOrders().last().contains(order.sn))
        app.start(Intent(context, DepositActivity::class.java))
        assertTrue(app.waitFor { app.texts().containsAll(listOf("0.00", "保证金阈值：¥1000.00", "暂无收支明细")) })
        assertEquals(0, store.isPayBail)
    }

    @Test
    fun aQrStandApplicationAwaitsPaymentAfterTheCancelledPayment() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, QRCodeActivity::class.java))
        app.type("et_name", "张三").type("et_account", "13900001111").type("et_address", "科技园1号")
        app.click("tv_area").click("广东省").click("深圳市").click("南山区").click("粤海街道")
        assertTrue(app.texts().contains("广东省 深圳市 南山区 粤海街道"))
        app.click("tv_submit")
        payWithAlipay()
        val order = backend.money.orders(store.storeId, "qr").single()
        assertEquals(listOf("30.00", "张三", "440305001"), listOf(order.amount, order.details["receiver_name"], order.details["area_id"]))
        assertFalse(order.paid)
    }
}
