/*
 * Drives the order screens against the in-process backend. Each test seeds orders or members
 * through backend, opens a screen with the extras it reads, and acts through app by visible text
 * or view id. It then checks both the screen's texts and the backend's records. The two helpers
 * start NewOrderManagerActivity or OrderDetailActivity and let the app settle, so assertions read
 * a loaded screen. Money is compared through toPlainString with two decimals, so an amount held as
 * 5.5 would not match "5.50".
 */
package com.fenvitia.BeanLifeShop.view.orders

import android.content.Intent
import android.widget.TextView
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.OrderRoutes

/** The orders list, an order's detail, refunds and reprints, and Home's figures from the orders. */
class OrdersTest : AppTest() {
    /**
     * A getter, so each use asks Robolectric for the application then running rather than keeping
     * one from construction.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Opens the orders list filtered by the given order_status_id (0 unless a test asks otherwise)
     * and lets it settle before texts are read.
     */
    private fun openOrders(statusId: Int = 0) {
        app.start(Intent(context, NewOrderManagerActivity::class.java).putExtra("order_status_id", statusId))
        app.settle(1000)
    }

    /**
     * Opens one order's detail straight from its number, with the type extras the list would pass;
     * sn may also be a refund's service number, as in the over-refund test.
     */
    private fun openDetail(sn: String, orderType: Int, esOrderType: Int, typeName: String) {
        app.start(Intent(context, OrderDetailActivity::class.java).putExtra("orderSn", sn)
                .putExtra("orderType", orderType).putExtra("esOrderType", esOrderType).putExtra("orderTypeName", typeName))
        app.settle(1000)
    }

    @Test
    fun aCounterOrderPaidFromTheBalanceIsRefundedLineByLine() {
        val seller = logIn(newSeller())
        backend.members.addMember(seller.mobile, "13900000002", "王会员", "20.00")
        // Each line is name, spec, unit price and count, and lines are joined by |. So 2 × 3.00 +
        // 1 × 5.50 = 11.50, the 实付 the list must show.
        val sn = backend.orders.addCounterOrder(seller.mobile, "13900000002", OrderRoutes.PAY_BALANCE,
                "可乐,500ml,3.00,2|薯片,,5.50,1")
        openOrders()
        assertTrue(app.texts().containsAll(listOf("商品收银", "已完成", "可乐", "x2", "实付¥11.50")))
        app.click("商品收银")
        assertTrue(app.waitFor { app.top() == OrderDetailActivity::class.java && app.texts().contains("订单编号　　$sn") })
        assertTrue(app.texts().containsAll(listOf("买家：13900000002", "已完成（会员储值）", "¥11.50", "薯片")))
        // The last line's 退款: the chips' share of what was paid goes back.
        app.click("退款")
        // The dialog totals only the chips line, 1 × 5.50.
        assertTrue(app.texts().any { it.contains("合计退款金额¥5.50") })
        app.click("确 认")
        assertTrue(app.waitFor { app.texts().contains("退款¥5.50") })
        val order = backend.orders.order(sn)
        assertEquals("5.50", order.refunded.toPlainString())
        assertEquals(OrderRoutes.PART_REFUNDED, order.status)
        // 25.50 is the 20.00 the member was added with plus the 5.50 refunded.
        assertEquals("25.50", backend.members.find(seller.stores[0], "13900000002").balance.toPlainString())
        // The store's notice carries the refunded amount, not the order's 11.50.
        assertTrue(backend.msg.notices(order.storeId).any { it["title"] == "订单退款成功" && it["order_money"] == "5.50" })
    }

