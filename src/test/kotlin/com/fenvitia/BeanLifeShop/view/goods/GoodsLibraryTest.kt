/*
 * Checks creating and editing goods in the goods library, from the list into the item editor and
 * its spec, picture and barcode screens. `libraryOf` logs in a new seller, adds suppliers through
 * the backend and opens the library list. Each test then fills the editor by widget id and saves,
 * and compares the backend's single library item, its SKUs and uploaded file with what was typed.
 * `pictures` and `firstPictureLoaded` read the current screen's "recyclerView" to wait for the
 * picture grid or the list images.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.launcher.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn
import standin.backend.GoodsRoutes

/** The goods library: creating and editing an item (商品库 › 新增商品 → EditGoodsInfoActivity). */
class GoodsLibraryTest : AppTest() {

    @Test
    fun aSingleSpecItemIsCreatedThenEdited() {
        val seller = libraryOf(listOf("鲜果供应商"))
        // The picture is set up before the picker is opened at "iv_img".
        app.picture("apple.png")
        app.click("新增商品")
        app.type("tv_name_goods", "红富士苹果").type("edit_standard", "500g/袋")
        app.type("tv_price", "12.5").type("tv_total_stock", "30").type("tv_bar_code_goods", "6901234567892")
        // After one pick the confirm label reads "确定(1/9)".
        app.click("iv_img").click("apple.png").click("确定(1/9)")
        // Two tiles means one picture plus the add tile. The save also waits for that picture to
        // show.
        assertTrue(app.waitFor { pictures() == 2 && firstPictureLoaded() })
        app.click("tv_confirm")
        assertTrue(app.waitFor { app.top() == CreateGoodsSuccessActivity::class.java })
        val item = backend.goods.library(seller.stores[0].storeId).single()
        // The typed price 12.5 is stored as "12.50", and the stock 30 is the total over the item's
        // SKUs.
        assertEquals(listOf("红富士苹果", "6901234567892", "500g/袋", "12.50", 30, "鲜果供应商"),
                listOf(item.name, item.barcode, item.standard, item.skus[0].price, item.totalStock(), supplier(seller, item)))
        // The item's first image key must resolve to a file the backend received.
        assertTrue(backend.files.file(item.images[0]) != null)

        app.click("返回")
        // Back on the list, the new item and its first image must have shown before editing.
        assertTrue(app.waitFor { app.texts().contains("红富士苹果") && firstPictureLoaded() })
        app.click("tv_edit")
        assertTrue(app.waitFor { app.texts().contains("12.50") })
        // The new price 13 is stored as "13.00"; the edit returns to the library list with a
        // toast.
        app.type("tv_price", "13").click("tv_confirm")
        assertTrue(app.waitFor { app.top() == GoodsLibraryActivity::class.java })
        assertEquals("商品更新成功", app.toast())
        assertEquals("13.00", backend.goods.library(seller.stores[0].storeId).single().skus[0].price)
    }

    @Test
    fun aMultiSpecItemGetsOneSkuPerOptionWithItsPriceAndStock() {
        val seller = libraryOf(listOf("服装批发"))
        app.picture("shirt.png")
        app.click("新增商品")
        // "ck_format" switches the item to several specs before "ll_standards" opens them.
        app.type("tv_name_goods", "纯棉T恤").click("ck_format").click("ll_standards")
        app.click("添加规格")
        assertTrue(app.waitFor { app.texts().contains("颜色") })
        app.click("颜色")
        assertTrue(app.waitFor { app.top() == AttrsListActivity::class.java })
        for (colour in listOf("红色", "白色")) {
            // The first "bt_right" opens the entry for a new option and the second saves it; the
            // loop waits for each option before the next.
            app.click("bt_right").type("et_attrs", colour).click("bt_right")
            assertTrue(app.waitFor { app.texts().contains(colour) })
        }
        app.click("红色").click("白色")
        // Two confirms: one for the chosen options and one for the spec screen, after which the
        // SKU detail screen must be on top.
        app.click("tv_confirm").click("tv_confirm")
        assertEquals(EditStandardDetailActivity::class.java, app.top())
        // "fl_ck_all" ticks every SKU, so the price 59 goes to both.
        app.click("bt_right").click("fl_ck_all").click("tv_edit_price").type("et_price", "59").click("bt_right")
        // Stock 20 is set for each ticked SKU, so two SKUs make 40 in total.
        app.click("tv_edit_stock").type("et_stock", "20").click("bt_right")
        // Confirmed while the list shows only 红色, the item still keeps both SKUs.
        app.click("ll_standard_first").click("红色")
        app.click("bt_right").click("tv_confirm")
        assertTrue(app.texts().contains("颜色（红色，白色）"))
        app.click("iv_img").click("shirt.png").click("确定(1/9)")
        assertTrue(app.waitFor { pictures() == 2 })
        app.click("tv_confirm")
        assertTrue(app.waitFor { app.top() == CreateGoodsSuccessActivity::class.java })
        val item = backend.goods.library(seller.stores[0].storeId).single()
        // One SKU per option, in the order the options were ticked.
        assertEquals(listOf("红色", "白色"), item.skus.map { it.desc(item) })
        assertEquals(listOf("59.00", "59.00"), item.skus.map { it.price })
        assertEquals(40, item.totalStock())
    }

