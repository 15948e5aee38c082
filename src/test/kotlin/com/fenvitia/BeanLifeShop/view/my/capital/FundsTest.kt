/*
 * Seeds paid orders, refunds and a cash counter order in the backend, then reads
 * UserCapitalActivity and the two records screens it opens. The funds total counts paid orders
 * less refunds. The monthly bill counts only this month's entries. Cash orders show in the
 * marked-price record and not in the bill.
 */
package com.fenvitia.BeanLifeShop.view.my.capital

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.my.capital.detail.CapitalDetailActivity
import com.fenvitia.BeanLifeShop.view.my.capital.mark.MarkPriceRecordActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.OrderRoutes

/** The account's funds, the monthly bills and the marked cash, from the store's paid orders. */
class FundsTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun theFundsAndTheMonthsBillsComeFromPaidOrdersAndRefunds() {
        val seller = logIn(newSeller())
        // 150 times 2 makes an online order of 300.00.
        val online = backend.orders.placeOnlineOrder(seller.mobile, "13900000001", "苹果,500g,150,2")
        // A cash counter order of 88.50, which is reported apart as marked cash.
        backend.orders.addCounterOrder(seller.mobile, "", OrderRoutes.PAY_CASH, "香蕉,1kg,88.5,1")
        backend.orders.refund(online, "50")
        app.start(Intent(context, UserCapitalActivity::class.java))
        // The funds show 300 minus the 50 refund, which is 250.00, along with 0.00 and the 88.50
        // of marked cash.
        assertTrue(app.waitFor { app.texts().containsAll(listOf("250.00", "0.00", "88.50")) })
        app.click("ll_detail")
        assertTrue(app.waitFor { app.top() == CapitalDetailActivity::class.java && app.texts().contains("收入：¥300.00") })
        // The bill lists the WeChat payment as +300.00 and the refund as -50.00, matching the 收入
        // and 支出 totals.
        assertTrue(app.texts().containsAll(listOf("支出：¥50.00", "微信支付-订单编号$online", "+300.00", "订单退款-订单编号$online", "-50.00")))
        app.back().click("cl_mark_price")
        assertTrue(app.waitFor { app.top() == MarkPriceRecordActivity::class.java && app.texts().contains("收入：¥88.50") })
        assertTrue(app.texts().containsAll(listOf("标记收款（现金）", "+88.50")))
    }

    @Test
    fun anOrderOfAnEarlierMonthIsInTheFundsButNotThisMonthsBill() {
        val seller = logIn(newSeller())
        val sn = backend.orders.addCounterOrder(seller.mobile, "", OrderRoutes.PAY_SCAN, "苹果,500g,120,1")
        // Moves the order's date back so it falls outside the current month.
        backend.orders.backdate(sn, "40")
        app.start(Intent(context, UserCapitalActivity::class.java))
        // The funds still count the 120.00.
        assertTrue(app.waitFor { app.texts().contains("120.00") })
        app.click("ll_detail")
        // This month's bill shows no income and omits the order.
        assertTrue(app.waitFor { app.texts().contains("收入：¥0.00") })
        assertFalse(app.texts().contains("扫码支付-订单编号$sn"))
    }
}
