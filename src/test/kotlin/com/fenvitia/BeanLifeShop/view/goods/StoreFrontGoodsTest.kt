/*
 * Drives store-front publishing end to end against the backend. A helper puts one library item in
 * a fresh seller's goods library and opens the store-front list. Each test then publishes that
 * item through SelectGoodsActivity and PublishStoreFrontActivity, checking both the screens and
 * what the backend saved. The first test also edits the published item. The second checks the
 * price floor and that an item already on the store front cannot be chosen again.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn
import standin.backend.GoodsRoutes

/** Store-front goods (门店商品 › 发布门店商品 → SelectGoodsActivity → PublishStoreFrontActivity). */
class StoreFrontGoodsTest : AppTest() {

    @Test
    fun aLibraryItemIsPublishedToTheStoreFrontThenEdited() {
        val seller = storeFront("红富士苹果")
        app.click("发布门店商品")
        assertTrue(app.waitFor { app.texts().contains("红富士苹果") })
        app.click("红富士苹果")
        // The library price "12.5" reaches the publish screen as "12.50", so the form starts from
        // the library item's values.
        assertTrue(app.waitFor { app.top() == PublishStoreFrontActivity::class.java && app.texts().contains("12.50") })
        app.type("tv_price", "15")
        app.click("ll_attrs").click("添加商品属性")
        assertTrue(app.waitFor { app.texts().contains("甜度") })
        app.click("甜度")
        assertTrue(app.waitFor { app.texts().contains("半糖") })
        // Two confirms are needed before the attribute line shows the attribute with both picked
        // values.
        app.click("半糖").click("无糖").click("tv_confirm").click("tv_confirm")
        assertTrue(app.texts().contains("甜度（半糖，无糖）"))
        app.click("tv_confirm")
        // The price typed as 15 is listed as ¥15.00, and the stock of 30 is the library item's.
        assertTrue(app.waitFor { app.top() == GoodsLibraryActivity::class.java && app.texts().contains("库存：30　　零售价：¥15.00") })
        assertEquals("商品发布成功", app.toast())
        val item = backend.goods.offline(seller.stores[0].storeId).single()
        assertEquals(listOf("红富士苹果", "15.00", 30, GoodsRoutes.ON_SHELF), listOf(item.name, item.skus[0].price, item.totalStock(), item.shelfStatus))
        // The picked attribute and its two values are stored as JSON in the item's
        // extra_attributes field.
        assertEquals("[{\"id\":2,\"values\":[202,203]}]", item.fields["extra_attributes"])

        app.click("tv_edit")
        assertTrue(app.waitFor { app.texts().contains("15.00") })
        app.type("tv_price", "16").click("ck_type").click("tv_confirm")
        assertTrue(app.waitFor { app.texts().contains("库存：30　　零售价：¥16.00") })
        // Ticking ck_type in the edit is what sets use_member_discount to "1".
        assertEquals("1", backend.goods.offline(seller.stores[0].storeId).single().fields["use_member_discount"])
    }

    @Test
    fun anItemAlreadyOnTheStoreFrontCannotBePickedAgain() {
        val seller = storeFront("红富士苹果")
        val store = seller.stores[0].storeId
        app.click("发布门店商品")
        assertTrue(app.waitFor { app.texts().contains("红富士苹果") })
        app.click("红富士苹果")
        assertTrue(app.waitFor { app.texts().contains("12.50") })
        app.type("tv_price", "0").click("tv_confirm")
        // A price of 0 is refused with a toast and nothing is published; 12 then goes through.
        assertEquals("价格不能小于0.01", app.toast())
        app.type("tv_price", "12").click("tv_confirm")
        assertTrue(app.waitFor { backend.goods.offline(store).size == 1 && app.top() == GoodsLibraryActivity::class.java })

        app.click("发布门店商品")
        // The picker marks the item as already published, and tapping it keeps the picker open
        // without adding a second item.
        assertTrue(app.waitFor { app.texts().contains("门店已发布该商品，无法重复发布") })
        app.click("红富士苹果")
        assertEquals(SelectGoodsActivity::class.java, app.top())
        assertEquals(1, backend.goods.offline(store).size)
    }

    /** A verified seller whose library holds one item, at the store-front list. */
    private fun storeFront(name: String): BackendStandIn.Seller {
        val seller = logIn(newSeller())
        backend.goods.addLibraryItem(seller.mobile, name, "6901234567892", "500g/袋", "12.5", "30")
        app.start(Intent(RuntimeEnvironment.getApplication(), GoodsLibraryActivity::class.java)
                .putExtra("page_type", GoodsLibraryActivity.DATA_PAGE_TYPE_STORE_FRONT))
        assertTrue(app.waitFor { app.texts().contains("全部分组") })
        return seller
    }
}
