/*
 * Checks EquityCardWriteOffActivity, where a customer's equity card benefits are written off. The
 * base class's helpers create cards and united cards, and the backend lets a customer claim one
 * and returns its code. The tests open the screen with that code, pick counts, confirm, and
 * compare the result screen with the backend's write-off records. Counting through used() ties
 * each screen step to the number of uses stored, across continued write-offs, codes scanned from
 * Home, refusals, a race with another till and a card shared between two stores.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard

import android.content.Intent
import com.fenvitia.BeanLifeShop.data.bean.SelectedInterestBean
import com.fenvitia.BeanLifeShop.view.customer.equitycard.EquityCardTestBase
import com.fenvitia.BeanLifeShop.view.home.scan.ScanningActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.WriteOffActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.result.WriteOffResultActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.record.WriteOffRecordActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.record.WriteOffRecordDetailActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** A customer's card code at the store: its unused benefits, writing them off, and what is refused. */
class EquityWriteOffTest : EquityCardTestBase() {
    /**
     * The Robolectric application, read each time it is used.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** The screen as 输码核销 (or a scanned code) opens it for an equity card number. */
    private fun writeOff(code: String) = app.start(Intent(context, EquityCardWriteOffActivity::class.java)
            .putExtra("content", code).putExtra("type", "2"))

    /**
     * Adds up the num of every write-off record at the seller's first store, giving the total uses
     * written off there.
     */
    private fun used(seller: BackendStandIn.Seller) = backend.equity.writeOffs(seller.stores[0].storeId).sumOf { it["num"] as Int }

    @Test
    fun benefitsWrittenOffAreGoneFromTheListNextTime() {
        val seller = logIn(newSeller())
        card(seller, "洗车会员卡", "免费洗车", 5)
        val code = backend.equity.claim(seller.mobile, "洗车会员卡", "13922223333")
        writeOff(code)
        assertTrue(app.waitFor { app.texts().contains("免费洗车 · 共5次") })
        assertTrue(app.texts().containsAll(listOf("13922223333", "洗车会员卡", "5")))
        // Checking the benefit and adding twice asks for two uses; the result screen shows 2 and
        // the backend total is 2.
        app.click("iv_checked").click("iv_add").click("iv_add").click("确认核销")
        assertTrue(app.waitFor { app.top() == WriteOffResultActivity::class.java })
        assertTrue(app.texts().containsAll(listOf("核销成功", "免费洗车", "2")))
        assertEquals(2, used(seller))
        app.click("继续核销")
        // Continuing reopens the list for the same code with 5 − 2 = 3 uses left.
        assertTrue(app.waitFor { app.top() == EquityCardWriteOffActivity::class.java && app.texts().contains("3") })
        app.click("iv_checked").click("iv_add").click("iv_add").click("iv_add").click("确认核销")
        assertTrue(app.waitFor { app.top() == WriteOffResultActivity::class.java })
        app.click("继续核销")
        assertTrue(app.waitFor { app.top() == EquityCardWriteOffActivity::class.java })
        app.settle(500)
        // After 2 + 3 = 5 uses the benefit is used up and no longer listed.
        assertFalse(app.texts().contains("免费洗车 · 共5次"))
        assertEquals(5, used(seller))
        // The customer's records (the card tab) list the write-offs, newest first, and open their detail.
        app.click("核销记录")
        // The newest record is the three-use write-off.
        assertTrue(app.waitFor { app.top() == WriteOffRecordActivity::class.java && app.texts().contains("核销次数：3") })
        app.click("项")
        assertTrue(app.waitFor { app.top() == WriteOffRecordDetailActivity::class.java && app.texts().contains("洗车会员卡") })
    }

    @Test
    fun aCardMemberOrExchangeCodeScannedFromHomeOpensTheBenefits() {
        val seller = logIn(newSeller())
        card(seller, "洗车会员卡", "免费洗车", 5)
        val code = backend.equity.claim(seller.mobile, "洗车会员卡", "13922227777")
        backend.members.addMember(seller.mobile, "13922227777", "赵会员", "0.00")
        // The card code, the customer's member code, and the exchange codes of their member card and of the card.
        for (shown in listOf(code, backend.equity.memberCode("13922227777"),
                backend.equity.memberCardExchangeCode(seller.mobile, "13922227777"), backend.equity.exchangeCode(code))) {
            app.start(Intent(context, ScanningActivity::class.java))
            app.qr(shown)
            assertTrue(app.waitFor { app.top() == EquityCardWriteOffActivity::class.java && app.texts().contains("免费洗车 · 共5次") })
        }
        app.click("确认核销")
        // Confirming with nothing picked is refused with a toast asking for a benefit.
        assertEquals("请选择权益", app.toast())
        app.click("iv_checked").click("iv_add").click("确认核销")
        assertTrue(app.waitFor { app.top() == WriteOffResultActivity::class.java })
        app.click("继续核销")
        // One use written off leaves 4.
        assertTrue(app.waitFor { app.top() == EquityCardWriteOffActivity::class.java && app.texts().contains("4") })
        assertEquals(1, used(seller))
    }

