package com.fenvitia.BeanLifeShop.view.customer

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.customer.customers.CustomerListActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.member.QRCodeJoinMemberActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.member.RecruitMemberActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Recruiting members through the store's mini-program code, from Customer management › 招募会员. */
class RecruitMemberTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aCustomerJoiningThroughTheShownCodeShowsInTheList() {
        logIn(newSeller())
        app.start(Intent(context, RecruitMemberActivity::class.java))
        app.click("rl_free_member")
        assertTrue(app.waitFor { app.top() == QRCodeJoinMemberActivity::class.java })
        println(app.texts())
        backend.members.joinByShownCode("13900005555", "孙悟饭")
        app.start(Intent(context, CustomerListActivity::class.java))
        assertTrue(app.waitFor { app.texts().contains("孙悟饭") })
    }
}
