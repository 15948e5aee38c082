/*
 * Checks the store coupon screens against the backend's money records: CouponActivity lists
 * coupons by status and raises stock, and AddCouponActivity creates them. Dates are set by
 * confirming the date dialogs as they open. turnYear and pickers shift the start by a year through
 * the year wheel's listener. The backend's clock is read with now and moved on with daysPass,
 * which is how a coupon comes to end within a test.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.tools.coupon.add.AddCouponActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Store coupons: adding one, its stock, the lists by status, deleting. */
class CouponTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aNewCouponIsListedInEffectAndItsStockRaised() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, CouponActivity::class.java))
        app.click("bt_right").click("满减券")
        assertTrue(app.waitFor { app.top() == AddCouponActivity::class.java })
        // Choosing the type again resets the per-person limit, label and count alike.
        app.click("tv_add").click("tv_add").click("cl_coupon_type").click("满减券")
        // After the reset the limit is back to 1; one more tap makes it 2, the limitedNumber
        // saved.
        assertTrue(app.waitFor { (app.find("tv_limit") as TextView).text == "1" })
        app.click("tv_add")
        app.type("et_name", "开业满减").click("ll_start_time").click("确定").click("ll_end_time").click("确定")
        // et_num is the stock, et_price the face value and et_use_price the spend needed, shown as
        // 满100可用.
        app.type("et_num", "100").type("et_price", "10").type("et_use_price", "100").click("确认添加")
        assertTrue(app.waitFor { app.top() == CouponActivity::class.java && app.texts().contains("开业满减") })
        assertTrue(app.texts().containsAll(listOf("10", "满100可用", "100")))
        app.click("增加库存").type("et_num", "50").click("确定")
        // 50 added to 100 gives the 150 shown and stored.
        assertTrue(app.waitFor { app.texts().contains("150") })
        val coupon = backend.money.coupons(store.storeId).single()
        // 满减券 is saved as type "1", and the stock is compared as a Long.
        assertEquals(listOf("1", "开业满减", "10", "100", 150L, "2"),
                listOf(coupon.type, coupon.name, coupon.freeAmount, coupon.condition, coupon.stock, coupon.limitedNumber))
    }

    @Test
    fun aCouponIsDeletedOnlyOnceEnded() {
        val store = logIn(newSeller()).stores[0]
        val now = backend.money.now()
        // The coupon runs from the backend's now to 86400 later, so it is in effect when the list
        // opens.
        backend.money.addCoupon(store.storeId, mapOf("coupon_type" to "2", "name" to "周末折扣", "use_time_day" to "$now,${now + 86400}",
                "stock" to "20", "free_amount" to "8.5", "application_condition" to "50"))
        app.start(Intent(context, CouponActivity::class.java))
        app.swipe("周末折扣").click("删除")
        // Deleting before the end is refused at once, with no confirmation.
        assertEquals("未到截止时期，无法删除优惠券", app.toast())
        backend.money.daysPass("2")
        // The stock of a coupon that ended meanwhile is not raised, and the refusal shows.
        app.click("增加库存").type("et_num", "5").click("确定")
        assertTrue(app.waitFor { app.toast() == "优惠券已失效" })
        // The reopened list's default tab no longer holds the ended coupon, which moves to 已失效.
        app.back().start(Intent(context, CouponActivity::class.java))
        assertTrue(app.waitFor { app.texts().contains("暂无优惠券") })
        assertFalse(app.texts().contains("周末折扣"))
        app.click("已失效")
        assertTrue(app.waitFor { app.texts().contains("周末折扣") })
        app.swipe("周末折扣").click("删除")
        // An ended coupon asks for confirmation before it is deleted.
        assertTrue(app.texts().contains("确定删除该优惠券吗？"))
        app.click("确定")
        assertTrue(app.waitFor { app.toast() == "删除成功" })
        assertTrue(backend.money.coupons(store.storeId).isEmpty())
    }

    @Test
    fun aCouponEndingBeforeItStartsOrWithoutAnAmountIsRefused() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, CouponActivity::class.java))
        app.click("bt_right").click("满减券")
        assertTrue(app.waitFor { app.top() == AddCouponActivity::class.java })
        app.type("et_name", "开业满减").type("et_num", "100").type("et_use_price", "100")
        // The end today, the start a year on (the year wheel turned).
        app.click("ll_end_time").click("确定").click("ll_start_time")
        // The year is turned before 确定, so the start confirmed lies a year after the end.
        turnYear(1)
        app.click("确定").type("et_price", "10").click("确认添加")
        // The toast names the allowed gap before the start, and a year falls outside it.
        assertEquals("1天≤距开始时间的间隔≤90天", app.toast())
        app.click("ll_start_time")
        turnYear(-1)
        // The year is turned back and the face value cleared, so only the missing amount is
        // refused.
        app.click("确定").type("et_price", "").click("确认添加")
        assertEquals("请输入券的面额", app.toast())
        assertTrue(backend.money.coupons(store.storeId).isEmpty())
    }

    private fun turnYear(by: Int) {
        // The first NumberPicker among the current window's views is taken as the year wheel. Only
        // its listener is called, so the picker's own value stays as it was.
        val year = pickers(app.current.window.decorView).first()
        shadowOf(year).onValueChangeListener.onValueChange(year, year.value, year.value + by)
    }

    /**
     * Searches depth-first. NumberPicker is matched before ViewGroup because it is itself a
     * ViewGroup, and recursing into it would miss it.
     */
    private fun pickers(v: View): List<NumberPicker> = when (v) {
        is NumberPicker -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) }
        else -> emptyList()
    }
}
