/*
 * Collects the details of a new promotion coupon, checks them on screen and hands the assembled
 * record to a presenter for submission. Callers open the screen through
 * startAddPromoteCouponActivity, and initView reads its extras to choose between a single-goods
 * coupon and a whole-store threshold coupon. The per-person limit, start time and end time live in
 * activity fields. The stepper buttons and the date picker update these fields, and the confirm
 * handler reads them. initTimePicker builds a fresh picker on each tap and uses the type field to
 * know which date it edits. After a successful add, onAddCoupon opens the coupon list and closes
 * this screen.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single.addcoupon

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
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
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.AddCouponResBean
import com.fenvitia.BeanLifeShop.data.bean.CouponListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.tools.alliance.list.PromoteCouponsActivity
import kotlinx.android.synthetic.main.activity_add_promote_coupon.*
import java.util.Calendar
import java.util.Date

class AddPromoteCouponActivity : BaseActivity(), AddPromoteCouponContract.View {

    companion object {
        private const val COUPON_TYPE = "coupon_type"
        private const val COUPON_GOODS_ID = "coupon_goods_id"
        private const val COUPON_DISTANCE = "coupon_distance"
        private const val COUPON_GOODS_PRICE = "coupon_price"
        const val COUPON_TYPE_SINGLE = 1
        const val COUPON_TYPE_SHOP = 2
        /**
         * Packs the four values into extras under the private keys. initView reads the same keys
         * back, and onAddCoupon passes the values on to the list screen. type should be
         * COUPON_TYPE_SINGLE or COUPON_TYPE_SHOP; any other value leaves the coupon name and the
         * condition row at their layout defaults.
         */
        fun startAddPromoteCouponActivity(context: Context, type: Int, goods_id: String, distance: String, min_price: String) {
            val intent = Intent(context, AddPromoteCouponActivity::class.java)
            intent.putExtra(COUPON_TYPE, type)
            intent.putExtra(COUPON_GOODS_ID, goods_id)
            intent.putExtra(COUPON_DISTANCE, distance)
            intent.putExtra(COUPON_GOODS_PRICE, min_price)
            context.startActivity(intent)
        }
    }


    /**
     * Only assigned through setPresenter. The confirm handler dereferences it with !!, so
     * setPresenter must have run before the user confirms.
     */
    private var mPresenter: AddPromoteCouponContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_promote_coupon)
        val dataSource = DataSourceImp.getInstance()
        // The constructed presenter is not kept here; mPresenter is filled only when setPresenter
        // is called with it.
        AddPromoteCouponPresenter(dataSource, this)
        initTopBar()
        initView()
    }

    override fun setPresenter(presenter: AddPromoteCouponContract.Presenter?) {
        this.mPresenter = presenter
    }

    private fun initTopBar() {
        tv_title.text = "添加优惠券"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    /**
     * Rebuilt on every start or end tap, so its opening date and range always reflect the current
     * start_time and end_time.
     */
    private var pvTime: TimePickerView? = null
    /**
     * Tells the picker which date it edits: 1 for the start time, 2 for the end time. The two row
     * click listeners set it just before calling initTimePicker.
     */
    private var type: Int = 1
    /**
     * Both times are seconds-based timestamp strings, since initTimePicker multiplies them by 1000
     * to build a Calendar. initView fills start_time, so it is not empty afterwards. end_time
     * stays empty until an end date passes the picker check.
     */
    private var start_time = ""
    private var end_time = ""
    private var coupon_type: Int = 1
    private var coupon_goods_id: String = ""
    private var coupon_distance: String = ""
    private var min_price: String = ""
    /**
     * Per-person claim limit, kept between 1 and 3 by the plus and minus buttons.
     */
    private var limitNum = 1

    private fun initView() {
        // Reads back the extras written by startAddPromoteCouponActivity. The coupon type falls
        // back to COUPON_TYPE_SINGLE when its extra is absent.
        intent.apply {
            coupon_type = getIntExtra(COUPON_TYPE, COUPON_TYPE_SINGLE)
            coupon_goods_id = getStringExtra(COUPON_GOODS_ID)
            coupon_distance = getStringExtra(COUPON_DISTANCE)
            min_price = getStringExtra(COUPON_GOODS_PRICE)
        }
        // Single-goods coupons hide the minimum order row because they send an empty usage
        // condition. Store coupons show it because confirm requires a threshold.
        if (coupon_type == COUPON_TYPE_SINGLE) {
            et_name_coupon.setText("单品优惠券")
            layout_condition.visibility = View.GONE
        } else if (coupon_type == COUPON_TYPE_SHOP) {
            et_name_coupon.setText("全店满减券")
            layout_condition.visibility = View.VISIBLE
        }
        et_name_coupon.setDrawableVisible(true)
        // The start defaults to the value getTimesMorning gives for today. The picker rejects any
        // start day whose morning value differs, so the start field stays on this value.
        start_time = TimeUtils.getTimesMorning(Date())
        tv_start_time.text = TimeUtils.getStrTime(start_time)
        img_add_limit.clickListener {
            // Example: at 3, a further plus tap only shows the toast and leaves limitNum at 3; at
            // 1, the minus button likewise stops.
            if (limitNum < 3) {
                limitNum++
                tv_value_limit_coupon.text = limitNum.toString()
            } else {
                ToastUtils.showShort("每人限领不能大于3张")
            }
        }
        img_sub_limit.clickListener {
            if (limitNum > 1) {
                limitNum--
                tv_value_limit_coupon.text = limitNum.toString()
            } else {
                ToastUtils.showShort("每人限领不能小于1张")
            }
        }
        layout_start_time.clickListener {
            SoftKeyboardUtil.hideSoftKeyboard(this@AddPromoteCouponActivity)
            type = 1
            initTimePicker()
        }
        layout_end_time.clickListener {
            SoftKeyboardUtil.hideSoftKeyboard(this@AddPromoteCouponActivity)
            type = 2
            initTimePicker()
        }
        // The checks run in a fixed order: name, amount, price cap for single-goods coupons,
        // threshold for store coupons, issue count, then both dates. The first failure shows a
        // toast and returns without sending anything.
        tv_confirm.clickListener {
            val name = et_name_coupon.text.toString()
            if (name.isEmpty()) {
                ToastUtils.showShort("请输入优惠券名称")
                return@clickListener
            }
            val value = et_value_coupon.text.toString()
            if (value.isEmpty() || value.toInt() <= 0) {
                ToastUtils.showShort("请输入优惠券金额")
                return@clickListener
            }
            // For a single-goods coupon the face value must stay below the goods price passed in.
            // With min_price "10.5", an amount of 10 passes and 11 fails.
            if (coupon_type == COUPON_TYPE_SINGLE && value.toDouble() >= min_price.toDouble()) {
                ToastUtils.showShort("优惠券金额应小于商品价格")
                return@clickListener
            }
            val condition = when (coupon_type) {
                COUPON_TYPE_SINGLE -> {
                    ""
                }
                COUPON_TYPE_SHOP -> {
                    val conditionInput = et_condition_coupon.text.toString()
                    if (conditionInput.isEmpty() || conditionInput.toInt() <= 0) {
                        ToastUtils.showShort("请输入用券最低订单金额")
                        return@clickListener
                    }
                    // The minimum order must exceed the face value, so a coupon of 20 needs a
                    // threshold of at least 21.
                    if (conditionInput.toInt() <= value.toInt()) {
                        ToastUtils.showShort("最低订单金额需大于券的面额")
                        return@clickListener
                    }
                    conditionInput
                }
                else -> {
                    // For any other coupon type, the condition field's text is sent without
                    // checks.
                    et_condition_coupon.text.toString()
                }
            }


            val amount_input = et_amount_coupon.text.toString()
            if (amount_input.isEmpty() || amount_input.toInt() <= 0) {
                ToastUtils.showShort("请输入发行张数")
                return@clickListener
            }
            val limit_num = limitNum.toString()

            if (start_time.isEmpty()) {
                ToastUtils.showShort("请选择开始时间")
                return@clickListener
            }
            if (end_time.isEmpty()) {
                ToastUtils.showShort("请选择结束时间")
                return@clickListener
            }
            // end_time must be more than one day (86400 s) after start_time. With start_time 1000,
            // an end_time of 87400 is rejected and 87401 passes. The picker applies the same rule
            // when the end date is chosen.
            if (end_time.toLong() <= start_time.toLong() + 24 * 60 * 60) {
                ToastUtils.showShort("结束日期应晚于开始日期")
                return@clickListener
            }
            // The constructor fields are positional, and the trailing comments name each slot.
            // Single-goods coupons send "5" in the type slot and other types send "1".
            // coupon_distance fills the alliance slot.
            val dataBean = CouponListBean.DataBean("",//coupon_id
                    DataHelpUtil.getInstance().storeId,//store_id
                    name,//coupon_name
                    if (coupon_type == COUPON_TYPE_SINGLE) "5" else "1",//coupon_typetype
                    coupon_goods_id,//goodsid
                    start_time,//begintime
                    end_time,//endtime
                    value,//coupon_price
                    condition,//usedlimit
                    "",//usedstore
                    "",//usedgoods
                    amount_input,//couponAmount
                    limit_num,//limit_num
                    "",//coupon_days
                    "",//coupon_days_type
                    "",//coupon_min
                    "",//coupon_max
                    "",//coupon_firstnum
                    "",//coupon_doublenum
                    "",//coupon_firstterm
                    "",//coupon_quotanum
                    "",//coupon_quotaterm
                    "1",//coupon_isopen
                    "1",//coupon_auto
                    coupon_distance,//allianceid
                    "",//coupontype
                    "")
            mPresenter!!.reqAddCoupon(dataBean)
        }
    }

    /**
     * The presenter calls this after a successful add. It reopens the coupon list with the same
     * four launch values and finishes, so back navigation does not return to this form.
     */
    override fun onAddCoupon(addCouponResBean: AddCouponResBean) {
        ToastUtils.showShort("添加成功")
        PromoteCouponsActivity.startPromoteCouponsActivity(this, coupon_type, coupon_goods_id, coupon_distance, min_price)
        finish()
    }

    /**
     * Builds and shows a date-only picker with year, month and day columns, placed as a bottom
     * sheet.
     */
    private fun initTimePicker() {
        // start_time is also the lower bound of the picker range, so no date before the current
        // start can be chosen.
        val selectedDate = TimeUtils.timestampToCalendar(start_time.toLong() * 1000)
        val selected_start: Calendar
        // For the end date the picker opens on the current end_time if one has been chosen,
        // otherwise on start_time. For the start date it always opens on start_time.
        if (type != 1) {
            selected_start = if (end_time.isNotEmpty()) {
                TimeUtils.timestampToCalendar(end_time.toLong() * 1000)
            } else {
                selectedDate
            }
        } else {
            selected_start = selectedDate
        }

        pvTime = TimePickerBuilder(this,
                OnTimeSelectListener { date, _ ->
                    date?.let {
                        if (type == 1) {//开始时间
                            // A picked start day is accepted only when its morning value equals
                            // the current start_time. Any other day shows a toast and leaves the
                            // start unchanged.
                            if (TimeUtils.getTimesMorning(it) != start_time) {
                                ToastUtils.showShort("开始日期必须为当日")
                            } else {
                                start_time = TimeUtils.getTimesMorning(it)
                                tv_start_time.text = TimeUtils.getStrTime(start_time)
                            }
                        } else {
                            // End dates are stored as getTimesNight of the picked day and must be
                            // more than 86400 s after start_time, the same rule the confirm
                            // handler checks.
                            if (TimeUtils.getTimesNight(it).toLong() <= start_time.toLong() + 24 * 60 * 60) {
                                ToastUtils.showShort("结束日期应晚于开始日期")
                            } else {
                                end_time = TimeUtils.getTimesNight(it)
                                tv_end_time.text = TimeUtils.getStrTime(end_time)
                                LogUtils.d("tv_end_time", "$start_time-$end_time")
                            }

                        }
                    }
                })
                .setTimeSelectChangeListener(OnTimeSelectChangeListener {
                    LogUtils.d("pvTime", "onTimeSelectChanged")
                })
                .addOnCancelClickListener { }
                .isDialog(false)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setLineSpacingMultiplier(3.0f)
                .setTitleText("选择日期")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setBgColor(ContextCompat.getColor(this@AddPromoteCouponActivity, R.color.colorWhite))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDate(selected_start)
                .setRangDate(selectedDate, null)
                .setOutSideColor(ContextCompat.getColor(this@AddPromoteCouponActivity, R.color.color_dialog_outside))
                .setItemVisibleCount(7)
                .build()
        pvTime?.setDate(selected_start)
        val mDialog = pvTime?.dialog
        if (mDialog != null) {
            // The dialog container fills the window, sits at the bottom with a white background
            // and uses a light dim, so the picker appears as a sheet sliding up.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM)
            //设置左右留白
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime?.dialogContainerLayout?.setBackgroundColor(Color.WHITE)
            pvTime?.dialogContainerLayout?.layoutParams = params
            mDialog.window?.apply {
                //使用动画
                setWindowAnimations(R.style.picker_view_slide_anim)
                //设置屏幕背景透明范围
                setGravity(Gravity.BOTTOM)
                setDimAmount(0.1f)
            }
        }

        //设置高度
        val llLayout = pvTime!!.dialogContainerLayout.getChildAt(0) as LinearLayout
        // Takes the container's first child as a LinearLayout with FrameLayout params and sets its
        // height to 60% of the screen height; for example, 1920 px gives 1152 px.
        val layoutParams = llLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        llLayout.layoutParams = layoutParams
        pvTime?.show()
    }

    override fun showLoading(isShow: Boolean) {

    }
}
