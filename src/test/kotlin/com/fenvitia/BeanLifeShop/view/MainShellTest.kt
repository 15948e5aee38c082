/*
 * Drives MainActivity, the tab shell, through AppTest's app and backend, one scenario per test:
 * the unread badge, leaving on a second back, upgrade prompts and downloads, and pushes that are
 * shown, spoken and opened. Most tests log in a new seller, seed the backend, start MainActivity
 * through main(), and then wait on the screen, on intents sent out of the app, or on the backend's
 * records. The @After hook withdraws releases 1.1 and 1.2 and dismisses the upgrade dialog, so a
 * release published by one test never prompts in the next.
 */
package com.fenvitia.BeanLifeShop.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.InstallUtils
import com.fenvitia.BeanLifeShop.base.util.UpgradeDialogUtil
import com.fenvitia.BeanLifeShop.launcher.AppTest
import com.fenvitia.BeanLifeShop.view.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.Permission

/** MainActivity, the tab shell: the unread badge, upgrades and pushes. */
class MainShellTest : AppTest() {
    /**
     * A getter, so each use reads the application of the running test rather than one captured
     * earlier.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Defaults to a plain launch; the push tests pass the intent built by opened() instead.
     */
    private fun main(intent: Intent = Intent(context, MainActivity::class.java)) = app.start(intent)

    /**
     * Looked up in app.current at each call, so inside waitFor it reads whichever activity is on
     * top at that moment.
     */
    private fun badge() = app.current.findViewById<TextView>(R.id.tv_msg_num)

    @After
    fun withdrawReleases() {
        // Both versions are withdrawn whether or not the test published them.
        backend.upgrade.withdrawRelease("1.1")
        backend.upgrade.withdrawRelease("1.2")
        // The dialog is reached through UpgradeDialogUtil.instance rather than through an
        // activity, so it is closed here explicitly.
        UpgradeDialogUtil.instance.dismissDialog()
    }

    @Test
    fun theBadgeCountsUnreadNoticesAndOpeningMessagesReadsThem() {
        val store = logIn(newSeller()).stores[0].storeId
        // Two order notices that differ only in their last argument; both count as unread, so the
        // badge must read 2.
        backend.msg.orderNotice(store, "SN1001", "12.00", false)
        backend.msg.orderNotice(store, "SN1002", "8.00", true)
        main()
        assertTrue(app.waitFor { badge().visibility == View.VISIBLE && badge().text == "2" })
        // Drawn over the tab bar, not under it.
        assertTrue(badge().z > app.current.findViewById<View>(R.id.main_navigation).z)
        // Opening the messages tab is what marks the notices read.
        app.click("消息")
        assertTrue(app.waitFor { badge().visibility == View.GONE })
        // Checks the backend as well: every notice of the store now has is_read "1", not just a
        // hidden badge.
        assertTrue(backend.msg.notices(store).all { it["is_read"] == "1" })
    }

