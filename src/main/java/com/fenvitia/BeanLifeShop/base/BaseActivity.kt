/*
 * Gives the app's activities a shared parent. In onCreate it registers a broadcast receiver for
 * the exit-app action and subscribes to network connect and disconnect events through the app's
 * event controller. onDestroy undoes both, dismisses any open dialogs and drops pending handler
 * callbacks. Network events arrive in handleUIEvent and go to the overridable openNetWork and
 * closeNetWork hooks, which return early when isCheckNetWork is false. It also wraps
 * explicit-intent launches, status-bar styling, and two TipDialog slots: one for loading and one
 * for tips that close themselves after two seconds. isWhiteStatusBar is read only in onCreate, so
 * a subclass must set it before calling super.onCreate.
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
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.listener.UIEventListener
import com.fenvitia.BeanLifeShop.base.net.NetWorkUtil
import com.fenvitia.BeanLifeShop.base.view.TipDialog
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUILoadingView

open class BaseActivity : AppCompatActivity(), UIEventListener {
    /**
     * 是否启用白色状态栏，默认false
     */
    var isWhiteStatusBar = false

    /**
     * 是否检测网络，默认true
     */
    var isCheckNetWork = true

    private var activity: AppCompatActivity? = null
    /**
     * Holds the current loading dialog. showLoadingDialog replaces it, and hideLoadingDialog,
     * showTipDialog and onDestroy dismiss it when it is showing; the reference itself is never
     * cleared.
     */
    private var loadingDialog: TipDialog? = null
    /**
     * Holds the most recent tip dialog. Each showTipDialog call dismisses the previous one before
     * building a new one, and the delayed runnable dismisses the dialog this field held when it
     * was posted.
     */
    private var tipDialog: TipDialog? = null

    /**
     * Forwards the exit-app broadcast to onAppExit. It is registered in onCreate and unregistered
     * in onDestroy, so it receives broadcasts for the activity's whole lifetime.
     */
    private val mExitAppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context,
                               intent: Intent) {
            onAppExit(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        // Matches only the exit-app action. The default category is added so that a broadcast
        // carrying CATEGORY_DEFAULT still matches; without it such an intent would be rejected by
        // the filter.
        val filter = IntentFilter(ConfigUtil.INTENT_ACTION_EXIT_APP)
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        registerReceiver(mExitAppReceiver, filter)
        initNetWorkListener()
        // On API 23+, false sets the light-status-bar flag, which gives dark icons, and true
        // resets to SYSTEM_UI_FLAG_VISIBLE. Below API 23 nothing changes. Assignment replaces all
        // earlier systemUiVisibility flags rather than adding to them.
        if (!isWhiteStatusBar) {
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
window.decorView.systemUiVisibility =View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}
}else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }

   /**
    * Both branches reset earlier ImmersionBar settings before applying new ones: true gives a
    * colorMainButton bar with light icons, false gives a white bar with dark icons.
    */
   protected fun setStatus( blue:Boolean) {
        if (blue) {
            ImmersionBar.with(this).reset().statusBarDarkFont(false, 0.2f).statusBarColor(R.color.colorMainButton).init();
        } else {
            ImmersionBar.with(this).reset().statusBarColor(R.color.colorWhite).statusBarDarkFont(true, 0.2f).init();
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the most recently resumed activity is the recorded one;
        // onDestroy clears the record only if it still points here.
        FenviTiaApp.setCurrentActivity(this)
        // Reports an offline state each time the activity returns to the foreground, not only when
        // a disconnect event arrives; being online here triggers no hook.
        if (!NetWorkUtil.isNetworkActive()) {
            closeNetWork()
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscribes only when a subclass overrides isRegisterEventBus to return true.
        if (isRegisterEventBus()) {
            EventBusUtils.register(this)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        // Cancels pending two-second tip dismissals, so neither the dismiss nor an
        // OnDismissListener runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing()) loadingDialog!!.dismiss()
        }
        if (tipDialog != null) {
            if (tipDialog!!.isShowing()) tipDialog!!.dismiss()
        }
        unregisterReceiver(mExitAppReceiver)
        //当前记录的activity为本activity时，置为空
        if (FenviTiaApp.getCurrentActivity() === this) {
            FenviTiaApp.setCurrentActivity(null)
        }

        //解绑网络监听
        removeNetWorkListener()
    }


    /**
     * 设置是否检测网络
     *
     * @param flag
     */
    fun setIsCheckNetWork(flag: Boolean) {
        isCheckNetWork = flag
    }

    /**
     * 设置是否启用白色状态栏
     *
     * @param flag true 启用，false 不启用
     */
    fun setIsWhiteStatusBar(flag: Boolean) {
        isWhiteStatusBar = flag
    }

    /**
     * 添加网络监听
     */
    private fun initNetWorkListener() {
        val eventController = FenviTiaApp.getAppSelf().eventController
        eventController.addUIEventListener(ConfigUtil.UI_EVENT_NETWORK_CONNECT, this)
        FenviTiaApp.getAppSelf().eventController.addUIEventListener(ConfigUtil.UI_EVENT_NETWORK_DISCONNECT, this)
    }

    /**
     * 移除网络监听
     */
    private fun removeNetWorkListener() {
        val eventController = FenviTiaApp.getAppSelf().eventController
        eventController.removeUIEventListener(ConfigUtil.UI_EVENT_NETWORK_CONNECT, this)
        FenviTiaApp.getAppSelf().eventController.removeUIEventListener(ConfigUtil.UI_EVENT_NETWORK_DISCONNECT, this)

    }


    /**
     * app退出
     *
     * @param intent
     */
    private fun onAppExit(intent: Intent) {
        // Finishes every activity whose class name differs from the "activity" extra, so only the
        // named class survives. For example, an extra naming class A finishes instances of B and C
        // but leaves A open. A missing or empty extra closes nothing, and activities already
        // finishing are left alone.
        val name = javaClass.name
        val activityName = intent.getStringExtra("activity")
        if (!isFinishing) {
            if (TextUtils.isEmpty(activityName)) {
                return
            }
            if (name != activityName) {
                finish()
            }
        }
    }

    /**
     * Created with the activity, so it posts to the main thread. It is used for the tip
     * auto-dismiss runnables, which lets onDestroy cancel them all in one call.
     */
    private var handler = Handler()

    /**
     * 普通的界面跳转
     *
     * @param cls activity
     */
    fun startActivity(cls: Class<*>) {
        startActivity(cls, null)
    }

    /**
     * 普通的界面跳转带数据
     *
     * @param cls    activity
     * @param bundle 传递的数据
     */
    fun startActivity(cls: Class<*>, bundle: Bundle?) {
        // Builds an explicit intent for cls; a null bundle launches it with no extras.
        val intent = Intent()
        intent.setClass(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 带回调的数据跳转
     *
     * @param cls         activity
     * @param requestCode 请求码
     */
    fun startActivityForResult(cls: Class<*>, requestCode: Int) {
        startActivityForResult(cls, requestCode, null)
    }

    /**
     * 带回调的数据跳转带数据
     *
     * @param cls         activity
     * @param requestCode 请求码
     * @param data        传递的对象
     */
    fun startActivityForResult(cls: Class<*>, requestCode: Int, data: Bundle?) {
        // The result comes back to onActivityResult tagged with requestCode; a null data bundle
        // adds no extras.
        val intent = Intent()
        intent.setClass(this, cls)
        if (data != null) {
            intent.putExtras(data)
        }
        startActivityForResult(intent, requestCode)
    }


    /**
     * Called by the event controller for the two codes registered in initNetWorkListener. Null
     * messages and any other what value are ignored.
     */
    override fun handleUIEvent(msg: Message?) {
         if (msg==null){
             return
         }
        if (msg.what == ConfigUtil.UI_EVENT_NETWORK_CONNECT) {
            openNetWork()
        } else if (msg.what == ConfigUtil.UI_EVENT_NETWORK_DISCONNECT) {
            closeNetWork()
        }

    }


    /**
     * The early return ends only this base body, so an override that does not call super or check
     * isCheckNetWork runs whatever the flag is.
     */
    protected open fun openNetWork() {
        if (!isCheckNetWork) {
            return
        }
    }

    /**
     * Runs on a disconnect event and on every onResume that finds no active network.
     */
    protected open fun closeNetWork() {
        if (!isCheckNetWork) {
            return
        }

    }


    /**
     * Does nothing below API 23. true gives dark icons on an opaque white bar, false gives light
     * icons on the fixed opaque colour below. Both branches add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
     * which statusBarColor needs to take effect.
     */
    fun setStatusBarNormal(isDark: Boolean) {
        if (isDark) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        // On API 24+, sets the private mSemiTransparentStatusBarColor field of the
                        // framework DecorView to transparent through reflection. If the class or
                        // field is missing or inaccessible, the stack trace is printed and the
                        // status bar colour is still applied.
                        val declaredField = Class.forName("com.android.internal.policy.DecorView")
                                .getDeclaredField("mSemiTransparentStatusBarColor")
                        declaredField.isAccessible = true
                        declaredField.setInt(window.decorView, Color.TRANSPARENT)
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    }

                    catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    }

                    catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    }

                }
                // All four channels at 0xFF: fully opaque white.
                window.statusBarColor = Color.argb(0xFF, 0xFF, 0xFF, 0xFF)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        val declaredField = Class.forName("com.android.internal.policy.DecorView")
                                .getDeclaredField("mSemiTransparentStatusBarColor")
                        declaredField.isAccessible = true
                        declaredField.setInt(window.decorView, Color.TRANSPARENT)
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    }

                    catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    }

                    catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    }

                }
                window.statusBarColor = Color.argb(0xFF, 0x52, 0x56, 0x64)
            }
        }
    }

    /**
     * Subclasses return true to be registered with EventBus in onStart.
     */
    open fun isRegisterEventBus(): Boolean {
        return false
    }


    /**
     * 设置状态栏透明
     */
    fun setStatusBarTransparent() {
        // Makes the status bar translucent through QMUIStatusBarHelper, passing 0 as the colour
        // argument.
        QMUIStatusBarHelper.translucent(this,0)
    }

    fun showLoadingDialog(message:String="加载中"){
        // Hides any loading dialog that is showing, so repeated calls replace the dialog instead
        // of stacking them.
        hideLoadingDialog()
        loadingDialog = TipDialog.Builder(this)
                .setIconType(1)
                .setTipWord(message)
                .create(false)
        loadingDialog?.show()
    }
    /**
     * Does nothing when no loading dialog exists or it is already hidden; the reference is kept.
     */
    fun hideLoadingDialog(){
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing()) loadingDialog!!.dismiss()
        }
    }

    /**
     * These shortcuts fix the icon type passed to showTipDialog; only showSuccessDialog forwards a
     * dismiss listener.
     */
    fun showMessageDialog(message:String){
        showTipDialog(4,message)
    }

    fun showSuccessDialog(message:String="成功",onDismissListener: OnDismissListener?=null){
        showTipDialog(2,message,onDismissListener)
    }

    fun showFailDialog(message:String="失败"){
        showTipDialog(3,message)
    }

    /**
     * Closes any showing loading or tip dialog, shows a new tip, and after 2000 ms dismisses
     * that tip and calls the listener, if one was given.
     */
    fun showTipDialog(iconType:Int,message: String,onDismissListener:OnDismissListener?=null) {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing()) loadingDialog!!.dismiss()
        }
        if (tipDialog != null) {
            if (tipDialog!!.isShowing()) tipDialog!!.dismiss()
        }
            tipDialog = TipDialog.Builder(this)
                    .setIconType(iconType)
                    .setTipWord(message)
                    .create()
            tipDialog?.show()
            //延迟2秒关闭提示框
            val dialog = tipDialog
            val runnable = Runnable {
                dialog?.dismiss()
                onDismissListener?.onDismiss()
            }
            // Removed by removeCallbacksAndMessages in onDestroy, in which case neither the
            // dismiss nor the listener runs.
            handler.postDelayed(runnable, 2000)
    }

    /**
     * Callback for showTipDialog, run on the main thread after the tip is dismissed automatically.
     */
    interface OnDismissListener{
        fun onDismiss()
    }

    // The form without the first argument, as some callers write it.
    fun isShowLoading(viewLoading: QMUILoadingView?, show: Boolean) = isShowLoading(this, viewLoading, show)

    fun isShowLoading(activity: AppCompatActivity, viewLoading: QMUILoadingView?, show: Boolean) {
        if (viewLoading != null) {
            viewLoading?.visibility = if (show) View.VISIBLE else View.GONE
        }

    }

}
