/*
 * Checks the free-membership recruitment code. The QR bitmap the screen shows is decoded with
 * ZXing and compared with the backend's join address for the store. A customer who joins through
 * that code must then appear in the customer list.
 */
package com.fenvitia.BeanLifeShop.view.customer

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.customer.customers.CustomerListActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.member.QRCodeJoinMemberActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.member.RecruitMemberActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.backend.MemberRoutes

/** Recruiting members through the store's mini-program code, from Customer management › 招募会员. */
class RecruitMemberTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aCustomerJoiningThroughTheShownCodeShowsInTheList() {
        val store = logIn(newSeller()).stores[0]
        app.start(Intent(context, RecruitMemberActivity::class.java))
        app.click("rl_free_member")
        assertTrue(app.waitFor { app.top() == QRCodeJoinMemberActivity::class.java && app.texts().contains("微信扫一扫，办理免费会员") })
        // The code shown is the store's join address.
        val code = app.find("iv_code") as ImageView
        // The image is set after the screen opens, so the test waits for a drawable before it
        // reads the bitmap.
        assertTrue(app.waitFor { code.drawable != null })
        val bitmap = (code.drawable as BitmapDrawable).bitmap
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource takes. QRCodeReader reads only QR codes.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals(MemberRoutes.joinAddress(store), read.text)
        // joinByShownCode joins a customer as the shown code would. The list is then opened fresh,
        // so it fetches the new member.
        backend.members.joinByShownCode("13900005555", "孙悟饭")
        app.start(Intent(context, CustomerListActivity::class.java))
        assertTrue(app.waitFor { app.texts().contains("孙悟饭") })
    }
}
