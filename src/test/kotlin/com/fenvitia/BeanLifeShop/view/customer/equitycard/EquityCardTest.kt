/*
 * Covers equity cards from EquityCardListActivity: the three-step creation, the toasts for missing
 * fields, the card QR and disabling, claim records and editing one step of a saved card. Cards for
 * the later tests come ready-made from the base class's card helper, which makes them through the
 * app's own data source for the logged-in seller's store. Results are checked on screen and on the
 * backend's stored card map, whose keys match the request's field names.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.view.customer.equitycard.detail.EquityCardDetailActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.detail.QRCodeEquityCardActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.list.EquityCardListActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.list.EquityCardRecordListActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.privilegesset.PrivilegesSetActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.useset.UseSetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** A store's equity cards: made in three steps, shown, disabled, claimed by customers. */
class EquityCardTest : EquityCardTestBase() {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aCardMadeInThreeStepsIsListedWithItsPrivilegeAndGiftPack() {
        val seller = logIn(newSeller())
        val store = seller.stores[0].storeId
        backend.equity.addCustomizeInterest(seller.mobile, "免费洗车")
        val now = backend.money.now()
        // The coupon is valid from now for 30 days of 86400 seconds, so it can be picked for the
        // gift pack.
        val coupon = backend.money.addCoupon(store, mapOf("coupon_type" to "1", "name" to "满100减10", "use_time_day" to "$now,${now + 86400 * 30}",
                "stock" to "100", "free_amount" to "10", "application_condition" to "100"))
        // Puts a picture named cover in the album, picked below as cover.png for the custom
        // background.
        app.picture("cover")
        app.start(Intent(context, EquityCardListActivity::class.java))
        app.click("新建权益卡").click("免费领取卡")
        app.click("tv_custom_card_bg").click("tv_album").click("cover.png")
        // Step one: the custom background, a name, and a validity of 30 days after claiming.
        app.type("et_card_name", "洗车会员卡").type("et_valid_time", "30").click("下一步")
        assertTrue(app.waitFor { app.top() == PrivilegesSetActivity::class.java })
        // The custom privilege (the last row), used 5 times in all.
        app.click("ll_set_privileges").click("iv_checked").click("tv_use_restrictions").click("限制总次数").type("et_num", "5").click("保 存")
        // The gift pack: one coupon of the store's.
        app.click("ll_set_package").click("iv_checked").click("选择优惠券")
        assertTrue(app.waitFor { app.texts().contains("满100减10") })
        app.click("iv_checked").click("iv_add").click("确定")
        // The count is read at once, without waiting, after the coupon picker closes.
        assertTrue(app.texts().contains("已选1张"))
        app.click("保 存")
        // Both the privilege row and the gift-pack row now read 已设置.
        assertEquals(2, app.texts().count { it == "已设置" })
        app.click("下一步")
        assertTrue(app.waitFor { app.top() == UseSetActivity::class.java })
        app.type("et_notice", "到店出示权益卡即可使用").click("ck_agreement").click("保 存")
        assertTrue(app.waitFor { app.top() == EquityCardListActivity::class.java && app.texts().contains("洗车会员卡") })
        assertTrue(app.texts().containsAll(listOf("使用中(1)", "免费领取", "有效期：领取后30天内有效", "免费洗车(共5次)")))
        // The backend must hold exactly one card for the store; single() fails otherwise.
        val card = backend.equity.card(backend.equity.cardIds(store).single())!!
        assertEquals("到店出示权益卡即可使用", card["notice"])
        // The album background is stored with type 2, where the helper's preset style sends 1. Its
        // background_info names a file the backend holds.
        assertEquals(2, card["background_type"])
        assertTrue(backend.files.file(card["background_info"] as String) != null)
        // The gift pack is kept in interest_content as JSON holding the coupon's id with a number
        // of 1, the single coupon added.
        assertTrue((card["interest_content"] as String).contains("\"coupon_id\":\"${coupon.id}\",\"number\":1"))
    }

    @Test
    fun aStepLeftIncompleteShowsItsToast() {
        logIn(newSeller())
        app.start(Intent(context, EquityCardListActivity::class.java))
        app.click("新建权益卡").click("付费购买卡")
        app.click("下一步")
        assertEquals("请输入权益卡名称", app.toast())
        app.type("et_card_name", "年卡").type("et_valid_time", "365").click("下一步")
        assertEquals("请输入价格", app.toast())
        app.type("et_pay_price", "199").click("下一步")
        assertEquals("请输入库存", app.toast())
        // With stock filled, step one passes, and the privilege step passes with nothing set.
        app.type("et_stock", "50").click("下一步").click("下一步")
        app.click("保 存")
        // A missing notice is shown as text on the screen, not checked as a toast.
        assertTrue(app.texts().contains("请输入使用须知"))
        app.type("et_notice", "全年有效").click("保 存")
        assertEquals("请阅读并同意使用协议", app.toast())
        // No card reached the backend for the store DataHelpUtil holds as current.
        assertTrue(backend.equity.cardIds(DataHelpUtil.getInstance().storeId).isEmpty())
    }

