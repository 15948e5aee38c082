/*
 * Checks the print and broadcast settings screen and the cloud printer screens against the
 * backend's settings records. The settings tests reach PrintSettingActivity from
 * StoreSettingActivity through openPrintSetting. They check that each change is sent at once and
 * reloaded when the screen opens again. The printer tests first place printers within reach with
 * printerNearby and printerSeesWifi. They then bind, refuse or unbind through MatchPrintActivity
 * and ScanPrintActivity.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting

import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.storeSetting.print.MatchPrintActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.print.PrintSettingActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.print.ScanPrintActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 店铺设置 › 打印及播报设置: what receipts print and speak, and the store's cloud printers. */
class PrintSettingTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    private fun openPrintSetting() {
        app.click("打印及播报设置")
        assertTrue(app.waitFor { app.top() == PrintSettingActivity::class.java })
    }

    /**
     * Whether the CheckBox with that view id is ticked.
     */
    private fun checked(id: String) = (app.find(id) as CheckBox).isChecked

    @Test
    fun printingTurnedOffAndANewTitleAreKeptAndShownAgain() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, StoreSettingActivity::class.java))
        openPrintSetting()
        // Automatic printing starts on for a new seller's store.
        assertTrue(checked("ck_auto_print"))
        app.click("ck_auto_print")
        // The tick alone is sent, with no save step; the wait ends once the backend holds it.
        assertTrue(app.waitFor { !backend.settings.printsReceipts(store) })
        // The title is sent when enter is pressed in its field.
        app.type("tv_set_title", "豆生活小票").enter("tv_set_title")
        assertTrue(app.waitFor { backend.settings.printSettings(store).get("title").asString == "豆生活小票" })
        app.back()
        // Reopening reads the settings again: printing stays off, the voice tick is untouched and
        // the new title is shown.
        openPrintSetting()
        assertFalse(checked("ck_auto_print"))
        assertTrue(checked("ck_receive_voice"))
        assertTrue(app.texts().contains("豆生活小票"))
    }

    @Test
    fun anEmptyTitleIsNotSaved() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, StoreSettingActivity::class.java))
        openPrintSetting()
        // A title of only spaces counts as empty. The toast is read without waiting, and the title
        // stays the store's name.
        app.type("tv_set_title", "  ").enter("tv_set_title")
        assertEquals("请填写标题", app.toast())
        assertEquals(store.name, backend.settings.printSettings(store).get("title").asString)
    }

    /** From 设备管理: finds the printer over Bluetooth and hands it the Wi-Fi, which binds it. */
    private fun addPrinter(name: String, password: String) {
        // Only acts; each caller waits for its own outcome, whether a failure message, the bound
        // printer or a refusal toast.
        app.click("添加").click("tv_search")
        assertTrue(app.waitFor { app.texts().contains(name) })
        app.click(name)
        assertTrue(app.waitFor { app.texts().contains("ShopWifi") })
        app.click("ShopWifi").type("edit_wifi_pwd", password).click("tv_ok")
    }

    @Test
    fun aCloudPrinterIsBoundOverBluetoothAndWifi() {
        val store = logIn(newSeller()).stores[0]
        // A printer is placed within Bluetooth reach with its address, name and msn, then given
        // the network and password it can join.
        backend.settings.printerNearby("BT-A1", "云打印机A1", "N211A0001")
        backend.settings.printerSeesWifi("BT-A1", "ShopWifi", "pass1234")
        app.start(Intent(context, MatchPrintActivity::class.java))
        assertTrue(app.waitFor { app.texts().contains("暂无数据") })
        // A wrong password leaves the printer unbound.
        addPrinter("云打印机A1", "wrong")
        assertTrue(app.waitFor { app.texts().contains("打印机连接Wi-Fi失败") })
        // A rescan lists each network once and can be run again.
        app.click("确认").click("刷新")
        assertTrue(app.waitFor { app.texts().contains("刷新") })
        assertEquals(1, app.texts().count { it == "ShopWifi" })
        app.click("ShopWifi").type("edit_wifi_pwd", "pass1234").click("tv_ok")
        assertTrue(app.waitFor { app.top() == MatchPrintActivity::class.java && app.texts().contains("N211A0001") })
        // The printer joined the network chosen, and the store holds exactly that one msn.
        assertEquals("ShopWifi", backend.settings.printerWifi("BT-A1"))
        assertEquals(listOf("N211A0001"), backend.settings.of(store).printers.map { it.msn })
    }

    @Test
    fun aScanThatFindsNoPrinterOffersARetry() {
        logIn(newSeller())
        app.start(Intent(context, ScanPrintActivity::class.java))
        // The main looper runs 31 seconds ahead while no printer is near, so the first scan ends
        // empty and offers 重试.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        backend.settings.printerNearby("BT-C1", "云打印机C1", "N211C0001")
        app.click("重试")
        assertTrue(app.waitFor { app.texts().contains("云打印机C1") })
        // Once a printer is found, the retry is gone.
        assertFalse(app.texts().contains("重试"))
    }

    @Test
    fun aPrinterAlreadyBoundIsRefusedAndAnUnboundOneGoes() {
        val store = logIn(newSeller()).stores[0]
        backend.settings.printerNearby("BT-B1", "云打印机B1", "N211B0001")
        backend.settings.printerSeesWifi("BT-B1", "ShopWifi", "pass1234")
        app.start(Intent(context, MatchPrintActivity::class.java))
        addPrinter("云打印机B1", "pass1234")
        assertTrue(app.waitFor { app.top() == MatchPrintActivity::class.java && app.texts().contains("N211B0001") })
        // Adding the same printer again is refused with a toast, and the store keeps one printer.
        addPrinter("云打印机B1", "pass1234")
        assertTrue(app.waitFor { app.toast() == "该打印机已被添加" })
        assertEquals(1, backend.settings.of(store).printers.size)
        // Two backs after the refused attempt return to MatchPrintActivity.
        app.back().back()
        assertEquals(MatchPrintActivity::class.java, app.top())
        // Unbinding goes through the row's menu and a confirmation; the list then empties and the
        // backend drops the printer.
        app.click("iv_more").click("解除绑定").click("确认")
        assertTrue(app.waitFor { app.texts().contains("暂无数据") })
        assertEquals("解绑成功", app.toast())
        assertTrue(backend.settings.of(store).printers.isEmpty())
    }
}
