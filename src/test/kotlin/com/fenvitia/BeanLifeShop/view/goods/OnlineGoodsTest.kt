/*
 * Checks publishing library items to the online shop and editing them, through the online list and
 * the publish editor. `onlineShop` gives a seller one library item and opens the online list.
 * `chooseCategoryAndShipping` fills the category picker and shipping options that every publish
 * needs. After submitting, the tests compare the backend's online item fields, or an uploaded
 * video's bytes, with what was chosen.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Intent
import android.os.Environment
import com.fenvitia.BeanLifeShop.launcher.AppTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn
import java.io.File

/** Online-shop goods (网店商品 › 发布网店商品 → PublishNewOnlineActivity). */
class OnlineGoodsTest : AppTest() {

    @Test
    fun aLibraryItemIsPublishedOnlineThenEdited() {
        val seller = onlineShop()
        app.click("发布网店商品")
        // The goods type must be chosen before the goods can be picked from the library.
        app.click("ll_goods_type")
        assertTrue(app.waitFor { app.texts().contains("实物商品") })
        app.click("实物商品")
        app.click("ll_bar_code")
        assertTrue(app.waitFor { app.texts().contains("红富士苹果") })
        app.click("红富士苹果")
        // Picking the library item fills the editor with its price, 12.5 shown as "12.50".
        assertTrue(app.waitFor { app.top() == PublishNewOnlineActivity::class.java && app.texts().contains("12.50") })
        chooseCategoryAndShipping()
        app.type("tv_stock", "20")
        app.click("tv_submit")
        // Publishing returns to the online list, showing the stock just typed and no sales.
        assertTrue(app.waitFor { app.top() == GoodsLibraryActivity::class.java && app.texts().contains("库存：20　　销量：0") })
        assertEquals("商品发布成功", app.toast())
        val item = backend.goods.online(seller.stores[0].storeId).single()
        // The stored fields are compared as the Strings the backend holds, with both shipping
        // choices in "delivery_type".
        assertEquals(listOf("红富士苹果", "12.50", "22", "1,3"),
                listOf(item.name, item.skus[0].price, item.fields["category_id"], item.fields["delivery_type"]))
        // Kept so that the edit below can be checked against the ids stored at publishing.
        val categoryIds = item.fields["show_category_ids"]

        app.click("tv_edit")
        // The editor shows the category path chosen at publishing.
        assertTrue(app.waitFor { app.texts().contains("零售百货>水果生鲜") })
        // The new price 11.8 shows as "¥11.80" after the update.
        app.type("tv_price", "11.8").click("tv_submit")
        assertTrue(app.waitFor { app.texts().contains("零售价：¥11.80") })
        assertEquals("商品更新成功", app.toast())
        // The edit sends the category ids as the picker built them at publishing.
        assertEquals(categoryIds, backend.goods.online(seller.stores[0].storeId).single().fields["show_category_ids"])
    }

    @Test
    fun aVideoGoesToTheUploadHostAndItsKeyIsSaved() {
        val seller = logIn(newSeller())
        val store = seller.stores[0].storeId
        val libraryId = backend.goods.addLibraryItem(seller.mobile, "红富士苹果", "6901234567892", "500g/袋", "12.5", "30")
        // The `!!` fails the test if the app has no external movies directory.
        val movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!
        movies.mkdirs()
        // A repeating, non-uniform byte pattern, so the final comparison checks content and not
        // only length.
        val clip = ByteArray(4096) { (it % 251).toByte() }
        File(movies, "clip.mp4").writeBytes(clip)
        // The editor is started directly on the library item with "edit_type" "1", instead of
        // through "发布网店商品".
        app.start(Intent(RuntimeEnvironment.getApplication(), PublishNewOnlineActivity::class.java)
                .putExtra("store_good_id", libraryId).putExtra("edit_type", "1").putExtra("goods_type", "3"))
        assertTrue(app.waitFor { app.texts().contains("红富士苹果") })
        app.click("ll_goods_type")
        assertTrue(app.waitFor { app.texts().contains("实物商品") })
        app.click("实物商品")
        chooseCategoryAndShipping()
        // The clip written above is chosen by its file name.
        app.click("iv_img").click("clip.mp4")
        assertTrue(app.waitFor { app.texts().contains("上传成功") })
        app.click("tv_submit")
        // Waits for the backend itself, since the screen shown after submit is not checked here.
        assertTrue(app.waitFor { backend.goods.online(store).isNotEmpty() })
        // The item's "video_desc" holds the key the upload was stored under.
        val key = backend.goods.online(store).single().fields["video_desc"]!!
        assertArrayEquals(clip, backend.goods.upload(key).bytes)
    }

    @Test
    fun publishingWithoutTypeCategoryOrShippingIsStoppedOnTheScreen() {
        val seller = onlineShop()
        // The checks come in order: goods type, then goods, then category, then shipping; each tap
        // of "tv_submit" stops at the first one missing.
        app.click("发布网店商品").click("tv_submit")
        assertEquals("请选择商品类型", app.toast())
        app.click("ll_goods_type")
        assertTrue(app.waitFor { app.texts().contains("实物商品") })
        app.click("实物商品").click("tv_submit")
        assertEquals("请选择商品", app.toast())
        app.click("ll_bar_code")
        assertTrue(app.waitFor { app.texts().contains("红富士苹果") })
        app.click("红富士苹果")
        assertTrue(app.waitFor { app.texts().contains("12.50") })
        app.click("tv_submit")
        assertEquals("请选择商品类目", app.toast())
        app.click("ll_goods_category")
        assertTrue(app.waitFor { app.texts().contains("零售百货") })
        app.click("零售百货")
        assertTrue(app.waitFor { app.texts().contains("水果生鲜") })
        app.click("水果生鲜").click("tv_submit")
        assertEquals("请选择配送方式", app.toast())
        // None of the refused submits published anything.
        assertTrue(backend.goods.online(seller.stores[0].storeId).isEmpty())
    }

    private fun chooseCategoryAndShipping() {
        app.click("ll_goods_category")
        assertTrue(app.waitFor { app.texts().contains("零售百货") })
        // The category picker has two levels, and the second list appears only after "零售百货" is
        // tapped.
        app.click("零售百货")
        assertTrue(app.waitFor { app.texts().contains("水果生鲜") })
        app.click("水果生鲜")
        // Both shipping ways are ticked before "tv_confirm".
        app.click("ll_goods_ship_way").click("快递发货").click("上门自提").click("tv_confirm")
        // The two chosen ways are shown joined by a slash.
        assertTrue(app.texts().contains("快递发货/上门自提"))
    }

    /** A verified seller whose library holds one item, at the online-shop list. */
    private fun onlineShop(): BackendStandIn.Seller {
        val seller = logIn(newSeller())
        // The one library item is what "ll_bar_code" lists for picking.
        backend.goods.addLibraryItem(seller.mobile, "红富士苹果", "6901234567892", "500g/袋", "12.5", "30")
        app.start(Intent(RuntimeEnvironment.getApplication(), GoodsLibraryActivity::class.java)
                .putExtra("page_type", GoodsLibraryActivity.DATA_PAGE_TYPE_ONLINE))
        // "全部分组" shows once the online page has loaded.
        assertTrue(app.waitFor { app.texts().contains("全部分组") })
        return seller
    }
}
