/*
 * Drives the app's united equity card screens end to end and checks each result against the
 * backend's card and invite records. Each test sets up sellers and cards through the backend
 * helpers. It logs in as whichever store acts next and starts a screen with an Intent. Then it
 * waits on screen texts, reads toasts, and finally inspects the invite log that `invites` and
 * `statusOf` read from the card. Login order matters: a seller's cards and answers are made while
 * that seller is logged in, so each test switches stores with `logIn` before acting for another
 * store.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard

import android.content.Intent
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.AssociatedEdActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.BenefitPreviewActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.CreateAndInvitedResultActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.InvitedUnitedDetailActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.InvitedUnitedEdActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.united.UnitedBasicSetActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.invite.InviteStoreActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.list.EquityCardListActivity
import com.fenvitia.BeanLifeShop.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** United cards: made with a bound card and invited stores; the invited stores' answers and the invite log. */
class UnitedCardTest : EquityCardTestBase() {
    /**
     * A getter rather than a stored value, so the application is looked up anew on each use inside
     * a test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Reads the card's "invites" list as loosely typed maps. The `!!` fails the test at once if
     * the backend no longer has the card.
     */
    private fun invites(cardId: String): List<Map<String, Any?>> {
        @Suppress("UNCHECKED_CAST")
        return backend.equity.card(cardId)!!["invites"] as List<Map<String, Any?>>
    }

    /**
     * `single` throws if the store has no entry or more than one, so a duplicate invite also fails
     * here.
     */
    private fun statusOf(cardId: String, seller: BackendStandIn.Seller) =
        invites(cardId).single { it["store_id"] == seller.stores[0].storeId }["status"]

    /**
     * "is_add" false opens the invite screen for an existing card rather than the create flow,
     * which reaches the same screen through "下一步".
     */
    private fun manage(cardId: String) =
        app.start(Intent(context, InviteStoreActivity::class.java).putExtra("is_add", false).putExtra("card_id", cardId))

    @Test
    fun aUnitedCardBindsTheStoresCardAndInvitesAStoreFoundByNumber() {
        val other = newSeller()
        val seller = logIn(newSeller())
        val own = card(seller, "洗车会员卡", "免费洗车", 5)
        app.start(Intent(context, EquityCardListActivity::class.java))
        app.click("新建权益卡").click("联合权益卡")
        // Both "新建权益卡" and "联合权益卡" must be tapped before the basic-set screen is on top.
        assertTrue(app.waitFor { app.top() == UnitedBasicSetActivity::class.java })
        app.type("et_card_name", "商圈联合卡").type("et_valid_time", "90").type("et_pay_price", "99").type("et_stock", "100")
        app.click("下一步")
        // With name, validity, price and stock filled in but no card bound, "下一步" is refused with
        // this toast.
        assertEquals("请关联权益卡", app.toast())
        app.click("ll_relate_equity_card")
        assertTrue(app.waitFor { app.top() == AssociatedEdActivity::class.java && app.texts().contains("洗车会员卡") })
        app.click("洗车会员卡").click("tv_link_selected_card")
        // "已选择" appears only after a card is ticked and "tv_link_selected_card" confirms it.
        assertTrue(app.texts().contains("已选择"))
        app.click("下一步")
        // The creator's own store is listed on the invite screen before any search.
        assertTrue(app.waitFor { app.top() == InviteStoreActivity::class.java && app.texts().contains(seller.stores[0].name) })
        // The search term is "SN" followed by the store id, so the store found is the one with
        // that id.
        app.type("et_search", "SN" + other.stores[0].storeId).click("tv_search")
        assertTrue(app.waitFor { app.texts().count { it == other.stores[0].name } == 1 })
        // The settle gives the tapped row time to join the pending list before the count below.
        app.click("rl_item").settle(600)
        // Two rows read "待发送": the creator's own store and the store just added.
        assertEquals(2, app.texts().count { it == "待发送" })
        app.click("创建权益卡并发送邀请")
        assertTrue(app.waitFor { app.top() == CreateAndInvitedResultActivity::class.java })
        assertTrue(app.texts().contains("联合权益卡创建成功"))
        val id = backend.equity.cardIds(seller.stores[0].storeId).first()
        // Order and values both matter. The creator's own entry comes first with status 1, and the
        // invited store follows with 0, the same 0 a retried invite returns to in the refusal
        // test.
        assertEquals(listOf(seller.stores[0].storeId to 1, other.stores[0].storeId to 0),
                invites(id).map { it["store_id"] to it["status"] })
        // The creator's entry, index 0 per the order above, carries the id of the card bound at
        // "ll_relate_equity_card".
        assertEquals(own.toInt(), invites(id)[0]["bound_card_id"])
        // The invited store's invitation message also starts at status 0.
        assertEquals(0, invitation(other)["status"])
    }

