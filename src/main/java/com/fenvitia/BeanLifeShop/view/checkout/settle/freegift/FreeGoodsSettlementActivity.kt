/*
 * Runs the zero-price gift order screen. The cart, total, pay amount, optional member and code
 * arrive as intent extras. Item prices are zeroed before the list is shown. Staff pick shop guides
 * through an EventBus event and can toggle printing. Tapping the collect button sends the code,
 * guide ids and remark through the presenter. A successful reply opens the result screen and
 * closes this one. The presenter attaches itself through setPresenter while it is being
 * constructed in onCreate, so it has to be built before any click can reach it.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle.freegift

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.DeviceUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.pop.CheckoutPayBottomPopup
import com.fenvitia.BeanLifeShop.base.view.pop.ChooseEnvelopeBottomPopup
import com.fenvitia.BeanLifeShop.base.view.pop.WipeZeroBottomPopup
import com.fenvitia.BeanLifeShop.data.bean.Member
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StaffListBean
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.checkout.settle.GoodsSettlementAdapter
import com.fenvitia.BeanLifeShop.view.customer.shopguide.SelectShopGuideActivity
import com.fenvitia.BeanLifeShop.view.home.scan.scanPay.ScanPayResultActivity

import kotlinx.android.synthetic.main.activity_free_goods_settlement.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *      des：  0赠送订单
 */
class FreeGoodsSettlementActivity : BaseActivity(), FreeGoodsSettlementContract.View,View.OnClickListener {

    /**
     * Assigned by setPresenter from the presenter's init block. Calls use ?., so a tap that comes
     * before the assignment sends nothing.
     */
    private var mPresenter: FreeGoodsSettlementContract.Presenter? = null

    private var checkoutPayBottomPopup: CheckoutPayBottomPopup? = null

    private var cartList: ArrayList<CartItemBean>? = null
    /**
     * Read from CART_TOTAL, with 0 when the extra is absent. It is shown through toString with no
     * currency sign.
     */
    private var total: Long = 0//产品总价

    /**
     * Read from the intent and shown with a ¥ prefix in both the amount label and the collect
     * button.
     */
    var pay_money: String = ""//实付金额
    /**
     * Set to 1 while the printer checkbox is checked and 0 otherwise. It is passed unchanged to
     * the result screen.
     */
    private var is_printer: Int = 0//打印类型

    //配送会员(可缺省)
    var memberListBean: Member? = null

    //优惠券
    private var couponPop: ChooseEnvelopeBottomPopup? = null
    //红包
    private var envelopePop: ChooseEnvelopeBottomPopup? = null
    //抹零金额
    private var WipeZeroPop: WipeZeroBottomPopup? = null

    //结算员工
    private var salesperson_ids: String = "0"//结算员工 维护订单的员工 多个逗号分隔
    private var isReqDiscountList = true
    //扫码结算会员码
    var mCode: String = ""

    //赠送 0
    var from_type: Int=0


    /**
     * Extra keys shared by startFreeGoodsSettlementActivity and initView. Writer and reader must
     * use the same key for each value.
     */
    companion object {
        var PAY_MONEY: String = "pay_money"
        var CART_LIST: String = "cart_list"
        var CART_TOTAL: String = "cart_total"
        var KEY_MEMBER: String = "member"
        var KEY_CODE: String = "code"

        /**
         * Puts each argument under its companion key and starts the screen. initView reads the
         * values back under the same keys.
         */
        fun startFreeGoodsSettlementActivity(
                context: Context,
                pay_money: String,
                cartList: ArrayList<CartItemBean>?,
                total: Long,
                member: Member?,
                code: String
        ) {
            val mIntent = Intent(context, FreeGoodsSettlementActivity::class.java)
            mIntent.putExtra(PAY_MONEY, pay_money)
            mIntent.putExtra(CART_LIST, cartList)
            mIntent.putExtra(CART_TOTAL, total)
            mIntent.putExtra(KEY_MEMBER, member)
            mIntent.putExtra(KEY_CODE, code)
            context.startActivity(mIntent)
        }


    }

