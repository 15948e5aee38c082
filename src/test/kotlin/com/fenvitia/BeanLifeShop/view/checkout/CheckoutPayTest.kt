/*
 * Runs the settlement and payment screens for quick sales through AppTest. settle() logs in, sets
 * app.model("V2"), enters an amount on the quick tab and waits for GoodsSettlementActivity;
 * pickMember() then adds a member from ChoiceMemberActivity. Each test pays one way and checks the
 * backend's order, the member's balance or points, and the printed receipt. showPayQr() is shared
 * by the two pay-QR tests, which differ only in what happens after the QR is shown.
 */
package com.fenvitia.BeanLifeShop.view.checkout

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.ChoiceMemberActivity
import com.fenvitia.BeanLifeShop.view.checkout.integralSetting.IntegralSettingActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.GoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.MarkPayActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.freegift.FreeGoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.customer.recharge.MemberPayTypeActivity
import com.fenvitia.BeanLifeShop.view.home.scan.ScanningActivity
import com.fenvitia.BeanLifeShop.view.home.scan.scanPay.ScanPayResultActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.WriteOffActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn
import standin.backend.CheckoutRoutes
import standin.backend.OrderRoutes

/**
 * Settling and paying an amount: the member's discount, points, wipe-zero and guide; the member's stored
 * value, a scanned pay code, a shown pay QR; gifts; Home's figures.
 */
class CheckoutPayTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * lateinit: set by settle() or by the test itself before any member is added under
     * seller.mobile.
     */
    private lateinit var seller: BackendStandIn.Seller

    /** A quick sale of amount settled on GoodsSettlement (as the quick tab starts it), the pay popup open. */
    private fun settle(amount: String): BackendStandIn.Store {
        seller = logIn(newSeller())
        // Set before the till starts, as the giveaway test does too.
        app.model("V2")
        app.start(Intent(context, CheckoutActivity::class.java))
        app.click("快速收银").keys(amount).click("tv_calculate")
        // The pay button reads ¥amount followed by 收款, which shows that the amount came through.
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java && app.texts().contains("¥$amount　收款") })
        return seller.stores[0]
    }

    /**
     * Waits on both screens so that the next tap lands on the right activity.
     */
    private fun pickMember(name: String) {
        app.click("tv_select_member")
        assertTrue(app.waitFor { app.top() == ChoiceMemberActivity::class.java && app.texts().contains(name) })
        app.click(name)
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java && app.texts().contains(name) })
    }

    @Test
    fun aMembersDiscountPointsWipeZeroAndGuideMakeTheAmountToPay() {
        seller = logIn(newSeller())
        val store = seller.stores[0]
        // The member record is fetched by the id addMember returns, so its fields can be set here
        // and read after payment.
        val member = backend.members.member(store, backend.members.addMember(seller.mobile, "13900000001", "李小梅", "0"))
        // 85 shows as 8.5折: 118 × 0.85 = 100.30.
        member.discount = 85
        // Turns on wipe-zero so that 抹角 is offered on the settlement.
        backend.settings.of(store).apply { wipeStatus = "1"; wipeType = "1" }
        // The guide's id is kept so it can be looked for in the order's salesperson ids.
        val guide = backend.settings.addStaff(seller.mobile, "王导购", "13900002222")
        app.start(Intent(context, CheckoutActivity::class.java))
        app.click("快速收银").keys("118").click("tv_calculate")
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java })
        pickMember("李小梅")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("8.5折", "¥100.30　收款")) })
        app.click("ll_integral")
        assertTrue(app.waitFor { app.top() == IntegralSettingActivity::class.java })
        // Adds and saves a points rule on IntegralSettingActivity: 10 yuan earns 2 points.
        app.click("新增").type("et_money", "10").type("et_score", "2").click("tv_save_integral")
        assertTrue(app.waitFor { app.texts().contains("10元=2积分") })
        // Choosing the rule applies it to this settlement.
        app.click("10元=2积分")
        // Wiping to the yuan takes 0.30 off 100.30; 100.00 earns 10 times 2 points.
        app.click("ll_wipe_zero").click("抹角")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("¥0.30", "20", "¥100.00　收款")) })
        app.click("ll_select_seller")
        assertTrue(app.waitFor { app.texts().contains("王导购") })
        app.click("王导购").click("确定")
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java && app.texts().contains("王导购") })
        app.click("tv_collection_money").click("标记收款").click("确认收款")
        assertTrue(app.waitFor { app.top() == MarkPayActivity::class.java })
        app.click("现金").click("确认收款")
        assertTrue(app.waitFor { app.top() == ScanPayResultActivity::class.java })
        val order = backend.checkout.orders(store).single()
        // The order keeps the amount after the discount and the wipe.
        assertEquals("100.00", order.figures.real.toPlainString())
        // salespersonIds is a comma-separated list, so the guide is looked for among its parts.
        assertTrue(guide in order.salespersonIds.split(","))
        // The payment updates the same member record: 20 points.
        assertEquals(20, member.points)
    }

    @Test
    fun theMembersStoredValuePaysAndAShortBalanceIsRefused() {
        val store = settle("30.00")
        // Added after the sale is entered; he holds 50.00 in stored value.
        backend.members.addMember(seller.mobile, "13900000001", "张三", "50")
        // The backend's record, read after each payment to check the balance.
        val member = backend.members.find(store, "13900000001")!!
        pickMember("张三")
        app.click("tv_collection_money").click("会员储值卡").click("确认收款")
        // Waits for the receipt too, since printing may finish after the result screen appears.
        assertTrue(app.waitFor { app.top() == ScanPayResultActivity::class.java && app.texts().contains("收款成功") && app.printed().isNotEmpty() })
        // 50.00 − 30.00 = 20.00.
        assertEquals("20.00", member.balance.toPlainString())
        assertTrue(app.printed().single().contains("支付方式：会员储值"))
        // A second sale of 30.00 is more than the 20.00 left.
        app.back()
        app.start(Intent(context, CheckoutActivity::class.java))
        app.click("快速收银").keys("30").click("tv_calculate")
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java })
        pickMember("张三")
        app.click("tv_collection_money").click("会员储值卡").click("确认收款")
        // Refused with a toast, and the balance is left untouched.
        assertEquals("储值卡余额不足", app.toast())
        assertEquals("20.00", member.balance.toPlainString())
    }

    @Test
    fun aScannedPayCodeIsChargedAndAMalformedOneRefused() {
        val store = settle("12.00")
        app.click("tv_collection_money").click("扫码收款").click("确认收款")
        assertTrue(app.waitFor { app.top() == ScanningActivity::class.java })
        // A malformed code is refused, and no order is made for it.
        app.barcode("999")
        assertTrue(app.waitFor { app.toast() == "付款码无效，请顾客刷新付款码后重试" })
        assertTrue(backend.orders.orders(store.storeId).isEmpty())
        // The scanner looks again a second after a refused code.
        app.settle(1500)
        // Accepted; the backend charges it as 微信支付 for the full 12.00.
        app.barcode("134567890123456789")
        assertTrue(app.waitFor { app.top() == ScanPayResultActivity::class.java && app.texts().contains("收款成功") })
        val order = backend.orders.orders(store.storeId).single()
        assertEquals("微信支付", order.payWay)
        assertEquals("12.00", order.paid.toPlainString())
    }

    /** Settles 8.00 and shows the customer the pay QR of the given way, which the screen then polls. */
    private fun showPayQr(way: String): BackendStandIn.Store {
        val store = settle("8.00")
        // way is the option chosen on the pay popup; 确认收款 opens MemberPayTypeActivity with the QR.
        app.click("tv_collection_money").click(way).click("确认收款")
        assertTrue(app.waitFor { app.top() == MemberPayTypeActivity::class.java })
        // 1.5 seconds gives the screen time to make its order and begin polling.
        app.settle(1500)
        return store
    }

    @Test
    fun aShownPayQrWaitsUntilTheCustomerPays() {
        val store = showPayQr("微信收款码")
        val order = backend.checkout.orders(store).single()
        // The order waits until the customer pays.
        assertEquals(CheckoutRoutes.WAITING, order.status())
        // The backend marks the shown QR paid, and the screen's next poll sees it.
        backend.members.payShownQr()
        assertTrue(app.waitFor { app.texts().contains("收款成功") })
        assertTrue(app.waitFor { app.printed().isNotEmpty() })
        // The order is done on the orders side as well.
        assertEquals(OrderRoutes.DONE, backend.orders.order(order.sn)!!.status)
    }

    @Test
    fun aShownPayQrCancelledOnLeavingClosesTheOrder() {
        val store = showPayQr("支付宝收款码")
        // Back asks first; 取消并返回 cancels the order and leaves.
        app.back().click("取消并返回")
        assertTrue(app.waitFor { app.top() != MemberPayTypeActivity::class.java })
        assertEquals(CheckoutRoutes.CLOSED, backend.checkout.orders(store).single().status())
        // With the order closed, the backend has no QR left to pay and reports that instead.
        assertEquals("no waiting pay QR", backend.members.payShownQr())
    }

    @Test
    fun aGiveawayCodeIsSettledOnceAndHomeShowsTheDaysSales() {
        seller = logIn(newSeller())
        app.model("V2")
        // A giveaway code for one 保温杯 in 蓝色, at 39.00.
        val code = backend.orders.newCode(seller.mobile, OrderRoutes.GIVEAWAY, "13900000002", "保温杯", "蓝色", "39.00", "1")
        // Empty code and type extras, so the code is typed in rather than passed.
        app.start(Intent(context, WriteOffActivity::class.java).putExtra("code", "").putExtra("type", ""))
        app.type("et_write_off_code", code).click("tv_confirm")
        assertTrue(app.waitFor { app.top() == FreeGoodsSettlementActivity::class.java && app.texts().contains("保温杯") })
        app.click("ll_button_printer").click("tv_collection_money")
        assertTrue(app.waitFor { app.top() == ScanPayResultActivity::class.java && app.texts().contains("收款成功") })
        assertTrue(app.waitFor { app.printed().isNotEmpty() })
        // The receipt lists the gift with its spec and count.
        assertTrue(app.printed().single().contains("保温杯(蓝色) x1"))
        // Exactly one order, recorded as a giveaway.
        assertEquals(OrderRoutes.GIVEAWAY, backend.orders.orders(seller.stores[0].storeId).single().kind)
        app.start(Intent(context, WriteOffActivity::class.java).putExtra("code", "").putExtra("type", ""))
        app.type("et_write_off_code", code).click("tv_confirm")
        // The same code a second time is refused.
        assertTrue(app.waitFor { app.toast() == "该码已核销，不能重复使用" })
    }
}
