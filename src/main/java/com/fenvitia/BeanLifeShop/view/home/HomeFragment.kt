/*
 * Runs the home screen of the store app. It shows the store title and logo, a banner carousel, a
 * bail-payment tip, pending-order counts and sales metrics for a chosen time range. It also routes
 * button taps to other screens and switches or removes stored store accounts through a drop-down
 * popup. `refreshData` fires the presenter requests, and each reply lands in its own
 * `onGet*`/`onMyData` callback, which writes the views. The fields `mStartTime`, `mEndTime` and
 * `mRealTime` hold the metric range between taps and refreshes. `isRequesting` and `myBean`
 * together gate the buttons that need a verified store.
 */
package com.fenvitia.BeanLifeShop.view.home

import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.FenviTiaApp
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.PushAliasUtils
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.DINAlternateTextView
import com.fenvitia.BeanLifeShop.base.view.pop.StoreListPartShadowPopup
import com.fenvitia.BeanLifeShop.data.bean.BannerListBean
import com.fenvitia.BeanLifeShop.data.bean.DataBean
import com.fenvitia.BeanLifeShop.data.bean.DataCenterItemBean
import com.fenvitia.BeanLifeShop.data.bean.HomeDataBean
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean
import com.fenvitia.BeanLifeShop.data.bean.StoreListBean
import com.fenvitia.BeanLifeShop.data.bean.StoreListItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.browser.BannerBrowserActivity
import com.fenvitia.BeanLifeShop.view.browser.BrowserActivity
import com.fenvitia.BeanLifeShop.view.checkout.CheckoutActivity
import com.fenvitia.BeanLifeShop.view.customer.CustomerManagerActivity
import com.fenvitia.BeanLifeShop.view.goods.NewGoodsManagerActivity
import com.fenvitia.BeanLifeShop.view.home.scan.ScanningActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.WriteOffActivity
import com.fenvitia.BeanLifeShop.view.login.LoginActivity
import com.fenvitia.BeanLifeShop.view.login.verify.AccountSafeActivity
import com.fenvitia.BeanLifeShop.view.my.applyVerify.verify.ApplyVerifyActivity1
import com.fenvitia.BeanLifeShop.view.my.capital.recharge.RechargeActivity
import com.fenvitia.BeanLifeShop.view.orders.NewOrderManagerActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.StoreSettingActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.permission.AndPermission
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener

