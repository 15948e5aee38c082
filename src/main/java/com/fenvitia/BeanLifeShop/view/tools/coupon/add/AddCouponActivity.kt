/*
 * Collects the fields of a new coupon, checks them and hands them to the presenter as an
 * AddNewCouponBean. The coupon type passed in through the intent drives the form: initData resets
 * every input and shows only the rows for that type, and picking another type in the bottom popup
 * runs initData again. Dates come from a bottom time picker that writes both a shown label and a
 * raw stamp, and goods come back from CouponGoodsActivity through onActivityResult. add()
 * validates in a fixed order and stops at the first failure with a toast. The presenter's
 * callbacks then re-enable the confirm button or close the screen.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.add

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLifeShop.base.view.pop.CouponTypeBottomPopup
import com.fenvitia.BeanLifeShop.data.bean.AddNewCouponBean
import com.fenvitia.BeanLifeShop.data.bean.CouponGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.CouponTypeBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsDataBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.tools.coupon.goods.CouponGoodsActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback

import kotlinx.android.synthetic.main.activity_add_coupon.*

import java.util.Calendar
import java.util.Date

/**
 * 添加优惠券
 */
class AddCouponActivity : BaseActivity(), AddCouponContract.View {


    /**
     * Assigned only in setPresenter; the presenter built in onCreate isn't stored here, so add()
     * depends on setPresenter having run before confirm is tapped.
     */
    private var mPresenter: AddCouponContract.Presenter? = null

    /** 选择商品码 */
    private val REQUESTCODE_SELECT_GOODS = 100

    /** 1开始时间2结束时间 */
    private var type = 1

    /**
     * The chosen coupon type; initData and add() both do nothing when it is null, and its id ("1",
     * "2" or "3") picks the layout and the checks.
     */
    private var couponTypeBean: CouponTypeBean? = null

    /**
     * Full list shown in the type popup; each item's localSelect is refreshed from couponTypeBean
     * before every show.
     */
    private var couponTypeBeans: ArrayList<CouponTypeBean>? = null

    private var limitNum = 1

    private var pvTime: TimePickerView? = null

