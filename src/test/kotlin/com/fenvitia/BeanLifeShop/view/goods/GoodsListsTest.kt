/*
 * Checks the goods list screens against the backend. It covers shelf status changes and deletion
 * from the detail screen, the search screen, paging of the library list, and bulk moving of ticked
 * items to a group. Items are put in through `backend.goods` first. `list` then opens the list for
 * a page type, and each test taps through it and compares the shelf status, count or group id held
 * by the backend.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.launcher.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.GoodsRoutes

/** The goods lists: shelf status, search, the detail screen, paging and moving items to a group. */
class GoodsListsTest : AppTest() {

    @Test
    fun storeFrontItemsGoOffAndOnTheShelfAndAreDeletedFromTheirDetail() {
        val seller = logIn(newSeller())
        val store = seller.stores[0].storeId
        // Published with "2", the item is found afterwards under `GoodsRoutes.OFFLINE` for this
        // store.
        val id = backend.goods.publishItem(seller.mobile,
                backend.goods.addLibraryItem(seller.mobile, "红富士苹果", "6901234567892", "500g/袋", "15", "30"), "2")
        list(GoodsLibraryActivity.DATA_PAGE_TYPE_STORE_FRONT)
        // The row text uses full-width spaces between stock and price, and the 15 given shows as
        // "¥15.00".
        assertTrue(app.waitFor { app.texts().contains("库存：30　　零售价：¥15.00") })
        app.click("tv_shelf").click("确 定")
        // Once off the shelf, the item leaves the default list shown.
        assertTrue(app.waitFor { app.toast() == "商品下架成功" && !app.texts().contains("红富士苹果") })
        assertEquals(GoodsRoutes.OFF_SHELF, backend.goods.find(store, GoodsRoutes.OFFLINE, id).shelfStatus)
        // The "已下架" filter brings the off-shelf item back into view.
        app.click("ll_select_type1").click("已下架")
        assertTrue(app.waitFor { app.texts().contains("红富士苹果") })

        // The search screen is opened from "iv_right2", and the item is reached through the
        // search, not the list.
        app.click("iv_right2").type("et_search", "苹果")
        assertTrue(app.waitFor { app.texts().contains("红富士苹果") })
        app.click("红富士苹果")
        assertTrue(app.waitFor { app.top() == GoodsDetailActivity::class.java && app.texts().contains("上 架") })
        app.click("上 架").click("确 定")
        assertTrue(app.waitFor { app.texts().contains("下 架") })
        assertEquals(GoodsRoutes.ON_SHELF, backend.goods.find(store, GoodsRoutes.OFFLINE, id).shelfStatus)
        app.click("tv_delete").click("确 定")
        // Deleting from the detail returns to the search screen.
        assertTrue(app.waitFor { app.top() == SearchGoodsActivity::class.java && app.toast() == "商品删除成功" })
        assertTrue(backend.goods.offline(store).isEmpty())
    }

    @Test
    fun aListLoadsTenAtATimeAndTheNextPageWhenScrolledToItsEnd() {
        val seller = logIn(newSeller())
        // The names run from 商品01 to 商品12, with `%02d` giving two digits.
        for (i in 1..12) backend.goods.addLibraryItem(seller.mobile, "商品%02d".format(i), "", "1件", "9", "5")
        list(GoodsLibraryActivity.DATA_PAGE_TYPE_LIBRARY)
        assertTrue(app.waitFor { app.texts().contains("商品12") })
        val rows = app.current.findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter holds one item besides the ten goods rows of the first page.
        assertEquals(10, rows.adapter!!.itemCount - 1)
        // 商品02 must not be among the first ten, so twelve items leave two for the next page.
        assertFalse(app.texts().contains("商品02"))
        // Scrolling to the last item and then past it asks for the next page.
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        rows.scrollBy(0, 10000)
        // All twelve goods are loaded once the count minus its two extra items is 12.
        assertTrue(app.waitFor { rows.adapter!!.itemCount - 2 == 12 })
        // A second scroll brings the last loaded row, 商品01, into the texts.
        rows.scrollBy(0, 10000)
        assertTrue(app.waitFor { app.texts().contains("商品01") })
    }

    @Test
    fun theTickedItemsMoveToTheChosenGroup() {
        val seller = logIn(newSeller())
        val store = seller.stores[0].storeId
        val fruit = backend.goods.addGroup(seller.mobile, "1", "水果")
        backend.goods.addLibraryItem(seller.mobile, "红富士苹果", "", "500g/袋", "12", "30")
        backend.goods.addLibraryItem(seller.mobile, "香蕉", "", "1kg", "8", "20")
        backend.goods.addLibraryItem(seller.mobile, "西瓜", "", "1个", "20", "5")
        // Taken before any move, this is the group a newly added item starts in; 西瓜 must still
        // have it at the end.
        val ungrouped = backend.goods.library(store).first().groupId
        list(GoodsLibraryActivity.DATA_PAGE_TYPE_LIBRARY)
        assertTrue(app.waitFor { app.texts().contains("香蕉") })
        app.click("iv_right1").click("批量管理").click("tv_edit_group")
        // Moving with nothing ticked is refused with this toast.
        assertEquals("请选择商品", app.toast())
        // A tap ticks a row; a second tap unticks it.
        app.click("香蕉").click("西瓜").click("红富士苹果").click("西瓜").click("tv_edit_group")
        assertTrue(app.waitFor { app.top() == GoodsGroupManagerActivity::class.java && app.texts().contains("水果") })
        // Picking the group applies the move at once, with no confirm.
        app.click("水果")
        assertTrue(app.waitFor { app.toast() == "修改商品分组成功" })
        assertEquals(mapOf("红富士苹果" to fruit, "香蕉" to fruit, "西瓜" to ungrouped),
                backend.goods.library(store).associate { it.name to it.groupId })
        app.click("ll_select_type1").click("水果")
        // The "水果" filter lists both moved items and not 西瓜.
        assertTrue(app.waitFor { app.texts().containsAll(listOf("水果", "香蕉", "红富士苹果")) && !app.texts().contains("西瓜") })
    }

    private fun list(pageType: Int) {
        app.start(Intent(RuntimeEnvironment.getApplication(), GoodsLibraryActivity::class.java)
                .putExtra("page_type", pageType))
        // Either label counts as loaded, since the library page shows "全部分类" and the other page
        // types show "全部分组".
        assertTrue(app.waitFor { app.texts().contains("全部分组") || app.texts().contains("全部分类") })
    }
}
