/*
 * Base of the fragments that live in ViewPagers (and one added directly to a container). Instead
 * of loading in onCreate, a subclass is told when the user first sees it (onFirstUserVisible),
 * when it is seen again (onUserVisible) and when it is left (onUserInvisible). "Seen" follows
 * setUserVisibleHint, which FragmentPagerAdapter calls for the current page, and onResume/onPause
 * of the host while the page is current. The first-visible call waits until the view exists and
 * the subclass's onViewCreated has finished (subclasses create their presenter there, after
 * super.onViewCreated), so it is made from onActivityCreated. A fragment whose hint is never set
 * counts as visible once its view is ready. EventBus registration is opt-in through
 * isRegisterEventBus, and the launch helpers match BaseFragment's.
 */
package com.fenvitia.BeanLifeShop.base

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils

abstract class BaseLazyFragment : Fragment() {

    /** No visible call made yet. */
    private var isFirstVisible = true

    /** No invisible call made yet; the first hide (before the page was ever shown) is not passed on. */
    private var isFirstInvisible = true

    /** The view is ready (onActivityCreated has run). */
    private var isPrepared = false

    /** The first onResume comes with the first-visible call, so it is not reported again. */
    private var isFirstResume = true

    /**
     * Called once, the first time the page is visible with its view ready. Usually loads data.
     */
    abstract fun onFirstUserVisible()

    /**
     * Called each later time the page becomes visible again.
     */
    open fun onUserVisible() {
    }

    /**
     * Called when the page stops being visible, after it was visible before.
     */
    open fun onUserInvisible() {
    }

    abstract fun refreshData()

    /**
     * 是否注册EventBus
     *
     * @return true 是， false 否
     */
    open fun isRegisterEventBus(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRegisterEventBus()) {
            EventBusUtils.register(this)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isFirstVisible && userVisibleHint) {
            // Not driven by a ViewPager: the page is on screen as soon as its view is.
            isFirstVisible = false
            isPrepared = true
            onFirstUserVisible()
        } else {
            initPrepare()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
                initPrepare()
            } else if (isPrepared) {
                onUserVisible()
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false
            } else if (isPrepared) {
                onUserInvisible()
            }
        }
    }

    /**
     * Called twice before the first-visible call: once when the page is first made visible and
     * once when the view is ready, in either order. The second call makes it. A recreated view
     * (the pager detached and reattached the page) gets a new first-visible call too.
     */
    @Synchronized
    private fun initPrepare() {
        if (isPrepared) {
            onFirstUserVisible()
        } else {
            isPrepared = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        if (userVisibleHint && isPrepared) {
            onUserVisible()
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint && isPrepared) {
            onUserInvisible()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * The fragment's view, as in BaseFragment: the support Fragment has no such accessor of its own.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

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
        intent.setClass(requireContext(), cls)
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
        intent.setClass(requireContext(), cls)
        if (data != null) {
            intent.putExtras(data)
        }
        startActivityForResult(intent, requestCode)
    }
}