    @Test
    fun anUnknownCodeOrADisabledCardIsRefused() {
        val seller = logIn(newSeller())
        val id = card(seller, "洗车会员卡", "免费洗车", 5)
        val code = backend.equity.claim(seller.mobile, "洗车会员卡", "13922224444")
        // An unknown card number is refused first; then the card itself is disabled through the
        // data source before its real code is typed.
        app.start(Intent(context, WriteOffActivity::class.java).putExtra("code", "").putExtra("type", ""))
        app.type("et_write_off_code", "ICN0000000000000000").click("tv_confirm")
        assertTrue(app.waitFor { app.toast() == "卡号不存在" })
        data.reqInvalidInterestCard(id, "2").blockingFirst()
        app.type("et_write_off_code", code).click("tv_confirm")
        assertTrue(app.waitFor { app.toast() == "权益卡已失效" })
        // Both refusals keep the typed-code screen on top.
        assertEquals(WriteOffActivity::class.java, app.top())
    }

    @Test
    fun aBenefitUsedUpMeanwhileIsRefused() {
        val seller = logIn(newSeller())
        card(seller, "洗车会员卡", "免费洗车", 2)
        val code = backend.equity.claim(seller.mobile, "洗车会员卡", "13922225555")
        writeOff(code)
        assertTrue(app.waitFor { app.texts().contains("免费洗车 · 共2次") })
        // Two uses are picked on screen, and only two exist.
        app.click("iv_checked").click("iv_add").click("iv_add")
        // Meanwhile the same benefit is used once at another till.
        val listed = data.getAvailableInterestList(code, "2").blockingFirst()
        val one = listed.interest_list.single().let { SelectedInterestBean(1, it.uicr_id, it.sucr_id, it.user_relation_id) }
        data.verifyCustomizeInterest(Gson().toJson(listOf(one)), listed.user_info.id.toString()).blockingFirst()
        app.click("确认核销")
        assertTrue(app.waitFor { app.top() == WriteOffResultActivity::class.java })
        // Only one use is left, so the screen's request for two fails and the total stays at 1.
        assertTrue(app.texts().contains("核销失败"))
        assertEquals(1, used(seller))
    }

    @Test
    fun aUnitedCardGivesAtEachStoreTheBenefitsOfTheCardItBoundIn() {
        val invited = logIn(newSeller())
        val theirs = card(invited, "停车卡", "免费停车", 10)
        val seller = logIn(newSeller())
        // The seller makes the united card from its own 洗车卡 and names the other seller as invited.
        val id = unitedCard("商圈联合卡", card(seller, "洗车卡", "免费洗车", 5), invited)
        logIn(invited)
        // The invited seller answers the invitation and binds its 停车卡 to the united card.
        answer(id, invited, "1")
        data.reqGetInterestJoinCard(invitedLogId(invited).toString(), theirs).blockingFirst()
        val code = backend.equity.claim(seller.mobile, "商圈联合卡", "13922226666")
        writeOff(code)
        // At the invited store the same customer code shows only the invited seller's benefit,
        // under the united card's name.
        assertTrue(app.waitFor { app.texts().contains("免费停车 · 共10次") })
        assertFalse(app.texts().contains("免费洗车 · 共5次"))
        assertTrue(app.texts().contains("商圈联合卡"))
        app.click("iv_checked").click("iv_add").click("确认核销")
        assertTrue(app.waitFor { app.texts().contains("核销成功") })
        // That use is counted at the invited seller's store.
        assertEquals(1, used(invited))
        // Two backs leave the result and list screens before logging in as the first seller.
        app.back().back()
        logIn(seller)
        writeOff(code)
        assertTrue(app.waitFor { app.texts().contains("免费洗车 · 共5次") })
        assertFalse(app.texts().contains("免费停车 · 共10次"))
    }
}