    @Test
    fun aLineRefundedOnAnotherScreenIsNotRefundedAgain() {
        val seller = logIn(newSeller())
        val sn = backend.orders.addCounterOrder(seller.mobile, "", OrderRoutes.PAY_CASH, "可乐,500ml,3.00,1")
        // Two detail screens of the same order are stacked; the lower one keeps what it loaded
        // before the refund.
        openDetail(sn, 10, 1, "商品收银")
        openDetail(sn, 10, 1, "商品收银")
        app.click("退款").click("确 认")
        assertTrue(app.waitFor { app.texts().contains("退款¥3.00") })
        // Back on the older screen the line still offers 退款, so only a check made at refund time
        // can refuse it, and the order's refunded total stays 3.00.
        app.back()
        app.click("退款").click("确 认")
        assertTrue(app.waitFor { app.toast() == "该商品已退款，不能重复退款" })
        assertEquals("3.00", backend.orders.order(sn).refunded.toPlainString())
    }

    @Test
    fun theSearchBarTakesTheTitlesPlaceAndNarrowsTheList() {
        val seller = logIn(newSeller())
        backend.orders.placeOnlineOrder(seller.mobile, "13900000003", "T恤,白色 L,59.00,1")
        backend.orders.placeOnlineOrder(seller.mobile, "13900000004", "袜子,,11.00,1")
        openOrders()
        assertTrue(app.texts().containsAll(listOf("全部订单", "T恤", "袜子")))
        // The buyer's mobile is the search term: only the 袜子 order was placed for 13900000004.
        app.click("iv_right_search").type("et_search", "13900000004")
        assertTrue(app.waitFor { app.texts().contains("袜子") && !app.texts().contains("T恤") })
        // While searching, the search field takes the title's place, and 取消 brings the title back.
        assertFalse(app.texts().contains("全部订单"))
        app.click("取消")
        assertTrue(app.texts().contains("全部订单"))
    }

    @Test
    fun aCustomersRefundRequestIsAgreed() {
        val seller = logIn(newSeller())
        val sn = backend.orders.placeOnlineOrder(seller.mobile, "13900000003", "T恤,白色 L,59.00,1")
        // requestRefund answers the refund's id, used below to pick that refund out of the order's
        // list.
        val refund = backend.orders.requestRefund(sn, "59.00", "尺码不合适")
        // order_status_id 100 is the list expected to hold the 维权 row, marked 待处理.
        openOrders(100)
        assertTrue(app.texts().containsAll(listOf("维权", "待处理", "T恤")))
        app.click("维权")
        assertTrue(app.waitFor { app.top() == OrderDetailActivity::class.java && app.texts().contains("尺码不合适") })
        app.click("同意退款")
        app.type("edit", "已同意").click("确 认")
        assertTrue(app.waitFor { app.texts().contains("退款成功") })
        val order = backend.orders.order(sn)
        // Agreeing to a refund of the full 59.00 also closes the order.
        assertEquals(OrderRoutes.REFUND_AGREED, order.refunds.single { it.id == refund }.status)
        assertEquals(OrderRoutes.CLOSED, order.status)
    }

    @Test
    fun aRefundsCountdownStopsOnceTheDetailIsLeft() {
        val seller = logIn(newSeller())
        val sn = backend.orders.placeOnlineOrder(seller.mobile, "13900000003", "T恤,白色 L,59.00,1")
        backend.orders.requestRefund(sn, "59.00", "尺码不合适")
        openOrders(100)
        app.click("维权")
        assertTrue(app.waitFor { app.top() == OrderDetailActivity::class.java && app.texts().contains("尺码不合适") })
        // The view is kept so its text can still be read after its activity is left.
        val countdown = app.find("tv_time_remaining") as TextView
        app.back()
        // Read after back, so a tick made while leaving is not counted; 2500 more of settling must
        // then leave the text unchanged.
        val shown = countdown.text.toString()
        app.settle(2500)
        assertEquals(shown, countdown.text.toString())
    }