    @Test
    fun backTwiceLeavesTheApp() {
        logIn(newSeller())
        main()
        app.back()
        // The first back only warns and stays.
        assertEquals("再按一次退出程序", app.toast())
        // Kept before the second back, since app.current may change once the activity finishes.
        val main = app.current
        // The second back ends the process (System.exit(0)): here the exit is caught, not carried out.
        var status: Int? = null
        // checkPermission is emptied so that no other check is refused, including putting the
        // manager back to null; checkExit records the code and throws, which stops System.exit
        // before it ends the JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit")
            }
        })
        try {
            // The SecurityException thrown by checkExit arrives here and is swallowed; finally
            // removes the manager so later tests and the runner can exit normally.
            app.back()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        // null would mean no exit was requested at all; 0 is the code the app asked for.
        assertEquals(0, status)
        assertTrue(main.isFinishing)
    }

    @Test
    fun aPromptedDownloadIsNotInstalledForANewerForcedRelease() {
        logIn(newSeller())
        // The last argument "0" marks 1.1 as not forced, against "1" for the forced 1.2 below.
        backend.upgrade.publishRelease("1.1", "新增会员功能", "0")
        main()
        assertTrue(app.waitFor { app.texts().contains("新增会员功能") })
        app.click("立即升级")
        // Tapping 立即升级 closes the dialog at once, before the download ends.
        assertFalse(app.texts().contains("新增会员功能"))
        // The 1.1 APK is now on disk, where a later install could pick it up by mistake.
        assertTrue(app.waitFor { InstallUtils.isApkFileExists(context) })
        // 1.1 was downloaded and not installed; a forced 1.2 downloads its own file.
        val release = backend.upgrade.publishRelease("1.2", "修复若干问题", "1")
        // A new start checks for upgrades again and now sees 1.2.
        main()
        assertTrue(app.waitFor { app.texts().contains("修复若干问题") })
        app.click("马上更新")
        // The download starts in onBind, before the dialog's callback is connected: one that ends
        // first leaves the button as it was, and a second tap installs what was downloaded.
        if (!app.waitFor(3000) { app.outside.any { it.action == Intent.ACTION_VIEW } }) app.click("马上更新")
        assertTrue(app.waitFor { app.outside.any { it.action == Intent.ACTION_VIEW } })
        // app.outside holds the intents the app sent outside itself; the first ACTION_VIEW one is
        // the install.
        val install = app.outside.first { it.action == Intent.ACTION_VIEW }
        // The file handed to the installer must be 1.2's: the backend file is looked up by the
        // part of apkUrl after "/files/", and its bytes must equal what the content URI reads, so
        // installing the leftover 1.1 download would fail here.
        assertArrayEquals(backend.files.file(release.apkUrl.substringAfter("/files/")).bytes,
                context.contentResolver.openInputStream(install.data!!)!!.readBytes())
    }

    @Test
    fun theRunningReleaseShowsNoUpgrade() {
        logIn(newSeller())
        main()
        // Gives the upgrade check a second to answer; no release is published in this test, so
        // neither prompt's button may show.
        app.settle(1000)
        assertFalse(app.texts().any { it == "立即升级" || it == "马上更新" })
    }

    @Test
    fun aPushIsShownAndSpoken() {
        logIn(newSeller())
        main()
        // The extras carry mark "01", the mark that leads to the order notices.
        app.pushMessage("收款到账12.00元", "{\"mark\":\"01\"}")
        assertTrue(app.notifications().any { shadowOf(it).contentTitle == "收款到账12.00元" })
        // The push title is both posted as a notification and read aloud.
        assertTrue(app.spoken().contains("收款到账12.00元"))
        // Tapping it opens the order notices.
        app.openNotification("收款到账12.00元")
        assertTrue(app.waitFor { app.texts().contains("订单通知") })
    }

    @Test
    fun anEarlierPushOpensItsOwnNoticesAfterALaterOne() {
        val store = logIn(newSeller()).stores[0].storeId
        backend.msg.orderNotice(store, "SN77", "5.00", true)
        backend.msg.addNotice(store, 1, 2, "店铺公告", mapOf("remark" to "周末店庆"))
        main()
        // Two pushes in a row: the order push first, then the shop notice with mark "15".
        app.pushMessage("收款到账12.00元", "{\"mark\":\"01\"}")
        app.pushMessage("店铺公告", "{\"mark\":\"15\"}")
        // Opening the earlier one must route by its own extras, not by those of the later push.
        app.openNotification("收款到账12.00元")
        assertTrue(app.waitFor { app.texts().contains("订单退款成功") })
        // The shop notice's remark being absent shows that the shop notices were not opened.
        assertFalse(app.texts().contains("周末店庆"))
    }

    /** What the push service hands MainActivity when a notification of that mark is opened. */
    private fun opened(mark: String) = Intent(context, MainActivity::class.java).putExtra("JMessageExtra",
            "{\"msg_id\":\"m$mark\",\"n_content\":\"新的通知\",\"n_extras\":{\"mark\":\"$mark\"},\"n_title\":\"豆子生活商家\",\"rom_type\":0}")

    @Test
    fun anOpenedShopPushShowsTheShopNotices() {
        val store = logIn(newSeller()).stores[0].storeId
        backend.msg.addNotice(store, 1, 2, "店铺公告", mapOf("remark" to "周末店庆"))
        // Simulates tapping a posted notification: the push service's JSON arrives in the
        // JMessageExtra extra.
        main(opened("15"))
        assertTrue(app.waitFor { app.texts().contains("周末店庆") })
        // The msg_id "m15" built by opened() must be reported as opened.
        assertTrue(JPushInterface.getOpenedReports().contains("m15"))
    }

    @Test
    fun anOpenedPushWhileLoggedOutAsksToLogIn() {
        // No logIn here, so the opened push cannot show notices and the login screen comes up
        // instead.
        main(opened("01"))
        assertTrue(app.waitFor { app.top() == LoginActivity::class.java })
    }
}
