/*
 * Checks member search and card loss reporting across the customer list, the member detail and the
 * report-loss screen. Two members are added in the backend first, one with a balance of 120.50.
 * The test searches the list and opens the match. It then reports the card lost and reads the lost
 * flag on the backend record.
 */
package com.fenvitia.BeanLifeShop.view.customer

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.customer.customers.CustomerListActivity
import com.fenvitia.BeanLifeShop.view.customer.detail.MemberDetailActivity
import com.fenvitia.BeanLifeShop.view.customer.detail.ReportLossActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Looking up a member from Customer management › 会员列表, and reporting the card lost. */
class MemberLookupTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aMemberFoundByNameShowsItsBalanceAndCanBeReportedLost() {
        val seller = logIn(newSeller())
        backend.members.addMember(seller.mobile, "13900002222", "王大力", "0")
        val id = backend.members.addMember(seller.mobile, "13900003333", "赵小云", "120.50")
        app.start(Intent(context, CustomerListActivity::class.java))
        assertTrue(app.waitFor { app.texts().contains("王大力") })
        // A search that finds nobody shows the empty view; the next one lists its match.
        app.click("iv_right").type("et_search", "13900009999")
        assertTrue(app.waitFor { app.texts().none { it == "王大力" || it == "赵小云" } })
        // Gives the empty search 500 ms to finish before the second query is typed.
        app.settle(500)
        app.type("et_search", "小云")
        assertTrue(app.waitFor { app.texts().contains("赵小云") && !app.texts().contains("王大力") })
        app.click("赵小云")
        assertTrue(app.waitFor { app.top() == MemberDetailActivity::class.java && app.texts().contains("120.50") })
        app.click("ll_member_loss_report")
        assertTrue(app.waitFor { app.top() == ReportLossActivity::class.java })
        app.type("et_report_loss_mark", "顾客丢卡").click("tv_report_loss")
        // The report needs a second confirmation in a dialog before the backend marks the card
        // lost.
        app.click("确定挂失")
        val member = backend.members.member(seller.stores[0], id)
        // After the report the detail screen offers 取消挂失 in its place.
        assertTrue(app.waitFor { member.lost && app.texts().contains("取消挂失") })
    }
}