    @Test
    fun aStoreAlreadyInAUnitedCardCannotBeInvitedAgain() {
        val other = newSeller()
        val first = logIn(newSeller())
        // A first seller puts `other` into a united card, so `other` is already taken when the
        // second seller searches for it.
        unitedCard("第一张联合卡", card(first, "洗车卡", "免费洗车", 5), other)
        val seller = logIn(newSeller())
        val id = unitedCard("第二张联合卡", card(seller, "停车卡", "免费停车", 5))
        manage(id)
        // "已授权" here is the creator's own row, shown once the invite screen has loaded.
        assertTrue(app.waitFor { app.texts().contains("已授权") })
        // No store has id 0, so the search answers with "商家编号不存在" instead of a row.
        app.type("et_search", "SN0").click("tv_search")
        assertTrue(app.waitFor { app.texts().contains("商家编号不存在") })
        app.type("et_search", "SN" + other.stores[0].storeId).click("tv_search")
        assertTrue(app.waitFor { app.texts().contains(other.stores[0].name) })
        app.click("rl_item")
        // The store is still found and shown, but tapping it is refused with this toast.
        assertEquals("商家已参与其他活动，无法重复参与", app.toast())
        // Only the creator's own entry remains; the refused store was never added to the log.
        assertEquals(1, invites(id).size)
    }

    @Test
    fun anInvitedStoreAcceptsAndBindsItsOwnCard() {
        val invited = logIn(newSeller())
        // The invited store makes its own card while logged in, before the inviting seller logs
        // in.
        val theirs = card(invited, "停车卡", "免费停车", 10)
        val seller = logIn(newSeller())
        val id = unitedCard("商圈联合卡", card(seller, "洗车卡", "免费洗车", 5), invited)
        logIn(invited)
        app.start(Intent(context, MainActivity::class.java))
        app.click("tab_msg").click("店铺通知")
        assertTrue(app.waitFor { app.texts().contains("联合权益卡邀请") })
        app.click("联合权益卡邀请")
        assertTrue(app.waitFor { app.top() == InvitedUnitedEdActivity::class.java && app.texts().contains("商圈联合卡") })
        // The invite screen shows the card's price, the inviting store's bound card prefixed by
        // the store name, and that card's benefit with its count.
        assertTrue(app.texts().containsAll(listOf("卡片售价：¥99.0", "${seller.stores[0].name}·洗车卡", "免费洗车(共5次)")))
        app.click("接受")
        assertTrue(app.waitFor { app.top() == CreateAndInvitedResultActivity::class.java })
        assertTrue(app.texts().contains("已接受邀请"))
        // Accepting turns the invitation message's status from 0 to 1.
        assertEquals(1, invitation(invited)["status"])
        app.click("去关联权益卡")
        assertTrue(app.waitFor { app.top() == AssociatedEdActivity::class.java && app.texts().contains("停车卡") })
        app.click("停车卡").click("关联已选卡")
        assertTrue(app.waitFor { app.toast() == "关联成功" })
        // Binding stores the invited store's own card id on that store's entry in the card's
        // invite log.
        assertEquals(theirs.toInt(), invites(id).single { it["store_id"] == invited.stores[0].storeId }["bound_card_id"])
        // The inviting store sees the answer in its invite log and the benefits of both stores.
        logIn(seller)
        manage(id)
        // Both entries now read "已授权": the creator's and the store that accepted.
        assertTrue(app.waitFor { app.texts().count { it == "已授权" } == 2 })
        // Here "card_id" is passed as the String id, whereas the answer screen below takes it as
        // an Int via `toInt()`.
        app.start(Intent(context, InvitedUnitedDetailActivity::class.java).putExtra("card_id", id).putExtra("card_type", 2))
        assertTrue(app.waitFor { app.texts().contains("商圈联合卡") })
        app.click("权益预览")
        // The preview lists the invited store's benefit alongside the creator's, 10 and 5 uses.
        assertTrue(app.waitFor { app.top() == BenefitPreviewActivity::class.java && app.texts().contains("免费停车(共10次)") })
        assertTrue(app.texts().contains("免费洗车(共5次)"))
    }

