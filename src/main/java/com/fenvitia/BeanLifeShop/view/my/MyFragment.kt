/*
 * Shows the store's profile page: logo, name, verification badge and payment totals, with entries
 * to the store, verification, payment, capital, security and about screens and a logout prompt. A
 * presenter is built in onViewCreated, but it must reach mPresenter through setPresenter before
 * refreshData can request anything. refreshData asks for data by the current store id. It runs on
 * resume while the fragment is visible, when the fragment is unhidden, on pull-to-refresh and on
 * EventBus code 1028. The reply lands in onMyData, which fills the views and ends the
 * pull-to-refresh, or in showError, which shows a toast and ends it.
 */
package com.fenvitia.BeanLifeShop.view.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.FenviTiaApp
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.browser.BrowserActivity
import com.fenvitia.BeanLifeShop.view.login.LoginActivity
import com.fenvitia.BeanLifeShop.view.my.applyVerify.verify.ApplyVerifyActivity1
import com.fenvitia.BeanLifeShop.view.my.capital.UserCapitalActivity
import com.fenvitia.BeanLifeShop.view.my.goodsPayment.GoodsPaymentNewActivity
import com.fenvitia.BeanLifeShop.view.my.store.StoreMsgActivity
import com.fenvitia.BeanLifeShop.view.my.user.UserSafeActivity
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragment:BaseFragment(), MyContract.View {

    /**
     * Null until setPresenter runs; refreshData skips the request while null, but the logout
     * confirm uses !! and needs it set.
     */
    private var mPresenter: MyContract.Presenter?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my,container,false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The new presenter is not kept here; mPresenter is filled only through setPresenter.
        MyPresenter(DataSourceImp.getInstance(),this)
        initView()
    }

    /**
     * Showing a hidden fragment does not call onResume, so data is reloaded here when it becomes
     * visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment skips the reload here; it reloads later through onHiddenChanged when
        // shown.
        if (!isHidden) {
            refreshData()
        }
    }

    /**
     * Opts into EventBus so that onMessageEvent receives posted EventMessage values.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread, so refreshData and the view updates it leads to run on the UI
     * thread; every code except 1028 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<String>) {
        when (event.code) {
            1028 -> {
               refreshData()
            }
        }
    }

    /**
     * Uses view!!, so it must run after onCreateView has returned a view, as it does from
     * onViewCreated.
     */
    private fun initView() {
        (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout))?.setOnRefreshListener {
           refreshData()
        }
        view!!.findViewById<RelativeLayout>(R.id.view_head).clickListener {
            startActivity(StoreMsgActivity::class.java)
        }
        view!!.findViewById<TextView>(R.id.tv_authentication).clickListener {
            startActivity(ApplyVerifyActivity1::class.java)
        }
        view!!.findViewById<QMUIFrameLayout>(R.id.ll_goods_payment).clickListener {
            startActivity(GoodsPaymentNewActivity::class.java)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_user_capital).clickListener {
            startActivity(UserCapitalActivity::class.java)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_user_safe).clickListener {
            startActivity(UserSafeActivity::class.java)
        }

        view!!.findViewById<LinearLayout>(R.id.ll_about).clickListener {
            val bundle = Bundle()
            // The about page address is handed to the browser screen under the key "links".
            bundle.putString("links", ConfigUtil.aboutUrl)
            startActivity(BrowserActivity::class.java, bundle)
        }
        // The version label is set once here and is not touched by refreshes.
        view!!.findViewById<TextView>(R.id.tv_version).text = "版本" + AppUtils.getAppVersionName()

        view!!.findViewById<TextView>(R.id.tv_logout).clickListener {
            showTips()
        }

    }

    /**
     * The dialog and its listener live on one shared TipsDialogUtil instance, so each call
     * replaces the previous listener.
     */
    private fun showTips() {
        TipsDialogUtil.getInstance()!!.onCreateDialog(
                activity!! as Context, "退出确认",
                "退出当前账号吗？", "确认退出",  "取 消"
        )
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
            override fun onConfirm() {
                // The logout request is fired and the login screen opens at once, without waiting
                // for the request's result.
                mPresenter!!.reqLogout()
                TipsDialogUtil.getInstance()!!.dismissDialog()

                val intent = Intent()
                //带Bundle传值
                intent.setClass(FenviTiaApp.appSelf as Context, LoginActivity::class.java)
                // The intent is built on the application context, so FLAG_ACTIVITY_NEW_TASK is
                // added to start login as a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val bundle = Bundle()
                // Login receives the exit action under the extra key "bundle".
                bundle.putString("bundle", ConfigUtil.INTENT_ACTION_EXIT_APP)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
    }


    /**
     * The store id comes from DataHelpUtil each time, so a store change is picked up on the next
     * refresh.
     */
    override fun refreshData() {
        mPresenter?.reqMyData(DataHelpUtil.getInstance().getStoreId())
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
        // The toast is shown even when the view is already gone; only the refresh indicator needs
        // the view.
        if (view == null) return
        (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout))?.finishRefresh()
    }
    override fun showState() {
    }
    override fun onMyData(bean: MyDataBean) {
        // Replies can arrive after the view is destroyed, so all view work is skipped then.
        if (view == null) return
        //结束刷新
        (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout))?.finishRefresh()

        Glide.with(activity!!).load(
                if (bean.store_info.logo.startsWith(ConfigUtil.imgUrl, false)) {
                    bean.store_info.logo
                } else {
                    ConfigUtil.imgUrl + bean.store_info.logo
                }
        )
                .apply(RequestOptions().placeholder(R.drawable.icon_no_head).circleCrop())
                .into(view!!.findViewById<ImageView>(R.id.iv_head))
        view!!.findViewById<TextView>(R.id.tv_name).text = bean.store_info.name

        //认证状态：0-未认证，1待审核，2-已认证
        when (bean.store_info.verify_status) {
            // Only status 0 shows the authentication entry; any value other than 0, 1 or 2 leaves
            // the badge and entry as they were.
            0 -> {
                view!!.findViewById<TextView>(R.id.tv_text).text = "尚未认证"
                view!!.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.shape_alpha_white_3dp)
                view!!.findViewById<TextView>(R.id.tv_text).setTextColor(ContextCompat.getColor(activity!!,R.color.colorText))
                view!!.findViewById<LinearLayout>(R.id.ll_authentication).visibility = View.VISIBLE
            }
            1 -> {
                view!!.findViewById<TextView>(R.id.tv_text).text = "待审核"
                view!!.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.shape_alpha_white_3dp)
                view!!.findViewById<TextView>(R.id.tv_text).setTextColor(ContextCompat.getColor(activity!!,R.color.colorText))
                view!!.findViewById<LinearLayout>(R.id.ll_authentication).visibility = View.GONE
            }
            // The verified state alone uses the yellow background with white text.
            2 -> {
                view!!.findViewById<TextView>(R.id.tv_text).text = "已认证"
                view!!.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.shape_yellow_3dp)
                view!!.findViewById<TextView>(R.id.tv_text).setTextColor(ContextCompat.getColor(activity!!,R.color.colorWhite))
                view!!.findViewById<LinearLayout>(R.id.ll_authentication).visibility = View.GONE
            }
        }

        view!!.findViewById<TextView>(R.id.tv_price).text = bean.store_info.payment_total
        view!!.findViewById<TextView>(R.id.tv_balance).text = "含可用余额：\u00a5" + bean.store_info.available_payment
        // The content is made visible only here, after data arrives; showError does not reveal it.
        view!!.findViewById<NestedScrollView>(R.id.nestScrollView).visibility = View.VISIBLE
    }

    fun setState(state: Int) {

        view!!.findViewById<TextView>(R.id.tv_text).text = "待审核"
        view!!.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.shape_alpha_white_3dp)
        view!!.findViewById<LinearLayout>(R.id.ll_authentication).visibility = View.GONE
    }

    /**
     * This is the only place mPresenter is assigned.
     */
    override fun setPresenter(presenter: MyContract.Presenter?) {
        this.mPresenter = presenter
    }
    /**
     * Empty: loading toggles have no visible effect on this screen.
     */
    override fun showLoading(isShow: Boolean) {
    }
}
