/*
 * Runs bank card management from BankCardActivity, opened with the withdraw extras: binding a
 * card, refusing a wrong code or an unknown bank, and unbinding a card. upToTheCode shares the
 * path the binding tests take. A number typed after 添加 must be recognised as a bank before the
 * identity step. On that step the holder's details and a code sent to the typed mobile complete
 * the binding. The results are checked both on the list and in the backend's card records for the
 * store.
 */
package com.fenvitia.BeanLifeShop.view.my.capital

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.my.capital.bank.BankCardActivity
import com.fenvitia.BeanLifeShop.view.my.capital.edit.BankCardInfoActivity
import com.fenvitia.BeanLifeShop.view.my.capital.edit.VerifyPersonalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Bank cards: adding one with the code sent to its mobile, the list, unbinding. */
class BankCardTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * A fresh intent on each call, carrying the extras the list screen is opened with here.
     */
    private fun cardList() = Intent(context, BankCardActivity::class.java).putExtra("type", "1")
            .putExtra("typeName", "withdraw").putExtra("isNew", true)

    /** From the list's 添加 to the identity step, with the holder's details typed and a code asked for. */
    private fun upToTheCode(number: String) {
        app.start(cardList())
        app.click("bt_right").type("et_bank_card", number).click("tv_submit")
        // The typed number must be recognised as a 工商银行 debit card before tv_submit leads on.
        assertTrue(app.waitFor { app.texts().contains("工商银行储蓄卡") })
        app.click("tv_submit")
        assertTrue(app.waitFor { app.top() == VerifyPersonalActivity::class.java })
        // tv_code asks for the code to 13900001111, which the binding tests read back from the
        // backend.
        app.type("et_name", "张三").type("et_card", "440305199001011234").type("et_account", "13900001111").click("tv_code")
    }

    @Test
    fun aCardIsBoundWithTheCodeSentToItsMobileAndListed() {
        val store = logIn(newSeller()).stores[0]
        upToTheCode("6222021234567890123")
        app.type("et_pwd", backend.lastCode("13900001111")).click("tv_submit")
        // The list masks the number and keeps only its last four digits, so 6222021234567890123
        // shows as **** **** **** 0123.
        assertTrue(app.waitFor { app.top() == BankCardActivity::class.java && app.texts().contains("**** **** **** 0123") })
        val card = backend.money.cards(store.storeId).single()
        // The single card record holds the full number, the bank name at index 1 of its bank
        // field, the holder, and a hasBind of 1.
        assertEquals(listOf("6222021234567890123", "工商银行", "张三", 1), listOf(card.number, card.bank[1], card.holder, card.hasBind))
    }

    @Test
    fun aWrongCodeIsRefused() {
        val store = logIn(newSeller()).stores[0]
        upToTheCode("6222021234567890123")
        // Picks a code that cannot equal the one sent.
        app.type("et_pwd", if (backend.lastCode("13900001111") == "000000") "111111" else "000000").click("tv_submit")
        assertTrue(app.waitFor { app.texts().contains("验证码错误") })
        assertTrue(backend.money.cards(store.storeId).isEmpty())
    }

    @Test
    fun aCardOfAnUnknownBankIsRefused() {
        logIn(newSeller())
        app.start(cardList())
        app.click("bt_right").type("et_bank_card", "9999001234567890").click("tv_submit")
        assertTrue(app.waitFor { app.texts().contains("暂不支持该银行卡") })
    }

    @Test
    fun anUnboundCardLeavesTheList() {
        val seller = logIn(newSeller())
        // Adds the card directly in the backend for the seller's mobile; the list shows it under
        // 建设银行.
        backend.money.legacyCard(seller.mobile, "6217001234567890", "张三", "13900002222")
        app.start(cardList())
        assertTrue(app.waitFor { app.texts().contains("建设银行") })
        app.click("建设银行")
        assertTrue(app.waitFor { app.top() == BankCardInfoActivity::class.java })
        app.click("tv_unbind").click("解除绑定")
        assertTrue(app.waitFor { app.top() == BankCardActivity::class.java && app.texts().contains("暂无数据") })
        // Unbinding removes the record from the backend as well as from the list.
        assertTrue(backend.money.cards(seller.stores[0].storeId).isEmpty())
    }
}