    /**
     * Raw stamps from TimeUtils, parsed with toLong in add(). initData clears only the labels, not
     * these, so add() tests the labels first and a stale stamp is never used without a new pick.
     */
    private var start_time = ""
    private var end_time = ""
    /**
     * Replaced wholesale by onActivityResult, cleared by initData, and passed to
     * CouponGoodsActivity so it opens with the current selection.
     */
    private var selectOnlineGoodsList: ArrayList<CouponGoodsBean.DataBean> = ArrayList()
    private var selectOfflineGoodsList: ArrayList<CouponGoodsBean.DataBean> = ArrayList()
    /**
     * Built lazily on the first showCouponTypePop call and reused afterwards.
     */
    private var showPop: CouponTypeBottomPopup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_coupon)
        // The result isn't kept; mPresenter is filled only through setPresenter.
        AddCouponPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "添加优惠券"
        iv_back.clickListener { onBackPressed() }
        couponTypeBean = intent?.getParcelableExtra("coupon_type")
        couponTypeBeans = intent?.getParcelableArrayListExtra<CouponTypeBean>("coupon_type_list")
        // Runs after the type extras are read, so the form opens laid out for the passed-in type.
        initData()
    }

    private fun initView() {
        initTimePicker()
        tv_confirm.text = "确认添加"
        cl_coupon_type.clickListener {
            showCouponTypePop()
        }
        tv_confirm.clickListener {
            add()
        }
        // type tells the shared picker callback which label and stamp to write; it must be set
        // before show().
        ll_start_time.clickListener {
            type = 1
            //隐藏软键盘
            SoftKeyboardUtil.hideSoftKeyboard(this)
            pvTime!!.show()
        }
        ll_end_time.clickListener {
            type = 2
            SoftKeyboardUtil.hideSoftKeyboard(this)
            pvTime!!.show()
        }
        // Both boxes flip together, so exactly one stays checked as long as initData set them to
        // true/false first. Tapping either row swaps the choice, even the row already selected:
        // all=true becomes all=false, any=true, and the goods row appears.
        ll_all_shop_goods.clickListener {
            ck_all_shop_goods.isChecked = !ck_all_shop_goods.isChecked
            ck_any_shop_goods.isChecked = !ck_any_shop_goods.isChecked
            if (ck_all_shop_goods.isChecked) {
                ll_item_goods.visibility = View.GONE
            } else {
                ll_item_goods.visibility = View.VISIBLE
            }
        }
        ll_any_shop_goods.clickListener {
            ck_all_shop_goods.isChecked = !ck_all_shop_goods.isChecked
            ck_any_shop_goods.isChecked = !ck_any_shop_goods.isChecked
            if (ck_all_shop_goods.isChecked) {
                ll_item_goods.visibility = View.GONE
            } else {
                ll_item_goods.visibility = View.VISIBLE
            }
        }
        // Both goods rows open the same screen under one request code; onActivityResult updates
        // whichever row is visible.
        ll_item_goods.clickListener {
            val bundle = Bundle()
            bundle.putParcelableArrayList("online_goods", selectOnlineGoodsList)
            bundle.putParcelableArrayList("offline_goods", selectOfflineGoodsList)
            startActivityForResult(CouponGoodsActivity::class.java, REQUESTCODE_SELECT_GOODS, bundle)
        }

        ll_exchange_goods.clickListener {
            val bundle = Bundle()
            bundle.putParcelableArrayList("online_goods", selectOnlineGoodsList)
            bundle.putParcelableArrayList("offline_goods", selectOfflineGoodsList)
            startActivityForResult(CouponGoodsActivity::class.java, REQUESTCODE_SELECT_GOODS, bundle)
        }
        tv_add.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // No upper bound here; only the minus button enforces a floor of 1.
                limitNum ++
                tv_limit.text = limitNum.toString()
            }
        })
        // 减一
        tv_subtract.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (limitNum>1){
                    limitNum --
                    tv_limit.text = limitNum.toString()
                }else{
                    ToastUtils.showShort("每人限领不能小于1张")
                }
            }
        })
    }

    private fun showCouponTypePop() {
        // Marks the entry whose id matches the current type so the popup can highlight it; with no
        // current type every entry is unmarked.
        couponTypeBeans?.forEach { item ->
            item.localSelect = couponTypeBean?.id == item.id;
        }
        if (showPop == null) {
            showPop = CouponTypeBottomPopup(this)
                    .setListener(object : CouponTypeBottomPopup.OnConfirmListener {
                        override fun onConfirm(item: CouponTypeBean) {
                            couponTypeBean = item
                            // The reset and dismiss are posted to the view's queue, so they run
                            // after onConfirm returns rather than inside the popup's own callback.
                            cl_coupon_type.post {
                                initData()
                                showPop!!.dismiss()
                            }
                        }
                    })
            XPopup.setShadowBgColor(Color.parseColor("#4D000000"));

            XPopup.Builder(this)
                    .moveUpToKeyboard(false)
                    .setPopupCallback(object : SimpleCallback() {
                        override fun beforeShow() {
                            super.beforeShow()
                            // Runs before every show, so the popup always draws the list with the
                            // localSelect flags set above.
                            showPop!!.showData(couponTypeBeans)
                        }

                    })
                    .asCustom(showPop)
                    .show()
        }
        // Skips show() when the popup is already on screen, such as right after the builder's own
        // show() on the first call.
        if (!showPop!!.isShow) {
            showPop!!.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results leave the current selection untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_SELECT_GOODS) {
                selectOnlineGoodsList = data?.getParcelableArrayListExtra("online_goods")!!
                selectOfflineGoodsList = data?.getParcelableArrayListExtra("offline_goods")!!
                // Only the visible row gets the counts, e.g. 2 store goods and 3 online goods
                // render as (2) and (3) in that row.
                if (ll_item_goods.visibility == View.VISIBLE) {
                    tv_choose_goods.text = "门店商品（${selectOfflineGoodsList.size}）网店商品（${selectOnlineGoodsList.size}）"
                }
                if (ll_exchange_goods.visibility == View.VISIBLE) {
                    tv_choose_exchange_goods.text = "门店商品（${selectOfflineGoodsList.size}）网店商品（${selectOnlineGoodsList.size}）"
                }
            }
        }
    }

    /**
     * Clears the goods lists before the null check, so even without a type the earlier selection
     * is dropped. Every input and the limit are reset so that no value entered for one type
     * carries over to another.
     */
    internal fun initData() {
        selectOnlineGoodsList.clear()
        selectOfflineGoodsList.clear()
        val item = couponTypeBean ?: return
        tv_type.text = item.name
        tv_tips.text = item.desc.trim()
        et_name.setText("")
        tv_start_time.text = ""
        tv_end_time.text = ""
        et_num.setText("")
        tv_choose_exchange_goods.text = ""
        et_price.setText("")
        et_use_price.setText("")
        tv_choose_goods.text = ""
        limitNum = 1
        tv_limit.text = "1"
        // The row visibility below reads this box, so it must be set before the branch.
        ck_all_shop_goods.isChecked = true
        ck_any_shop_goods.isChecked = false

        // Types "1" and "2" share the scope and amount rows and hide the exchange-goods row; any
        // other id shows only the exchange-goods row.
        if (item.id == "1" || item.id == "2") {
            ll_scope_voucher.visibility = View.VISIBLE
            divider_10.visibility = View.VISIBLE
            ll_money_coupon.visibility = View.VISIBLE
            if (ck_all_shop_goods.isChecked) {
                ll_item_goods.visibility = View.GONE
            } else {
                ll_item_goods.visibility = View.VISIBLE
            }
            ll_exchange_goods.visibility = View.GONE
            divider.visibility = View.GONE
            if (item.id == "1") {
                tv_unit_money.text = "元"
                et_price.hint = "1～500"
                // Whole numbers only for type "1"; add() also rejects values outside 1 to 500.
                et_price.inputType = InputType.TYPE_CLASS_NUMBER
                val filter = MoneyInputFilter()
                filter.decimalLength = 0
                filter.maxValue = 500.0
                val input = arrayOfNulls<InputFilter>(1)
                input[0] = filter
                // Assigning the array replaces every filter already on the field, including any
                // set in the layout.
                et_price.filters = input
            } else {
                tv_unit_money.text = "折"
                et_price.hint = "0.1～9.9"
                // Decimal input with up to two places and a ceiling of 9.9; add() separately
                // rejects values below 0.1.
                et_price.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                val filter = MoneyInputFilter()
                filter.decimalLength = 2
                filter.maxValue = 9.9
                val input = arrayOfNulls<InputFilter>(1)
                input[0] = filter
                et_price.filters = input
            }
        } else {
            ll_scope_voucher.visibility = View.GONE
            divider_10.visibility = View.GONE
            ll_money_coupon.visibility = View.GONE
            ll_item_goods.visibility = View.GONE
            ll_exchange_goods.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE

        }
    }

    private fun add() {
        // Checks run top to bottom and return at the first failure, so only one toast shows per
        // tap.
        val item = couponTypeBean ?: return
        val name = et_name.text.toString()
        val start = tv_start_time.text.toString()
        val end = tv_end_time.text.toString()
        if (name.isEmpty()) {
            ToastUtils.showShort("请输入优惠券名称")
            return
        }
        if (start.isEmpty()) {
            ToastUtils.showShort("请选择开始时间")
            return
        }
        if (end.isEmpty()) {
            ToastUtils.showShort("请选择结束时间")
            return
        }
        // Both stamps are parsed only after the label checks above, so an unpicked date can't
        // reach toLong. The end must be strictly after the start and at most start + 7,776,000 (24
        // × 60 × 60 × 90) in the same unit.
        if (end_time.toLong() <= start_time.toLong() || end_time.toLong() > start_time.toLong() + (24 * 60 * 60L * 90)) {
            ToastUtils.showShort("1天≤距开始时间的间隔≤90天")
            return
        }
        val num = et_num.text.toString().trim()
        if (num.isEmpty()) {
            ToastUtils.showShort("请输入发行张数")
            return
        }
        // Accepts 1 to 20000 inclusive; 0 and 20001 are both rejected.
        if (num.toInt() < 1 || num.toInt() > 20000) {
            ToastUtils.showShort("发行张数1～20000")
            return
        }
        if (item.id == "3") {
            // An empty label stands for "no goods chosen"; it is filled only by onActivityResult.
            if (tv_choose_exchange_goods.text.toString().isEmpty()) {
                ToastUtils.showShort("请选择商品")
                return
            }
        }
        var price = et_price.text.toString()
        //满减券、折扣券校验面额
        if (item.id == "1" || item.id == "2") {
            if (price.isEmpty()) {
                ToastUtils.showShort("请输入券的面额")
                return
            }
            // Parsed as a whole number for type "1", matching the integer-only input set in
            // initData.
            if (item.id == "1" && (price.toLong() < 1 || price.toLong() > 500)) {
                ToastUtils.showShort("券的面额1～500元")
                return
            }
            if (item.id == "2" && (price.toDouble() < 0.1 || price.toDouble() > 9.9)) {
                ToastUtils.showShort("券的面额0.1～9.9折")
                return
            }
        }
        val use = et_use_price.text.toString()
        if (use.isEmpty()) {
            ToastUtils.showShort("请输入用券最低订单金额")
            return
        }
        // For type "1" the minimum order must exceed the face value: price 50 rejects 50 and
        // accepts 50.01. Types "2" and "3" only need a positive minimum.
        if (item.id == "1") {
            if (use.toDouble() <= price.toDouble()) {
                ToastUtils.showShort("最低订单金额应大于券的面额")
                return
            }
        } else if (item.id == "2" || item.id == "3") {
            if (use.toDouble() <= 0.0) {
                ToastUtils.showShort("最低订单金额应大于0")
                return
            }

        }
        if (item.id == "1" || item.id == "2") {
            // Goods are required only when the "selected goods" box is checked; the whole-store
            // choice needs none.
            if (tv_choose_goods.text.toString().isEmpty() && ck_any_shop_goods.isChecked) {
                ToastUtils.showShort("请选择商品")
                return
            }
        }
        // The limit is read from the label, not from the field. initData resets both the label
        // and limitNum to 1, so the two stay in step.
        val limitNum = tv_limit.text.toString()
        val goodsParamID = ArrayList<Long>()
        val offlineGoodsId = ArrayList<Long>()
        // Type "3" always sends the chosen ids. Otherwise a whole-store coupon sends a single 0 in
        // each list instead of ids.
        if (item.id == "3") {
            for (dataBean in selectOnlineGoodsList) {
                goodsParamID.add(dataBean.id!!.toLong())
            }
            for (dataBean in selectOfflineGoodsList) {
                offlineGoodsId.add(dataBean.id!!.toLong())
            }
        } else {
            if (ck_all_shop_goods.isChecked) {
                goodsParamID.add(0)
                offlineGoodsId.add(0)
            } else {
                for (dataBean in selectOnlineGoodsList) {
                    goodsParamID.add(dataBean.id!!.toLong())
                }
                for (dataBean in selectOfflineGoodsList) {
                    offlineGoodsId.add(dataBean.id!!.toLong())
                }
            }

        }
        // Online ids go first and store ids second in the bean, then the pair is serialized as
        // JSON for the request.
        val goodsData = GoodsDataBean(goodsParamID, offlineGoodsId)
        val storeId = DataHelpUtil.getInstance().storeId
        //优惠券类型（1满减券2折扣券3商品券）
        val couponTypeId = item.id
        val getCouponType = "1"
        // Sent as "start,end" using the raw stamps, not the shown labels.
        val validTime = "$start_time,$end_time"
        // Types "1" and "2" send the entered value (yuan or discount); type "3" sends "0".
        var amount = if (item.id == "1" || item.id == "2") {
            "$price"
        } else {
            "0"
        }
        // "1" only for a whole-store coupon of type "1" or "2"; type "3" and goods-limited coupons
        // send "2".
        var saleType = if (item.id == "3") {
            "2"
        } else {
            if (ck_all_shop_goods.isChecked) {
                "1"
            } else {
                "2"
            }
        }
        var useModule = "1,2,3,4"
        val data = Gson().toJson(goodsData)
        val bean = AddNewCouponBean(storeId, couponTypeId, name, getCouponType, validTime
                , num, amount, use, saleType, data, useModule, "", limitNum, "");
        mPresenter!!.reqAddNewCoupon(bean)
        // Disabled right after the request to block repeat taps; showLoading(false) re-enables it.
        tv_confirm.isEnabled = false
    }

    private fun initTimePicker() {
        // Selection starts today; nothing earlier can be picked.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate.set(2100, 12, 31)
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            if (date != null) {
                if (type == 1) {
                    // The stored stamp is what TimeUtils.getTimesMorning returns for the picked
                    // day, and the label is formatted from that stamp rather than from date.
                    start_time = TimeUtils.getTimesMorning(date)
                    tv_start_time.text = TimeUtils.getStrTime4(start_time)
                } else {
                    end_time = TimeUtils.getTimesNight(date)
                    tv_end_time.text = TimeUtils.getStrTime4(end_time)
                }
            }
        })
                .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                    override fun onTimeSelectChanged(date: Date) {
                        LogUtils.d("pvTime", "onTimeSelectChanged")
                    }
                })
                .addOnCancelClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                    }
                })
                .isDialog(false)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(17)
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(15)//标题文字大小
                .setLineSpacingMultiplier(3f)
                .setTitleText("选择日期")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setBgColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDate(startDate)
                .setRangDate(startDate, endDate)
                .setOutSideColor(ContextCompat.getColor(this, R.color.color_dialog_outside))
                .setItemVisibleCount(5)
                .build()

        // A picker built with isDialog(false) may have no dialog; the sizing below is then
        // skipped.
        val dialog = pvTime?.dialog
        if (dialog != null) {
            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime?.dialogContainerLayout?.layoutParams = params

            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f)
            }
        }
        // The cast throws if the container is missing or its first child isn't a LinearLayout.
        val mTimePickerView = pvTime?.dialogContainerLayout?.getChildAt(0) as LinearLayout
        // 设置内容的高度
        val lp = mTimePickerView.layoutParams as FrameLayout.LayoutParams
        // The wheel area takes 60% of the screen height, e.g. 1200 px on a 2000 px screen.
        lp.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        mTimePickerView.layoutParams = lp
    }

    ///////////////////////////////////////  接口  /////////////////

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
        // Re-enables the confirm button that add() disabled, whether the request succeeded or
        // failed.
        if (!isShow) {
            tv_confirm.isEnabled = true
        }
    }

    override fun onAddCoupon(any: Any?) {
        ToastUtils.showShort("添加成功")
        // Posts an event so other screens listening for this code can reload their coupon lists
        // before this screen closes.
        EventBusUtils.post(EventMessage(1017, "刷新优惠券"))
        onBackPressed()
    }

    override fun setPresenter(presenter: AddCouponContract.Presenter?) {
        mPresenter = presenter
    }
}
