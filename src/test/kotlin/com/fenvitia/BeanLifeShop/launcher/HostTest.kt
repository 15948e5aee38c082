package com.fenvitia.BeanLifeShop.launcher

import android.content.Intent
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.home.scan.ScanningActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.WriteOffActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.priceChange.PriceChangeSettingActivity
import org.junit.Assert.assertFalse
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
        app.qr("write_off_code=777")
        assertEquals(WriteOffActivity::class.java, app.top())
        assertTrue(app.texts().contains("777"))
    }

    @Test
    fun backClosesAnOpenPopupBeforeTheScreen() {
        logIn(newSeller())
        app.start(Intent(RuntimeEnvironment.getApplication(), PriceChangeSettingActivity::class.java))
        app.click("ll_set_type")
        assertTrue(app.texts().contains("按比例"))
        app.back()
        assertFalse(app.texts().contains("按比例"))
        assertEquals(PriceChangeSettingActivity::class.java, app.top())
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
}
