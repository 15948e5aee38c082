package com.fenvitia.BeanLifeShop.view.home.writeoff

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.checkout.settle.freegift.FreeGoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.record.WriteOffRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.OrderRoutes

/** Writing off a typed code: what it is for, using it up, and the records. */
class WriteOffTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    private fun typeCode(code: String) {
        app.start(Intent(context, WriteOffActivity::class.java).putExtra("code", "").putExtra("type", "1"))
        app.type("et_write_off_code", code).click("tv_confirm")
        app.settle(500)
    }

    @Test
    fun aPromotionCodeIsWrittenOffAndListed() {
        val seller = logIn(newSeller())
        val code = backend.orders.newCode(seller.mobile, OrderRoutes.PROMOTION, "13900000005", "蓝牙耳机", "白色-标准版", "99.00", "1")
        typeCode(code)
        assertTrue(app.waitFor { app.texts().containsAll(listOf("蓝牙耳机", "99.00", "剩余 1 件", "已选白色-标准版")) })
        app.click("确定")
        assertTrue(app.waitFor { app.top() == WriteOffRecordActivity::class.java && app.texts().contains(code) })
        assertTrue(app.texts().containsAll(listOf("蓝牙耳机 白色-标准版", "¥99.00", "x1", "13900000005")))
        assertTrue(backend.orders.code(seller.stores[0].storeId, code).usedAt > 0)
    }

    @Test
    fun anUnknownOrUsedCodeIsRefused() {
        val seller = logIn(newSeller())
        val code = backend.orders.newCode(seller.mobile, OrderRoutes.PICKUP, "13900000005", "月饼礼盒", "", "128.00", "2")
        backend.orders.use(backend.orders.code(seller.stores[0].storeId, code))
        typeCode(code)
        assertTrue(app.waitFor { app.toast() == "该码已核销，不能重复使用" })
        app.type("et_write_off_code", "5100000000000000").click("tv_confirm")
        assertTrue(app.waitFor { app.toast() == "核销码不存在" })
    }

    @Test
    fun aPickupCodeGivesAllItsGoodsAtOnce() {
        val seller = logIn(newSeller())
        val code = backend.orders.newCode(seller.mobile, OrderRoutes.PICKUP, "13900000005", "月饼礼盒", "", "128.00", "2")
        typeCode(code)
        assertTrue(app.waitFor { app.texts().containsAll(listOf("月饼礼盒", "x2")) })
        app.click("确定")
        // The records open on their 到店自提 page.
        assertTrue(app.waitFor { app.top() == WriteOffRecordActivity::class.java && app.texts().contains(code) })
        assertTrue(app.texts().contains("x2"))
    }

    @Test
    fun aGiveawayCodeOpensTheGiftSettlement() {
        val seller = logIn(newSeller())
        val code = backend.orders.newCode(seller.mobile, OrderRoutes.GIVEAWAY, "13900000006", "定制帆布袋", "米白", "0.00", "1")
        typeCode(code)
        assertTrue(app.waitFor { app.top() == FreeGoodsSettlementActivity::class.java && app.texts().contains("定制帆布袋") })
        assertEquals(0L, backend.orders.code(seller.stores[0].storeId, code).usedAt)
    }
}