    @Test
    fun aRefusalIsRetriedAndAnInvitedStoreDeletedFromTheLog() {
        val refusing = newSeller()
        val accepting = newSeller()
        val seller = logIn(newSeller())
        val id = unitedCard("商圈联合卡", card(seller, "洗车卡", "免费洗车", 5), refusing, accepting)
        logIn(accepting)
        // The accepting store answers through the backend helper, without the UI, so it has an
        // entry to delete later.
        answer(id, accepting, "1")
        logIn(refusing)
        // The answer screen needs the card id and message id as Ints and the invite log entry id
        // from `invitedLogId`.
        app.start(Intent(context, InvitedUnitedEdActivity::class.java).putExtra("card_id", id.toInt())
                .putExtra("msg_id", (invitation(refusing)["id"] as String).toInt()).putExtra("invited_id", invitedLogId(refusing)))
        assertTrue(app.waitFor { app.texts().contains("商圈联合卡") })
        app.click("拒绝")
        assertTrue(app.waitFor { app.texts().contains("已拒绝该邀请") })
        // A refusal leaves status 2 on that store's entry.
        assertEquals(2, statusOf(id, refusing))
        logIn(seller)
        manage(id)
        assertTrue(app.waitFor { app.texts().contains("已拒绝") })
        // The row's actions appear only after a swipe on it.
        app.swipe(refusing.stores[0].name).click("重试")
        assertTrue(app.waitFor { app.texts().contains("等待授权") })
        assertEquals(0, statusOf(id, refusing))
        // A retry resets both the log entry and the invitation message to 0.
        assertEquals(0, invitation(refusing)["status"])
        app.swipe(accepting.stores[0].name).click("删除")
        assertTrue(app.texts().contains("已投放的对应权益将同步删除"))
        // The confirm button "删 除" has a space in its label, which tells it apart from the swipe
        // action "删除" tapped above.
        app.click("删 除")
        assertTrue(app.waitFor { !app.texts().contains(accepting.stores[0].name) })
        // Deleting removes the store's entry from the card's invite log, not only from the screen.
        assertFalse(invites(id).any { it["store_id"] == accepting.stores[0].storeId })
    }

    @Test
    fun theInvitingStoreDisablesItsUnitedCard() {
        val invited = newSeller()
        val seller = logIn(newSeller())
        val id = unitedCard("商圈联合卡", card(seller, "洗车卡", "免费洗车", 5), invited)
        app.start(Intent(context, InvitedUnitedDetailActivity::class.java).putExtra("card_id", id).putExtra("card_type", 2))
        assertTrue(app.waitFor { app.texts().contains("商圈联合卡") })
        // The same label is tapped twice before the screen switches to "启 用".
        app.click("禁 用").click("禁 用")
        assertTrue(app.waitFor { app.texts().contains("启 用") })
        // The card's own status is read as the String "2", while invite statuses above compare as
        // numbers.
        assertEquals("2", backend.equity.card(id)!!["status"])
        // The invitation is gone for the invited store.
        logIn(invited)
        app.start(Intent(context, InvitedUnitedEdActivity::class.java).putExtra("card_id", id.toInt())
                .putExtra("msg_id", (invitation(invited)["id"] as String).toInt()).putExtra("invited_id", invitedLogId(invited)))
        // The invitation can still be opened after the card is disabled.
        assertTrue(app.waitFor { app.texts().contains("商圈联合卡") })
        app.click("接受")
        // Accepting a disabled card is refused with this toast.
        assertEquals("权益卡已失效", app.toast())
        // The refused accept leaves the store's entry at 0.
        assertEquals(0, statusOf(id, invited))
    }
}