    @Test
    fun aDisabledCardMovesToTheDisabledTab() {
        val seller = logIn(newSeller())
        // A free card with one privilege usable 10 times, made before the list opens.
        val id = card(seller, "停车卡", "免费停车", 10)
        app.start(Intent(context, EquityCardListActivity::class.java))
        assertTrue(app.waitFor { app.texts().contains("停车卡") })
        app.click("停车卡")
        // Tapping a card in the list opens its QR screen first, not the detail.
        assertEquals(QRCodeEquityCardActivity::class.java, app.top())
        assertTrue(app.waitFor { (app.find("iv_qrcode") as ImageView).drawable is BitmapDrawable })
        val qr = ((app.find("iv_qrcode") as ImageView).drawable as BitmapDrawable).bitmap
        // The QR's content ends in the store and card ids as query parameters.
        assertTrue(decode(qr).endsWith("store_id=${seller.stores[0].storeId}&card_id=$id"))
        app.click("tv_equity_card")
        assertTrue(app.waitFor { app.top() == EquityCardDetailActivity::class.java && app.texts().contains("停车卡") })
        // The first 禁 用 opens a confirmation; the second, in the dialog, disables the card.
        app.click("禁 用")
        assertTrue(app.texts().contains("确认禁用权益卡？"))
        app.click("禁 用")
        assertTrue(app.waitFor { app.texts().contains("启 用") })
        // A disabled card has status "2" in the backend, kept as a string.
        assertEquals("2", backend.equity.card(id)!!["status"])
        app.back()
        // Back on the list the tab counts move to 已禁用(1), and 使用中 shows its empty text.
        assertTrue(app.waitFor { app.top() == EquityCardListActivity::class.java && app.texts().contains("已禁用(1)") })
        assertTrue(app.texts().containsAll(listOf("使用中(0)", "没有使用中的权益卡")))
    }

    @Test
    fun aCustomersClaimShowsInTheClaimRecords() {
        val seller = logIn(newSeller())
        card(seller, "停车卡", "免费停车", 10)
        // claim returns the claim code, whose format is checked last.
        val code = backend.equity.claim(seller.mobile, "停车卡", "13911112222")
        app.start(Intent(context, EquityCardListActivity::class.java))
        app.click("领取记录")
        assertEquals(EquityCardRecordListActivity::class.java, app.top())
        assertTrue(app.waitFor { app.texts().contains("领卡人:13911112222") })
        assertTrue(app.texts().containsAll(listOf("停车卡", "免费领取", "发卡人:${seller.stores[0].name}")))
        // The code is ICN, the claimer's mobile and five digits.
        assertTrue(code.matches(Regex("ICN13911112222\\d{5}")))
    }

    @Test
    fun anEditedStepIsSavedAtOnce() {
        val seller = logIn(newSeller())
        val id = card(seller, "停车卡", "免费停车", 10)
        app.start(Intent(context, EquityCardDetailActivity::class.java).putExtra("card_id", id).putExtra("card_type", 1))
        assertTrue(app.waitFor { app.texts().contains("停车卡") })
        app.click("使用设置")
        assertTrue(app.waitFor { app.texts().contains("到店出示") })
        // Saving one step on its own writes at once: the toast 编辑成功 appears and the backend's
        // notice changes before any other step is touched.
        app.type("et_notice", "每次限停2小时").click("保 存")
        assertTrue(app.waitFor { app.toast() == "编辑成功" })
        assertEquals("每次限停2小时", backend.equity.card(id)!!["notice"])
        app.click("基础设置")
        assertTrue(app.waitFor { app.texts().contains("停车卡") })
        app.type("et_card_name", "停车月卡").click("保 存")
        // Saving the basic step returns to the detail, which shows the new name.
        assertTrue(app.waitFor { app.top() == EquityCardDetailActivity::class.java && app.texts().contains("停车月卡") })
        assertEquals("停车月卡", backend.equity.card(id)!!["name"])
    }

    /**
     * Decodes bitmap with MultiFormatReader, which tries ZXing's default readers, and returns the
     * text; decode throws if no code is found.
     */
    private fun decode(bitmap: android.graphics.Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
