/*
 * Covers the coupon and red envelope pickers on GoodsSettlementActivity for a member who holds
 * them. member() logs in a seller, adds 张三 and runs the claim lambda, in which coupon() and the
 * backend's give calls set up what he holds. settle() then rings up a quick sale and picks him,
 * and payInCash() marks the sale paid. The tests check the shown total, the order's real amount
 * and the coupon's received and used counts on the backend.
 */
package com.fenvitia.BeanLifeShop.view.checkout

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.checkout.settle.ChoiceMemberActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.GoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.MarkPayActivity
import com.fenvitia.BeanLifeShop.view.home.scan.scanPay.ScanPayResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn
import standin.backend.MoneyRoutes

/** The member's coupons and red envelopes at the settlement: listed usable or not, the chosen one off the total, used once paid. */
class CheckoutCouponTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Set in member(); coupon() reads it, so coupons must be made inside member's lambda, after
     * the login.
     */
    private lateinit var seller: BackendStandIn.Seller

    /** The store's coupon: 满[least]减[off], in effect for 30 days, 10 issued. */
    private fun coupon(name: String, off: String, least: String): MoneyRoutes.Coupon {
        // now is in seconds: 86400 * 30 is thirty days, which gives the end of use_time_day.
        val now = backend.money.now()
        return backend.money.addCoupon(seller.stores[0].storeId, mapOf("coupon_type" to "1", "name" to name,
                "use_time_day" to "$now,${now + 86400 * 30}", "stock" to "10", "free_amount" to off, "application_condition" to least))
    }

    /** The seller's member 张三 (13900000001), who then claims coupons on the phone. */
    private fun member(claim: () -> Unit) {
        seller = logIn(newSeller())
        backend.members.addMember(seller.mobile, "13900000001", "张三", "0")
        claim()
    }

    /** A quick sale of amount settled for 张三, as the till starts it. */
    private fun settle(amount: String) {
        app.start(Intent(context, CheckoutActivity::class.java))
        app.click("快速收银").keys(amount).click("tv_calculate")
        // The settle screen's pay button reads ¥amount followed by 收款, which shows the quick sale
        // came through at that amount.
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java && app.texts().contains("¥$amount　收款") })
        app.click("tv_select_member")
        assertTrue(app.waitFor { app.top() == ChoiceMemberActivity::class.java && app.texts().contains("张三") })
        // Picking him brings back the settlement with his name on it.
        app.click("张三")
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java && app.texts().contains("张三") })
    }

    /** The settlement marked paid in cash, through 收款 › 标记收款. */
    private fun payInCash() {
        // Three taps in this order: the pay button, the mark-paid option, then its confirm, which
        // opens MarkPayActivity.
        app.click("tv_collection_money").click("标记收款").click("确认收款")
        assertTrue(app.waitFor { app.top() == MarkPayActivity::class.java })
        app.click("现金").click("确认收款")
        assertTrue(app.waitFor { app.top() == ScanPayResultActivity::class.java && app.texts().contains("收款成功") })
    }

    @Test
    fun aChosenCouponComesOffTheTotalAndIsUsedOncePaid() {
        // lateinit because it is assigned inside member's lambda.
        lateinit var small: MoneyRoutes.Coupon
        member {
            // 小额券 takes 10 off orders from 100; 大额券 takes 30 off orders from 200.
            small = coupon("小额券", "10", "100")
            coupon("大额券", "30", "200")
            backend.members.giveCoupon(seller.mobile, "13900000001", "小额券")
            backend.members.giveCoupon(seller.mobile, "13900000001", "大额券")
            // A red envelope that takes 5 off orders from 50.
            backend.members.giveRedEnvelope(seller.mobile, "13900000001", "5", "50")
        }
        // At 120.00 only 小额券 applies, because 大额券 needs 200, so 120.00 − 10.00 = 110.00 shows
        // without a tap.
        settle("120.00")
        // The best usable coupon is recommended at once.
        assertTrue(app.waitFor { app.texts().contains("¥110.00　收款") })
        app.click("ll_select_coupon")
        assertTrue(app.waitFor { app.texts().contains("订单满100元可用") })
        // The unusable tab lists 大额券.
        app.click("不可用")
        assertTrue(app.waitFor { app.texts().contains("订单满200元可用") })
        app.click("可用").click("订单满100元可用")
        // Choosing the coupon keeps the total at 110.00, with ¥10.00 shown as taken off.
        assertTrue(app.waitFor { app.texts().containsAll(listOf("¥10.00", "¥110.00　收款")) })
        app.click("ll_red_envelope")
        assertTrue(app.waitFor { app.texts().contains("订单满50元可用") })
        app.click("订单满50元可用")
        // The red envelope stacks on the coupon: 110.00 − 5.00 = 105.00.
        assertTrue(app.waitFor { app.texts().contains("¥105.00　收款") })
        payInCash()
        assertEquals("105.00", backend.checkout.orders(seller.stores[0]).single().figures.real.toPlainString())
        // small's counts on the backend: claimed once, and used once by this payment.
        assertEquals(listOf(1L, 1L), listOf(small.received, small.used))
        // The used coupon is offered no more.
        app.back()
        settle("120.00")
        // For the same sale again, the used 小额券 appears in neither tab; only 大额券 is listed, as
        // unusable.
        app.click("ll_select_coupon").click("不可用")
        assertTrue(app.waitFor { app.texts().contains("订单满200元可用") })
        assertFalse(app.texts().contains("订单满100元可用"))
    }

    @Test
    fun aMemberRemovedFromTheSettlementTakesTheirCouponAlong() {
        lateinit var small: MoneyRoutes.Coupon
        member {
            small = coupon("小额券", "10", "100")
            backend.members.giveCoupon(seller.mobile, "13900000001", "小额券")
        }
        settle("120.00")
        assertTrue(app.waitFor { app.texts().contains("¥110.00　收款") })
        // Removing the member drops his coupon, so the total goes back to the full 120.00.
        app.click("img_delete_member_name")
        assertTrue(app.waitFor { app.texts().contains("¥120.00　收款") })
        payInCash()
        assertEquals("120.00", backend.checkout.orders(seller.stores[0]).single().figures.real.toPlainString())
        // Nothing was used, so the coupon stays available.
        assertEquals(0L, small.used)
    }

    @Test
    fun aCouponIsUnusableForAnOrderBelowItsLeast() {
        member {
            coupon("小额券", "10", "100")
            backend.members.giveCoupon(seller.mobile, "13900000001", "小额券")
        }
        // 60.00 is below 小额券's 100, so the coupon is listed as unusable and nothing comes off.
        settle("60.00")
        app.click("ll_select_coupon").click("不可用")
        assertTrue(app.waitFor { app.texts().contains("订单满100元可用") })
        assertTrue(app.texts().contains("¥60.00　收款"))
    }
}
