/*
 * Bottom sheet where the cashier picks how a settlement order is paid. It reads the amount and the
 * balances from the host GoodsSettlementActivity, and it hands the chosen payment back to that
 * activity. Each row's click listener and the bean checkbox record the choice in the shared fields
 * pos and useBean. The submit button reads those fields. It then either calls AddCounterOrder
 * directly or opens a scan, member-pay or mark-pay screen carrying the activity's goodsPayBean.
 * bindData needs the host reference that initView sets in onCreate, so it only has an effect once
 * the popup has been created.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.view.checkout.settle.GoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.MarkPayActivity
import com.fenvitia.BeanLifeShop.view.customer.recharge.MemberPayTypeActivity
import com.fenvitia.BeanLifeShop.view.home.scan.ScanningActivity
import com.lxj.xpopup.core.BottomPopupView
import com.yanzhenjie.permission.AndPermission

/**
 *    结算支付类型
 */
class CheckoutPayBottomPopup : BottomPopupView {

    /**
     * Assigned only in initView; until onCreate has run it is null, and bindData's let block is
     * skipped.
     */
    private var goodsSettlementActivity: GoodsSettlementActivity? = null

    /**
     * Both constructors assign this, so it is always set before onCreate reads it.
     */
    lateinit var mContext: Context
    //是否使用小草豆
    private var useBean = "0"

    var num = ""

    var store_name = ""
    /**
     * Selected payment row: -1 none, 0 wx, 1 ali, 3 scan, 4 card, 5 mark. bindData resets it to -1
     * along with the row highlights.
     */
    var pos = -1

    var mMoney = ""

    //会员id
    var mMember_id = ""

    //标注
    var mRemark = ""

    var mSell_id = ""

    /**
     * This constructor leaves mMoney, mMember_id, mRemark and mSell_id as empty strings.
     */
    constructor(context: Context) : super(context) {
        this.mContext = context
    }

    constructor(
        context: Context,
        money: String,
        member_id: String,
        remark: String,
        sell_id: String
    ) : super(context) {
        this.mContext = context
        this.mMoney = money
        this.mMember_id = member_id
        this.mRemark = remark
        this.mSell_id = sell_id
    }

