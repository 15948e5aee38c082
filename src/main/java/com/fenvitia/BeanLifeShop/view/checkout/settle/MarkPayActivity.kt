/*
 * Lets the user pick one of four mark options for a goods checkout, submits a counter order
 * through the presenter, and opens the result screen when an order comes back.
 * startMarkPayActivity packs a ReqGoodsPayBean and a from type into the intent, and initView reads
 * them back and wires every clickable view to onClick. onClick keeps the chosen option in mPayType
 * and switches the highlights. The confirm button sends the bean's fields plus that option to the
 * presenter, which answers through onAddCounterOrder. setPresenter must have run before
 * confirming, or nothing is sent.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.ReqGoodsPayBean
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.recharge.MemberPayTypeActivity
import com.fenvitia.BeanLifeShop.view.home.scan.scanPay.ScanPayResultActivity
import com.qmuiteam.qmui.layout.QMUIFrameLayout

class MarkPayActivity : BaseActivity(), View.OnClickListener, MarkPayContract.View {
    // Selected mark type, -1 while nothing is selected
    private var mPayType: Int = -1

    /**
     * Filled from the intent extras in initView and stays null when they are missing. It supplies
     * every order field on confirm, plus is_printer and pend_order_id for the result screen.
     */
    var reqGoodsPayBean: ReqGoodsPayBean? = null

    /**
     * Read under FROM_TYPE, and defaults to 0 when the extra is absent.
     */
    private var from_type: Int = 0

    /**
     * Assigned only through setPresenter; while it is null, tapping confirm sends nothing and
     * shows no message.
     */
    private var mPresenter: MarkPayContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).reset()
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.Color_F8F8F8)
                .init()
        super.onCreate(savedInstanceState)
        // Must come before initTopBar and initView, because both look views up in this layout and
        // would get null from findViewById without it.
        setContentView(R.layout.activity_mark_pay)
        // Builds the presenter with the member data source and this view; this line itself does
        // not assign mPresenter.
        MarkPayPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initView() {
        // With no extras at all, both fields keep their defaults, and the listeners below are
        // still wired.
        val extras = intent.extras

        if (extras != null) {
            from_type = extras.getInt(FROM_TYPE, 0)

            reqGoodsPayBean = extras.getParcelable(MemberPayTypeActivity.REQ_GOODSPAYBEAN)
        }

        // The four option frames and cancel are handled by this activity's own onClick.
        findViewById<QMUIFrameLayout>(R.id.ll_wx_pay).setOnClickListener(this)

        findViewById<QMUIFrameLayout>(R.id.ll_ali_pay).setOnClickListener(this)

        findViewById<QMUIFrameLayout>(R.id.ll_pos_pay).setOnClickListener(this)

        findViewById<QMUIFrameLayout>(R.id.ll_cash).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)

        // Confirm goes through the clickListener helper but is still routed to the same onClick,
        // under the tv_mark_pay branch.
        findViewById<TextView>(R.id.tv_mark_pay).clickListener(this)
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "商品结算"

        // Leaves the screen without submitting anything.
        findViewById<ImageView>(R.id.iv_back).clickListener {
            finish()
        }
    }

    override fun showLoading(isShow: Boolean) {

    }

    /**
     * A null result is ignored. Otherwise the result screen opens with the fixed mode 5, the
     * returned order_id and order_sn, and the bean's is_printer and pend_order_id.
     */
    override fun onAddCounterOrder(it: AddMemberPayOrderBean?) {
        it?.let { let ->
            ScanPayResultActivity.startScanPayResultActivity(
                    this,
                    5,
                    let.order_id!!,
                    let.order_sn!!,
                    reqGoodsPayBean?.is_printer!!,
                    reqGoodsPayBean?.pend_order_id
            )
        }
    }

    /**
     * Each option branch sets mPayType, marks only its own frame as selected and shows only its
     * own tag icon, so exactly one option appears chosen. For example, tapping ll_pos_pay gives
     * mPayType 3 and shows iv_select_tag3.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                // The codes do not follow the on-screen order: ll_wx_pay gives 2 with tag1, while
                // ll_ali_pay gives 1 with tag2.
                R.id.ll_wx_pay -> {
                    mPayType = 2

                    findViewById<QMUIFrameLayout>(R.id.ll_wx_pay).isSelected = true

                    findViewById<QMUIFrameLayout>(R.id.ll_ali_pay).isSelected = false

                    findViewById<QMUIFrameLayout>(R.id.ll_pos_pay).isSelected = false

                    findViewById<QMUIFrameLayout>(R.id.ll_cash).isSelected = false

                    findViewById<ImageView>(R.id.iv_select_tag1).visibility = View.VISIBLE

                    findViewById<ImageView>(R.id.iv_select_tag2).visibility = View.GONE

                    findViewById<ImageView>(R.id.iv_select_tag3).visibility = View.GONE

                    findViewById<ImageView>(R.id.iv_select_tag4).visibility = View.GONE
                }
                R.id.ll_ali_pay -> {
                    mPayType = 1

                    findViewById<QMUIFrameLayout>(R.id.ll_wx_pay).isSelected = false

                    findViewById<QMUIFrameLayout>(R.id.ll_ali_pay).isSelected = true

                    findViewById<QMUIFrameLayout>(R.id.ll_pos_pay).isSelected = false

                    findViewById<QMUIFrameLayout>(R.id.ll_cash).isSelected = false

                    findViewById<ImageView>(R.id.iv_select_tag1).visibility = View.GONE

                    findViewById<ImageView>(R.id.iv_select_tag2).visibility = View.VISIBLE

                    findViewById<ImageView>(R.id.iv_select_tag3).visibility = View.GONE

                    findViewById<ImageView>(R.id.iv_select_tag4).visibility = View.GONE
                }
                R.id.ll_pos_pay -> {
                    mPayType = 3

                    findViewById<QMUIFrameLayout>(R.id.ll_wx_pay).isSelected = false

                    findViewById<QMUIFrameLayout>(R.id.ll_ali_pay).isSelected = false

                    findViewById<QMUIFrameLayout>(R.id.ll_pos_pay).isSelected = true

                    findViewById<QMUIFrameLayout>(R.id.ll_cash).isSelected = false

                    findViewById<ImageView>(R.id.iv_select_tag1).visibility = View.GONE

                    findViewById<ImageView>(R.id.iv_select_tag2).visibility = View.GONE

                    findViewById<ImageView>(R.id.iv_select_tag3).visibility = View.VISIBLE

                    findViewById<ImageView>(R.id.iv_select_tag4).visibility = View.GONE
                }
                // Option code 4, shown with iv_select_tag4.
                R.id.ll_cash -> {
                    mPayType = 4

                    findViewById<QMUIFrameLayout>(R.id.ll_wx_pay).isSelected = false

                    findViewById<QMUIFrameLayout>(R.id.ll_ali_pay).isSelected = false

                    findViewById<QMUIFrameLayout>(R.id.ll_pos_pay).isSelected = false

                    findViewById<QMUIFrameLayout>(R.id.ll_cash).isSelected = true

                    findViewById<ImageView>(R.id.iv_select_tag1).visibility = View.GONE

                    findViewById<ImageView>(R.id.iv_select_tag2).visibility = View.GONE

                    findViewById<ImageView>(R.id.iv_select_tag3).visibility = View.GONE

                    findViewById<ImageView>(R.id.iv_select_tag4).visibility = View.VISIBLE
                }
                R.id.tv_cancel -> {
                    finish()
                }
                // Until an option is tapped, mPayType is still -1, so the user gets a toast
                // instead of a request.
                R.id.tv_mark_pay -> {
                    if (mPayType == -1) {
                        ToastUtils.showShort("请选择支付方式")
                    } else {
                        // When the bean is missing, nothing is sent.
                        reqGoodsPayBean?.let {
                            mPresenter?.apply {
                                // Arguments match Presenter.addCounterOrder by position only.
                                // pay_type is always "8", code is always empty, and mark_type
                                // carries the chosen option as text, e.g. "4" after tapping
                                // ll_cash.
                                addCounterOrder(
                                        it.store_id,  //门店id
                                        it.type,
                                        it.source,
                                        it.pend_order_id,  //挂单号

                                        "8",
                                        it.use_bean,  //使用的豆豆值

                                        "",
                                        it.input_money,  //实收（输入的实际收款金额）
                                        it.pay_money,  //应收
                                        it.discount,  //优惠的金额
                                        it.coupon_id,
                                        it.red_coupon_id,
                                        it.member_id,  //会员id
                                        it.point_setting_id,

                                        it.wipe,

                                        it.remark,
                                        it.salesperson_id,
                                        mPayType.toString(),
                                        it.relation_id,
                                        it.relation_type,
                                        it.is_member_discount
                                )
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * This is the only place mPresenter gets a value.
     */
    override fun setPresenter(presenter: MarkPayContract.Presenter?) {
        mPresenter = presenter
    }

    companion object {
        /**
         * These are intent keys; both are var, so reassigning one changes what
         * startMarkPayActivity writes under.
         */
        var REQ_GOODSPAYBEAN = "reqGoodsPayBean"

        var FROM_TYPE = "fromType"

        /**
         * Puts the bean and the from type into the intent and starts the screen from the given
         * context.
         */
        fun startMarkPayActivity(
                context: Context,
                fromType: Int,
                reqGoodsPayBean: ReqGoodsPayBean
        ) {
            val intent = Intent(context, MarkPayActivity::class.java)
            intent.putExtra(REQ_GOODSPAYBEAN, reqGoodsPayBean)
            intent.putExtra(FROM_TYPE, fromType)
            context.startActivity(intent)
        }
    }
}
