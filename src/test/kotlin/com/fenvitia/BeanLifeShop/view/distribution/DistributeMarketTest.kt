/*
 * Checks the distribution market screens against the backend's goods. Each test offers goods
 * through `backend.orders.offerForDistribution` as another seller, logs in as a fresh seller, and
 * opens the market, a goods detail or a supplier page. It then taps through the UI and compares
 * the texts shown and the goods that end up in the seller's online shop.
 */
package com.fenvitia.BeanLifeShop.view.distribution

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.distribution.activity.DistributeGoodsDetailActivity
import com.fenvitia.BeanLifeShop.view.distribution.activity.DistributeMarketActivity
import com.fenvitia.BeanLifeShop.view.distribution.activity.DistributeStoreDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.GoodsRoutes

/**
 * The distribution market: other stores' goods, their supplier's page, and distributing one to my
 * online shop. The stand-in is shared by all tests, so each test's goods have names of their own.
 */
class DistributeMarketTest : AppTest() {
    /**
     * Looked up on each use, like the other tests' context getters.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * The detail screen takes the goods id as an Int, while `offerForDistribution` returns it as a
     * String.
     */
    private fun openDetail(id: String) {
        app.start(Intent(context, DistributeGoodsDetailActivity::class.java).putExtra("id", id.toInt()))
        // The fixed settle gives the detail time to load before the caller taps or opens another
        // screen.
        app.settle(1000)
    }

    @Test
    fun aSuppliersGoodsAreDistributedToMyOnlineShop() {
        val supplier = newSeller()
        // The arguments after the category and name are spec, 45.00, 68.00 and stock 100. The
        // 68.00 is what the detail shows as the suggested retail price.
        backend.orders.offerForDistribution(supplier.mobile, "零售百货", "腰果礼盒", "500g", "45.00", "68.00", "100")
        val me = logIn(newSeller())
        app.start(Intent(context, MainActivity::class.java))
        app.settle(1000)
        // The market is reached from the tools tab, not started directly.
        app.click("tab_tools").click("cl_item7")
        assertTrue(app.waitFor { app.top() == DistributeMarketActivity::class.java && app.texts().contains("腰果礼盒") })
        app.click("腰果礼盒")
        assertTrue(app.waitFor { app.top() == DistributeGoodsDetailActivity::class.java && app.texts().contains("建议零售价：¥68.00") })
        assertTrue(app.texts().contains(supplier.stores[0].name))
        app.click("一键铺货")
        assertTrue(app.waitFor { app.toast() == "铺货成功" && app.texts().contains("已铺货") })
        // `single` fails unless exactly one item landed in the online shop.
        val item = backend.goods.online(me.stores[0].storeId).single()
        assertEquals("腰果礼盒", item.name)
        // The distributed item is priced at the suggested 68.00, not the 45.00 that was also
        // offered.
        assertEquals("68.00", item.minPrice())
        // It goes straight onto the shelf.
        assertEquals(GoodsRoutes.ON_SHELF, item.shelfStatus)
    }

    @Test
    fun theMarketListsByCategoryAndTheSupplierPageItsOwnGoods() {
        val supplier = newSeller()
        val other = newSeller()
        val nuts = backend.orders.offerForDistribution(supplier.mobile, "零售百货", "坚果礼盒", "500g", "45.00", "68.00", "100")
        backend.orders.offerForDistribution(supplier.mobile, "餐饮美食", "速冻水饺", "1kg", "20.00", "29.90", "50")
        backend.orders.offerForDistribution(other.mobile, "零售百货", "抽纸", "10包", "12.00", "19.90", "80")
        logIn(newSeller())
        app.start(Intent(context, DistributeMarketActivity::class.java))
        // With no category chosen, goods of both suppliers and both categories are listed.
        assertTrue(app.waitFor { app.texts().containsAll(listOf("坚果礼盒", "速冻水饺", "抽纸")) })
        app.click("餐饮美食")
        // Choosing "餐饮美食" keeps "速冻水饺" and drops "抽纸", which was offered under "零售百货".
        assertTrue(app.waitFor { app.texts().contains("速冻水饺") && !app.texts().contains("抽纸") })
        openDetail(nuts)
        app.click("ll_store")
        // The supplier page lists that supplier's goods from both categories.
        assertTrue(app.waitFor { app.top() == DistributeStoreDetailActivity::class.java && app.texts().contains("速冻水饺") })
        assertTrue(app.texts().containsAll(listOf(supplier.stores[0].name, "坚果礼盒")))
        assertFalse(app.texts().contains("抽纸"))
        // Price sorts low to high, and a second tap high to low.
        app.click("ll_price").click("ll_price")
        // With two taps the sort is high to low, so 坚果礼盒 at 68.00 must come before 速冻水饺 at 29.90.
        // If either is missing, `indexOf` gives -1 and the check fails.
        assertTrue(app.waitFor { app.texts().indexOf("坚果礼盒") in 0 until app.texts().indexOf("速冻水饺") })
    }

    @Test
    fun anItemIsNotDistributedTwice() {
        val supplier = newSeller()
        val nuts = backend.orders.offerForDistribution(supplier.mobile, "零售百货", "坚果礼盒", "500g", "45.00", "68.00", "100")
        val me = logIn(newSeller())
        openDetail(nuts)
        // Opening the detail twice stacks two detail screens, each loaded before anything was
        // distributed.
        openDetail(nuts)
        app.click("一键铺货")
        assertTrue(app.waitFor { app.toast() == "铺货成功" })
        app.back()
        // This tap is on the lower screen, whose state is from before the first distribution, so
        // the refusal must come from the second request itself.
        app.click("一键铺货")
        assertTrue(app.waitFor { app.toast() == "该商品已铺货，请勿重复铺货" })
        // The refused second attempt adds nothing.
        assertEquals(1, backend.goods.online(me.stores[0].storeId).size)
    }
}
