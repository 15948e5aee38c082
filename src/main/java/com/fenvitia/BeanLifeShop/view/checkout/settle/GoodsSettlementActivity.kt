/*
 * Drives the checkout screen for a goods-amount sale or a cart sale, and can also reopen a pending
 * (held) order. It gathers a member, discount, coupon, red envelope, points rule, wipe-zero rule,
 * salespeople and a remark into one ReqGoodsPayBean. Every change to these goes through CalMoney,
 * which asks the presenter for a fresh calculation; onSwitchCalculateRoute writes the payable
 * amount back into the bean and the screen. Setup calls are chained: the account config arrives
 * first, then either the pending-order detail or a first calculation. A member lookup may add an
 * authorization check, recommendations and an interest discount before the next calculation.
 * Popups and EventBus messages carry the user's choices back into this shared state.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.pop.CheckoutPayBottomPopup
import com.fenvitia.BeanLifeShop.base.view.pop.ChooseEnvelopeBottomPopup
import com.fenvitia.BeanLifeShop.base.view.pop.GoodsDiscountBottomPopup
import com.fenvitia.BeanLifeShop.base.view.pop.WipeZeroBottomPopup
import com.fenvitia.BeanLifeShop.data.bean.MemberListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AccountConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.Coupon
import com.fenvitia.BeanLifeShop.data.bean.memberBean.ExtraPayTypeBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InteGralConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestDiscountBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.IsAuthorizeBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderCalculateBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PendedOrderDetailBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.ReqGoodsPayBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.SelectDiscountListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StaffListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.UserRecommendAllBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.WipeConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.WipeZeroSettingBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.checkout.integralSetting.IntegralSettingActivity
import com.fenvitia.BeanLifeShop.view.customer.shopguide.SelectShopGuideActivity
import com.fenvitia.BeanLifeShop.view.home.scan.scanPay.ScanPayResultActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback

import kotlinx.android.synthetic.main.activity_goods_settlement.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsSettlementActivity : BaseActivity(), GoodsSettlementContract.View, View.OnClickListener {

    /**
     * The chosen member, or null when there is none. It is set from the member picker result or a
     * pending order's member, and cleared by the delete icon; CalMoney sends its id, or "0" when
     * null.
     */
    public var memberListBean: MemberListBean.DataBean? = null
    private var discountPop: GoodsDiscountBottomPopup? = null
    private var couponPop: ChooseEnvelopeBottomPopup? = null
    private var WipeZeroPop: WipeZeroBottomPopup? = null
    /**
     * Cart lines shown in goods_list and used to build sku_id_all. For a new order they come from
     * the launching Intent; for a pending cart order onGetPendedOrderRoute rebuilds them.
     */
    private var cartList: ArrayList<CartItemBean>? = null
    /**
     * The entered amount, sent as input money to the calculation and the order. A pending order
     * overwrites it with its own input_money.
     */
    var pay_money = ""
    /**
     * The goods count from CART_TOTAL, shown in tv_goods_amount for a new order.
     */
    private var total: Long = 0
    private var checkoutPayBottomPopup: CheckoutPayBottomPopup? = null

    /**
     * The Intent extra keys read back in initView.
     */
    companion object {
        var PAY_MONEY = "pay_money"
        var CART_LIST = "cart_list"
        var CART_TOTAL = "cart_total"
        var FROM_TYPE = "from_type"
        var PENDING_ORDER_SN = "pending_order_sn"
        /**
         * Launches the screen for an existing pending order; a non-null peng_order_sn makes
         * initView take the pending-order path.
         */
        fun startGoodsSettlementActivity(
            context: Context,
            pay_money: String,
            cartList: ArrayList<CartItemBean>?,
            total: Long,
            from_type: Int,
            peng_order_sn: String?
        ) {
            val intent = Intent(context, GoodsSettlementActivity::class.java)
            intent.putExtra(PAY_MONEY, pay_money)
            intent.putExtra(CART_LIST, cartList)
            intent.putExtra(CART_TOTAL, total)
            intent.putExtra(FROM_TYPE, from_type)
            intent.putExtra(PENDING_ORDER_SN, peng_order_sn)
            context.startActivity(intent)
        }

        /**
         * Launches the screen for a new order. PENDING_ORDER_SN is not put here, so getStringExtra
         * returns null and initView treats the order as new.
         */
        fun startGoodsSettlementActivity(
            context: Context,
            pay_money: String,
            cartList: List<CartItemBean>?,
            total: Long,
            from_type: Int
        ) {
            val intent = Intent(context, GoodsSettlementActivity::class.java)
            intent.putExtra(PAY_MONEY, pay_money)
            intent.putExtra(CART_LIST, cartList?.let { ArrayList(it) })
            intent.putExtra(CART_TOTAL, total)
            intent.putExtra(FROM_TYPE, from_type)
            context.startActivity(intent)
        }
    }

    /**
     * 0 means a goods-amount sale and 1 means a cart sale. Requests send from_type + 1, so 0
     * becomes "1" and 1 becomes "2"; onGetPendedOrderRoute sets it from the order type minus one
     * to keep this mapping.
     */
    var from_type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setIsWhiteStatusBar(false)
        setContentView(R.layout.activity_goods_settlement)
        // the presenter hands itself back through setPresenter
        GoodsSettlementPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    override fun isRegisterEventBus() = true

    private fun initTopBar() {
        tv_title.text = "商品结算"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    override fun showLoading(isShow: Boolean) {

    }

    var pending_order_id: String? = null

    /**
     * Becomes the request's source field: 1 for a new order, 2 when a pending order id was passed
     * in.
     */
    private var formPending = 1

    /**
     * The order request that each choice on this screen writes into. It is created in initView and
     * read by getGoodsPayBean and AddCounterOrder, so those need initView to have run.
     */
    public var reqGoodsPayBean: ReqGoodsPayBean? = null

    /**
     * Reads the Intent extras and prepares the view for either a new or a pending order. It then
     * starts the async chain with reqGetAccountConfig and reqGetWipeInfo. The request bean is
     * filled last with defaults: discount "100", coupon and envelope "0" while nothing is
     * selected, and member "0" when none is chosen.
     */
    private fun initView() {
        // The printer toggle row is shown only when the device model name contains "V2".
        if (DeviceUtils.getModel().contains("V2")) {
            ll_printer.visibility = View.VISIBLE
        } else {
            ll_printer.visibility = View.GONE
        }
        pay_money = intent.getStringExtra(PAY_MONEY)
        total = intent.getLongExtra(CART_TOTAL, 0)
        cartList = intent.getParcelableArrayListExtra(CART_LIST)
        from_type = intent.getIntExtra(FROM_TYPE, 0)
        pending_order_id = intent.getStringExtra(PENDING_ORDER_SN)
        reqGoodsPayBean = ReqGoodsPayBean()
        // For a pending order the goods list, amounts and click listeners are set up later, in
        // onGetPendedOrderRoute, once the order detail has loaded.
        if (pending_order_id != null) {
            formPending = 2
            bt_right.visibility = View.VISIBLE
            bt_right.text = "删除"
            bt_right.clickListener {

            }
        } else {
            formPending = 1
            // Builds a comma-terminated id string, for example sku ids 12 and 34 give "12,34,".
            // Appending adds to the existing value, so the string starts empty only on the first
            // run.
            if (cartList != null && cartList!!.size != 0)
                for (element in cartList!!) {
                    sku_id_all += "${element.sku_id},"
                }
            tv_pay_money.text = "¥$pay_money"
            tv_goods_amount.text = "${total}"
            when (from_type) {
                0 -> {
//                商品
                    goods_list.visibility = View.GONE
                    ll_tip1.visibility = View.GONE
                    line1.visibility = View.VISIBLE
                }
                1 -> {
//                    购物
                    goods_list.visibility = View.VISIBLE
                    ll_tip1.visibility = View.VISIBLE
                    line1.visibility = View.GONE
                    // A cart sale lists its lines with a fresh adapter; a goods-amount sale hides
                    // the list and shows only the amount.
                    val adapter = GoodsSettlementAdapter(R.layout.item_adapter_goods_settle)
                    goods_list?.also {
                        it.layoutManager = LinearLayoutManager(this)
                        it.adapter = adapter
                    }
                    adapter.setNewData(
                        cartList
                    )
                }
            }
            // Click handling is wired only here for a new order. Until onGetPendedOrderRoute runs,
            // a pending order's rows do not react to taps.
            initListener()
        }
        // The second argument is 1 for a pending order. onGetAccountConfig then loads the pending
        // order instead of calculating at once.
        mPresenter?.reqGetAccountConfig(
            DataHelpUtil.getInstance().storeId,
            if (pending_order_id != null) 1 else 0
        )
        mPresenter?.reqGetWipeInfo(DataHelpUtil.getInstance().storeId)
        reqGoodsPayBean!!.store_id = DataHelpUtil.getInstance().storeId//门店id
        reqGoodsPayBean!!.type = (from_type + 1).toString() //交易类型 1=商品 2=购物车
        reqGoodsPayBean!!.source = formPending.toString()  //新生成订单1 结账订单2
        reqGoodsPayBean!!.pend_order_id = pending_order_id ?: "0"  //挂单id
        reqGoodsPayBean!!.discount = mDiscount  //总折扣
        reqGoodsPayBean!!.coupon_id = if (selectCouponData == null) "0" else selectCouponData!!.id.toString() //优惠券id
        reqGoodsPayBean!!.red_coupon_id = if (selectRedEnvelopedData == null) "0" else selectRedEnvelopedData!!.id.toString()   //红包id
        reqGoodsPayBean!!.member_id = memberListBean?.id ?: "0"  //会员id
        reqGoodsPayBean!!.point_setting_id = mPoint_setting_id  //积分配置规则id
        reqGoodsPayBean!!.wipe = WipeConfig_type   //抹零配置type
        reqGoodsPayBean!!.remark = et_remark.text.toString()    //备注
        reqGoodsPayBean!!.salesperson_id = salesperson_ids   //销售员
        reqGoodsPayBean!!.is_printer = 1
        reqGoodsPayBean!!.relation_id = "0"
        reqGoodsPayBean!!.relation_type = "0"
        reqGoodsPayBean!!.is_member_discount = "0"
        reqGoodsPayBean!!.input_money = pay_money
    }

    /**
     * Every listed row routes to onClick. The printer row forwards its tap to the checkbox, and
     * the checkbox copies its state into is_printer as 1 or 0.
     */
    private fun initListener() {
        ll_select_member.clickListener(this)
        tv_select_member.clickListener(this)
        img_delete_member_name.clickListener(this)
        ll_discount.clickListener(this)
        ll_select_coupon.clickListener(this)
        ll_red_envelope.clickListener(this)
        ll_wipe_zero.clickListener(this)
        ll_integral.clickListener(this)
        ll_select_seller.clickListener(this)
        tv_pending_order.clickListener(this)
        tv_collection_money.clickListener(this)
        ll_button_printer.setOnClickListener {
            cb_button_printer.performClick()
        }
        cb_button_printer.setOnCheckedChangeListener { buttonView, isChecked ->
            if (reqGoodsPayBean != null)
                reqGoodsPayBean?.is_printer = if (isChecked) 1 else 0
        }
    }

    /**
     * Lets onGetExtraPayType open the payment popup only for a response that follows a tap on the
     * collect button. The flag is cleared after each non-null response.
     */
    private var isReqExtraPayType = true

    /**
     * Routes each row tap to a picker, a popup, a pending-order request or the payment flow.
     * Popups are built once and reused, so later taps only show them again.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Request code 1 is the one onActivityResult checks for a picked member.
            R.id.tv_select_member -> {
                startActivityForResult(ChoiceMemberActivity::class.java, 1)
            }
            // Clears the member and everything tied to it: the discount back to "100", the coupon,
            // envelope and points rule, and the relation fields. It then asks for the account
            // config with 0, so the store defaults are restored and onGetAccountConfig calls
            // CalMoney directly.
            R.id.img_delete_member_name -> {
                tv_select_member.visibility = View.VISIBLE
                ll_select_member.visibility = View.GONE
                tv_member_name.text = ""
                img_delete_member_name.visibility = View.GONE
                memberListBean = null
                mDiscount = "100"
                isAuthorize = 0
                selectCouponData = null
                selectRedEnvelopedData = null
                mPoint_setting_id = "0"//积分配置ID
                if (reqGoodsPayBean != null) {
                    reqGoodsPayBean!!.member_id = "0"  //会员id
                    reqGoodsPayBean!!.coupon_id = "0"  //优惠券id
                    reqGoodsPayBean!!.red_coupon_id = "0"  //红包id
                    reqGoodsPayBean!!.discount = mDiscount  //总折扣
                    reqGoodsPayBean!!.point_setting_id = mPoint_setting_id  //积分配置规则id
                    reqGoodsPayBean!!.relation_id = "0"
                    reqGoodsPayBean!!.relation_type = "0"
                    reqGoodsPayBean!!.is_member_discount = "0" //是否是会员折扣
                }
                wipeBean = null
                tv_red_envelope.text = "0.00"
                tv_red_envelope.setTextColor(ContextCompat.getColor(this, R.color.color_BBBBBB))
                tv_select_coupon.text = "0.00"
                tv_select_coupon.setTextColor(ContextCompat.getColor(this, R.color.color_BBBBBB))
                mPresenter?.reqGetAccountConfig(DataHelpUtil.getInstance().storeId, 0)
            }
            R.id.ll_discount -> {
                // isEnableDiscount is false after the account config reports the discount feature
                // off, so this tap then does nothing.
                if (isEnableDiscount) {
                    // Raising the flag before the request lets onGetDiscountList open or refresh
                    // the popup for this response.
                    isReqDiscountList=true
                    mPresenter?.reqGetDiscountList(DataHelpUtil.getInstance().storeId)
                }
            }
            R.id.ll_select_coupon -> {
                // Type 0 builds the coupon chooser; the red-envelope row builds the same popup
                // class with type 1. Choices come back through onSelectRedEnvelopeEvent.
                if (couponPop == null) {
                    couponPop = ChooseEnvelopeBottomPopup(
                        this,
                        0
                    )
                    XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
                    XPopup.Builder(this).moveUpToKeyboard(false).enableDrag(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .setPopupCallback(object : SimpleCallback() {})
                        .asCustom(couponPop)
                        .show()
                    couponPop!!.setSelectedId("")
                } else {
                    if (couponPop!!.isShow) {
                    } else {
                        // Code 1014 is posted before an existing chooser is shown again; the first
                        // opening does not post it.
                        EventBusUtils.post(EventMessage<Any>(1014, true))
                        couponPop!!.show()
                    }
                }
            }
            R.id.ll_red_envelope -> {
                if (envelopePop == null) {
                    envelopePop = ChooseEnvelopeBottomPopup(
                        this,
                        1
                    )
                    XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
                    XPopup.Builder(this).moveUpToKeyboard(false).enableDrag(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .setPopupCallback(object : SimpleCallback() {})
                        .asCustom(envelopePop)
                        .show()
                    envelopePop!!.setSelectedId("")
                } else {
                    if (envelopePop!!.isShow) {
                    } else {
                        EventBusUtils.post(EventMessage<Any>(1014, true))
                        envelopePop!!.show()
                    }
                }
            }
            R.id.ll_wipe_zero -> {
                if (WipeZeroPop == null) {
                    WipeZeroPop = WipeZeroBottomPopup(
                        this
                    )
                    XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
                    XPopup.Builder(this).moveUpToKeyboard(false).enableDrag(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .setPopupCallback(object : SimpleCallback() {})
                        .asCustom(WipeZeroPop)
                        .show()
                } else {
                    if (WipeZeroPop!!.isShow) {
                    } else {
                        WipeZeroPop!!.show()
                    }
                }
            }
            R.id.ll_integral -> {
                startActivity(IntegralSettingActivity::class.java)
            }
            R.id.ll_select_seller -> {
                SelectShopGuideActivity.startSelectShopGuideActivity(this, false)
            }
            // With a pending order id the existing order is updated, otherwise a new pending order
            // is created. Both send the same fields, and both finish the screen on success.
            R.id.tv_pending_order -> {
                if (pending_order_id != null) {
                    if (reqGoodsPayBean != null) {
                        mPresenter?.switchUpdatePendedOrderRoute(
                            DataHelpUtil.getInstance().storeId,
                            reqGoodsPayBean!!.member_id,
                            reqGoodsPayBean!!.discount,
                            reqGoodsPayBean!!.salesperson_id,
                            (from_type + 1).toString(),
                            et_remark.text.toString(),
                            reqGoodsPayBean!!.point_setting_id,
                            (from_type + 1).toString(),
                            reqGoodsPayBean!!.wipe,
                            reqGoodsPayBean!!.input_money,
                            pending_order_id!!
                        )
                    }
                } else {
                    if (reqGoodsPayBean != null) {
                        mPresenter?.reqSwitchPendOrderRoute(
                            DataHelpUtil.getInstance().storeId,
                            reqGoodsPayBean!!.member_id,
                            reqGoodsPayBean!!.discount,
                            reqGoodsPayBean!!.salesperson_id,
                            (from_type + 1).toString(),
                            et_remark.text.toString(),
                            reqGoodsPayBean!!.point_setting_id,
                            (from_type + 1).toString(),
                            reqGoodsPayBean!!.wipe,
                            reqGoodsPayBean!!.input_money
                        )
                    }
                }
            }
            // Raises the flag so the next onGetExtraPayType opens the payment popup. The request
            // uses member id "0" when no member is chosen.
            R.id.tv_collection_money -> {
                isReqExtraPayType = true
                mPresenter?.getExtraPayType(
                    DataHelpUtil.getInstance().storeId,
                    memberListBean?.id ?: "0"
                )
            }
        }
    }

    /**
     * Handles only request code 1 with RESULT_OK. The picked member is read from the "MemberBean"
     * extra. The member's discount replaces the current one only when it is lower, for example
     * 90.0 against "100" gives "90.0", shown as 9.0 plus the discount suffix. The authorization
     * check then leads to a recalculation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK)
            if (requestCode == 1) {
                memberListBean = data?.extras?.get("MemberBean") as MemberListBean.DataBean
                if (memberListBean != null) {
                    tv_select_member.visibility = View.GONE
                    ll_select_member.visibility = View.VISIBLE
                    tv_member_name.text = memberListBean?.name
                    img_delete_member_name.visibility = View.VISIBLE
                    if (reqGoodsPayBean != null)
                        reqGoodsPayBean!!.member_id = memberListBean!!.id
                    if (memberListBean!!.discount < mDiscount.toDouble()) {
                        mDiscount = memberListBean!!.discount.toString()
                        if (reqGoodsPayBean != null) {
                            reqGoodsPayBean!!.discount = mDiscount
                        }
                        if (reqGoodsPayBean != null) {
                            reqGoodsPayBean!!.is_member_discount = "1" //是否是会员折扣
                        }
                        tv_discount.text = "${mDiscount.toFloat() / 10}" + "折"
                        tv_discount.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.color_333333
                            )
                        )
                    }
                    mPresenter?.reqCheckMemberIsAuthorizeBeanLife(
                        DataHelpUtil.getInstance().storeId,
                        memberListBean!!.id
                    )
                }
            }
    }

    /**
     * For an authorized member (is_auth() == 1) it fetches recommendations first. Any other value
     * goes straight to CalMoney. A null response does neither, so no recalculation happens.
     */
    override fun onCheckMemberIsAuthorizeBeanLife(it: IsAuthorizeBean?) {
        it?.also {
            isAuthorize = it.is_auth()
            if (isAuthorize == 1) {
                if (reqGoodsPayBean != null)
                    mPresenter?.getUserRecommendAll(
                        reqGoodsPayBean!!.input_money,
                        reqGoodsPayBean!!.member_id,
                        (from_type + 1).toString(),
                        if (from_type == 0 || pending_order_id == null) "0" else pending_order_id!!
                    )
            } else {
                CalMoney()
            }
        }
    }


    /**
     * A recommended coupon, if present, becomes the selected coupon and its id goes into the
     * request. The interest discount request runs even when the response is null, and
     * onInterestDiscount then always recalculates.
     */
    override fun onUserRecommendAll(it: UserRecommendAllBean?) {
        it?.also {
            it.recommend_coupon?.let {
                selectCouponData = it
                if (reqGoodsPayBean != null) {
                    reqGoodsPayBean!!.coupon_id = "0"
                }
                if (selectCouponData != null) {
                    if (reqGoodsPayBean != null) {
                        reqGoodsPayBean!!.coupon_id = selectCouponData!!.id.toString()
                    }
                }
            }
        }
        if (reqGoodsPayBean != null) {
            mPresenter?.getInterestDiscount(reqGoodsPayBean!!.member_id)
        }
    }

    /**
     * The interest discount is applied only when it is lower than the current one. It also records
     * the relation id and type that CalMoney and the order send. CalMoney runs whether or not
     * anything changed.
     */
    override fun onInterestDiscount(it: InterestDiscountBean?) {
        it?.also {
            if (reqGoodsPayBean != null && it.discount.toDouble() < mDiscount.toDouble()) {
                mDiscount = StrUtils.fullPayPrice(it.discount)
                reqGoodsPayBean!!.discount = mDiscount
                reqGoodsPayBean!!.relation_id = it.user_relation_id
                reqGoodsPayBean!!.relation_type = it.type
                if (reqGoodsPayBean != null) {
                    reqGoodsPayBean!!.is_member_discount = "1" //是否是会员折扣
                }
                tv_discount.text = "${StrUtils.fullPayPrice(mDiscount.toDouble() / 10)}" + "折"
                tv_discount.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_333333
                    )
                )
            }
        }
        CalMoney()
    }

    /**
     * Assigned through setPresenter while onCreate builds the presenter. Every call uses ?., so a
     * call made while it is null is skipped.
     */
    private var mPresenter: GoodsSettlementContract.Presenter? = null

    override fun setPresenter(presenter: GoodsSettlementContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * The chosen red envelope and coupon. When null, CalMoney and the request send "0" in place of
     * their ids.
     */
    public var selectRedEnvelopedData: Coupon? = null
    public var selectCouponData: Coupon? = null

    /**
     * The last authorization result; set from is_auth() and reset to 0 when the member is removed.
     */
    @get:JvmName("isAuthorizeValue") // callers also write isAuthorize()
    var isAuthorize = 0
    fun isAuthorize(): Int = isAuthorize

    /**
     * One subscriber serves both choosers: code 1009 sets the coupon and 1008 sets the red
     * envelope. Each dismisses its popup, resets the request id to "0" before copying the chosen
     * id, and recalculates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectRedEnvelopeEvent(event: EventMessage<Coupon>) {
        when (event.code) {
            1009 -> {
                selectCouponData = event.data
                couponPop?.dismiss()
                if (reqGoodsPayBean != null) {
                    reqGoodsPayBean!!.coupon_id = "0"
                }
                if (selectCouponData != null) {
                    if (reqGoodsPayBean != null) {
                        reqGoodsPayBean!!.coupon_id = selectCouponData!!.id.toString()
                    }
                }
                CalMoney()
            }
            1008 -> {
                selectRedEnvelopedData = event.data
                envelopePop?.dismiss()
                if (reqGoodsPayBean != null) {
                    reqGoodsPayBean!!.red_coupon_id = "0"
                }
                if (selectRedEnvelopedData != null) {
                    if (reqGoodsPayBean != null) {
                        reqGoodsPayBean!!.red_coupon_id = selectRedEnvelopedData!!.id.toString()
                    }
                }
                CalMoney()
            }
        }
    }

    private var envelopePop: ChooseEnvelopeBottomPopup? = null

    /**
     * Single entry point for recalculating, with every adjustable value in one request. Defaults
     * when unset: source "1", pending id "0", relation id and type "0", member discount flag "0".
     * The result arrives in onSwitchCalculateRoute.
     */
    private fun CalMoney() {
        mPresenter?.reqSwitchCalculateRoute(
            DataHelpUtil.getInstance().storeId,
            pay_money,
            mDiscount,
            if (selectCouponData == null) "0" else selectCouponData!!.id.toString(),
            if (selectRedEnvelopedData == null) "0" else selectRedEnvelopedData!!.id.toString(),
            if (memberListBean == null) "0" else memberListBean!!.id,
            mPoint_setting_id,
            (from_type + 1).toString(),
            WipeConfig_type,
            reqGoodsPayBean?.source ?: "1",
            pending_order_id ?: "0",
            reqGoodsPayBean?.relation_id ?: "0",
            reqGoodsPayBean?.relation_type ?: "0",
            reqGoodsPayBean?.is_member_discount ?: "0"
        )
    }

    /**
     * The selected points rule id; "0" means no rule. It is set from the account config or
     * IntegralSettingActivity's event and reset when the member is removed.
     */
    private var mPoint_setting_id = "0"//积分配置ID

    /**
     * Code 1010 carries the chosen points rule. A null payload sets the id back to "0" but leaves
     * the previous rule text on screen; both cases recalculate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectIntegralEvent(event: EventMessage<InteGralConfigBean>) {
        when (event.code) {
            1010 -> {
                if (event.data != null) {
                    val item = event.data
                    mPoint_setting_id = item.id.toString()
                    tv_integral_tip.text = "${item.money}元=${item.score}积分"
                } else {
                    mPoint_setting_id = "0"
                }
                if (reqGoodsPayBean != null) {
                    reqGoodsPayBean!!.point_setting_id = mPoint_setting_id
                }
                CalMoney()
            }
        }
    }

    /**
     * The discount as a number out of 100: "100" is no discount, and 85 displays as 85 / 10 = 8.5
     * with the discount suffix. Member and interest discounts may store a decimal form such as
     * "90.0".
     */
    var mDiscount: String = "100"

    /**
     * The wipe-zero type sent to the calculation and the order; "0" when the config has no type.
     */
    var WipeConfig_type = "0"
    @get:JvmName("wipeConfigTypeValue") // callers also write wipeConfig_type
    val wipeConfig_type: String get() = WipeConfig_type

    /**
     * Set to false only when the account config reports the discount feature off; nothing in this
     * screen sets it back.
     */
    private var isEnableDiscount = true //是否有折扣权限 默认有

    fun onSelectDiscountEvent(discount: String) {
        mDiscount = discount
        if (reqGoodsPayBean != null) {
            reqGoodsPayBean!!.discount = mDiscount
            reqGoodsPayBean!!.is_member_discount = "0"
            reqGoodsPayBean!!.relation_id = "0"
            reqGoodsPayBean!!.relation_type = "0"
        }
        if (mDiscount.toInt() == 100) {
            tv_discount.text = "无折扣"
        } else {
            tv_discount.text =
                "${
                    StrUtils.fullPayPriceZero(
                        discount.toFloat() / 10
                    )
                }" + "折"
            tv_discount.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_333333
                )
            )
        }
        CalMoney()
    }

    /**
     * The comma-terminated ids of the chosen salespeople, for example "3,5,"; "0" when none is
     * chosen.
     */
    private var salesperson_ids = "0"

    /**
     * Code 1015 carries the chosen staff. An empty list leaves the earlier choice unchanged. Names
     * are joined with the enumeration mark and the last one is dropped, so A and B give "A、B".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSellerEvent(event: EventMessage<ArrayList<StaffListBean>>) {
        when (event.code) {
            1015 -> {
                val item = event.data
                if (item.size != 0) {
                    val ids = java.lang.StringBuilder()
                    val staff_names = java.lang.StringBuilder()
                    for (element in item) {
                        ids.append("${element.id},")
                        staff_names.append("${element.staff_name}、")
                    }
                    salesperson_ids = ids.toString()
                    if (reqGoodsPayBean != null) {
                        reqGoodsPayBean!!.salesperson_id = salesperson_ids
                    }
                    tv_select_seller.text =
                        staff_names.replace(staff_names.length - 1, staff_names.length, "")
                    tv_select_seller.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_333333
                        )
                    )
                }
            }
        }
    }

    /**
     * The wipe section of the last account config. The member delete action sets it back to null.
     */
    private var wipeBean: AccountConfigBean.WipeBean? = null

    /**
     * Code 1013 carries the chosen wipe-zero setting; its type replaces WipeConfig_type and
     * triggers a recalculation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectWipeZeroEvent(event: EventMessage<WipeZeroSettingBean>) {
        when (event.code) {
            1013 -> {
                WipeConfig_type = event.data.type
                if (reqGoodsPayBean != null) {
                    reqGoodsPayBean!!.wipe = WipeConfig_type
                }
                CalMoney()
            }
        }
    }

    /**
     * The wipe-zero options from the last non-null onGetWipeInfo response; a null response keeps
     * the previous list.
     */
    var wipeInfoList = ArrayList<WipeZeroSettingBean>()

    override fun onGetWipeInfo(it: ArrayList<WipeZeroSettingBean>?) {
        it?.also {
            wipeInfoList = it
        }
    }

    /**
     * Status 0 hides the wipe-zero row. Otherwise the config's type is used, or "0" when it is
     * empty. CalMoney runs before the request's wipe field is updated; this order is harmless
     * because CalMoney reads WipeConfig_type directly.
     */
    override fun onGetWipeConfig(it: WipeConfigBean?) {
        it?.also {
            if (it.value.status.toInt() == 0) {
                ll_wipe_zero.visibility = View.GONE
                ll_line_wipe.visibility = View.GONE
            } else {
                if (it.value.type.isNotEmpty()) {
                    WipeConfig_type = it.value.type
                    CalMoney()
                } else {
                    WipeConfig_type = "0"
                    CalMoney()
                }
                if (reqGoodsPayBean != null) {
                    reqGoodsPayBean!!.wipe = WipeConfig_type
                }
                ll_wipe_zero.visibility = View.VISIBLE
                ll_line_wipe.visibility = View.VISIBLE
            }
        }
    }

    //折扣、积分、是否免抹零
    override fun onGetAccountConfig(it: AccountConfigBean?, get_member: Int) {
        // Applies the store's points rule, wipe-zero rule and default discount in that order, then
        // continues the setup chain. The discount status is 0 when the feature is off; then the
        // discount is forced to "100", the discount row is disabled, and the label is replaced
        // with the prompt text. For example, a discount of 85 shows 8.5 formatted by
        // StrUtils.fullPayPriceZero.
        it?.also { itList ->
            itList.integral?.also {
                tv_integral_tip.text = "${it.money}元=${it.score}积分"
                mPoint_setting_id = it.id.toString()
            }
            itList.wipe?.also {
                wipeBean = it
                if (it.status.toInt() == 0) {
                    ll_wipe_zero.visibility = View.GONE
                    ll_line_wipe.visibility = View.GONE
                } else {
                    if (it.type.isNotEmpty()) {
                        WipeConfig_type = it.type
                    } else {
                        WipeConfig_type = "0"
                    }
                    if (reqGoodsPayBean != null) {
                        reqGoodsPayBean!!.wipe = WipeConfig_type
                    }
                    ll_wipe_zero.visibility = View.VISIBLE
                    ll_line_wipe.visibility = View.VISIBLE
                }
            }
            itList.discount?.also {
                if (it.status.toInt() == 0) {
                    mDiscount = "100"
                    isEnableDiscount = false
                } else {
                    mDiscount = it.discount.toString()
                }
                if (mDiscount == "100") {
                    tv_discount.text = "无折扣"
                } else {
                    tv_discount.text =
                        "${
                            StrUtils.fullPayPriceZero(
                                it.discount.toFloat() / 10
                            )
                        }" + "折"
                    tv_discount.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_333333
                        )
                    )
                }
                if (reqGoodsPayBean != null) {
                    reqGoodsPayBean!!.discount = mDiscount
                }
                if (it.status.toInt() == 0) {
                    tv_discount.text = "请选择"
                }
            }
            // 1获取挂单信息，否则直接计算金额
            if (get_member == 1) {
                mPresenter?.reqGetPendedOrderRoute(
                    DataHelpUtil.getInstance().storeId,
                    pending_order_id!!
                )
            } else {
                CalMoney()
            }
        }
    }

    /**
     * Lets onGetDiscountList show the popup only for a response that follows a tap on the discount
     * row or a discount edit. The flag is cleared after every response, including a null one.
     */
    private var isReqDiscountList = true

    /**
     * The first qualifying response builds the discount popup with the list. Later ones pass the
     * new list through setData and reopen the popup if it was hidden.
     */
    override fun onGetDiscountList(it: ArrayList<SelectDiscountListBean>?) {
        it?.also {
            if (isReqDiscountList) {
                if (discountPop == null) {
                    discountPop = GoodsDiscountBottomPopup(
                        this, it
                    )
                    XPopup.Builder(this).moveUpToKeyboard(false).enableDrag(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .setPopupCallback(object : SimpleCallback() {})
                        .asCustom(discountPop)
                        .show()
                } else {
                    if (discountPop!!.isShow) {
                        discountPop!!.setData(it)
                    } else {
                        discountPop!!.setData(it)
                        discountPop!!.show()
                    }
                }
            }
        }
        isReqDiscountList = false
    }

    /**
     * The last payment-type response, stored even when null and before the popup logic runs.
     */
    var extraPayTypeBean: ExtraPayTypeBean? = null

    /**
     * Only the first response after a tap builds or reopens the payment popup. beforeShow calls
     * bindData each time the popup is about to appear. When the popup is already showing, the
     * early return skips clearing isReqExtraPayType.
     */
    override fun onGetExtraPayType(it: ExtraPayTypeBean?) {
        extraPayTypeBean = it
        it?.also {
            if (isReqExtraPayType) {
                if (checkoutPayBottomPopup == null) {
                    checkoutPayBottomPopup = CheckoutPayBottomPopup(this)
                    XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
                    XPopup.Builder(this).autoOpenSoftInput(false).enableDrag(false)
                        .moveUpToKeyboard(false).dismissOnTouchOutside(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onDismiss() {

                            }

                            override fun beforeShow() {
                                checkoutPayBottomPopup!!.bindData()
                            }
                        })
                        .asCustom(checkoutPayBottomPopup)
                        .show()
                } else {
                    if (checkoutPayBottomPopup!!.isShow) {
                        return
                    } else {
                        checkoutPayBottomPopup!!.show()
                    }
                }
            }
            isReqExtraPayType = false

        }
    }

    /**
     * The comma-terminated sku ids of the current cart lines, for example "12,34,".
     */
    public var sku_id_all = ""


    /**
     * Stores the result and copies real_payment_amount into the request's pay_money, which
     * AddCounterOrder sends. A null or zero cut_price_amount leaves the discount label as it was,
     * because the Elvis operator turns null into 0.0 before the comparison. The root layout is
     * made visible here, after the first calculation has returned.
     */
    override fun onSwitchCalculateRoute(it: OrderCalculateBean?) {
        orderCalculateBean = it
        it?.also {
            reqGoodsPayBean?.pay_money = it.real_payment_amount.toString()
            tv_collection_money.text = "¥${it.real_payment_amount}　收款"
            if (it.cut_price_amount ?: 0.0 != 0.0) {
                tv_discounted_price.text = "-¥${it.cut_price_amount}"
                tv_discounted_price.setTextColor(ContextCompat.getColor(this, R.color.color_FA502D))
            }
            tv_integral.text = "${it.point}"
            tv_integral.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            tv_wipe_zero.text = "¥${it.wipe}"
            tv_wipe_zero.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            tv_select_coupon.text = "¥${it.coupon_money}"
            tv_select_coupon.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            reqGoodsPayBean?.point_setting_id = mPoint_setting_id
            ll_root.visibility = View.VISIBLE
        }
    }

    /**
     * The last calculation result, or null when the calculation returned nothing.
     */
    var orderCalculateBean: OrderCalculateBean? = null

    /**
     * Shared success callback for creating a pending order. Updating one has its own callback,
     * which also finishes the screen.
     */
    override fun onSwitchPendOrderRoute(it: Any?) {
        ToastUtils.showShort("挂单成功")
        finish()
    }

    /**
     * Sends a new store discount, formatted by StrUtils.fullPayPriceZero, with "0" as the third
     * argument. onEditDiscount then reloads the list.
     */
    public fun reqEditDiscount(discount: Double) {
        mPresenter?.reqEditDiscount(
            DataHelpUtil.getInstance().storeId,
            StrUtils.fullPayPriceZero(discount.toFloat()),
            "0"
        )
    }

    /**
     * Refreshes the popup's inner view, then raises the flag and reloads the list so
     * onGetDiscountList updates the open popup.
     */
    override fun onEditDiscount(discount: String) {
        discountPop?.mDiscountCenterpop?.onSelectSellerEvent()
        isReqDiscountList=true
        mPresenter?.reqGetDiscountList(DataHelpUtil.getInstance().storeId)
    }

    /**
     * Rebuilds the screen from a held order. Order type 1 is a goods-amount sale and 2 a cart
     * sale, and from_type becomes type minus one. The steps are: restore the cart lines, sku ids,
     * amount and remark; wire the click listeners; restore the member and salespeople; then
     * recalculate. CalMoney runs even when the detail is null.
     */
    override fun onGetPendedOrderRoute(it: PendedOrderDetailBean?) {
        it?.also {
            reqGoodsPayBean?.type = it.order_type.toString()
            from_type = it.order_type - 1
            when (it.order_type) {
                1 -> {
                    goods_list.visibility = View.GONE
                    ll_tip1.visibility = View.GONE
                    line1.visibility = View.VISIBLE
                }
                2 -> {
                    goods_list.visibility = View.VISIBLE
                    ll_tip1.visibility = View.VISIBLE
                    line1.visibility = View.GONE
                    val adapter = GoodsSettlementAdapter(R.layout.item_adapter_goods_settle)
                    goods_list?.also {
                        it.layoutManager = LinearLayoutManager(this)
                        it.adapter = adapter
                    }
                    cartList = arrayListOf()
                    // Each held line becomes a CartItemBean, with 0L, false and -1 for the last
                    // three constructor arguments.
                    it.goods_data?.goods_list!!.forEach {
                        cartList?.add(
                            CartItemBean(
                                it.id.toString(),
                                it.sku_id.toString(),
                                it.num,
                                it.goods_id.toString(),
                                it.default_image!!,
                                it.name!!,
                                it.price!!,
                                it.is_changed(),
                                it.changed_price!!,
                                it.standard_desc!!,
                                it.category_id.toString(),
                                0L,
                                false,
                                -1
                            )
                        )
                    }
                    adapter.setNewData(
                        cartList
                    )
                    tv_goods_amount.text = "${it.goods_data?.total_num}"
                }
            }
            // sku_id_all is rebuilt from scratch here, not appended to as in initView.
            if (!cartList.isNullOrEmpty()) {
                val sku_id_allStr = java.lang.StringBuilder()
                cartList!!.forEach {
                    sku_id_allStr.append("${it.sku_id},")
                }
                sku_id_all = sku_id_allStr.toString()
            }
            tv_pay_money.text = "¥${it.input_money}"
            initListener()
            pay_money = it.input_money!!
            if (reqGoodsPayBean != null) {
                reqGoodsPayBean!!.input_money = it.input_money
            }
            et_remark.setText(it.remark)
            /**
             * 判断是否有会员
             */
            val member = it.member
            // A held member with id "0" counts as no member. In that case the member id "0" goes
            // into the request, but the member row stays hidden and no authorization check runs.
            if (member != null) {
                memberListBean = MemberListBean.DataBean(
                    member.id.toString(),
                    member.name!!,
                    discount = member.discount.toDouble()
                )
                if (reqGoodsPayBean != null) {
                    reqGoodsPayBean!!.member_id = memberListBean!!.id   //会员id
                }

                /**
                 * 有会员的情况
                 */
                if (memberListBean!!.id != "0" && memberListBean != null) {
                    tv_select_member.visibility = View.GONE
                    ll_select_member.visibility = View.VISIBLE
                    tv_member_name.text = memberListBean?.name
                    img_delete_member_name.visibility = View.VISIBLE
                    // Same rule as a freshly picked member: the member's discount is used only
                    // when it is below the current one, and the discount label shows it divided by
                    // ten.
                    if (memberListBean!!.discount < mDiscount.toDouble()) {
                        mDiscount = memberListBean!!.discount.toString()
                        if (reqGoodsPayBean != null) {
                            reqGoodsPayBean!!.discount = mDiscount
                        }
                        if (reqGoodsPayBean != null) {
                            reqGoodsPayBean!!.is_member_discount = "1" //是否是会员折扣
                        }
                        tv_discount.text = "${mDiscount.toFloat() / 10}" + "折"
                        tv_discount.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.color_333333
                            )
                        )
                    }
                    mPresenter?.reqCheckMemberIsAuthorizeBeanLife(
                        DataHelpUtil.getInstance().storeId,
                        memberListBean!!.id
                    )
                }
            }
            /**
             * 判断是否有店员
             */
            it.salesperson?.also {
                // The same id and name joining as onSelectSellerEvent; an empty salesperson list
                // changes nothing.
                if (it.size != 0) {
                    val ids = java.lang.StringBuilder()
                    val staff_names = java.lang.StringBuilder()
                    for (element in it) {
                        ids.append("${element.id},")
                        staff_names.append("${element.staff_name}、")
                    }
                    salesperson_ids = ids.toString()
                    if (reqGoodsPayBean != null) {
                        reqGoodsPayBean!!.salesperson_id = salesperson_ids
                    }
                    tv_select_seller.text =
                        staff_names.replace(staff_names.length - 1, staff_names.length, "")
                    tv_select_seller.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_333333
                        )
                    )
                }
            }
        }
        CalMoney()
    }

    /**
     * The success callback after a pending order is deleted: it closes the open tips dialog and
     * leaves the screen.
     */
    override fun onDelPendedOrder(it: Any?) {
        ToastUtils.showShort("删除挂单成功")
        TipsDialogUtil.getInstance()!!.dismissDialog()
        finish()
    }

    override fun onswitchUpdatePendedOrderRoute(it: Any?) {
        ToastUtils.showShort("更新挂单成功")
        finish()
    }

    //下单
    public val goodsPayBean: ReqGoodsPayBean get() {
        reqGoodsPayBean?.also {
            it.remark = et_remark.text.toString()
        }
        return reqGoodsPayBean!!
    }

    //线下收款下单
    public fun AddCounterOrder(payType: String, useBean: String) {
        reqGoodsPayBean?.also {
            mPresenter?.addCounterOrder(
                it.store_id,
                it.type,
                it.source,
                it.pend_order_id,
                payType,
                useBean,
                "",
                it.input_money,
                it.pay_money,
                it.discount,
                it.coupon_id,
                it.red_coupon_id,
                it.member_id,
                it.point_setting_id,
                it.wipe,
                et_remark.text.toString(),
                it.salesperson_id,
                "0",
                it.relation_id,
                it.relation_type,
                it.is_member_discount
            )
        }
    }

    /**
     * Opens the payment result screen with order type 5, passing on the new order's id and
     * sequence number, the printer choice and the pending order id. A null response does nothing.
     */
    override fun onAddCounterOrder(it: AddMemberPayOrderBean?) {
        it?.also {
            ScanPayResultActivity.startScanPayResultActivity(
                this,
                orderType = 5,
                order_id = it.order_id!!,
                order_sn = it.order_sn!!,
                isPrinter = reqGoodsPayBean?.is_printer!!,
                pending_order_id = reqGoodsPayBean?.pend_order_id
            )
        }
    }

}
