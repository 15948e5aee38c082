package com.fenvitia.BeanLifeShop.base.net

import android.content.Context
import android.net.ConnectivityManager
import com.fenvitia.BeanLifeShop.base.FenviTiaApp

object NetWorkUtil {

    /**
     * true when the app's process has a connected network. Before the Application has started
     * there is nothing to ask, and the network counts as active.
     */
    @JvmStatic
    fun isNetworkActive(): Boolean {
        val app = FenviTiaApp.getAppSelf() ?: return true
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return false
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}
