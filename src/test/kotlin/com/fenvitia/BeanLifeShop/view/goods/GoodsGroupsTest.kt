/*
 * Checks goods group management from three entry points against the backend's group lists. One
 * path goes from the store-front goods list through the group manager and its add screen. Another
 * opens the manager directly with its extras for a bulk delete. The third goes from the online
 * item editor into the online group picker. After each UI action the test compares the names or
 * group id the backend holds.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.GoodsRoutes

/** Goods groups (GoodsGroupManagerActivity, AddGroupManagerActivity, OnlineGoodsGroupManagerActivity). */
class GoodsGroupsTest : AppTest() {

    @Test
    fun aStoreFrontGroupIsAddedOnceAndDeleted() {
        val seller = logIn(newSeller())
        val store = seller.stores[0].storeId
        // The store-front page type makes its group manager work on the groups read back with
        // `offlineGroups`.
        app.start(Intent(RuntimeEnvironment.getApplication(), GoodsLibraryActivity::class.java)
                .putExtra("page_type", GoodsLibraryActivity.DATA_PAGE_TYPE_STORE_FRONT))
        assertTrue(app.waitFor { app.texts().contains("全部分组") })
        // "分组管理" is reached through the menu behind "iv_right1".
        app.click("iv_right1").click("分组管理")
        assertTrue(app.waitFor { app.top() == GoodsGroupManagerActivity::class.java && app.texts().contains("默认分组") })
        app.click("添加商品分组").type("et_group_name", "饮品").click("bt_right")
        // A successful add closes the add screen and returns to the manager, now listing the new
        // name.
        assertTrue(app.waitFor { app.top() == GoodsGroupManagerActivity::class.java && app.texts().contains("饮品") })
        app.click("添加商品分组").type("et_group_name", "饮品").click("bt_right")
        // A name that already exists is refused with this toast and is not added again.
        assertTrue(app.waitFor { app.toast() == "名称已存在" })
        assertEquals(listOf("默认分组", "饮品"), backend.goods.offlineGroups(store).map { it.name })
        // The refused add leaves the add screen open, so this back returns to the manager for the
        // edit steps.
        app.back()

        app.click("编辑").click("饮品").click("tv_delete")
        // The deleted group must be gone both from the toast check and from the screen.
        assertTrue(app.waitFor { app.toast() == "删除成功" && !app.texts().contains("饮品") })
        assertEquals(listOf("默认分组"), backend.goods.offlineGroups(store).map { it.name })
    }

    @Test
    fun selectingAllLeavesTheDefaultGroupOut() {
        val seller = logIn(newSeller())
        backend.goods.addGroup(seller.mobile, "1", "水果")
        backend.goods.addGroup(seller.mobile, "1", "零食")
        // The manager is started directly with these extras instead of through a goods list.
        app.start(Intent(RuntimeEnvironment.getApplication(), GoodsGroupManagerActivity::class.java)
                .putExtra(GoodsGroupManagerActivity.FromType, 0).putExtra(GoodsGroupManagerActivity.SELECTID, -1)
                .putExtra(GoodsGroupManagerActivity.PAGETYPE, 1))
        assertTrue(app.waitFor { app.texts().contains("零食") })
        app.click("编辑").click("tv_delete")
        // Deleting with nothing ticked is stopped with this toast.
        assertEquals("请选择删除的分组", app.toast())
        app.click("ck_all").click("tv_delete")
        assertTrue(app.waitFor { app.toast() == "删除成功" })
        // "ck_all" then delete removes both added groups but leaves "默认分组", which select-all does
        // not tick.
        assertEquals(listOf("默认分组"), backend.goods.groups(seller.stores[0].storeId).map { it.name })
    }

    @Test
    fun anOnlineItemIsPutIntoTheGroupsChosenForIt() {
        val seller = logIn(newSeller())
        val store = seller.stores[0].storeId
        // `addGroup` returns the new group's id, compared with the item's group at the end.
        val fruit = backend.goods.addGroup(seller.mobile, "3", "水果")
        // The library item is published first, and the returned id is what the editor opens with
        // "store_good_id".
        val id = backend.goods.publishItem(seller.mobile,
                backend.goods.addLibraryItem(seller.mobile, "红富士苹果", "6901234567892", "500g/袋", "12", "30"), "3")
        app.start(Intent(RuntimeEnvironment.getApplication(), PublishNewOnlineActivity::class.java)
                .putExtra("store_good_id", id).putExtra("edit_type", "2").putExtra("goods_type", "3"))
        assertTrue(app.waitFor { app.texts().contains("红富士苹果") })
        app.click("ll_group")
        assertTrue(app.waitFor { app.top() == OnlineGoodsGroupManagerActivity::class.java && app.texts().contains("水果") })
        // "bt_right" confirms the pick and returns to the editor, which then shows the group name.
        app.click("水果").click("bt_right")
        assertTrue(app.texts().contains("水果"))
        app.click("tv_submit")
        assertTrue(app.waitFor { app.toast() == "商品更新成功" })
        // The saved online item now carries the chosen group's id.
        assertEquals(fruit, backend.goods.find(store, GoodsRoutes.ONLINE, id).groupId)
    }
}
