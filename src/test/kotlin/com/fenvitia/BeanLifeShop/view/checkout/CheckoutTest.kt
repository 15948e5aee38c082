/*
 * Exercises CheckoutActivity, the till, from start to finish. till() logs in a seller, puts 可乐 on
 * sale (and, with tShirt, a two-colour T恤) and opens the till. The tests then add goods with ＋ or
 * enter quick amounts, settle on GoodsSettlementActivity and, through markPaidInCash(), finish on
 * ScanPayResultActivity. Each test checks what the screen shows against the backend's cart,
 * orders, pended orders and stock, so a screen that looks right but sent the wrong request still
 * fails.
 */
package com.fenvitia.BeanLifeShop.view.checkout

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.checkout.price.ChangePriceActivity
import com.fenvitia.BeanLifeShop.view.checkout.search.GoodsConsumeSearchActivity
import com.fenvitia.BeanLifeShop.view.home.scan.scanPay.ScanPayResultActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.GoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.MarkPayActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.PendingOrderListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn
import standin.backend.CheckoutRoutes

/** The till: a sale started on the quick or goods tab, settled, paid and pended. */
class CheckoutTest : AppTest() {
    /**
     * A getter, so it always reads the running test's application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * A verified store whose store front sells 可乐 (3.50, 20 in stock), and with tShirt a T恤 in 红色 and
     * 白色 (59.00, 20 of each); the till opened as Home opens it.
     */
    private fun till(tShirt: Boolean = false): BackendStandIn.Store {
        val seller = logIn(newSeller())
        val libraryId = backend.goods.addLibraryItem(seller.mobile, "可乐", "", "500ml", "3.50", "20")
        backend.goods.publishItem(seller.mobile, libraryId, "2")
        // One T恤 with a colour spec of 红色 and 白色, at 59 and 20 of each, published the same way as
        // 可乐.
        if (tShirt) backend.goods.publishItem(seller.mobile, backend.goods.addMultiSpecItem(seller.mobile, "T恤", "颜色", "红色,白色", "59", "20"), "2")
        app.start(Intent(context, CheckoutActivity::class.java))
        // Waits for the goods list to load before any tap.
        assertTrue(app.waitFor { app.texts().contains("可乐") })
        return seller.stores[0]
    }

    private fun markPaidInCash() {
        // The pay button, the mark-paid option, then its confirm, which opens MarkPayActivity;
        // cash is chosen there.
        app.click("tv_collection_money").click("标记收款").click("确认收款")
        assertTrue(app.waitFor { app.top() == MarkPayActivity::class.java })
        app.click("现金").click("确认收款")
        assertTrue(app.waitFor { app.top() == ScanPayResultActivity::class.java })
    }

