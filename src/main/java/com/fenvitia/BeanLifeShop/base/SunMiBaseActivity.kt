/*
 * Base activity that wires each screen into app-wide services. onCreate registers an
 * exit-broadcast receiver, subscribes to network connect and disconnect UI events, sets status-bar
 * icon contrast and binds the inner printer service, whose callback stores the service in
 * woyouService. printerBill later reads that stored service to send raw bytes and also speaks a
 * message. onResume records this activity as current, and onDestroy undoes every registration and
 * binding. Dialog helpers share one loadingDialog slot and one tipDialog slot, so this activity
 * shows at most one of each at a time.
 */
package com.fenvitia.BeanLifeShop.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.RemoteException
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.DeviceUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.listener.UIEventListener
import com.fenvitia.BeanLifeShop.base.net.NetWorkUtil
import com.fenvitia.BeanLifeShop.base.util.SpeakUtil
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.view.TipDialog
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.sunmi.peripheral.printer.InnerPrinterCallback
import com.sunmi.peripheral.printer.InnerPrinterException
import com.sunmi.peripheral.printer.InnerPrinterManager
import com.sunmi.peripheral.printer.SunmiPrinterService

open class SunMiBaseActivity : AppCompatActivity(),
    UIEventListener {
    /**
     * Each show call replaces these slots, and the previous dialog is dismissed first if it is
     * still visible.
     */
    private var loadingDialog: TipDialog? = null
    private var tipDialog: TipDialog? = null

    /***********************  网络控制 */
    var isCheckNetWork = true

    /**
     * Read only inside onCreate, so a subclass must set it before calling super.onCreate; later
     * changes have no effect on the status bar.
     */
    var isWhiteStatusBar = false
    private var activity: AppCompatActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        // The receiver is paired with unregisterReceiver in onDestroy; calling unregisterReceiver
        // on a receiver that was never registered throws IllegalArgumentException.
        val filter = IntentFilter(ConfigUtil.INTENT_ACTION_EXIT_APP)
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        registerReceiver(mExitAppReceiver, filter)
        initNetWorkListener()
        if (isWhiteStatusBar) {
            // 设置Android状态栏的字体颜色，Android4.4不可使用
            val sdkInt = Build.VERSION.SDK_INT
            // On API 23 and up, clearing the flags to 0 gives light status icons, while the else
            // branch sets LIGHT_STATUS_BAR for dark icons; below API 23 neither branch changes
            // anything.
            if (sdkInt >= Build.VERSION_CODES.M) {//android6.0以后可以对状态栏文字颜色和图标进行修改
                val decorView = window.decorView
                decorView.systemUiVisibility = 0
            }
        } else {
            // 设置Android状态栏的字体颜色，状态栏为灰色字体，Android4.4不可使用
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.M) {//android6.0以后可以对状态栏文字颜色和图标进行修改
                val decorView = window.decorView
                val vis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR//浅色状态栏，深色字体
                decorView.systemUiVisibility = vis
            }
        }
        // Binding is asynchronous, so woyouService stays null until onConnected runs, and a
        // printerBill call made right after onCreate skips the raw print.
        initService()
    }

    private fun initService() {
        connectPrintService()
    }

    @Throws(RemoteException::class)
    open fun printerBill(code: String, msg_str: String) {
        // Only devices whose model string contains "V2" print or speak; on other devices both
        // steps are skipped. The raw send needs a non-empty code and a bound service, while speech
        // depends only on msg_str, so the message can be spoken even when nothing prints.
        if (DeviceUtils.getModel().contains("V2")) {

            if (code.isNotEmpty()&&woyouService!=null) {
                // code is hex text that StrUtils.hexToByteArr converts to bytes before it goes to
                // the printer.
                woyouService?.sendRAWData(StrUtils.hexToByteArr(code), null)
            }
            if (msg_str.isNotEmpty()) {
                SpeakUtil.getInstance().speak(msg_str)
            }
        }
    }

    /**
     * 连接服务
     */
    private var woyouService: SunmiPrinterService? = null
    private var printServiceBound = false
    private fun connectPrintService() {
        try {
            InnerPrinterManager.getInstance().bindService(this, innerPrinterCallback)
            printServiceBound = true
        } catch (e: InnerPrinterException) {
            e.printStackTrace()
        }

    }

    /**
     * Kept as a field so the same callback instance is passed to both bindService and
     * unBindService.
     */
    private val innerPrinterCallback = object : InnerPrinterCallback() {
        override fun onConnected(service: SunmiPrinterService) {
            woyouService = service
        }

        override fun onDisconnected() {
            woyouService = null
        }
    }

    /**
     * 根据需要换图标及font
     *
     * @param blue
     */
    protected fun setStatus(blue: Boolean) {
        // When blue is true, the bar uses colorMainButton with light icons; otherwise it uses a
        // white bar with dark icons. reset() first clears any earlier ImmersionBar settings on
        // this activity.
        if (blue) {
            ImmersionBar.with(this).reset().statusBarDarkFont(false, 0.2f).statusBarColor(
                R.color.colorMainButton).init()
        } else {
            ImmersionBar.with(this).reset().statusBarColor(R.color.colorWhite).statusBarDarkFont(true, 0.2f).init()
        }

    }

    override fun onResume() {
        super.onResume()
        //记录栈顶Activity
        FenviTiaApp.setCurrentActivity(this)
        // This check catches a network loss that happened while the activity was paused, because
        // disconnect events could have been handled before this activity was resumed.
        if (!NetWorkUtil.isNetworkActive()) {
            closeNetWork()
        }
    }

    override fun onStart() {
        super.onStart()
        // The bus is registered only when a subclass overrides isRegisterEventBus to return true,
        // yet onDestroy calls unregister whatever the flag is.
        if (isRegisterEventBus) EventBusUtils.register(this)
    }

    override fun onDestroy() {
        // The service is unbound whenever the bind call in onCreate returned without an exception.
        if (printServiceBound) {
            //解绑服务
            try {
                InnerPrinterManager.getInstance().unBindService(this, innerPrinterCallback)
            } catch (e: InnerPrinterException) {
                e.printStackTrace()
            }

        }
        super.onDestroy()
        EventBusUtils.unregister(this)
        // Removes pending tip auto-dismiss callbacks so they don't run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
        if (loadingDialog != null&&loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
        if (tipDialog != null&&tipDialog!!.isShowing) {
            tipDialog?.dismiss()
        }
        unregisterReceiver(mExitAppReceiver)
        // The current activity is cleared only when it is still this one, so a newer activity that
        // has already resumed keeps its place.
        if (FenviTiaApp.getCurrentActivity() === this) {
            FenviTiaApp.setCurrentActivity(null)
        }
        removeNetWorkListener()
    }

    fun setIsCheckNetWork(isCheckNetWork: Boolean) {
        this.isCheckNetWork = isCheckNetWork
    }

    open val isRegisterEventBus: Boolean
        get() = false

    fun setIsWhiteStatusBar(whiteStatusBar: Boolean) {
        isWhiteStatusBar = whiteStatusBar
    }

    private fun initNetWorkListener() {
        //网络监听
        FenviTiaApp.getAppSelf().eventController.addUIEventListener(
            ConfigUtil.UI_EVENT_NETWORK_CONNECT, this)
        FenviTiaApp.getAppSelf().eventController.addUIEventListener(
            ConfigUtil.UI_EVENT_NETWORK_DISCONNECT, this)
    }

    private fun removeNetWorkListener() {
        //网络监听
        FenviTiaApp.getAppSelf().eventController.removeUIEventListener(
            ConfigUtil.UI_EVENT_NETWORK_CONNECT, this)
        FenviTiaApp.getAppSelf().eventController.removeUIEventListener(
            ConfigUtil.UI_EVENT_NETWORK_DISCONNECT, this)
    }

    private val mExitAppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onAppExit(intent)
        }

    }

    /**
     * Every activity receives the exit broadcast. The "activity" extra names the one class that
     * stays open, and every other activity that is not already finishing calls finish(). For
     * example, with the extra set to "x.MainActivity", MainActivity stays and the rest close. A
     * missing or empty extra closes nothing.
     */
    private fun onAppExit(intent: Intent) {
        val name = javaClass.name
        val className = intent.getStringExtra("activity")
        if (isFinishing) {
            return
        }// 如果本身就处于销毁中，返回

        if (className.isNullOrEmpty() || name == className) {
            return
        }

        //销毁Activity
        finish()
    }

    /*----------------------------startActivity同步-------------------------*/

    fun startActivity(cls: Class<*>) {
        startActivity(cls, null)
    }

    /**
     * 打开activity
     *
     * @param cls
     * @param bundle
     */
    fun startActivity(cls: Class<*>, bundle: Bundle?) {

        val intent = Intent()
        // The class is resolved against this activity's package context, and any bundle is copied
        // in as extras.
        intent.setClass(this, cls)
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 打开activity
     *
     * @param cls
     */
    fun startActivityForResult(cls: Class<*>, what: Int) {
        startActivityForResult(cls, what, null)
    }

    fun startActivityForResult(cls: Class<*>, what: Int,
                               bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, cls)
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, what)
    }

    /*#################网络监听 start##############*/

    /**
     * 处理UI事件
     */
    override fun handleUIEvent(msg: Message?) {
        // Maps the two network event codes this activity subscribed to in initNetWorkListener onto
        // the openNetWork and closeNetWork hooks; other codes and a null msg are ignored.
        if (msg != null) {
            val what = msg.what
            if (what == ConfigUtil.UI_EVENT_NETWORK_CONNECT) {
                openNetWork()
            } else if (what == ConfigUtil.UI_EVENT_NETWORK_DISCONNECT) {
                closeNetWork()
            }
        }
    }

    /**
     * 网路监听--网络连接
     */
    protected open fun openNetWork() {
        // The base hook returns early when isCheckNetWork is false; subclasses override it to
        // react when the network returns.
        if (!isCheckNetWork) {
            return
        }
    }

    /**
     * 网路监听--网络断开
     */
    protected open fun closeNetWork() {
        if (!isCheckNetWork) {
            return
        }
    }

    /*#################网络监听 end##############*/

    // 设置状态栏字体深浅及状态栏背景颜色
    fun setStatusBarNormal(isDarkFont: Boolean) {
        // When isDarkFont is true, the status bar is white with dark icons; otherwise it is opaque
        // argb(255, 82, 86, 100) with light icons. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
        // statusBarColor to take effect.
        if (isDarkFont) {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.M) {//android6.0以后可以对状态栏文字颜色和图标进行修改
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // On API 24 and up, reflection sets DecorView's semi-transparent status bar color
                // to transparent. The three caught reflection failures are printed and ignored, so
                // the color assignment below still runs.
                if (sdkInt >= Build.VERSION_CODES.N) {
                    try {
                        //利用反射机制
                        val class_ = Class
                            .forName("com.android.internal.policy.DecorView")
                        val field = class_.getDeclaredField("mSemiTransparentStatusBarColor")
                        field.isAccessible = true

                        // 获取到状态栏DecorView，并设置状态栏颜色色为透明
                        field.setInt(window.decorView, Color.TRANSPARENT)
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    }

                }
                window.statusBarColor = Color.argb(255, 255, 255, 255)//可设置颜色
            }

        } else {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.M) {//android6.0以后可以对状态栏文字颜色和图标进行修改
                val decorView = window.decorView
                decorView.systemUiVisibility = 0
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (sdkInt >= Build.VERSION_CODES.N) {
                    try {
                        //利用反射机制
                        val class_ = Class
                            .forName("com.android.internal.policy.DecorView")
                        val field = class_.getDeclaredField("mSemiTransparentStatusBarColor")
                        field.isAccessible = true

                        // 获取到状态栏DecorView，并设置状态栏颜色色为透明
                        field.setInt(window.decorView, Color.TRANSPARENT)
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    }

                }
                window.statusBarColor = Color.argb(255, 82, 86, 100)//可设置颜色
            }

        }
    }

    // 状态栏透明
    fun setStatusBarTransparent() {
        // Makes the status bar translucent with colour 0, so content draws beneath it.
        QMUIStatusBarHelper.translucent(this, 0)
    }

    /**********************************Loading、Toast、TipDialog 显示控制start*************************************/

    /**
     * 显示加载
     */
    fun showLoadingDialog(message: String = "加载中") {
        // Any earlier loading dialog is dismissed before a new one is built, so loading dialogs
        // never stack. Icon type 1 is used for loading, 4 for messages, 2 for success and 3 for
        // failure.
        hideLoadingDialog()
        loadingDialog = TipDialog.Builder(this).setIconType(1).setTipWord(message).create(
            false)
        loadingDialog?.show()
    }

    fun hideLoadingDialog() {
        if (loadingDialog != null&&loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * 消息提示
     */
    fun showMessageDialog(message: String) {

        showTipDialog(4, message)
    }

    /**
     * 成功提示
     */
    fun showSuccessDialog(message: String = "成功", onDismissListener: OnDismissListener? = null) {
        showTipDialog(2, message, onDismissListener)
    }

    /**
     * 错误提示
     */
    fun showFailDialog(message: String = "失败") {
        showTipDialog(3, message)
    }

    fun showTipDialog(iconType: Int, message: String,
                      onDismissListener: OnDismissListener? = null) {
        // A tip always replaces a visible loading dialog, so callers don't need to call
        // hideLoadingDialog first.
        if (loadingDialog != null&&loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
        if (tipDialog != null&&tipDialog!!.isShowing) {
            tipDialog?.dismiss()
        }
        tipDialog = TipDialog.Builder(this).setIconType(iconType).setTipWord(message).create()
        tipDialog?.show()
        // After 2000 ms the runnable dismisses the dialog shown by this call and then calls the
        // listener, so a newer tip is left to its own runnable.
        val shownDialog = tipDialog
        handler.postDelayed({
            shownDialog?.dismiss()
            onDismissListener?.onDismiss()
        }, 2000)
    }

    /**
     * Created on the main thread during construction, so posted runnables run on the UI thread,
     * and onDestroy clears them.
     */
    private var handler = Handler()

    fun isShowLoading(activity: AppCompatActivity, viewLoading: QMUILoadingView?, isShow: Boolean) {
        viewLoading?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**********************************Loading、Toast、TipDialog 显示控制end*************************************/

    /*-----------------对话框监听器------------*/
    interface OnDismissListener {
        /**
         * Invoked by the delayed runnable in showTipDialog right after the tip is dismissed.
         */
        fun onDismiss()
    }
}