    /**
     * setContentView must come before initTopBar and initView, because the synthetic view
     * references they use only resolve after the layout is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setIsWhiteStatusBar(false)
        setContentView(R.layout.activity_free_goods_settlement)

        // The new instance is not stored here. Its init block hands it back through setPresenter,
        // and mPresenter keeps the reference.
        FreeGoodsSettlementPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "商品结算"
        iv_back.clickListener { onBackPressed() }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {

        // The printer row is visible only when the device model string contains "V2", for example
        // a model named "V2_PRO". On other devices the row is hidden, the checkbox can't be
        // reached, and is_printer stays 0.
        val model = DeviceUtils.getModel()
        when {
            model.contains("V2") -> ll_printer.visibility = View.VISIBLE
            else -> {
                ll_printer.visibility = View.GONE
            }
        }
        pay_money = intent.getStringExtra(PAY_MONEY)
        mCode = intent.getStringExtra(KEY_CODE)
        total = intent.getLongExtra(CART_TOTAL, 0)
        cartList = intent.getParcelableArrayListExtra(CART_LIST)
        memberListBean = intent.getParcelableExtra(KEY_MEMBER)
        // The member label is filled only when a member extra was passed.
        memberListBean?.let {
            tv_member_name.text = it.name
        }
        val adapter = GoodsSettlementAdapter(R.layout.item_adapter_goods_settle)
        goods_list?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Prices are overwritten to "0" on the same item objects the adapter receives, so every
        // row shows a zero price.
        cartList?.forEach { it.price = "0" }
        adapter.setNewData(cartList)


        tv_pay_money.text = "¥$pay_money"
        tv_goods_amount.text = total.toString()
        tv_collection_money.text = "¥$pay_money\u3000收款"
        initListener()
    }

    private fun initListener() {

        //选择导购
        ll_select_seller.clickListener(this)

        //收款
        tv_collection_money.clickListener(this)

        //打印类型
        ll_button_printer.setOnClickListener {
            // Lets a tap anywhere on the row toggle the checkbox, which fires the change listener
            // below.
            cb_button_printer.performClick()//触发cb的点击
        }
        cb_button_printer.setOnCheckedChangeListener { _, isChecked ->
            is_printer = if (isChecked) {
                1
            } else {
                0
            }
        }

    }

    /**
     * The guide row opens the guide selection screen with false. The collect button sends mCode,
     * the current salesperson_ids (still "0" if no guide was chosen) and the trimmed remark.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_select_seller -> SelectShopGuideActivity.startSelectShopGuideActivity(this, false)
            R.id.tv_collection_money ->{
                mPresenter?.addGiveawayOrder(mCode,salesperson_ids,et_remark.text.toString().trim())
            }
        }

    }

    /**
     * Delivered on the main thread, so the labels can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSellerEvent(event: EventMessage<ArrayList<StaffListBean>>) {
        // Only events with code 1015 are handled. Any other code is ignored.
        if (event.code == 1015) {// 选择导购
            val shop_guide_list = event.data

            // An empty list leaves the previous selection and label unchanged.
            if (shop_guide_list.size != 0) {
                val sb = StringBuilder()
                val sbAdd = StringBuilder()

                // For staff with ids 3 and 8 named A and B, sb becomes "3,8," and sbAdd becomes
                // "A、B、".
                for (i in shop_guide_list) {
                    sb.append("${i.id},")
                    sbAdd.append("${i.staff_name}、")
                }
                salesperson_ids = sb.toString()
                // Removes the last character, the trailing 、, so the label above reads "A、B".
                tv_select_seller.text = sbAdd.replace(sbAdd.length - 1, sbAdd.length, "")
                tv_select_seller.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            }
        }
    }

    /**
     * Left empty, so the presenter's loading calls have no visible effect.
     */
    override fun showLoading(isShow: Boolean) {

    }

    /**
     * A null result does nothing. Otherwise it opens the result screen with 7, the order id and
     * sn, is_printer and an empty string, then finishes so Back does not return to this
     * already-submitted order.
     */
    override fun onAddGiveawayOrder(it: AddMemberPayOrderBean?) {
        it?.let { i->
            ScanPayResultActivity.startScanPayResultActivity(this,7,
                    i.order_id!!,i.order_sn!!,is_printer,"")
            finish()
        }
    }



    /**
     * Returning true opts this screen into EventBus registration, which onSelectSellerEvent
     * depends on.
     */
    override fun isRegisterEventBus(): Boolean =true
    override fun setPresenter(presenter: FreeGoodsSettlementContract.Presenter?) {
        mPresenter=presenter
    }
}
