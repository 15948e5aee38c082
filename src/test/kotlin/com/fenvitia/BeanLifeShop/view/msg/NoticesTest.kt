package com.fenvitia.BeanLifeShop.view.msg

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Msg › 订单通知 and 店铺通知: the store's notices, a page at a time. */
class NoticesTest : AppTest() {
    private fun messages() {
        app.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        app.click("消息")
    }

    @Test
    fun orderNoticesLoadTheNextPageAtTheEnd() {
        val store = logIn(newSeller()).stores[0].storeId
        for (i in 1..12) backend.msg.orderNotice(store, "SN$i", "$i.00", false)
        messages()
        assertTrue(app.waitFor { app.texts().any { it.startsWith("订单编号：SN12\n") } })
        // A person swipes to the end of the first page (the ten newest).
        val list = app.current.findViewById<RecyclerView>(R.id.recyclerView)
        app.waitFor { list.scrollBy(0, list.height); app.texts().any { it.startsWith("订单编号：SN1\n") } }
        assertTrue(app.texts().any { it.startsWith("订单编号：SN1\n") })
        assertTrue(app.texts().any { it.startsWith("订单编号：SN2\n") })
    }

    @Test
    fun shopNoticesListOnlyTheShopsOwn() {
        val store = logIn(newSeller()).stores[0].storeId
        backend.msg.orderNotice(store, "SN77", "5.00", true)
        backend.msg.addNotice(store, 1, 2, "店铺公告", mapOf("remark" to "周末店庆"))
        messages()
        assertTrue(app.waitFor { app.texts().contains("订单退款成功") })
        app.click("店铺通知")
        assertTrue(app.waitFor { app.texts().contains("周末店庆") })
        assertFalse(app.texts().contains("订单退款成功"))
    }
}
