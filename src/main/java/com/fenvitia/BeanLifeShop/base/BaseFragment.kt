/*
 * Gives fragments the same network-event wiring as the activity base. It subscribes to connect and
 * disconnect events in onCreate, routes them through handleUIEvent to openNetWork and
 * closeNetWork, and unsubscribes in onDestroy. Unlike in the activity, those two hooks are not
 * open, so subclasses cannot override them. EventBus registration is opt-in through
 * isRegisterEventBus, and the launch helpers build explicit intents using the host activity as
 * context.
 */
package com.fenvitia.BeanLifeShop.base

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View

import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.listener.UIEventListener
import com.qmuiteam.qmui.widget.QMUILoadingView

import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment(), UIEventListener {
    /**
     * 是否检测网络，默认true
     */
    var isCheckNetWork = true

    /**
     * Every subclass must implement this; nothing in this class calls it.
     */
    abstract fun refreshData()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribes once per fragment instance in onCreate, unlike the activity base, which
        // registers in onStart.
        if (isRegisterEventBus()) {
            EventBusUtils.register(this)
        }
        // Paired with removeNetWorkListener in onDestroy, so the fragment receives network events
        // from creation to destruction.
        initNetWorkListener()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        dismissLoading()
        removeNetWorkListener()

    }

    /**
     * 是否注册EventBus
     *
     * @return true 是， false 否
     */
    /**
     * The fragment's view, which the subclasses read between onViewCreated and onDestroyView;
     * the support Fragment has no such accessor of its own.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    open fun isRegisterEventBus(): Boolean {
        return false
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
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
        val intent = Intent()
        // Uses the host activity as the package context, so the fragment must be attached when
        // this runs.
        intent.setClass(activity, cls)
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
        val intent = Intent()
        intent.setClass(activity, cls)
        if (data != null) {
            intent.putExtras(data)
        }
        // Goes through Fragment.startActivityForResult, so the result is delivered to this
        // fragment's onActivityResult with requestCode.
        startActivityForResult(intent, requestCode)
    }

    /**
     * Called by the event controller for the two codes registered in initNetWorkListener. Null
     * messages and any other what value are ignored.
     */
    override fun handleUIEvent(msg: Message?) {
        if (msg == null) {
            return
        }
        if (msg.what == ConfigUtil.UI_EVENT_NETWORK_CONNECT) {
            openNetWork()
        } else if (msg.what == ConfigUtil.UI_EVENT_NETWORK_DISCONNECT) {
            closeNetWork()
        }

    }

    /**
     * 网络链接
     */
    protected fun openNetWork() {
        if (!isCheckNetWork) {
            return
        }
    }


    /**
     * 网络中断
     */
    protected fun closeNetWork() {
        if (!isCheckNetWork) {
        }
    }

    fun showLoading(){

    }

    fun showLoading(text:String){

    }



    /**
     * 取消进度
     */
    fun dismissLoading(){

    }

    // The form without the first argument, as some callers write it.
    fun isShowLoading(viewLoading: QMUILoadingView?, show: Boolean) = isShowLoading(this, viewLoading, show)

    fun isShowLoading(fragment: Fragment, viewLoading: QMUILoadingView?, show: Boolean) {
        if (viewLoading != null) {
            viewLoading?.visibility = if (show) View.VISIBLE else View.GONE
        }


    }
}
