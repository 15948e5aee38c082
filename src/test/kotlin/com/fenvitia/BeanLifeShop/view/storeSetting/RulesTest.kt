/*
 * Checks three store rule screens: wipe-zero, price change, and discount with rebate. Each test
 * starts a screen, waits for a text showing it has loaded, sets the rule and saves. It then reads
 * the backend's settings and, after a save, reopens the screen to see the saved values shown. A
 * refused save is checked by its toast, the screen staying open and the backend keeping its
 * starting value.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.storeSetting.discount.DiscountSettingActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.priceChange.PriceChangeSettingActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.wipeZero.WipeZeroSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** 店铺设置 › 抹零, 商品改价 and 折扣返利: each rule saved, then shown again when its screen opens. */
class RulesTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Starts the screen and waits for the given text, which for a reopened screen is a saved
     * value.
     */
    private fun open(screen: Class<out Activity>, shown: String) {
        app.start(Intent(context, screen))
        assertTrue(app.waitFor { app.texts().contains(shown) })
    }

    /**
     * A save counts only when the success toast shows and the screen has closed itself.
     */
    private fun saved(): Boolean = app.waitFor { app.toast() == "保存成功" && !app.isRunning() }

    @Test
    fun wipeZeroToTheYuanIsSavedAndShownAgain() {
        val store = logIn(newSeller()).stores[0]
        open(WipeZeroSettingActivity::class.java, "抹零设置")
        app.click("ck_type").click("抹角").click("保存")
        assertTrue(saved())
        // 抹角 is saved as wipe type "2".
        assertEquals("2", backend.settings.wipeType(store))
        open(WipeZeroSettingActivity::class.java, "抹角")
        assertTrue((app.find("ck_type") as CheckBox).isChecked)
        // There are two option rows, and only the second, the one chosen, comes back ticked.
        val rows = app.find("recyclerView") as RecyclerView
        val boxes = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<CheckBox>(com.fenvitia.BeanLifeShop.R.id.check_box).isChecked }
        assertEquals(listOf(false, true), boxes)
    }

    @Test
    fun wipeZeroOnWithoutAnOptionIsRefused() {
        val store = logIn(newSeller()).stores[0]
        open(WipeZeroSettingActivity::class.java, "抹零设置")
        app.click("ck_type").click("保存")
        assertTrue(app.waitFor { app.toast() == "请选择抹零方式" })
        assertEquals(WipeZeroSettingActivity::class.java, app.top())
        // Turning the rule on without an option keeps the screen open and the wipe type at "0".
        assertEquals("0", backend.settings.wipeType(store))
    }

    @Test
    fun priceChangeByPercentIsSavedAndShownAgain() {
        val store = logIn(newSeller()).stores[0]
        open(PriceChangeSettingActivity::class.java, "商品改价设置")
        // ll_set_type switches the rule to percentages, whose limits go into et_plus_scale and
        // et_decrease_scale.
        app.click("ck_type").click("ll_set_type").click("按比例")
        // The percent added is capped at 200.
        app.type("et_plus_scale", "250").type("et_decrease_scale", "30").click("保存")
        assertTrue(saved())
        val s = backend.settings.of(store)
        // Saved as status "1", type "2" for 按比例, 200 for the capped 250, and 30.
        assertEquals(listOf("1", "2", "200", "30"), listOf(s.priceStatus, s.priceType, s.priceMax, s.priceMin))
        open(PriceChangeSettingActivity::class.java, "按比例")
        assertTrue((app.find("ck_type") as CheckBox).isChecked)
        assertTrue(app.texts().containsAll(listOf("200", "30")))
    }

    @Test
    fun priceChangeOnWithoutItsLimitsIsNotSent() {
        val store = logIn(newSeller()).stores[0]
        open(PriceChangeSettingActivity::class.java, "商品改价设置")
        app.click("ck_type").type("et_plus", "5").click("保存")
        // Only the increase is given. The missing decrease limit is refused before anything is
        // sent, so the toast is read at once and the status stays "0".
        assertEquals("请输入最多可减金额", app.toast())
        assertEquals("0", backend.settings.of(store).priceStatus)
    }

    @Test
    fun discountAndRebateAreSavedAndShownAgain() {
        val store = logIn(newSeller()).stores[0]
        open(DiscountSettingActivity::class.java, "折扣返利设置")
        app.click("ck_type").click("ll_add_discount").type("et_content", "8.5").click("tv_confirm")
        app.click("ll_add_profit").type("et_content", "5").click("tv_confirm").click("保存")
        assertTrue(saved())
        // 8.5折 is stored as 85, ten times what was typed; the rebate of 5 is stored as 5 and shown
        // as 5%.
        assertEquals(85, backend.settings.staffDiscount(store))
        assertEquals(5, backend.settings.staffRebate(store))
        open(DiscountSettingActivity::class.java, "8.5折")
        assertTrue(app.texts().contains("5%"))
    }

    @Test
    fun aDiscountOfTenOrMoreIsRefused() {
        val store = logIn(newSeller()).stores[0]
        open(DiscountSettingActivity::class.java, "折扣返利设置")
        // 10折 is refused at the dialog's confirm, before any save.
        app.click("ck_type").click("ll_add_discount").type("et_content", "10").click("tv_confirm")
        assertEquals("折扣设置不正确，请准确输入", app.toast())
        assertFalse(app.texts().contains("10折"))
        // Nothing was saved, so the discount stays 100.
        assertEquals(100, backend.settings.of(store).discount)
    }
}
