/*
 * Takes payment for either a member recharge (from_type 0) or a cart checkout (from_type 1). It
 * shows two MemberPayFragment pages, WeChat (type 2) and Alipay (type 1), under a tab bar.
 * reqCreateOrder, reqGetOrderInfo and reqCloseRechargeOrder send each order request to a different
 * presenter call depending on from_type. The presenter's View callbacks then use payType to hand
 * results back to the matching fragment. Two flags record which pay types already have an order;
 * they control the back-press warning and let cancelling close both orders one after the other
 * before the screen finishes.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.RemoteException
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.SunMiBaseActivity
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.bean.PrintReceiptBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderDetailBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderPayStatusBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.ReqGoodsPayBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.checkout.CheckoutActivity
import com.fenvitia.BeanLifeShop.view.customer.CustomerManagerActivity
import com.fenvitia.BeanLifeShop.view.home.scan.scanPay.ScanPayResultActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_order_manager_new.*

/**
 * 支付方式选择 微信支付  支付宝支付
 * 会员充值也是用的该界面
 */
class MemberPayTypeActivity : SunMiBaseActivity(), MemberRechargeContract.View {


    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        //  是否设置白色状态栏
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_manager_new)
        // 创建时通过 setPresenter 回传给当前界面
        MemberRechargePresenter(MemberDataSourceImp.getInstance(), this)
        // Both init steps use synthetic view references, so they must run after setContentView;
        // the presenter is created first so mPresenter is set before any request can be made.
        initTopBar()
        initView()
    }


    private fun initTopBar() {
        tv_title.text = "收款"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    // The warning dialog appears only while no payment has succeeded and at least one order
    // exists. Otherwise the screen finishes and opens the source screen: from_type 1 returns to
    // CheckoutActivity, and anything else goes to CustomerManagerActivity.
    override fun onBackPressed() {
        if (!isPaySuccess) {
            if (isCreateWxOrderFinish || isCreateAlipayOrderFinish) {
                commonTipDialog()
                return
            }
        }
        super.onBackPressed()
        if (from_type == 1) {
            startActivity(CheckoutActivity::class.java)
        }else{
            startActivity(CustomerManagerActivity::class.java)
        }

    }

    // On confirm, the WeChat order is cancelled first if it exists, otherwise the Alipay order.
    // The close callbacks then cancel whichever order remains and finish the screen only after the
    // last one is closed.
    fun commonTipDialog() {
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "操作提醒", "订单未收款成功，返回将取消订单", "取消并返回", "继续收款")
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                if (isCreateWxOrderFinish!!) {
                    wxFragment.cancelOrder()
                } else if (isCreateAlipayOrderFinish!!) {
                    alipayFragment.cancelOrder()
                }
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }


    // Intent extra keys shared by the two starters and initView; both starters put CHECKPOSITION.
    companion object {
        var MEMBER_ID = "member_id"
        var PAY_MONEY = "pay_money"
        var REMARK = "remark"
        var SELL_ID = "sell_id"
        var CHECKPOSITION = "checkPosition"
        var REQ_GOODSPAYBEAN = "reqGoodsPayBean"
        var FROM_TYPE = "fromType"

        /**
         * 会员充值支付
         * @param context
         * @param member_id 会员id
         * @param pay_money 钱
         * @param remark 备注
         * @param sell_id 销售员
         */
        fun startMemberPayTypeActivity(context: Context, member_id: String, pay_money: String, remark: String, sell_id: String, checkPosition: Int) {
            // No FROM_TYPE or REQ_GOODSPAYBEAN extra is put, so initView reads from_type as 0 and
            // reqGoodsPayBean stays null.
            val intent = Intent(context, MemberPayTypeActivity::class.java)
            intent.putExtra(MEMBER_ID, member_id)
            intent.putExtra(PAY_MONEY, pay_money)
            intent.putExtra(REMARK, remark)
            intent.putExtra(SELL_ID, sell_id)
            intent.putExtra(CHECKPOSITION, checkPosition)
            context.startActivity(intent)
        }

        /**
         * 购物车支付
         * @param context
         * @param fromType 当前界面 来源于那个界面 0 : 来源于充值 1： 来源于购物车
         * @param reqGoodsPayBean 支付参数
         */
        fun startMemberPayTypeActivity1(context: Context, fromType: Int, reqGoodsPayBean: ReqGoodsPayBean,checkPosition: Int) {
            // The recharge string extras are not put here; initView reads them only when from_type
            // is 0.
            val intent = Intent(context, MemberPayTypeActivity::class.java)
            intent.putExtra(REQ_GOODSPAYBEAN, reqGoodsPayBean as Parcelable)
            intent.putExtra(FROM_TYPE, fromType)
            intent.putExtra(CHECKPOSITION, checkPosition)
            context.startActivity(intent)
        }

    }

    private var fragmentList: ArrayList<Fragment> = ArrayList()
    private var mPresenter: MemberRechargeContract.Presenter? = null
    //  微信支付
    private lateinit var wxFragment: MemberPayFragment
    //  支付宝支付
    private lateinit var alipayFragment: MemberPayFragment

    var member_id = ""       //  会员id
    var pay_money = ""       //  充值金额
    var remark = ""          //  备注
    var sell_id = ""      //  销售员

    private var mPagerAdapter: MemberPayPagerAdapter? = null

    //  当前界面 来源于那个界面 0 : 来源于充值 1： 来源于购物车
    private var from_type = 0

    //  选中支付方式position
    private var checkPosition = 0

    //   1:支付宝 2:微信
    fun reqCreateOrder(pay_type: Int) {
        // Recharge sends the store id and the four recharge fields. Cart sends every field of
        // reqGoodsPayBean and passes pay_type both as a string and as an int. If the bean is null,
        // or from_type is neither 0 nor 1, no request is sent.
        when (from_type) {
            0 -> {
                mPresenter?.reqAddMemberPayOrder(DataHelpUtil.getInstance().getStoreId(), pay_type,
                        member_id, pay_money, remark, "", sell_id) // 充值
            }
            1 -> {
                reqGoodsPayBean?.let {
                    mPresenter?.addCounterOrder(it.store_id, it.type,
                            it.source, it.pend_order_id, pay_type.toString(),
                            it.use_bean, "", it.input_money, it.pay_money, it.discount, it.coupon_id,
                            it.red_coupon_id, it.member_id, it.point_setting_id, it.wipe,
                            it.remark, it.salesperson_id, pay_type, it.relation_id, it.relation_type,
                            it.is_member_discount)
                }
            }
        }
    }

    //   传入参数order_id订单id  1 : 支付宝, 2 : 微信
    fun reqGetOrderInfo(order_id: String, pay_type: Int) {
        // Recharge orders are queried with reqGetOrderInfo and cart orders with getOrderPayStatus;
        // both use the current store id.
        when (from_type) {
            0 -> {
                mPresenter?.reqGetOrderInfo(DataHelpUtil.getInstance().getStoreId(), order_id, pay_type)
            }
            1 -> {
                mPresenter?.getOrderPayStatus(DataHelpUtil.getInstance().getStoreId(), order_id, pay_type)
            }
        }
    }

    //   取消充值订单
    fun reqCloseRechargeOrder(order_id: String, pay_type: Int) {
        // Recharge orders close through reqCloseRechargeOrder and cart orders through
        // checkoutCancelOrder.
        when (from_type) {
            0 -> {
                mPresenter?.reqCloseRechargeOrder(DataHelpUtil.getInstance().getStoreId(), order_id, pay_type)
            }
            1 -> {
                mPresenter?.checkoutCancelOrder(DataHelpUtil.getInstance().getStoreId(), order_id, pay_type)
            }
        }
    }

    //  是否创建微信充值订单  创建支付宝充值订单   未支付成功
    private var isCreateWxOrderFinish = false
    // Each flag is set only when order data for that pay type has been bound. It is cleared only
    // when a close callback for that pay type reports a non-null result.
    private var isCreateAlipayOrderFinish = false
    // isPaySuccess stops later back presses from warning. For a recharge, reqGoodsPayBean is null,
    // so nothing else happens. For a cart payment, a non-empty pend_order_id is deleted, and a
    // receipt for order_sn is requested only when is_printer equals 1.
    fun onPaySuccess(type: Int, order_sn: String) {
        // 支付成功，把会员挂单减少
        isPaySuccess = true
        reqGoodsPayBean?.let {
            if (it.pend_order_id.isNotEmpty() && it.pend_order_id.length > 0) {
                mPresenter?.reqDelPendedOrder(DataHelpUtil.getInstance().getStoreId(), it.pend_order_id)
            }
            //  支付成功 自动打印小票
            val printer = it.is_printer
            if (printer != null && printer == 1) {
                mPresenter?.reqPrintReceipt(order_sn, "1", "1")
            }
        }
    }

    // 控制当当前充值是否支付成功
    private var isPaySuccess: Boolean = false

    // Filled from the intent in initView; it stays null on the recharge path.
    var reqGoodsPayBean: ReqGoodsPayBean? = null

    /*
  * 关闭订单/订单退款
  * */
    override fun onCloseRechargeOrder(result: Any?, payType: Int) {
        // Example with both orders created: the dialog cancels WeChat. This callback with payType
        // 2 clears the WeChat flag, sees the Alipay flag still set and cancels Alipay. The next
        // callback with payType 1 clears that flag and, with no WeChat order left, finishes. A
        // null result changes nothing. This finish does not open the source screen the way
        // onBackPressed does.
        when (payType) {
            1 -> {
                if (result != null) {
                    isCreateAlipayOrderFinish = false
                    if (isCreateWxOrderFinish!!) {
                        wxFragment.cancelOrder()
                    } else {
                        finish()
                    }
                }
            }
            2 -> {
                if (result != null) {
                    isCreateWxOrderFinish = false
                    if (isCreateAlipayOrderFinish!!) {
                        alipayFragment.cancelOrder()
                    } else {
                        finish()
                    }
                }
            }
        }
    }


    // 获取支付信息
    override fun onGetOrderInfo(bean: OrderDetailBean?, payType: Int) {
        // The recharge order detail goes to the fragment matching payType; a null bean or another
        // payType is ignored.
        when (payType) {
            1 -> {
                if (bean != null) {
                    alipayFragment.bindOrderInfo(bean)
                }
            }
            2 -> {
                if (bean != null) {
                    wxFragment.bindOrderInfo(bean)
                }
            }
        }
    }

    // 创建订单
    override fun onAddMemberPayOrder(bean: AddMemberPayOrderBean?, payType: Int) {
        // The flag is set only after the fragment has received a non-null order. A failed creation
        // therefore leaves back navigation without the warning.
        when (payType) {
            1 -> {
                if (bean != null) {
                    alipayFragment.bindPayOrderData(bean)
                    isCreateAlipayOrderFinish = true
                }
            }
            2 -> {
                if (bean != null) {
                    wxFragment.bindPayOrderData(bean)
                    isCreateWxOrderFinish = true
                }
            }
        }
    }

    // Called from the MemberRechargePresenter constructor in onCreate; every request method
    // depends on this reference.
    override fun setPresenter(presenter: MemberRechargeContract.Presenter?) {
        this.mPresenter = presenter
    }

    // Loading state is not shown on this screen.
    override fun showLoading(isShow: Boolean) {
    }

    override fun showNetError() {
    }

    // Any reported error shows a toast, opens ScanPayResultActivity with status 6, and closes this
    // screen, regardless of order state.
    override fun showError(msg: String) {
        ToastUtils.showShort(msg)
        ScanPayResultActivity.startScanPayResultActivity(this, 6, "", "", 0, "")
        finish()
    }

    // Cart counterpart of onAddMemberPayOrder, with the same binding and the same flag rules.
    override fun onAddCounterOrder(bean: AddMemberPayOrderBean?, payType: Int) {
        when (payType) {
            1 -> {
                if (bean != null) {
                    alipayFragment.bindPayOrderData(bean)
                    isCreateAlipayOrderFinish = true
                }
            }
            2 -> {
                if (bean != null) {
                    wxFragment.bindPayOrderData(bean)
                    isCreateWxOrderFinish = true
                }
            }
        }
    }

    // A null bean prints nothing; otherwise the bean's two strings go to printerBill.
    @Throws(RemoteException::class)
    override fun onPrintReceipt(bean: PrintReceiptBean?) {
        if (bean != null) {
            printerBill(bean.str, bean.msg_str)
        }
    }

    // Deleting the pended order needs no follow-up here.
    override fun onDelPendedOrder(result: Any?) {

    }

    // Cart payment status goes through bindOrderInfo1, while recharge detail goes through
    // bindOrderInfo; payType picks the fragment.
    override fun onGetOrderPayStatus(bean: OrderPayStatusBean?, payType: Int) {
        when (payType) {
            1 -> {
                if (bean != null) {
                    alipayFragment.bindOrderInfo1(bean)
                }
            }
            2 -> {
                if (bean != null) {
                    wxFragment.bindOrderInfo1(bean)
                }
            }
        }
    }

    // Cart counterpart of onCloseRechargeOrder, with the same close-one-then-the-other chain.
    override fun onCheckoutCancelOrder(result: Any?, payType: Int) {
        when (payType) {
            1 -> {
                if (result != null) {
                    isCreateAlipayOrderFinish = false
                    if (isCreateWxOrderFinish!!) {
                        wxFragment.cancelOrder()
                    } else {
                        finish()
                    }
                }
            }
            2 -> {
                if (result != null) {
                    isCreateWxOrderFinish = false
                    if (isCreateAlipayOrderFinish!!) {
                        alipayFragment.cancelOrder()
                    } else {
                        finish()
                    }
                }
            }
        }
    }


    // For from_type 0, all four recharge strings must be present, or the non-null assertions
    // throw. The pay position is read with a literal key equal to CHECKPOSITION.
    private fun initView() {
        intent.extras?.let {
            from_type = it.getInt(FROM_TYPE, 0)
            when (from_type) {
                0 -> {
                    member_id = it.getString(MEMBER_ID)!!
                    pay_money = it.getString(PAY_MONEY)!!
                    sell_id = it.getString(SELL_ID)!!
                    remark = it.getString(REMARK)!!
                }
            }
            // 获取当前选中支付方式
            checkPosition = it.getInt("checkPosition", 0)

            reqGoodsPayBean = it.getParcelable(REQ_GOODSPAYBEAN)
        }

        //  微信支付方式
        wxFragment = MemberPayFragment()
        val wxBundle = Bundle()
        wxBundle.putInt("type", 2)
        wxBundle.putInt("from_type", from_type)
        wxFragment.arguments = wxBundle
        //  支付宝支付方式
        alipayFragment = MemberPayFragment()
        val bundle = Bundle()
        bundle.putInt("type", 1)
        bundle.putInt("from_type", from_type)
        alipayFragment.arguments = bundle
        // The list holds WeChat at index 0 and Alipay at index 1. checkPosition is used directly
        // as the pager and tab index, so 0 opens WeChat and 1 opens Alipay.
        fragmentList.add(wxFragment)
        fragmentList.add(alipayFragment)
        mPagerAdapter = MemberPayPagerAdapter(supportFragmentManager, fragmentList)
        viewPager.setAdapter(mPagerAdapter)
        viewPager.setOffscreenPageLimit(0)
        viewPager.setCurrentItem(checkPosition, false)
        viewPager.setScroll(false)

        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(this, R.color.colorMainButton))
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 15), QMUIDisplayHelper.dp2px(this, 4))
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, R.color.colorTextSub))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, R.color.colorText))
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this, 15))
        tabSegment.setIsScale(false)
        tabSegment.setMode(1)
        tabSegment.setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(this, 25))
        // Exactly two tabs are added from the adapter titles, so getTitles must return at least
        // two entries.
        for (i in 0..1) {
            val tab = TabSegment.Tab(mPagerAdapter?.getTitles()!![i])
            tab.setContentLeft(QMUIDisplayHelper.dp2px(this, 25))
            tabSegment.addTab(tab)
        }
        // The tabs are added by hand before linking, and the adapter is passed false at this call.
        tabSegment.setupWithViewPager(viewPager, false)
        //  监听tab切换
        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabReselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onTabSelected(index: Int) {
            }
        })
        // 设置当前选择支付方式
        tabSegment.selectTab(checkPosition, true)
    }


}