    @Test
    fun aQuickAmountIsSettledAndMarkedPaidInCash() {
        val store = till()
        // Settling the quick tab with no amount entered is refused.
        app.click("快速收银").click("tv_calculate")
        assertEquals("收款金额不能为0", app.toast())
        // 25.5 is shown to two decimal places.
        app.keys("25.5").click("tv_calculate")
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java && app.texts().contains("¥25.50") })
        markPaidInCash()
        assertTrue(app.texts().contains("收款成功"))
        val order = backend.checkout.orders(store).single()
        // Paid, in cash, at the amount entered.
        assertEquals(CheckoutRoutes.PAID, order.status())
        assertEquals("现金", order.payWay)
        assertEquals("25.50", order.figures.real.toPlainString())
        // Home's figures for today count the sale.
        app.start(Intent(context, MainActivity::class.java))
        assertTrue(app.waitFor { app.texts().contains("25.50") })
    }

    @Test
    fun aDiscountAddedOnTheSettlementIsChosenAndTakenOff() {
        val store = till()
        // Turns on the store's discount setting before the settlement is opened.
        backend.settings.of(store).discountStatus = "1"
        app.click("快速收银").keys("100").click("tv_calculate")
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java && app.texts().contains("¥100.00") })
        // A discount of 0.8 is added and listed as 8折.
        app.click("ll_discount").click("添加").type("edit_price", "0.8").click("确定")
        assertTrue(app.waitFor { app.texts().contains("8折") })
        app.click("8折").click("提交")
        // 100.00 × 0.8 = 80.00.
        assertTrue(app.waitFor { app.texts().contains("¥80.00　收款") })
    }

    @Test
    fun goodsAddedToTheCartAreSettledAtTheirTotal() {
        val store = till()
        app.click("＋")
        // The first ＋ is waited on until the cart has the line, so the second tap raises that line
        // to 2 instead of racing it.
        app.waitFor { backend.checkout.cart(store).isNotEmpty() }
        app.click("＋")
        // 2 × 3.50 = 7.00.
        assertTrue(app.waitFor { app.texts().contains("¥7.00") })
        assertEquals(2L, backend.checkout.cart(store).single().num)
        app.click("tv_settlement")
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java && app.texts().contains("¥7.00　收款") })
        assertTrue(app.texts().containsAll(listOf("可乐", "x2")))
        markPaidInCash()
        // The sale takes the goods from the stock and empties the cart.
        assertEquals(18, backend.goods.offline(store.storeId).single().totalStock())
        assertTrue(backend.checkout.cart(store).isEmpty())
        // Back returns to the till it started from, with nothing of the paid sale between.
        app.back()
        // Back from the result lands on the till, now cleared.
        assertTrue(app.waitFor { app.top() == CheckoutActivity::class.java && !app.texts().contains("¥7.00") })
        app.back()
        // A second back leaves the app.
        assertFalse(app.isRunning())
    }

    @Test
    fun theCartPanelChangesALinesAmountAndEmptiesTheCart() {
        val store = till()
        app.click("＋")
        assertTrue(app.waitFor { backend.checkout.cart(store).isNotEmpty() })
        // Opens the cart panel.
        app.click("shopCarView")
        assertTrue(app.waitFor { app.texts().contains("已选商品") })
        // Its ＋ raises the line to 2 and the total to 7.00; its − then takes the line back to 1.
        app.click("addbutton")
        assertTrue(app.waitFor { backend.checkout.cart(store).single().num == 2L && app.texts().contains("¥7.00") })
        app.click("iv_sub")
        assertTrue(app.waitFor { backend.checkout.cart(store).single().num == 1L })
        // Clearing asks for confirmation; after 确定 the backend's cart is empty.
        app.click("tv_title_clear_cart_header").click("确定")
        assertTrue(app.waitFor { backend.checkout.cart(store).isEmpty() })
    }

    @Test
    fun aSpecIsPickedForGoodsWithSkus() {
        val store = till(tShirt = true)
        // T恤 has skus, so its button opens a spec picker instead of adding the item.
        app.click("选择")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("红色", "白色")) })
        app.click("确定")
        // Confirming without a spec is refused.
        assertEquals("请选择商品规格", app.toast())
        // 白色, one ＋ so the line comes out at 2, then confirm: 2 × 59.00 = 118.00.
        app.click("白色").click("＋").click("确定")
        assertTrue(app.waitFor { app.texts().contains("¥118.00") })
        val tShirt = backend.goods.offline(store.storeId).single { it.name == "T恤" }
        val line = backend.checkout.cart(store).single()
        // The cart line's sku is the 白色 one, with quantity 2.
        assertEquals(listOf("白色", 2L), listOf(tShirt.sku(line.skuId).desc(tShirt), line.num))
    }

    @Test
    fun searchFindsGoodsByNameAndAddsThemToTheCart() {
        val store = till(tShirt = true)
        app.click("搜索")
        assertTrue(app.waitFor { app.top() == GoodsConsumeSearchActivity::class.java })
        // Typing 可 lists only 可乐.
        app.type("et_search_goods", "可")
        assertTrue(app.waitFor { app.texts().contains("可乐") })
        assertTrue("T恤" !in app.texts())
        app.click("＋")
        assertTrue(app.waitFor { backend.checkout.cart(store).isNotEmpty() })
        app.click("tv_cancel")
        // Back on the till, with the 3.50 line in the cart.
        assertTrue(app.waitFor { app.top() == CheckoutActivity::class.java && app.texts().contains("¥3.50") })
    }

    @Test
    fun anEmptyCartCannotBeSettled() {
        val store = till()
        // tv_settlement with an empty cart stays on the till and makes no order.
        app.click("tv_settlement")
        app.settle(1000)
        assertEquals(CheckoutActivity::class.java, app.top())
        assertTrue(backend.checkout.orders(store).isEmpty())
    }

    @Test
    fun aPendedOrderIsResumedAndLeavesTheListOncePaid() {
        val store = till()
        app.click("＋")
        app.waitFor { backend.checkout.cart(store).isNotEmpty() }
        app.click("tv_settlement")
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java && app.texts().contains("¥3.50　收款") })
        // Pending the settlement empties the cart and keeps the sale as a pended order.
        app.click("tv_pending_order")
        assertTrue(app.waitFor { app.top() == CheckoutActivity::class.java })
        assertEquals("挂单成功", app.toast())
        assertTrue(backend.checkout.cart(store).isEmpty())
        val pended = backend.checkout.pended(store).single()
        // bt_right opens the pended list, where the order shows by its sn and as 散客, since no
        // member was picked.
        app.click("bt_right")
        assertTrue(app.waitFor { app.top() == PendingOrderListActivity::class.java && app.texts().contains(pended.sn) })
        assertTrue(app.texts().contains("散客"))
        // Tapping it resumes the settlement at 3.50.
        app.click(pended.sn)
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java && app.texts().contains("¥3.50　收款") })
        markPaidInCash()
        // Once paid, it leaves the pended list and becomes an order for the same sku.
        assertTrue(backend.checkout.pended(store).isEmpty())
        assertEquals(pended.lines.single().skuId, backend.checkout.orders(store).single().lines.single().skuId)
    }

    @Test
    fun aLinesPriceChangesOnlyWithinTheStoresRule() {
        val store = till()
        // Three taps, each waited on until the line reaches n, so that none is lost.
        for (n in 1L..3L) {
            app.click("＋")
            assertTrue(app.waitFor { backend.checkout.cart(store).singleOrNull()?.num == n })
        }
        app.click("改价")
        assertTrue(app.waitFor { app.top() == ChangePriceActivity::class.java })
        // Half a second for the change-price screen to be ready.
        app.settle(500)
        app.type("et_change_price", "3.00").click("tv_save")
        // Without the store's rule, any change is refused.
        assertEquals("店铺未开启商品改价", app.toast())
        // The store allows a change of up to 1.00 (an amount) either way.
        backend.settings.of(store).apply { priceStatus = "1"; priceType = "1"; priceMax = "1"; priceMin = "1" }
        app.type("et_change_price", "2.00").click("tv_save")
        // 2.00 is 1.50 under 3.50, outside that range.
        assertEquals("改价超出允许范围", app.toast())
        app.type("et_change_price", "3.00").click("tv_save")
        // 3.00 is 0.50 under, so it is accepted: 3 × 3.00 = 9.00.
        assertTrue(app.waitFor { app.top() == CheckoutActivity::class.java && app.texts().contains("¥9.00") })
        assertEquals("3.00", backend.checkout.cart(store).single().changedPrice.toPlainString())
        // The quantity is unchanged by the price change.
        assertEquals(3L, backend.checkout.cart(store).single().num)
    }
}
