package com.fenvitia.BeanLifeShop.view.customer

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.home.scan.ScanningActivity
import com.fenvitia.BeanLifeShop.view.customer.recharge.MemberRechargeStep1Activity
import com.fenvitia.BeanLifeShop.view.customer.recharge.MemberRechargeStep2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Recharging a member's stored value from Customer management › 充值. */
class MemberRechargeTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aScannedCodePaysTheRechargeAndTheBalanceRises() {
        val seller = logIn(newSeller())
        val id = backend.members.addMember(seller.mobile, "13900004444", "钱多多", "10")
        app.model("V2")
        app.start(Intent(context, MemberRechargeStep1Activity::class.java))
        app.type("et_account", "13900004444")
        assertTrue(app.waitFor { app.texts().contains("¥ 10.00") })
        app.click("tv_recharge")
        assertTrue(app.waitFor { app.top() == MemberRechargeStep2Activity::class.java && app.texts().contains("钱多多") })
        app.type("edit_pay_money", "50").type("et_remark", "春节充值").click("tv_buy")
        println(app.texts())
        app.click("ll_scan_pay").click("tv_submit")
        assertTrue(app.waitFor { app.top() == ScanningActivity::class.java })
        app.barcode("134567890123456789")
        app.settle(3000)
        println(app.top()); println(app.texts()); println(app.toast())
        assertTrue(app.waitFor { app.texts().any { it.contains("成功") } })
        println(app.texts())
        println(app.printed())
        println(app.spoken())
        val member = backend.members.member(seller.stores[0], id)
        assertEquals("60.00", member.balance.toString())
    }
}
