package com.fenvitia.BeanLifeShop.launcher

import android.content.Intent
import com.fenvitia.BeanLifeShop.view.home.scan.ScanningActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.WriteOffActivity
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
}
