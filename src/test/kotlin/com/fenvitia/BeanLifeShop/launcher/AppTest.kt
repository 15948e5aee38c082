package com.fenvitia.BeanLifeShop.launcher

import android.support.v4.content.FileProvider
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.request.Request
import com.fenvitia.BeanLifeShop.base.ConstStr
import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.google.gson.Gson
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn
import java.util.concurrent.atomic.AtomicInteger

/**
 * What a test of a job starts from: the backend stand-in (one for the whole test run), a fresh
 * install, and the launcher's runner. All tests share this one Robolectric configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    protected lateinit var backend: BackendStandIn
    protected lateinit var app: AppRunner

    @Before
    fun freshInstall() {
        backend = BackendStandIn.startForApp()
        // What an earlier test of this process kept (the login, the consent) goes.
        DataHelpUtil.getInstance().clearUserData()
        SPUtils.getInstance().clear()
        // FileProvider keeps the roots it read (the earlier test's app folders) for the process.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<Any, Any>())
        app = AppRunner(backend).allowPermissions()
    }

    /** A seller no other test uses; its store is verified unless told otherwise. */
    protected fun newSeller(verified: Boolean = true): BackendStandIn.Seller {
        val seller = backend.newSeller((13700000000L + mobiles.incrementAndGet()).toString())
        if (verified) seller.stores[0].verifyStatus = 2
        return seller
    }

    /** The seller logged in as the login screens leave it: consent given, login and store stored. */
    protected fun logIn(seller: BackendStandIn.Seller): BackendStandIn.Seller {
        SPUtils.getInstance().put(ConstStr.IS_AGREE_POLICY, true)
        DataHelpUtil.getInstance().saveUserData(Gson().fromJson(backend.logIn(seller.mobile), LoginBean::class.java))
        return seller
    }

    /** Whether the view shows the picture Glide loaded into it (not its placeholder or error picture). */
    protected fun loaded(view: ImageView): Boolean = (view.tag as? Request)?.isComplete == true

    companion object {
        private val mobiles = AtomicInteger()
    }
}
