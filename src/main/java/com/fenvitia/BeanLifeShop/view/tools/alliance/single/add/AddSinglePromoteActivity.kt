/*
 * Builds a new single-goods promotion (pick goods, attach a coupon, confirm) or shows an existing
 * promotion and switches it between paused and running. onCreate creates the presenter, then
 * initTopBar reads the intent extras and initView wires the clicks and, in detail mode, requests
 * the promotion info. Presenter results return through the contract callbacks. The chosen goods
 * come back through onActivityResult, and a chosen coupon arrives as an EventBus message. The
 * fields goods_id, min_price, eventCouponData and page_status are shared between these paths and
 * decide what the bottom button does.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single.add

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.PromoteCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.PromotionInfoBean
import com.fenvitia.BeanLifeShop.data.bean.SingleGoodsListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.tools.alliance.list.PromoteCouponsActivity
import com.fenvitia.BeanLifeShop.view.tools.alliance.single.addcoupon.AddPromoteCouponActivity
import com.fenvitia.BeanLifeShop.view.tools.alliance.single.goods.SingleGoodsActivity

import kotlinx.android.synthetic.main.activity_add_single_promote.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddSinglePromoteActivity : BaseActivity(), AddSinglePromoteContract.View {
    /**
     * onActivityResult matches this request code to recognise the goods picker's result.
     */
    private val REQUESTCODE_SELECT_SINGLE_GOODS = 1001
    private var page_type = PAGE_TYPE_ADD
    /**
     * This is the promotion key, used to load details and to change status.
     */
    private var coupon_id = ""
    /**
     * An empty value means no goods are chosen, which blocks the coupon list request; both values
     * are passed on to the coupon screens.
     */
    private var goods_id = ""
    private var min_price = ""
    /**
     * tv_finish branches on this value; setButtonStatus and onChangePromotionStatus rewrite it.
     */
    private var page_status = "1" //1新增 2已暂停 3推广中
    /**
     * This is the coupon delivered by EventBus, and confirming in add mode requires it; it is
     * cleared when different goods are picked.
     */
    private var eventCouponData: PromoteCouponListBean.DataBean?=null
    private var promotionInfoBean:PromotionInfoBean?=null
    private var mSelectSingleGoods: SingleGoodsListBean.DataBean? = null
    /**
     * This is filled in through setPresenter; every use checks it for null first.
     */
    private var mPresenter: AddSinglePromoteContract.Presenter? = null


    /**
     * Opts in to EventBus registration, which onMessageEvent depends on.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }
    //kotlin伴生对象，静态内部类相当于静态方法
    companion object {
        //定义一个常量类似java中的static final
        private const val PAGE_TYPE: String = "page_type"
        private const val COUPON_ID:String = "coupon_id"
        /**
         * onMessageEvent compares incoming coupon_type with this value, and it is also passed to
         * PromoteCouponsActivity.
         */
        const val COUPON_TYPE_SINGLE = 1
        const val COUPON_TYPE_SHOP = 2


        const val PAGE_TYPE_ADD = 1
        const val PAGE_TYPE_DETAIL = 2
        //类似于java的静态方法
        fun startAddSinglePromoteActivity(context: Context, type: Int, coupon_id: String) {
            val intent = Intent(context, AddSinglePromoteActivity::class.java)
            intent.putExtra(PAGE_TYPE, type)
            intent.putExtra(COUPON_ID, coupon_id)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_single_promote)
        // the presenter registers itself through setPresenter
        AddSinglePromotePresenter(DataSourceImp.getInstance(), this)
        // Order matters: initView branches on page_type, which initTopBar sets.
        initTopBar()
        initView()
    }


    @SuppressLint("WrongViewCast")
    private fun initTopBar() {
        // A missing extra opens the screen in add mode.
        page_type = this.intent.getIntExtra(PAGE_TYPE, PAGE_TYPE_ADD)
        // Read before initView, which uses coupon_id to load details in PAGE_TYPE_DETAIL.
        coupon_id = this.intent.getStringExtra(COUPON_ID)

        if (page_type == PAGE_TYPE_ADD)
            tv_title.text = "单品推广"
        else
            tv_title.text = "推广详情"


        iv_back.clickListener {
            onBackPressed()
        }
    }

    @SuppressLint("WrongViewCast")
    private fun initView() {
        // Only add mode can pick goods; in detail mode the bound goods stay fixed.
        if (page_type == PAGE_TYPE_ADD){
            layout_select_goods.clickListener {
                val intent=Intent(this,SingleGoodsActivity::class.java)
                intent.putExtra("is_promotion", "1")
                intent.putExtra("is_exchange_coupon", "0")
                startActivityForResult(intent,REQUESTCODE_SELECT_SINGLE_GOODS)
            }
        }
        layout_add_coupon.clickListener {
            if (mPresenter == null)
                return@clickListener
            // No goods chosen yet, so there is nothing to list coupons for.
            if (goods_id.isEmpty()){
                ToastUtils.showShort("请选择单品")
            }else{
                // The result arrives in onGetPromotionCouponList.
                mPresenter!!.reqGetPromotionCouponList(DataHelpUtil.getInstance().storeId, goods_id, 1.toString(),1)
            }

        }

        tv_finish.clickListener {
            // Status "3" (running) requests pause "2", and "2" (paused) requests resume "3". Any
            // other value, including the initial "1", confirms a new promotion. The label only
            // changes once onChangePromotionStatus reports back.
            when(page_status){
                "3" -> {//推广中
                    if (mPresenter == null)
                        return@clickListener

                    mPresenter!!.reqChangePromotionStatus(
                        storeId = DataHelpUtil.getInstance().storeId,
                        coupon_id = coupon_id,
                        status = "2"
                    )
                }
                "2" -> {//已暂停
                    if (mPresenter == null)
                        return@clickListener

                    mPresenter!!.reqChangePromotionStatus(
                        storeId = DataHelpUtil.getInstance().storeId,
                        coupon_id = coupon_id,
                        status = "3"
                    )
                }
                else -> {//新增
                    // Checks run in this order: goods, then coupon, then presenter, so the user
                    // sees the first missing input.
                    if (mSelectSingleGoods == null){
                        ToastUtils.showShort("请选择单品")
                        return@clickListener
                    }
                    if (eventCouponData == null){
                        ToastUtils.showShort("请添加优惠券")
                        return@clickListener
                    }
                    if (mPresenter == null)
                        return@clickListener

                    // On success onConfirmCoupon closes the screen.
                    mPresenter!!.reqConfirmCoupon(
                        storeId = DataHelpUtil.getInstance().storeId,
                        contiune = "1",
                        goods_id = mSelectSingleGoods!!.id,
                        coupon_id = eventCouponData!!.id,
                        num = "0"
                    )
                }
            }


        }

        // Detail mode fills the screen from the server through onGetPromotionInfo.
        if (page_type == PAGE_TYPE_DETAIL){
            if (mPresenter == null)
                return
            mPresenter!!.reqGetPromotionInfo(DataHelpUtil.getInstance().storeId, coupon_id)
        }
    }

    /**
     * A null or empty list leads straight to creating a coupon, and otherwise to the existing
     * coupons. For example, data = [] opens AddPromoteCouponActivity. Both screens receive
     * goods_id and min_price.
     */
    override fun onGetPromotionCouponList(bean: PromoteCouponListBean) {
        if(bean.data == null || bean.data!!.isEmpty()){
            AddPromoteCouponActivity.startAddPromoteCouponActivity(this,1,goods_id,"0",min_price)
        }else{
            PromoteCouponsActivity.startPromoteCouponsActivity(this,COUPON_TYPE_SINGLE,goods_id,"0",min_price)
        }
    }

    /**
     * Restyles the button the same way setButtonStatus does, but also shows a toast. Any other
     * status is stored without changing the button.
     */
    override fun onChangePromotionStatus(status: String) {
        page_status = status
        if (status == "2"){
            tv_finish.text = "恢复推广"
            tv_finish.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
            tv_finish.background = ContextCompat.getDrawable(this, R.drawable.selector_shape_2dp_main_button)
            ToastUtils.showShort("暂停成功，已发放优惠券不受影响")
        }else if (status == "3"){
            tv_finish.text = "暂停推广"
            tv_finish.setTextColor(ContextCompat.getColor(this, R.color.colorText))
            tv_finish.background = ContextCompat.getDrawable(this, R.drawable.shape_stroke_a2_1dp)
            ToastUtils.showShort("恢复成功")
        }
    }

    /**
     * Loading state is not shown on this screen.
     */
    override fun showLoading(isShow: Boolean) {
    }

    override fun setPresenter(presenter: AddSinglePromoteContract.Presenter?) {
        this.mPresenter = presenter
    }

    /**
     * Without bound goods, goods_id stays empty and the button falls back to status "1", so
     * pressing it runs the add branch.
     */
    override fun onGetPromotionInfo(bean: PromotionInfoBean) {
        promotionInfoBean = bean
        mSelectSingleGoods = promotionInfoBean?.goods
        if (mSelectSingleGoods == null)
        {//单品为空
            //没有绑定单品
            tv_title_add_promote_goods.visibility = View.VISIBLE
            layout_selected_goods.visibility = View.GONE

            setButtonStatus("1")

        }else
        {//单品不为空
            goods_id = mSelectSingleGoods!!.id
            min_price = mSelectSingleGoods!!.min_price
            tv_title_add_promote_goods.visibility = View.GONE
            layout_selected_goods.visibility = View.VISIBLE

            GlideLoadUtils.loadImg(this, img_item, mSelectSingleGoods!!.images)
            tv_single_title.text = mSelectSingleGoods!!.name
            tv_single_price.text = "¥" +mSelectSingleGoods!!.min_price

            setButtonStatus(promotionInfoBean!!.promotion_status)

            // The coupon block appears only when the promotion has a non-empty id. Types other
            // than "5" and "1" leave the label text as it was.
            if(promotionInfoBean?.id.isNullOrEmpty()){//优惠券为空
                layout_coupon.visibility = View.GONE
                tv_type_coupon.text = ""
            }else{//优惠券不为空
                layout_coupon.visibility = View.VISIBLE
                if(promotionInfoBean!!.type == "5"){//单品
                    tv_type_coupon.text = "单品优惠券"
                }else if(promotionInfoBean!!.type == "1"){
                    tv_type_coupon.text = "全店满减券"
                }
                tv_money.text = "¥" + promotionInfoBean!!.money
                // A pay_money of "0" shows the coupon amount as the threshold; for example, money
                // "10" gives "满10可用".
                tv_pay_money.text = "满" + (if (promotionInfoBean!!.pay_money == "0") promotionInfoBean!!.money else promotionInfoBean!!.pay_money) + "可用"
                tv_name.text = promotionInfoBean!!.name
                tv_num.text = "发放数量" + promotionInfoBean!!.grant_num + "  |  " + "限领" + promotionInfoBean!!.limited_num + "张/人"
                tv_time.text = TimeUtils.getStrTime(promotionInfoBean!!.use_start_time) + "～" + TimeUtils.getStrTime(promotionInfoBean!!.use_end_time)
            }

        }
    }


    /**
     * 设置底部按钮状态
     */
    private fun setButtonStatus(status: String) {
        // Storing the status here keeps the tv_finish click branch in step with the label shown.
        page_status = status
        tv_finish.visibility = View.VISIBLE

        if (status == "3"){
            tv_finish.text = "暂停推广"
            tv_finish.setTextColor(ContextCompat.getColor(this, R.color.colorText))
            tv_finish.background = ContextCompat.getDrawable(this, R.drawable.shape_stroke_a2_1dp)

        }else if (status == "2"){
            tv_finish.text = "恢复推广"
            tv_finish.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
            tv_finish.background = ContextCompat.getDrawable(this, R.drawable.selector_shape_2dp_main_button)
        }else{
            tv_finish.text = "完 成"
            tv_finish.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
            tv_finish.background = ContextCompat.getDrawable(this, R.drawable.selector_shape_2dp_main_button)
        }
    }



    /**
     * Confirming completes the add flow, so the screen closes.
     */
    override fun onConfirmCoupon(data: String) {
        ToastUtils.showShort("确认成功")
        onBackPressed()
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the current goods and coupon untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUESTCODE_SELECT_SINGLE_GOODS) {
            // The picker returns the goods under the "single_goods" extra; a missing extra clears
            // the selection below.
            mSelectSingleGoods=data?.getParcelableExtra<SingleGoodsListBean.DataBean>("single_goods")
            if (mSelectSingleGoods == null)
            {//单品为空
                //没有绑定单品
                tv_title_add_promote_goods.visibility = View.VISIBLE
                layout_selected_goods.visibility = View.GONE
                goods_id = ""
                min_price = ""
            }else
            {//单品不为空
                // A coupon fetched for other goods is dropped.
                if (goods_id != mSelectSingleGoods!!.id) {
                    eventCouponData = null
                    layout_coupon.visibility = View.GONE
                }
                goods_id = mSelectSingleGoods!!.id
                min_price = mSelectSingleGoods!!.min_price
                tv_title_add_promote_goods.visibility = View.GONE
                layout_selected_goods.visibility = View.VISIBLE


                GlideLoadUtils.loadImg(this, img_item, mSelectSingleGoods!!.image)
                tv_single_title.text = mSelectSingleGoods!!.name
                tv_single_price.text = "¥" +mSelectSingleGoods!!.min_price
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<PromoteCouponListBean.DataBean>) {
        //添加优惠券成功接收消息
        if (event.code == 1002){
            event.data.let {
                // Only single-goods coupons are accepted; other coupon types are ignored and the
                // previous coupon stays.
                if (it.coupon_type == COUPON_TYPE_SINGLE) {
                    eventCouponData = it
                    layout_coupon.visibility = View.VISIBLE
                    tv_type_coupon.text = "单品优惠券"
                    tv_money.text = "¥" + it.money
                    tv_pay_money.text = "满" + (if (it.pay_money == "0") it.money else it.pay_money) + "可用"
                    tv_name.text = it.name
                    tv_num.text = "发放数量" + it.grant_num + "  |  " + "限领" + it.limited_num + "张/人"
                    tv_time.text = TimeUtils.getStrTime(it.use_start_time) + "～" + TimeUtils.getStrTime(it.use_end_time)
                    // Resets to status "1", so tv_finish confirms the new promotion with this
                    // coupon.
                    setButtonStatus("1")
                }
            }
        }
    }

}