    @Test
    fun aScannedBarcodeFillsTheItemFromTheGoodsDatabase() {
        val other = newSeller()
        // The barcode's data comes from an item another seller added, so the lookup finds goods
        // beyond the current store.
        backend.goods.addLibraryItem(other.mobile, "农夫山泉550ml", "6921168509256", "550ml/瓶", "2", "100")
        libraryOf(listOf("饮料批发"))
        app.click("新增商品").click("iv_scan_code")
        assertTrue(app.waitFor { app.top() == ScanGoodsCodeActivity::class.java })
        app.barcode("6921168509256")
        // The scan must have shown the camera exactly once.
        assertEquals(1, app.camerasShown)
        assertTrue(app.waitFor { app.top() == EditGoodsInfoActivity::class.java && app.texts().contains("农夫山泉550ml") })
        assertTrue(app.texts().containsAll(listOf("6921168509256", "550ml/瓶")))
    }

    @Test
    fun aBarcodeTheDatabaseDoesNotKnowFindsNothing() {
        libraryOf(listOf("饮料批发"))
        app.click("新增商品").click("iv_scan_code")
        assertTrue(app.waitFor { app.top() == ScanGoodsCodeActivity::class.java })
        app.barcode("6900000000007")
        assertTrue(app.waitFor { app.toast() == "未查询到该条码的商品信息" })
        // An unknown barcode is still kept in the form, while the name stays at its placeholder.
        assertTrue(app.texts().contains("6900000000007"))
        assertTrue(app.texts().contains("[请输入商品名称]"))
    }

    @Test
    fun savingWithoutNameOrPriceOrSupplierIsStoppedOnTheScreen() {
        // With no suppliers, the form can get past name and price but not the supplier check.
        val seller = libraryOf(emptyList())
        app.click("新增商品").click("tv_confirm")
        assertEquals("请填写商品名称", app.toast())
        app.type("tv_name_goods", "红富士苹果").type("edit_standard", "500g/袋").click("tv_confirm")
        assertEquals("请填写建议零售价", app.toast())
        app.type("tv_price", "12.5").type("tv_total_stock", "30").click("tv_confirm")
        assertEquals("请选择首选供应商", app.toast())
        // None of the three refused saves stored anything.
        assertTrue(backend.goods.library(seller.stores[0].storeId).isEmpty())
    }

    /** A verified seller with these suppliers (the web backend adds them), at the goods library. */
    private fun libraryOf(suppliers: List<String>): BackendStandIn.Seller {
        // The seller is logged in before suppliers are added and before the list is started.
        val seller = logIn(newSeller())
        suppliers.forEach { backend.goods.addSupplier(seller.mobile, it) }
        app.start(Intent(RuntimeEnvironment.getApplication(), GoodsLibraryActivity::class.java)
                .putExtra("page_type", GoodsLibraryActivity.DATA_PAGE_TYPE_LIBRARY))
        // "全部分类" shows once the library page has loaded.
        assertTrue(app.waitFor { app.texts().contains("全部分类") })
        return seller
    }

    /** The tiles of the screen's picture grid (the add tile included). */
    private fun pictures(): Int =
            app.current.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    /** Whether the first picture of the screen's list (its picture grid, or its goods) shows. */
    private fun firstPictureLoaded(): Boolean {
        // Used both for the editor's picture grid and for the goods list, as both screens use this
        // id.
        val list = app.current.findViewById<RecyclerView>(R.id.recyclerView)
        // Only children currently laid out are searched. The first one holding an "iv_img" is
        // handed to `loaded`, and `== true` makes a missing image view count as not shown.
        return (0 until list.childCount).firstNotNullOfOrNull { list.getChildAt(it).findViewById<ImageView>(R.id.iv_img) }
                ?.let { loaded(it) } == true
    }

    /**
     * Maps the item's supplier id to its name through the store's supplier map; an unknown id
     * gives "", which fails the name comparison.
     */
    private fun supplier(seller: BackendStandIn.Seller, item: GoodsRoutes.Goods): String =
            backend.goods.suppliers(seller.stores[0].storeId)[item.supplierId] ?: ""
}
