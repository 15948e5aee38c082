package com.fenvitia.BeanLifeShop.view.my.capital

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.my.capital.detail.CapitalDetailActivity
import com.fenvitia.BeanLifeShop.view.my.capital.mark.MarkPriceRecordActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.MoneyRoutes

/** The account's funds, the monthly bills and the marked cash, from the store's paid orders. */
class FundsTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun theFundsAndTheMonthsBillsComeFromPaidOrdersAndRefunds() {
        val store = logIn(newSeller()).stores[0].storeId
        backend.money.recordPaidOrder(store, "DD1", "300", MoneyRoutes.WECHAT, "")
        backend.money.recordPaidOrder(store, "DD2", "88.5", MoneyRoutes.MARKED_CASH, "")
        backend.money.recordRefund(store, "DD1", "50", "")
        app.start(Intent(context, UserCapitalActivity::class.java))
        assertTrue(app.waitFor { app.texts().containsAll(listOf("250.00", "0.00", "88.50")) })
        app.click("ll_detail")
        assertTrue(app.waitFor { app.top() == CapitalDetailActivity::class.java && app.texts().contains("收入：¥300.00") })
        assertTrue(app.texts().containsAll(listOf("支出：¥50.00", "微信支付-订单编号DD1", "+300.00", "订单退款-订单编号DD1", "-50.00")))
        app.back().click("cl_mark_price")
        assertTrue(app.waitFor { app.top() == MarkPriceRecordActivity::class.java && app.texts().contains("收入：¥88.50") })
        assertTrue(app.texts().containsAll(listOf("标记收款（现金）", "+88.50")))
    }

    @Test
    fun anOrderOfAnEarlierMonthIsInTheFundsButNotThisMonthsBill() {
        val store = logIn(newSeller()).stores[0].storeId
        val earlier = backend.money.now() - 40 * 86400
        backend.money.recordPaidOrder(store, "DD1", "120", MoneyRoutes.ALIPAY, earlier.toString())
        app.start(Intent(context, UserCapitalActivity::class.java))
        assertTrue(app.waitFor { app.texts().contains("120.00") })
        app.click("ll_detail")
        assertTrue(app.waitFor { app.texts().contains("收入：¥0.00") })
        assertFalse(app.texts().contains("支付宝支付-订单编号DD1"))
    }
}