    @Test
    fun aRefundOfMoreThanWasPaidIsRefusedAndThenTurnedDown() {
        val seller = logIn(newSeller())
        val sn = backend.orders.placeOnlineOrder(seller.mobile, "13900000003", "T恤,白色 L,59.00,1")
        // 70.00 is asked against the 59.00 paid.
        backend.orders.requestRefund(sn, "70.00", "质量问题")
        val service = backend.orders.order(sn).refunds[0].serviceSn
        // The detail is opened by the refund's service number rather than the order number.
        openDetail(service, 1, 4, "退款")
        app.click("同意退款").click("确 认")
        assertTrue(app.waitFor { app.toast() == "退款金额超出订单实付金额" })
        app.click("驳回退款")
        app.type("edit", "金额不符").click("确 认")
        assertTrue(app.waitFor { app.texts().contains("拒绝退款") })
        val order = backend.orders.order(sn)
        assertEquals(OrderRoutes.REFUND_REFUSED, order.refunds[0].status)
        // Neither the refused agree nor the rejection refunded anything.
        assertEquals("0.00", order.refunded.toPlainString())
    }

    @Test
    fun aReceiptIsPrintedAgainOnTheTillButNeedsACloudPrinterElsewhere() {
        val seller = logIn(newSeller())
        val sn = backend.orders.addCounterOrder(seller.mobile, "", OrderRoutes.PAY_CASH, "可乐,500ml,3.00,2")
        // With the device model set to V2 the reprint reaches app.printed(); under the robolectric
        // model the app asks for a cloud printer instead.
        app.model("V2")
        openDetail(sn, 10, 1, "商品收银")
        app.click("打印标签")
        // The reprint is marked 补打, and each line shows the name, its spec in brackets and the
        // count.
        assertTrue(app.waitFor { app.printed().any { it.contains("收银小票（补打）") && it.contains("可乐(500ml) x2") } })
        app.model("robolectric")
        app.click("打印标签")
        assertTrue(app.waitFor { app.toast() == "请先添加云打印机" })
    }

    @Test
    fun homeShowsTheOrdersToShipAndTheirFigures() {
        val seller = logIn(newSeller())
        backend.orders.placeOnlineOrder(seller.mobile, "13900000003", "T恤,白色 L,59.00,1")
        val refunded = backend.orders.placeOnlineOrder(seller.mobile, "13900000004", "袜子,,11.00,1")
        backend.orders.requestRefund(refunded, "11.00", "不想要了")
        // The 可乐 order, 3 × 3.00 = 9.00, is moved back by "1" so that only the 昨日 figures count
        // it.
        backend.orders.backdate(backend.orders.addCounterOrder(seller.mobile, "", OrderRoutes.PAY_CASH, "可乐,,3.00,3"), "1")
        backend.members.addMember(seller.mobile, "13900000005", "张会员", "0.00")
        backend.members.addMember(seller.mobile, "13900000006", "李会员", "0.00")
        app.start(Intent(context, MainActivity::class.java))
        app.settle(1500)
        // Today: two paid online orders, 70.00 in all, and two new members; both orders wait to be
        // shipped, one has a refund request.
        assertEquals(listOf("70.00", "2", "35.00", "2"), listOf("tv_payment_amount", "tv_number_of_paid_orders",
                "tv_customer_price", "tv_number_of_new_customers").map { (app.find(it) as android.widget.TextView).text.toString() })
        // Both online orders wait to ship, including the one with a refund request.
        assertEquals("2", (app.find("tv_shipping_count") as android.widget.TextView).text.toString())
        assertEquals("1", (app.find("tv_refund_count") as android.widget.TextView).text.toString())
        // Yesterday holds the one 可乐 order, so the customer price is 9.00 / 1 = 9.00, with no new
        // members.
        app.click("昨日")
        assertTrue(app.waitFor { (app.find("tv_number_of_paid_orders") as android.widget.TextView).text.toString() == "1" })
        assertEquals(listOf("9.00", "0"), listOf("tv_customer_price", "tv_number_of_new_customers")
                .map { (app.find(it) as android.widget.TextView).text.toString() })
        // The to-ship list shows T恤 but not the backdated counter order.
        app.click("ll_order_not_ship")
        assertTrue(app.waitFor { app.top() == NewOrderManagerActivity::class.java && app.texts().contains("T恤") })
        assertFalse(app.texts().contains("可乐"))
    }
}