class HomeFragment : BaseFragment(), HomeContract.View, View.OnClickListener {
    /**
     * Assigned only in setPresenter; until then refreshData returns early, and reqDataCenter would
     * throw on its non-null assertion.
     */
    private var mPresenter: HomeContract.Presenter? = null
    /**
     * Cached only from onMyData replies with init = true, which come from refreshData; the gated
     * buttons read verify_status == 2 from this copy to skip a fresh request.
     */
    private var myBean: MyDataBean? = null
    /**
     * Kept so the banner click listener can look up the tapped item's url by position after the
     * list is loaded.
     */
    private var bannerListBean: BannerListBean? = null
    /**
     * Last store-list popup built, kept so a second tap can dismiss it and account deletions can
     * refresh its list.
     */
    private var popupView: StoreListPartShadowPopup? = null
    /**
     * Start and end of the metric range; both stay empty when mRealTime is "1" (today).
     */
    private var mStartTime = ""
    private var mEndTime = ""
    //0表示时间段 1 表示当天
    private var mRealTime = "1"
    /**
     * True while a verify-status recheck started by a gated button is pending; onMyData or
     * showMyDataError clears it, and until then the three gated buttons ignore taps.
     */
    private var isRequesting = false


    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * The presenter is built before the views are wired, so taps and the later onResume refresh
     * can reach it once setPresenter has run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        HomePresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    /**
     * Hide/show transactions do not trigger onResume, so the data is reloaded here whenever the
     * fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshData()
        }
    }

    /**
     * Skips the reload while hidden, so a fragment kept in the background does not fire requests
     * on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            refreshData()
        }
    }

    /**
     * Shows the stored store name until onMyData overwrites it; the arrow appears only for
     * sub-accounts, the same condition that lets rl_store_list open the popup.
     */
    private fun initTopBar() {
        requireView().findViewById<TextView>(R.id.tv_title).text = DataHelpUtil.getInstance().storeName
        requireView().findViewById<AppCompatImageView>(R.id.ic_arrow).visibility =
            if (DataHelpUtil.getInstance().isSubAccount) View.VISIBLE else View.GONE
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_store_list -> {
                // Only sub-accounts can switch stores, so for other accounts the tap does nothing.
                if (!DataHelpUtil.getInstance().isSubAccount) {
                    return
                }
                showStoreList()
            }
            R.id.tv_reload -> {
                refreshData()
            }
            R.id.ll_tips -> {
                startActivity(RechargeActivity::class.java)
            }
            R.id.iv_tips -> {
                (activity!!.application as FenviTiaApp).needShowTips = false
                requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
            }
            R.id.rl_msg -> {
                (activity as MainActivity).showMsgFragment()
            }
            R.id.tv_scan_code_verify -> {
                // The camera permission is requested at runtime; the scanner opens only on grant,
                // and a denial only shows a toast.
                AndPermission.with(activity).runtime().permission("android.permission.CAMERA").onGranted {
                    startActivity(ScanningActivity::class.java)
                }.onDenied {
                    ToastUtils.showLong(getString(R.string.str_camera_permissions_hint))
                }.start()
            }

            R.id.tv_input_code_verify -> {
                WriteOffActivity.startWriteOffActivity(activity!!,"","")
            }
            R.id.tv_buy_payment -> {//兑换购物单
                // Verified stores (verify_status 2) open directly. Otherwise reqMyData runs with
                // init = false and operation 3, and onMyData then shows a verification dialog or
                // opens CheckoutActivity.
                if (isRequesting) return
                if (myBean != null && myBean!!.store_info != null && myBean!!.store_info.verify_status ==
                    2) {
                    startActivity(CheckoutActivity::class.java)
                } else {
                    isRequesting = true
                    mPresenter?.reqMyData(DataHelpUtil.getInstance().storeId, false, 3)
                }
            }
            R.id.tv_order_manager -> {//全部订单
                val args = Bundle()
                // order_status_id picks the list NewOrderManagerActivity starts on; this button
                // and tv_manager_order both pass 0, and the two rows below pass 20 and 100.
                args.putInt("order_status_id", 0)
                startActivity(NewOrderManagerActivity::class.java, args)
            }
            R.id.ll_order_not_ship -> {
                val args = Bundle()
                args.putInt("order_status_id", 20)
                startActivity(NewOrderManagerActivity::class.java, args)
            }
            R.id.ll_order_services -> {
                val args = Bundle()
                args.putInt("order_status_id", 100)
                startActivity(NewOrderManagerActivity::class.java, args)
            }
            R.id.tv_manager_goods -> {//商品管理
                // Same gate as tv_buy_payment, with operation 1 for goods management.
                if (isRequesting) return
                if (myBean != null && myBean!!.store_info != null && myBean!!.store_info.verify_status ==
                    2) {
                    startActivity(NewGoodsManagerActivity::class.java)
                } else {
                    isRequesting = true
                    mPresenter?.reqMyData(DataHelpUtil.getInstance().storeId, false, 1)
                }
            }
            R.id.tv_manager_customer -> {//客户管理
                // Same gate with operation 2; the interest value comes from the cached myBean in
                // both this path and the onMyData path.
                if (isRequesting) return
                if (myBean != null && myBean!!.store_info != null && myBean!!.store_info.verify_status ==
                    2) {
                    val interest = this.myBean?.store_info?.open_interest
                    val args = Bundle()
                    args.putInt("interest", interest!!)
                    startActivity(CustomerManagerActivity::class.java, args)
                } else {
                    isRequesting = true
                    mPresenter?.reqMyData(DataHelpUtil.getInstance().storeId, false, 2)
                }
            }

            R.id.tv_manager_order -> {//订单管理
                val args = Bundle()
                args.putInt("order_status_id", 0)
                startActivity(NewOrderManagerActivity::class.java, args)
            }
            R.id.tv_shop_settings -> {//店铺设置
                startActivity(StoreSettingActivity::class.java)
            }

            R.id.tv_today -> {//今天
                // Today is sent as empty start/end strings with mRealTime "1", rather than as
                // explicit timestamps.
                mStartTime = ""
                mEndTime = ""
                mRealTime = "1"
                reqDataCenter()

                // Resets all three range labels to the dimmed colour first, so only the tapped one
                // ends up white.
                this.setDefaultTextColor()
                requireView().findViewById<TextView>(R.id.tv_today)
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            }

            R.id.tv_yesterday -> {//昨天
                mStartTime = TimeUtils.getTimesYesterdayMorning()
                mEndTime = TimeUtils.getTimesYesterdayNight()
                mRealTime = "0"
                reqDataCenter()
                this.setDefaultTextColor()
                requireView().findViewById<TextView>(R.id.tv_yesterday)
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            }

            R.id.tv_nearly_7_days -> {//最近7天
                // The range runs from the seven-days-ago morning to the end of yesterday, so today
                // is not included.
                mStartTime = TimeUtils.getTimesSevenDaysMorning()
                mEndTime = TimeUtils.getTimesYesterdayNight()
                mRealTime = "0"
                reqDataCenter()

                this.setDefaultTextColor()
                requireView().findViewById<TextView>(R.id.tv_nearly_7_days)
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            }
        }
    }

    /**
     * Works as a toggle: a showing popup is dismissed and the arrow reset. Otherwise a new popup
     * is built each time, and its callbacks flip the arrow icon up on show and down on dismiss.
     */
    private fun showStoreList() {
        if (popupView != null) {
            if (popupView!!.isShow) {
                popupView!!.dismiss()
                requireView().findViewById<AppCompatImageView>(R.id.ic_arrow).setImageResource(R.drawable.shop_ic_svg_dorp_down)
                return
            }
        }
        val context = requireActivity()
        XPopup.Builder(context)
            .atView(requireView().findViewById<RelativeLayout>(R.id.rl_store_list)).autoOpenSoftInput(false)
            .dismissOnTouchOutside(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun beforeShow() {
                    super.beforeShow()
                    requireView().findViewById<AppCompatImageView>(R.id.ic_arrow)
                        .setImageResource(R.drawable.shop_ic_svg_dorp_up)
                }

                override fun onDismiss() {
                    super.onDismiss()
                    requireView().findViewById<AppCompatImageView>(R.id.ic_arrow)
                        .setImageResource(R.drawable.shop_ic_svg_dorp_down)
                }
            })
            .asCustom(StoreListPartShadowPopup(context, object : StoreListPartShadowPopup.OnSelectListener {
                override fun onSelectStore(preItem: StoreListItemBean?, item: StoreListItemBean, position: Int) {
                    // Switching stores logs out with isCurrentAccount = false; onLogout then logs
                    // into item and keeps preItem as the fallback.
                    mPresenter?.reqLogout(preItem, item, false)
                    popupView?.dismiss()
                }

                override fun onAddStore() {
                    popupView?.dismiss()
                    LoginActivity.startLoginActivity(requireActivity(), 1, 1, true)
                }

                override fun onDeleteStore(preItem: StoreListItemBean?, item: StoreListItemBean, position: Int) {
                    // Deletion first asks for confirmation; showTips decides whether this is a
                    // logout or only a removal from the stored list.
                    showTips(preItem, item)
                }
            }).also {
                popupView = it
            }).show()
    }

    /**
     * The TipsDialogUtil instance is shared, so the listener is set after the dialog is created
     * and replaces any earlier one. Removing the logged-in account (id matches) goes through
     * reqLogout; removing any other only deletes it from the stored list and refreshes the popup.
     */
    private fun showTips(preItem: StoreListItemBean?, item: StoreListItemBean) {
        TipsDialogUtil.getInstance()!!
            .onCreateDialog(activity!!, "是否退出登录", "退出不会删除历史数据，但无法及时接收消息", "退 出", "取 消")
        TipsDialogUtil.getInstance().mTipsListener = object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                if (item.id == DataHelpUtil.getInstance().id) {
                    mPresenter?.reqLogout(preItem, item, true)
                } else {
                    DataHelpUtil.getInstance().deleteStoreAccount(item.nickname)
                    popupView?.refreshData()
                }
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        }
    }

    override fun showChangeAccountLoading(isShow: Boolean) {
        if (isShow) {
            (requireActivity() as MainActivity).showLoadingDialog("正在切换账号")
        } else {
            (requireActivity() as MainActivity).hideLoadingDialog()
        }
    }

    /**
     * User data is cleared before anything else. After the current account is removed, the first
     * remaining stored account is logged in, or the login screen opens when none remain. In a
     * normal switch, the chosen item is logged in with preItem kept for recovery.
     */
    override fun onLogout(preItem: StoreListItemBean?, item: StoreListItemBean, isCurrentAccount: Boolean) {
        DataHelpUtil.getInstance().clearUserData()
        if (isCurrentAccount) {
            DataHelpUtil.getInstance().deleteStoreAccount(item.nickname)
            popupView?.refreshData()
            val list = DataHelpUtil.getInstance().queryStoreAccountList()
            if (list == null || list.isEmpty()) {
                // The switching dialog is hidden before leaving for the login screen, since no
                // login reply will arrive to hide it.
                showChangeAccountLoading(false)
                LoginActivity.startLoginActivity(requireActivity(), 0, 1, true)
            } else {
                val bean = list[0]
                mPresenter?.reqSubAccountLogin(null, bean)
            }

        } else {
            mPresenter?.reqSubAccountLogin(preItem, item)
        }
    }

    /**
     * After a successful switch, the push alias is set for the new account, the screen is reloaded
     * and an EventMessage with code 1028 is posted to EventBus subscribers.
     */
    override fun onSubAccountLogin() {
        PushAliasUtils.setAlias(FenviTiaApp.getAppSelf())
        refreshData()
        EventBusUtils.post(EventMessage(1028, ""))
    }

    //子账号认证未通过
    override fun onSubAccountNotSafeError(subMobile: String, nickname: String, password: String) {
        AccountSafeActivity.startAccountSafeActivity(requireActivity(), subMobile, nickname, password, true, true)
    }

    override fun onSubAccountLoginError(preItem: StoreListItemBean?, item: StoreListItemBean?, errorCode: Int) {
        // Code 4 sends the user to the login screen and drops the failed account from the stored
        // list. Code 851 offers a re-login dialog.
        if (errorCode == 4) {
            LoginActivity.startLoginActivity(requireActivity(), 0, 1, true)
            DataHelpUtil.getInstance().deleteStoreAccount(item?.nickname ?: "")
            popupView?.refreshData()
        }
        if (errorCode == 851) {
            popupView?.refreshData()
            TipsDialogUtil.getInstance()!!.onCreateDialog(activity!!, "", "账号或密码错误", "重新登录", "取 消")
            TipsDialogUtil.getInstance().mTipsListener = object : TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    // Cancel falls back to the previously active account when there was one, or to
                    // the login screen when there was none.
                    if (preItem == null) {
                        LoginActivity.startLoginActivity(requireActivity(), 0, 1, true)
                    } else {
                        mPresenter?.reqSubAccountLogin(null, preItem)
                    }
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

                override fun onConfirm() {
                    // Confirm opens the login screen with the failed account's nickname passed
                    // along, or an empty string when item is null.
                    LoginActivity.startLoginActivity(
                        requireActivity(),
                        0,
                        1,
                        true,
                        item?.nickname ?: ""
                    )
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }
            }
        }
    }


    /**
     * Sets all three range labels to the dimmed colour; callers then highlight the selected one.
     */
    private fun setDefaultTextColor() {
        requireView().findViewById<TextView>(R.id.tv_today)
            .setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_80FFFFFF))

        requireView().findViewById<TextView>(R.id.tv_yesterday)
            .setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_80FFFFFF))

        requireView().findViewById<TextView>(R.id.tv_nearly_7_days)
            .setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.color_80FFFFFF
                )
            )
    }

    /**
     * Every tappable view routes to onClick through the clickListener extension; pull-to-refresh
     * calls the same refreshData as resume and show.
     */
    private fun initView() {
        requireView().findViewById<RelativeLayout>(R.id.rl_store_list).clickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_tips).clickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_tips).clickListener(this)
        requireView().findViewById<TextView>(R.id.tv_reload).clickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_msg).clickListener(this)
        requireView().findViewById<TextView>(R.id.tv_scan_code_verify).clickListener(this)
        requireView().findViewById<TextView>(R.id.tv_input_code_verify).clickListener(this)
        requireView().findViewById<TextView>(R.id.tv_buy_payment).clickListener(this)
        requireView().findViewById<TextView>(R.id.tv_order_manager).clickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_order_not_ship).clickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_order_services).clickListener(this)
        requireView().findViewById<TextView>(R.id.tv_manager_goods).clickListener(this)
        requireView().findViewById<TextView>(R.id.tv_manager_customer).clickListener(this)
        requireView().findViewById<TextView>(R.id.tv_manager_order).clickListener(this)
        requireView().findViewById<TextView>(R.id.tv_shop_settings).clickListener(this)
        requireView().findViewById<TextView>(R.id.tv_today).clickListener(this)
        requireView().findViewById<TextView>(R.id.tv_yesterday).clickListener(this)
        requireView().findViewById<TextView>(R.id.tv_nearly_7_days).clickListener(this)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            refreshData()
        }
    }

    /**
     * Public, so the hosting activity can show or hide the unread-message dot.
     */
    fun showPoint(isShow: Boolean) {
        requireView().findViewById<View>(R.id.tv_msg_pot).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 刷新数据
     */
    override fun refreshData() {
        // Nothing is requested until setPresenter has supplied a presenter.
        if (mPresenter == null) return
        // Each request below is answered by its own callback: onGetBailPrompt, onMyData,
        // onGetBanner, onGetHomeData and onGetDataCenter.
        mPresenter?.reqGetBailPrompt(DataHelpUtil.getInstance().storeId)
        // init = true makes onMyData cache the bean and show no dialog, and operation 0 matches no
        // action.
        mPresenter?.reqMyData(DataHelpUtil.getInstance().storeId, true, 0)
        mPresenter?.reqGetBanner("0", "1")
        mPresenter?.reqGetHomeData(DataHelpUtil.getInstance().storeId)
        // Uses whatever range the last range tap left, so a refresh keeps the selected period.
        reqDataCenter()
    }


    /**
     * Sends the current range fields; the last argument is "1" for today and "0" for an explicit
     * start/end range.
     */
    private fun reqDataCenter() {
        mPresenter!!.reqGetDataCenter(DataHelpUtil.getInstance().storeId, mStartTime, mEndTime, mRealTime)
    }

    /**
     * Ends the pull-to-refresh animation and hides the no-network view. It then copies each known
     * metric key into its view, leaves keys it does not recognise alone, and leaves a view
     * unchanged when its key is missing.
     */
    override fun onGetDataCenter(dataCenters: ArrayList<DataCenterItemBean>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        requireView().findViewById<ConstraintLayout>(R.id.no_net_view).visibility = View.GONE
        for (dataCenter in dataCenters) {
            if (dataCenter.key == "pay_money") {
                // Only the payment amount goes through StrUtils.addComma; the other three metrics
                // are shown as received.
                requireView().findViewById<DINAlternateTextView>(R.id.tv_payment_amount).text =
                    StrUtils.addComma(dataCenter.value)
            }
            if (dataCenter.key == "pay_order_num") {
                requireView().findViewById<TextView>(R.id.tv_number_of_paid_orders).text = dataCenter.value
            }

            if (dataCenter.key == "customer_price") {
                requireView().findViewById<TextView>(R.id.tv_customer_price).text = dataCenter.value
            }

            if (dataCenter.key == "add_client_num") {
                requireView().findViewById<TextView>(R.id.tv_number_of_new_customers).text = dataCenter.value
            }
        }
    }

    /**
     * Only reveals the no-network view; onGetDataCenter hides it again on the next successful
     * reply.
     */
    override fun showError() {
        requireView().findViewById<ConstraintLayout>(R.id.no_net_view).visibility = View.VISIBLE
    }

    override fun setPresenter(presenter: HomeContract.Presenter?) {
        mPresenter = presenter
    }


    override fun showEmpty() {
    }

    /**
     * Clearing the flag re-enables the gated buttons after a failed verify-status recheck.
     */
    override fun showMyDataError() {
        isRequesting = false
    }


    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, requireView().findViewById<QMUILoadingView>(R.id.view_loading), isShow)
    }


    override fun onGetBanner(bean: BannerListBean) {
        // An empty list returns before touching the banner, so any banner already shown stays as
        // it was.
        if (bean.adv_list.isEmpty()) {
            return
        }
        try {

            // Stored before the listener is attached, because OnBannerClick reads the url from
            // this field by position.
            bannerListBean = bean
            val imagePathList = ArrayList<String?>()
            for (datum in bannerListBean!!.adv_list) {
                imagePathList.add(datum.logo)
            }
            requireView().findViewById<Banner>(R.id.banner).setImageLoader(BannerGlideImageLoader())
            //设置图片网址或地址的集合
            requireView().findViewById<Banner>(R.id.banner).setImages(imagePathList)
            requireView().findViewById<Banner>(R.id.banner).isAutoPlay(true)
            // Auto-play advances every 5000 ms, with the page indicator on the right.
            requireView().findViewById<Banner>(R.id.banner).setDelayTime(5000)
            requireView().findViewById<Banner>(R.id.banner).setIndicatorGravity(BannerConfig.RIGHT)
            requireView().findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    val url = bannerListBean!!.adv_list[position].url
                    if (!url.isNullOrEmpty()) {
                        // Only urls starting with "http" open anything; other or empty urls ignore
                        // the tap. The full url is always passed as "links".
                        if (url.startsWith("http")) {
                            val args = Bundle()
                            args.putString("links", bannerListBean!!.adv_list[position].url)
                            //"#transparent=1"
                            val contentStr = if (url.contains("#")) {
                                url.replace("#", "")
                            } else {
                                ""
                            }
                            val params = Uri.parse(contentStr)
                            val transparent = params.getQueryParameter("transparent")
                            // transparent = 1 opens BannerBrowserActivity with show_title false;
                            // any other value opens BrowserActivity.
                            if (transparent == "1") {
                                args.putBoolean("show_title", false)
                                startActivity(BannerBrowserActivity::class.java, args)
                            } else {
                                startActivity(BrowserActivity::class.java, args)
                            }
                        }
                    }
                }

            })
            //banner设置方法全部调用完毕时最后调用
            requireView().findViewById<Banner>(R.id.banner).start()
        } catch (e: Exception) {
        }
    }


    override fun onGetBailPrompt(bean: DataBean) {
        // The tip shows only while the app-wide flag is still set and is_pay_bail() returns 0;
        // closing it with iv_tips hides it for good.
        if ((activity!!.application as FenviTiaApp).needShowTips) {
            requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility =
                if (bean.is_pay_bail() == 0) View.VISIBLE else View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
        }
    }

    override fun onGetHomeData(bean: HomeDataBean) {
        // The refund badge sums refunds and exchanges: wait_refund 2 and exchange_goods 1 show
        // "3".
        requireView().findViewById<TextView>(R.id.tv_shipping_count).text = bean.order_detail.wait_distribute.toString()

        requireView().findViewById<TextView>(R.id.tv_refund_count).text =
            (bean.order_detail.wait_refund + bean.order_detail.exchange_goods).toString()
    }

    override fun onStoreList(bean: StoreListBean) {

    }

    /**
     * Title and logo update on every reply. Only init replies replace myBean, so a recheck that
     * finds the store verified opens the screen but leaves the cache alone, and later taps recheck
     * again until a refresh caches the new status.
     */
    override fun onMyData(bean: MyDataBean, init: Boolean, operation: Int) {
        isRequesting = false
        requireView().findViewById<TextView>(R.id.tv_title).text = bean.store_info.name
        GlideLoadUtils.loadCircleStoreLogo(activity, requireView().findViewById<QMUIRadiusImageView>(R.id.store_logo), bean.store_info.logo)
        if (init) {
            myBean = bean
        } else {
            // verify_status 0 shows the apply-for-verification dialog, and 1 shows the
            // under-review dialog. Any other value runs the requested operation (1 goods, 2
            // customers, 3 checkout), and operation 0 from refreshData matches none.
            if (bean.store_info.verify_status == 0) {
                showUnVerifyTips()
            } else if (bean.store_info?.verify_status == 1) {
                showVerifyingTips()
            } else {
                when (operation) {
                    1 -> startActivity(NewGoodsManagerActivity::class.java)//商品管理
                    2 -> {//客户管理
                        val interest = this.myBean?.store_info?.open_interest
                        val args = Bundle()
                        args.putInt("interest", interest!!)
                        startActivity(CustomerManagerActivity::class.java, args)
                    }
                    3 -> startActivity(CheckoutActivity::class.java)//兑换购物单
                }
            }
        }
    }

    /**
     * Returns without a new dialog if the shared TipsDialogUtil dialog is already showing; here
     * Confirm only dismisses it.
     */
    private fun showVerifyingTips() {
        if (TipsDialogUtil.getInstance() != null && TipsDialogUtil.getInstance()!!.dialog?.isShowing == true) {
            return
        }
        TipsDialogUtil.getInstance()!!.onCreateDialog(activity!!, "", "您的店铺正在认证审核中", 1, "确定", "")
        TipsDialogUtil.getInstance().mTipsListener = object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        }
    }

    /**
     * Uses the same already-showing check; Confirm opens ApplyVerifyActivity1 and then closes the
     * dialog.
     */
    private fun showUnVerifyTips() {
        if (TipsDialogUtil.getInstance() != null && TipsDialogUtil.getInstance()!!.dialog?.isShowing == true) {
            return
        }
        TipsDialogUtil.getInstance()!!.onCreateDialog(activity!!, "", "您的店铺还没有认证", "立即认证", "取 消")
        TipsDialogUtil.getInstance().mTipsListener = object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                startActivity(ApplyVerifyActivity1::class.java)
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        }
    }
}
