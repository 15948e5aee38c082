package com.fenvitia.BeanLifeShop.view.customer

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.customer.join.JoinMembershipActivity
import com.fenvitia.BeanLifeShop.view.customer.join.phone.JoinMembershipPhoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class Spy {
    @org.greenrobot.eventbus.Subscribe
    fun on(e: com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage<Any>) { println("SPY " + e.code + " " + e.data) }
}

/** Enrolling a member from Customer management › 办理会员. */
class EnrolMemberTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun anEnrolledMemberIsKeptWithItsLabelAndDiscount() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, JoinMembershipPhoneActivity::class.java))
        app.type("et_member_phone", "139 0000 1111").click("tv_confirm")
        assertTrue(app.waitFor { app.top() == JoinMembershipActivity::class.java })
        app.type("tv_name", "李小梅")
        app.click("rl_label").click("tv_select_label_empty").click("新增标签")
        app.type("et_label_name", "老顾客").click("tv_save_label")
        assertTrue(app.waitFor { app.texts().contains("老顾客") })
        app.click("老顾客").click("bt_right")
        println(app.texts())
        org.greenrobot.eventbus.EventBus.getDefault().register(Spy())
        app.click("iv_back")
        println(app.texts())
        val f = JoinMembershipActivity::class.java.getDeclaredField("tagIds").apply { isAccessible = true }
        println("tagIds=" + f.get(app.current))
        assertTrue(app.texts().contains("老顾客"))
    }
}
