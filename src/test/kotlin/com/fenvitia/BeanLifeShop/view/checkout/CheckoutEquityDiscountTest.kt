/*
 * Sets up a seller whose member 张三 has his own discount of 95 and claims a card carrying a 会员折扣 of
 * 9, then rings 100 through the quick till and picks him. A total of 90.00 shows that the card's
 * discount beat his own.
 */
package com.fenvitia.BeanLifeShop.view.checkout

import android.content.Intent
import com.fenvitia.BeanLifeShop.view.checkout.settle.ChoiceMemberActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.GoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.EquityCardTestBase
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** A BeanLife customer's equity card with a 会员折扣 privilege: the better of it and the member's own discount applies. */
class CheckoutEquityDiscountTest : EquityCardTestBase() {

    @Test
    fun theCardsDiscountAppliesWhenBetterThanTheMembers() {
        val seller = logIn(newSeller())
        // The card's interest list holds a single checked privilege, 会员折扣, with the value 9.
        card(seller, "九折卡", """{"interest":[{"type":2,"key":"会员折扣","value":"9","checked":1}],"upgrade":[]}""")
        val member = backend.members.member(seller.stores[0], backend.members.addMember(seller.mobile, "13900000001", "张三", "0"))
        // 95 shows as 9.5折, just as 85 shows as 8.5折, so the card's 9 is the better one: 100 × 0.9
        // = 90.00 against 95.00.
        member.discount = 95
        member.authorized = true
        backend.equity.claim(seller.mobile, "九折卡", "13900000001")
        app.start(Intent(RuntimeEnvironment.getApplication(), CheckoutActivity::class.java))
        app.click("快速收银").keys("100").click("tv_calculate")
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java })
        app.click("tv_select_member")
        assertTrue(app.waitFor { app.top() == ChoiceMemberActivity::class.java && app.texts().contains("张三") })
        app.click("张三")
        assertTrue(app.waitFor { app.top() == GoodsSettlementActivity::class.java && app.texts().contains("¥90.00　收款") })
    }
}
