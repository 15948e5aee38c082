/*
 * Runs the coupon-management screen: two tabs fed by a pager adapter, a top-bar button that opens
 * a coupon-type picker, and a store-verification check before a coupon can be added. On create it
 * builds a CouponPresenter and asks for store data, which onMyData caches in myBean. The add
 * button reuses an existing hidden popup. Otherwise it requests coupon types, and their reply
 * builds the popup. Choosing a type opens AddCouponActivity only if showVerifyTips passes. An
 * event-bus message with code 1017 reloads the visible tab's fragment and closes the popup.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.pop.CouponTypeBottomPopup
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.bean.CouponTypeBean
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.applyVerify.verify.ApplyVerifyActivity1
import com.fenvitia.BeanLifeShop.view.tools.coupon.add.AddCouponActivity
import com.fenvitia.BeanLifeShop.view.tools.coupon.pagers.CouponFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.activity_coupon.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponActivity : BaseActivity(), CouponContract.View {

    override fun showLoading(isShow: Boolean) {

    }

    private var mPresenter: CouponContract.Presenter? = null
    private var mPagerAdapter: CouponPagerAdapter? = null
    private var myBean: MyDataBean? = null
    /**
     * onMessageEvent can only receive events while this activity is registered on the event bus;
     * this override answers true to the base class's query.
     */
    override fun isRegisterEventBus(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        // The presenter is kept only through setPresenter. If mPresenter is still null,
        // refreshData in initView returns without a request, so this line must run before
        // initView.
        CouponPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()

    }

    private fun initTopBar() {
        tv_title.text = "优惠券管理"
        iv_back.clickListener {
            onBackPressed()
        }
        bt_right.text = "添加"
        bt_right.visibility = View.VISIBLE
        bt_right.clickListener {
            // A popup that exists but is hidden is shown again. If there is no popup, or it is
            // already showing, a new coupon-type request is sent, and onGetCouponType builds a
            // fresh popup from the reply.
            if (showPop != null && !showPop!!.isShow) {
                showPop!!.show()
            } else {
                mPresenter!!.reqGetCouponType()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<String>) {
        when (event.code) {
            //优惠券刷新
            1017 -> {
                (mPagerAdapter?.getItem(viewPager.currentItem) as CouponFragment).refreshData(true)
                // showPop is still null until a type list has arrived, hence the safe call.
                showPop?.dismiss()
            }
            else -> {
            }
        }
    }

    fun refreshData() {
        // Does nothing until a presenter has been supplied. Otherwise it requests store data for
        // the current store id, and the reply lands in myBean via onMyData.
        mPresenter ?: return
        mPresenter!!.reqMyData(DataHelpUtil.getInstance().storeId)
    }
    private fun initView() {
        // Store data is requested before anything else, so myBean is usually filled by the time
        // the user opens the add popup. showVerifyTips asks again if it is not.
        refreshData()
        mPagerAdapter = CouponPagerAdapter(supportFragmentManager)
        viewPager.adapter = mPagerAdapter
        viewPager.setCurrentItem(0, false)

        //tabSegment
        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(this, R.color.colorMainButton))
        //数字是dp
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 25),
                QMUIDisplayHelper.dp2px(this, 4))
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, R.color.colorTextSub))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, R.color.colorText))
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this, 15))
        tabSegment.setIsScale(false)
        tabSegment.setMode(1)
        // Exactly two tabs are added from the adapter's first two titles, so getTitles must return
        // at least two entries.
        for (i in 0 until 2) {
            val tab = TabSegment.Tab(mPagerAdapter!!.getTitles()[i])
            tabSegment.addTab(tab)
        }
        tabSegment.setupWithViewPager(viewPager, false)
        // Selects the first tab, matching the pager item 0 set above.
        tabSegment.selectTab(0, true)
    }

    override fun setPresenter(presenter: CouponContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showError(msg: String) {
        ToastUtils.showShort(msg)
    }

    private var showPop: CouponTypeBottomPopup? = null
    /**
     * Every call builds a new popup and overwrites showPop, so the add button only ever reuses the
     * most recent one.
     */
    override fun onGetCouponType(list: ArrayList<CouponTypeBean>) {
        showPop = CouponTypeBottomPopup(this)
                .setListener(object : CouponTypeBottomPopup.OnConfirmListener {
                    override fun onConfirm(item: CouponTypeBean) {
                        // The check and the navigation run later on the popup's message queue,
                        // after onConfirm returns. The popup is dismissed whether or not
                        // AddCouponActivity was started.
                        showPop?.post {
                            if (showVerifyTips()) {
                                val bundle = Bundle()
                                bundle.putParcelable("coupon_type", item)
                                // The full type list is passed on, not just the types offered in
                                // the popup.
                                bundle.putParcelableArrayList("coupon_type_list", list)
                                CouponActivity@ this@CouponActivity.startActivity(AddCouponActivity::class.java, bundle)
                            }
                            showPop?.dismiss()
                        }
                    }
                })
        // The shadow colour is set on XPopup itself rather than on this builder, so it also
        // applies to popups created later.
        XPopup.setShadowBgColor(Color.parseColor("#4D000000"))
        XPopup.Builder(this).moveUpToKeyboard(false)
                .setPopupCallback(object : SimpleCallback() {
                    override fun beforeShow() {
                        super.beforeShow()
                        // Before showing, every type's local selection is cleared and only types
                        // with id "1", "2" or "3" are listed. For example, a list with ids 1, 2
                        // and 4 shows two entries.
                        val selected = ArrayList<CouponTypeBean>()
                        list.forEach {
                            it.localSelect = false
                            if (it.id == "1" || it.id == "2" || it.id == "3") {
                                selected.add(it)
                            }
                        }
                        showPop!!.showData(selected)

                    }
                })
                .asCustom(showPop)
                .show()
    }

    override fun onMyData(bean: MyDataBean) {
        // Cached for showVerifyTips; each later reply replaces it.
        this.myBean = bean
    }

    /**
     * 判断是否已通过认证
     */
    fun showVerifyTips(): Boolean {
        // With no cached data this sends a request but does not wait for it, so the call falls
        // through to return true. The check only takes effect once onMyData has run.
        if (myBean == null) {
            mPresenter?.reqMyData(DataHelpUtil.getInstance().storeId)
        }
        if (myBean != null && myBean!!.store_info != null) {
            // Status 0 shows the unverified dialog and 1 shows the in-progress one. Any other
            // status, or a missing store_info, allows adding.
            if (myBean!!.store_info!!.verify_status == 0) {//未验证
                showUnVerifyTips()
                return false
            }
        }
        if (myBean != null && myBean!!.store_info != null) {
            if (myBean!!.store_info!!.verify_status == 1) {//验证中
                showVerifyingTips()
                return false
            }
        }
        return true
    }

    private fun showVerifyingTips() {
        // Single-button dialog: confirming dismisses it and leaves the screen via onBackPressed,
        // and cancel does nothing.
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "", "认证成功后才能发布商品券", 1, "确定", "")
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                this@CouponActivity.onBackPressed()
            }

            override fun onCancel() {

            }
        })
    }

    private fun showUnVerifyTips() {
        // Two-button dialog: either choice dismisses it and leaves this screen, and confirm first
        // starts ApplyVerifyActivity1.
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "", "认证成功后才能发布商品券", "立即认证", "取 消")
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                this@CouponActivity.onBackPressed()
            }

            override fun onConfirm() {
                startActivity(ApplyVerifyActivity1::class.java)
                TipsDialogUtil.getInstance()!!.dismissDialog()
                this@CouponActivity.onBackPressed()
            }

        })

    }
}
