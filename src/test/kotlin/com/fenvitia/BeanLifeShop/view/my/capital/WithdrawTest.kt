/*
 * Withdraws the goods payment from GoodsPaymentNewActivity to a bank card, checking the amount
 * limits, the pay password and the mobile check for an old-account card. paidSeller gives every
 * test the same start: 300 yuan paid through WeChat Pay, one card, and a pay password set through
 * 账号与安全. The withdraw helper then opens the withdraw screen with the card chosen and the amount
 * typed. Each test goes on from tv_next_step, and the results are checked on the screens and in
 * the backend's withdrawal and balance records.
 */
package com.fenvitia.BeanLifeShop.view.my.capital

import android.content.Intent
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.my.bindold.BindBankOldActivity
import com.fenvitia.BeanLifeShop.view.my.capital.withdraw.bank.WithdrawBankActivity
import com.fenvitia.BeanLifeShop.view.my.capital.withdraw.detail.BankWithdrawDetailActivity
import com.fenvitia.BeanLifeShop.view.my.goodsPayment.GoodsPaymentNewActivity
import com.fenvitia.BeanLifeShop.view.my.user.UserSafeActivity
import com.fenvitia.BeanLifeShop.view.my.user.payPassword.setNew.SetNewPasswordActivity
import com.fenvitia.BeanLifeShop.view.my.withdrawrecords.WithdrawRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn
import java.math.BigDecimal

/** Withdrawing the goods payment that paid orders brought to a bank card, with the pay password. */
class WithdrawTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * A seller whose store was paid 300 yuan through WeChat Pay, with a card (bound anew unless it
     * is an old-account card) and the pay password 123456 set through 账号与安全.
     */
    private fun paidSeller(oldCard: Boolean = false): BackendStandIn.Seller {
        // 150 times 2 makes the 300.00 that withdraw expects as available.
        val seller = logIn(newSeller())
        backend.orders.placeOnlineOrder(seller.mobile, "13900000001", "苹果,500g,150,2")
        // hasBind 0 marks the card as one the old account bound, which withdrawal then confirms by
        // the card's own mobile; 1 marks it as bound anew.
        backend.money.legacyCard(seller.mobile, "6222021234567890123", "张三", "13900003333").hasBind = if (oldCard) 0 else 1
        app.start(Intent(context, UserSafeActivity::class.java))
        app.click("ll_pay_password")
        assertTrue(app.waitFor { backend.lastCode(seller.mobile) != null })
        // The first pay password needs the SMS code to the seller's mobile, entered on the keypad
        // with keys.
        app.keys(backend.lastCode(seller.mobile)!!).click("tv_submit")
        assertTrue(app.waitFor { app.top() == SetNewPasswordActivity::class.java })
        app.keys("123456").click("tv_submit")
        // 未设置 disappears once a password exists, which confirms it was saved.
        assertTrue(app.waitFor { app.top() == UserSafeActivity::class.java && !app.texts().contains("未设置") })
        return seller
    }

    /** From the goods-payment account to the withdraw screen, with the card chosen and the amount typed. */
    private fun withdraw(amount: String) {
        app.start(Intent(context, GoodsPaymentNewActivity::class.java))
        // Waits until the available 300.00 is shown, so later steps work from the loaded balance.
        assertTrue(app.waitFor { app.texts().contains("含可用余额：¥300.00") })
        app.click("tv_withdraw")
        assertTrue(app.waitFor { app.top() == WithdrawBankActivity::class.java })
        app.click("cl_bank")
        // The card picker lists the card by its bank, and tapping the bank name chooses it.
        assertTrue(app.waitFor { app.texts().contains("工商银行") })
        app.click("工商银行")
        assertTrue(app.waitFor { app.top() == WithdrawBankActivity::class.java })
        app.type("et_money", amount)
    }

    @Test
    fun aWithdrawalGoesToTheCardAndOffTheAvailableAmount() {
        val store = paidSeller().stores[0].storeId
        withdraw("100")
        // tv_next_step asks for the pay password, which keys enters.
        app.click("tv_next_step").keys("123456")
        assertTrue(app.waitFor { app.top() == BankWithdrawDetailActivity::class.java && app.texts().contains("100.00") })
        val w = backend.money.withdrawals(store).single()
        // The withdrawal records the amount, the card and a status of 0.
        assertEquals(listOf(BigDecimal("100.00"), "6222021234567890123", 0), listOf(w.amount, w.card.number, w.status))
        // 300.00 less 100.00 leaves 200.00 available.
        assertEquals(BigDecimal("200.00"), backend.money.available(store))
        app.start(Intent(context, WithdrawRecordActivity::class.java))
        // The record names the bank with the card's last four digits.
        assertTrue(app.waitFor { app.texts().containsAll(listOf("提现到工商银行(0123)", "-100.00")) })
    }

    @Test
    fun aWrongPayPasswordIsRefused() {
        val store = paidSeller().stores[0].storeId
        withdraw("100")
        app.click("tv_next_step").keys("654321")
        assertTrue(app.waitFor { app.toast() == "支付密码错误" })
        assertEquals(WithdrawBankActivity::class.java, app.top())
        // A refused password creates no withdrawal.
        assertTrue(backend.money.withdrawals(store).isEmpty())
    }

    @Test
    fun moreThanIsAvailableOrNothingCannotGoOn() {
        paidSeller()
        // 300.01 is one cent over the 300.00 available, so the limit warning shows.
        withdraw("300.01")
        assertTrue(app.texts().contains("提现金额超限"))
        app.click("tv_next_step")
        // The check is that nothing showing 删除 comes up after tv_next_step, for the amount over
        // the limit and again for an empty amount.
        assertFalse(app.texts().contains("删除"))
        app.type("et_money", "")
        app.click("tv_next_step")
        assertFalse(app.texts().contains("删除"))
    }

    @Test
    fun aCardOfTheOldAccountIsConfirmedByItsMobileFirst() {
        val store = paidSeller(oldCard = true).stores[0].storeId
        withdraw("50")
        app.click("tv_next_step")
        // With an old-account card, tv_next_step first opens BindBankOldActivity, which has a code
        // sent to the card's mobile.
        assertTrue(app.waitFor { app.top() == BindBankOldActivity::class.java && backend.lastCode("13900003333") != null })
        app.keys(backend.lastCode("13900003333")!!)
        assertTrue(app.waitFor { app.top() == WithdrawBankActivity::class.java })
        // The right code binds the card anew, so hasBind becomes 1 and the withdrawal goes on.
        assertEquals(1, backend.money.cards(store).single().hasBind)
        app.click("tv_next_step").keys("123456")
        assertTrue(app.waitFor { app.top() == BankWithdrawDetailActivity::class.java && app.texts().contains("50.00") })
    }
}
