/*
 * Checks host behaviour the job tests rely on: scanning, back handling, WeChat payment and push
 * opening. Each test logs in a fresh verified seller from AppTest, starts one screen through the
 * shared runner, drives it, then asserts on the top screen, shown texts, toasts or counts.
 */
package com.fenvitia.BeanLifeShop.launcher

import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import cn.jpush.android.api.JPushInterface
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.home.scan.ScanningActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.WriteOffActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.priceChange.PriceChangeSettingActivity
import org.junit.Assert.assertFalse
import com.fenvitia.BeanLifeShop.wxapi.WxPayReceiver
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The host's rules that the jobs rest on: what the camera reads, back, what devices did. */
class HostTest : AppTest() {

    @Test
    fun aCodeShownToTheScannerIsReadAndRoutedByItsPrefix() {
        logIn(newSeller())
        app.start(Intent(RuntimeEnvironment.getApplication(), ScanningActivity::class.java))
        // The code's prefix picks the screen, and the part after it must reach the opened screen
        // as shown text.
        app.qr("write_off_code=777")
        assertEquals(WriteOffActivity::class.java, app.top())
        assertTrue(app.texts().contains("777"))
    }

    @Test
    fun backClosesAnOpenPopupBeforeTheScreen() {
        logIn(newSeller())
        app.start(Intent(RuntimeEnvironment.getApplication(), PriceChangeSettingActivity::class.java))
        // The first click makes the type row usable and the second opens the popup; "按比例" is shown
        // only while the popup is open.
        app.click("ck_type").click("ll_set_type")
        assertTrue(app.texts().contains("按比例"))
        app.back()
        assertFalse(app.texts().contains("按比例"))
        assertEquals(PriceChangeSettingActivity::class.java, app.top())
        // With the popup gone, this second back finishes the screen itself, leaving nothing
        // running.
        app.back()
        assertFalse(app.isRunning())
    }

    @Test
    fun theMainScreensFirstBackOnlyAsksForASecond() {
        logIn(newSeller())
        app.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        app.back()
        assertEquals("再按一次退出程序", app.toast())
        assertEquals(MainActivity::class.java, app.top())
    }

    @Test
    fun aWeChatPaymentIsAnsweredCancelledToThePayReceiver() {
        logIn(newSeller())
        app.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        var code: Int? = null
        val receiver = WxPayReceiver().apply { setMListener { code = it } }
        // The receiver is registered before the request is sent, so the broadcast answer can reach
        // it.
        LocalBroadcastManager.getInstance(app.current).registerReceiver(receiver, IntentFilter(ConfigUtil.WXPAY_BROADCAST_TAG))
        WXAPIFactory.createWXAPI(app.current, ConfigUtil.APP_ID).sendReq(PayReq().apply { prepayId = "wx-prepay-1" })
        // The answer arrives asynchronously, so the test waits until the listener has set the code
        // before checking it.
        assertTrue(app.waitFor { code != null })
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, code)
        assertEquals(MainActivity::class.java, app.top())
    }

    @Test
    fun aTappedPushOpensTheMainScreenWhichReportsTheOpen() {
        logIn(newSeller())
        app.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        // The count is taken first, so only this push's open is counted: three earlier reports
        // means four are expected.
        val opened = JPushInterface.getOpenedReports().size
        app.push("店铺通知", "您的店铺已开通", """{"mark":"09"}""")
        app.openPush()
        assertEquals(MainActivity::class.java, app.top())
        assertEquals(opened + 1, JPushInterface.getOpenedReports().size)
    }
}
