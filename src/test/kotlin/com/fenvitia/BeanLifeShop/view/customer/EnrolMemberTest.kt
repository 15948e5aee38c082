package com.fenvitia.BeanLifeShop.view.customer

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.customer.join.JoinMembershipActivity
import com.fenvitia.BeanLifeShop.view.customer.join.phone.JoinMembershipPhoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Enrolling a member from Customer management › 办理会员. */
class EnrolMemberTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun anEnrolledMemberIsKeptWithItsLabelAndDiscount() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, JoinMembershipPhoneActivity::class.java))
        app.type("et_member_phone", "13900001111").click("tv_confirm")
        assertTrue(app.waitFor { app.top() == JoinMembershipActivity::class.java })
        app.type("tv_name", "李小梅")
        app.click("rl_label").click("tv_select_label_empty").click("新增标签")
        app.type("et_label_name", "老顾客").click("tv_save_label")
        assertTrue(app.waitFor { app.texts().contains("老顾客") })
        app.click("老顾客").click("bt_right")
        println(app.texts())
        app.click("iv_back")
        println(app.texts())
        app.click("rl_discount").click("bt_right")
        println(app.texts())
        app.type("et_discount", "0.85").click("tv_save_discount")
        assertTrue(app.waitFor { app.texts().contains("8.5折") })
        println(app.texts())
        app.click("8.5折")
        println(app.texts())
        app.click("确定办理")
        assertTrue(app.waitFor { backend.members.members(store).isNotEmpty() })
        println(app.texts())
        val member = backend.members.members(store)[0]
        assertEquals("李小梅", member.name)
        assertEquals(85, member.discount)
        assertEquals(1, member.tagIds.size)
    }
}
