/*
 * Checks how ScanningActivity routes each kind of scanned code. The backend issues promotion,
 * giveaway and web login codes, and the test feeds them in as QR or barcode scans. Each test then
 * waits for the screen that code should open. The write-off screen's code field shows what the
 * scan passed on, and codes the backend does not know leave the scanner open with a toast.
 */
package com.fenvitia.BeanLifeShop.view.home.scan

import android.content.Intent
import android.widget.EditText
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.freegift.FreeGoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.home.scan.login.BackgroundLoginActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.WriteOffActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.OrderRoutes

/** Home's 扫码核销: what a scanned code is decides where it goes. */
class ScanRoutingTest : AppTest() {
    /**
     * The Robolectric application, read each time it is used.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    private fun openScanner() {
        // SCAN_TYPE 0 is the value these tests open the scanner with; the settle gives it 500 ms
        // before the first scan.
        app.start(Intent(context, ScanningActivity::class.java).putExtra(ScanningActivity.SCAN_TYPE, 0))
        app.settle(500)
    }

    private fun typedCode() = (app.find("et_write_off_code") as EditText).text.toString()

    @Test
    fun aPromotionQrScannedFromHomeOpensItsWriteOff() {
        val seller = logIn(newSeller())
        val code = backend.orders.newCode(seller.mobile, OrderRoutes.PROMOTION, "13900000005", "蓝牙耳机", "白色", "99.00", "1")
        app.start(Intent(context, MainActivity::class.java))
        app.settle(1000)
        app.click("扫码核销")
        assertTrue(app.waitFor { app.top() == ScanningActivity::class.java })
        // A QR of write_off_code= followed by the code reaches WriteOffActivity with only the code
        // typed in.
        app.qr("write_off_code=$code")
        assertTrue(app.waitFor { app.top() == WriteOffActivity::class.java })
        // Confirming the code loads the promotion's goods with one piece left.
        assertEquals(code, typedCode())
        app.click("tv_confirm")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("蓝牙耳机", "剩余 1 件")) })
    }

    @Test
    fun aPromotionBarcodeAndAPaymentCodeFillTheWriteOff() {
        val seller = logIn(newSeller())
        val code = backend.orders.newCode(seller.mobile, OrderRoutes.PROMOTION, "13900000005", "蓝牙耳机", "白色", "99.00", "1")
        openScanner()
        // A bare barcode of the same code goes the same way as the QR.
        app.barcode(code)
        assertTrue(app.waitFor { app.top() == WriteOffActivity::class.java && typedCode() == code })
        openScanner()
        app.barcode(backend.orders.payCode("13900000007"))
        // A payment code fills the field with the customer's mobile it was made for, not with the
        // scanned code.
        assertTrue(app.waitFor { app.top() == WriteOffActivity::class.java && typedCode() == "13900000007" })
    }

    @Test
    fun aGiveawayQrOpensTheGiftSettlement() {
        val seller = logIn(newSeller())
        val code = backend.orders.newCode(seller.mobile, OrderRoutes.GIVEAWAY, "13900000006", "定制帆布袋", "米白", "0.00", "1")
        openScanner()
        app.qr("giveaway_code=$code")
        assertTrue(app.waitFor { app.top() == FreeGoodsSettlementActivity::class.java && app.texts().contains("定制帆布袋") })
    }

    @Test
    fun aWebBackendLoginQrOpensTheLoginConfirmation() {
        val seller = logIn(newSeller())
        val login = backend.account.newLoginCode()
        openScanner()
        app.qr("code=$login")
        assertTrue(app.waitFor { app.top() == BackgroundLoginActivity::class.java })
        app.click("tv_login")
        assertTrue(app.waitFor { app.toast() == "登录成功" })
        // Confirming ties the login code to the seller's first store.
        assertEquals(seller.stores[0], backend.account.loginCode(login).confirmedFor)
    }

    @Test
    fun aCodeOfNoKnownKindShowsItsOwnMessage() {
        logIn(newSeller())
        openScanner()
        app.qr("https://example.com/hello")
        assertTrue(app.waitFor { app.toast() == "暂不支持该功能" })
        // Waits 1200 ms between scans; each scan is judged only by its own toast.
        app.settle(1200)
        app.qr("giveaway_code=FG0000000000")
        assertTrue(app.waitFor { app.toast() == "赠送码不存在" })
        app.settle(1200)
        app.barcode("8000000000000000000")
        assertTrue(app.waitFor { app.toast() == "付款码无效，请顾客刷新后重试" })
        app.settle(1200)
        app.qr("CIVC0000000000000000")
        assertTrue(app.waitFor { app.toast() == "核销码不存在" })
        // None of the refused codes leaves the scanner.
        assertEquals(ScanningActivity::class.java, app.top())
    }
}
