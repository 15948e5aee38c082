/*
 * Covers store verification from ApplyVerifyActivity1 through FaceVerifyActivity, and what Home's
 * entries open for verified and unverified stores. The flow tests stage pictures and videos with
 * app.picture, app.video and app.putFile so that pickers can choose them by file name. The flow
 * then types every value the screens ask for and checks the store object and the backend's saved
 * application. choosePicture handles each picture slot and returns only once the form screen is on
 * top again.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify

import android.content.Intent
import com.fenvitia.BeanLifeShop.data.bean.ApplyVerifyBean
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.checkout.CheckoutActivity
import com.fenvitia.BeanLifeShop.view.customer.CustomerManagerActivity
import com.fenvitia.BeanLifeShop.view.goods.NewGoodsManagerActivity
import com.fenvitia.BeanLifeShop.view.my.applyVerify.face.FaceVerifyActivity
import com.fenvitia.BeanLifeShop.view.my.applyVerify.verify.ApplyVerifyActivity1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Verifying the store from Mine, and what Home opens before and after. */
class VerifyStoreTest : AppTest() {
    /**
     * A getter, so each use reads the application Robolectric set up for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    private fun choosePicture(slot: String) {
        // The slot's picker offers the album, and card.png is the file app.picture staged before
        // the screen opened.
        app.click(slot).click("tv_album").click("card.png")
        assertTrue(app.waitFor { app.top() == ApplyVerifyActivity1::class.java })
        // Gives the screen 500 ms to take in the chosen picture before the next field is typed.
        app.settle(500)
    }

    @Test
    fun aCompleteApplicationVerifiesTheStore() {
        val store = logIn(newSeller(verified = false)).stores[0]
        app.picture("card.png")
        app.video("face.mp4")
        app.start(Intent(context, ApplyVerifyActivity1::class.java))
        app.click("下一步")
        // Tapping 下一步 with nothing typed stops at the store-name check first.
        assertEquals("请输入店铺名称", app.toast())
        app.type("et_name", "豆生活测试店")
        app.click("tv_choose2").click("零售百货").click("bt_confirm")
        app.click("tv_choose3").click("便利店").click("bt_confirm")
        // Each tap goes one level deeper through the area picker, from province down to street.
        app.click("tv_area").click("广东省").click("深圳市").click("南山区").click("粤海街道")
        app.type("et_address", "科技园1号").click("下一步")
        // The OCR reads nothing from the pictures: the user types what they say.
        choosePicture("iv_img21")
        app.type("et_text22", "91440300MA5TEST01X").type("et_text88", "张三").click("下一步(法人认证)")
        choosePicture("iv_img36")
        choosePicture("iv_img37")
        app.type("et_text38", "张三").type("et_text34", "440305199001011234").click("下一步(人脸识别)")
        assertTrue(app.waitFor { app.top() == FaceVerifyActivity::class.java })
        app.click("tv_start_face").click("face.mp4")
        assertTrue(app.waitFor { app.texts().contains("实名认证成功") })
        // A successful face check sets verifyStatus to 2 and takes the store name from the
        // application.
        assertEquals(2, store.verifyStatus)
        assertEquals("豆生活测试店", store.name)
        assertEquals("91440300MA5TEST01X", backend.mine.application(store.storeId)!!["register_sn"])
    }

    @Test
    fun aFaceVideoWithNothingInItFails() {
        val store = logIn(newSeller(verified = false)).stores[0]
        // A recording with nothing in it.
        val empty = File.createTempFile("face", ".mp4")
        app.putFile(empty.path)
        // Starts FaceVerifyActivity directly with a bean that carries the store id and name, with
        // every other field spread in as 25 empty strings.
        val bean = ApplyVerifyBean(store.storeId, "豆生活测试店", 3, *Array(25) { "" })
        app.start(Intent(context, FaceVerifyActivity::class.java).putExtra("applyBean", bean))
        app.click("tv_start_face").click(empty.name)
        assertTrue(app.waitFor { app.texts().contains("实名认证失败") })
        assertTrue(app.texts().contains("未检测到人脸，请重新录制"))
        // A failed check leaves verifyStatus at 0.
        assertEquals(0, store.verifyStatus)
    }

    @Test
    fun homeOpensCheckoutGoodsAndCustomersForAVerifiedStore() {
        logIn(newSeller())
        app.start(Intent(context, MainActivity::class.java))
        app.click("收银")
        assertTrue(app.waitFor { app.top() == CheckoutActivity::class.java })
        // back() returns to Home before each next entry, so each entry is tried from the same
        // screen.
        app.back().click("商品管理")
        assertTrue(app.waitFor { app.top() == NewGoodsManagerActivity::class.java })
        app.back().click("客户管理")
        assertTrue(app.waitFor { app.top() == CustomerManagerActivity::class.java })
        app.back().click("tab_my")
        // Mine shows 已认证 and no 去认证 for a verified store.
        assertTrue(app.waitFor { app.texts().contains("已认证") && !app.texts().contains("去认证") })
    }

    @Test
    fun homeSendsAnUnverifiedStoreToVerification() {
        logIn(newSeller(verified = false))
        app.start(Intent(context, MainActivity::class.java))
        app.click("商品管理")
        // For an unverified store, 商品管理 shows a prompt instead of opening the goods screen, and
        // the prompt's 立即认证 leads to ApplyVerifyActivity1.
        assertTrue(app.waitFor { app.texts().contains("您的店铺还没有认证") })
        app.click("立即认证")
        assertTrue(app.waitFor { app.top() == ApplyVerifyActivity1::class.java })
    }
}