    /**
     * Listeners are wired after the base onCreate, so the views in check_out_pay_bottom_popup can
     * be found.
     */
    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        // The popup works only when shown from GoodsSettlementActivity; any other context makes
        // this cast throw ClassCastException.
        this@CheckoutPayBottomPopup.goodsSettlementActivity = this@CheckoutPayBottomPopup.mContext as GoodsSettlementActivity
        findViewById<ImageView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // Each row listener sets pos and selects exactly its own row while clearing the other
        // four, so at most one row is highlighted.
        findViewById<LinearLayout>(R.id.ll_wx_pay).setOnClickListener {
            pos = 0
            findViewById<LinearLayout>(R.id.ll_card_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_wx_pay).isSelected = true
            findViewById<LinearLayout>(R.id.ll_ali_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_scan_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_mark_pay).isSelected = false
        }
        findViewById<LinearLayout>(R.id.ll_ali_pay).setOnClickListener {
            pos = 1
            findViewById<LinearLayout>(R.id.ll_card_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_wx_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_ali_pay).isSelected = true
            findViewById<LinearLayout>(R.id.ll_scan_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_mark_pay).isSelected = false
        }
        findViewById<LinearLayout>(R.id.ll_scan_pay).setOnClickListener {
            pos = 3
            findViewById<LinearLayout>(R.id.ll_card_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_wx_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_ali_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_scan_pay).isSelected = true
            findViewById<LinearLayout>(R.id.ll_mark_pay).isSelected = false
        }
        //会员卡储值
        findViewById<LinearLayout>(R.id.ll_card_pay).setOnClickListener {
            pos = 4
            findViewById<LinearLayout>(R.id.ll_card_pay).isSelected = true
            findViewById<LinearLayout>(R.id.ll_wx_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_ali_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_scan_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_mark_pay).isSelected = false
        }
        //标注
        findViewById<LinearLayout>(R.id.ll_mark_pay).setOnClickListener {
            pos = 5
            findViewById<LinearLayout>(R.id.ll_card_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_wx_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_ali_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_scan_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_mark_pay).isSelected = true
        }
        // Mirrors the checkbox into useBean as "1" or "0", the string form that AddCounterOrder
        // and goodsPayBean.use_bean receive.
        findViewById<CheckBox>(R.id.ck_type).setOnCheckedChangeListener { buttonView, isChecked ->
            useBean = if (isChecked)
                "1"
            else
                "0"
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // The scan path is chosen by the row's selected state, not by pos.
            if (findViewById<LinearLayout>(R.id.ll_scan_pay).isSelected) {

                //支付金额为0调接口
                if (findViewById<TextView>(R.id.tv_pay_money).text.toString().toFloat() == 0f) {
                    goodsSettlementActivity?.AddCounterOrder("6", useBean)
                } else {
                    // Beans that cover the whole amount skip the scanner. For example, pay 12.5
                    // with 20 available gives 12.5 <= 20, so the order is placed with "6". The !!
                    // throws if the bean balance is missing.
                    if (useBean == "1") {
                        val payMoney = findViewById<TextView>(R.id.tv_pay_money).text.toString().toFloat()
                        val available_bean =
                            goodsSettlementActivity!!.extraPayTypeBean?.available_bean?.toFloat()
                        if (payMoney <= available_bean!!) {
                            goodsSettlementActivity?.AddCounterOrder("6", useBean)
                            dismiss()
                            // Returning skips the dismiss at the end of the listener, which is why
                            // dismiss is called here first.
                            return@setOnClickListener
                        }
                    }
                    // The bean choice is copied into goodsPayBean before that object is handed to
                    // the scanner.
                    goodsSettlementActivity!!.goodsPayBean!!.use_bean = useBean
                    //扫码支付的订单
                    AndPermission.with(mContext)
                            .runtime()
                            .permission("android.permission.CAMERA")
                            .onGranted {
                                // This runs only after the camera permission is granted. The
                                // dismiss at the end of the listener runs as soon as the request
                                // starts.
                                ScanningActivity.startScanningActivity1(mContext, 2, goodsSettlementActivity!!.goodsPayBean)
                            }
                            .onDenied { permissions ->
                                ToastUtils.showLong(mContext.getString(R.string.str_camera_permissions_hint))
                            }.start()
                }
            } else {
                //支付金额为0调接口
                if (findViewById<TextView>(R.id.tv_pay_money).text.toString().toFloat() == 0f) {
                    goodsSettlementActivity?.AddCounterOrder("6", useBean)
                } else {
                    if (useBean == "1") {
                        val payMoney = findViewById<TextView>(R.id.tv_pay_money).text.toString().toFloat()
                        val available_bean =
                            goodsSettlementActivity!!.extraPayTypeBean?.available_bean?.toFloat()
                        if (payMoney <= available_bean!!) {
                            goodsSettlementActivity?.AddCounterOrder("6", useBean)
                            dismiss()
                            return@setOnClickListener
                        }
                    }
                    // The remaining payment rows are dispatched by pos. This point is reached only
                    // when the amount is non-zero and beans alone do not cover it.
                    when (pos) {
                        -1 -> {
                            ToastUtils.showShort("请选择支付方式")
                            // Returning here leaves the popup open so a method can still be
                            // chosen.
                            return@setOnClickListener
                        }
                        0, 1 -> {
                            goodsSettlementActivity!!.goodsPayBean!!.use_bean = useBean
                            // Both the wx and ali rows open MemberPayTypeActivity with mode 1, and
                            // pos tells it which of the two was picked.
                            MemberPayTypeActivity.startMemberPayTypeActivity1(mContext, 1, goodsSettlementActivity!!.goodsPayBean!!, pos)
                        }
                        4 -> {
                            val extraPayTypeBean = goodsSettlementActivity!!.extraPayTypeBean
                            if (useBean == "1") {
                                //已选择使用小草豆，判断草豆使用上限
                                extraPayTypeBean?.let {
                                    // With beans, the card pays only if amount <= beans + stored
                                    // money. For example, pay 100 with beans 30 and money 80 gives
                                    // 100 <= 110, so the order is placed with "5". If
                                    // extraPayTypeBean is null, nothing is ordered and the popup
                                    // just dismisses.
                                    if (findViewById<TextView>(R.id.tv_pay_money).text.toString()
                                                    .toFloat() > extraPayTypeBean.available_bean!!.toFloat() + extraPayTypeBean.available_money!!.toFloat()
                                    ) {
                                        ToastUtils.showShort("储值卡余额不足")
                                        // On insufficient balance the popup stays open with a
                                        // toast and no order is placed.
                                        return@setOnClickListener
                                    }
                                    goodsSettlementActivity?.AddCounterOrder(
                                            "5",
                                            useBean
                                    )
                                }
                            } else {
                                extraPayTypeBean?.let {
                                    // Without beans, only stored money counts. For example, pay
                                    // 100 with money 80 shows the toast and keeps the popup open.
                                    if (findViewById<TextView>(R.id.tv_pay_money).text.toString()
                                                    .toFloat() > extraPayTypeBean.available_money!!.toFloat()
                                    ) {
                                        ToastUtils.showShort("储值卡余额不足")
                                        return@setOnClickListener
                                    }
                                    goodsSettlementActivity?.AddCounterOrder(
                                            "5",
                                            useBean
                                    )
                                }

                            }
                        }
                        5 -> {
                            // The bean choice is stored on goodsPayBean before it is passed to
                            // MarkPayActivity with mode 1.
                            goodsSettlementActivity?.goodsPayBean!!.use_bean = useBean
                            MarkPayActivity.startMarkPayActivity(
                                    mContext,
                                    1,
                                    goodsSettlementActivity?.goodsPayBean!!
                            )
                        }
                    }
                }
            }
            // Every path that did not return early ends here, including right after the
            // zero-amount order and after the permission request starts.
            dismiss()
        }
    }


    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * Caps the sheet at 73% of the screen; a 2000 px screen gives 1460.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight()*0.73).toInt()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.check_out_pay_bottom_popup
    }

    /**
     * Fills in the pay amount and shows or hides the card and bean rows from the host's data. It
     * then clears any previous selection, so each showing starts with no method chosen.
     */
    fun bindData() {
        goodsSettlementActivity?.let {
            //实际支付金额
            it.reqGoodsPayBean?.let {
                this@CheckoutPayBottomPopup.findViewById<TextView>(R.id.tv_pay_money).text =
                    it.pay_money!!
            }
            goodsSettlementActivity!!.extraPayTypeBean?.let {
                // A use_money value of 1 shows both card rows; any other value hides them.
                findViewById<LinearLayout>(R.id.ll_card_pay).visibility = if (it.use_money == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                findViewById<LinearLayout>(R.id.ll_p_card_pay).visibility =
                    if (it.use_money == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                findViewById<LinearLayout>(R.id.ll_bean).visibility = if (it.use_bean == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                findViewById<View>(R.id.bean_line).visibility = if (it.use_bean == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The bean count and the money text are set only when their rows are visible.
                if (it.use_bean == 1) {
                    findViewById<TextView>(R.id.tv_bean).text = it.available_bean.toString()
                }
                if (it.use_money == 1) {
                    findViewById<TextView>(R.id.tv_available_money).text =
                        "¥" + it.available_money
                }
            }
            //初始化选择
            findViewById<LinearLayout>(R.id.ll_card_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_wx_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_ali_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_scan_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_mark_pay).isSelected = false
            // Matches the cleared highlights. Submitting a non-zero amount without tapping a row
            // then shows the choose-method toast, unless the beans cover it.
            pos = -1
        }
    }

}
