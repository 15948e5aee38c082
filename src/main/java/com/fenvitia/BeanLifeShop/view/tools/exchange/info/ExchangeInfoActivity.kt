/*
 * Shows a screen for an exchange-coupon promotion of one goods item. It either creates a new
 * promotion or shows an existing one that can be paused, resumed or deleted. onCreate builds the
 * presenter and then runs initTopBar and initView. In detail mode, initView asks the presenter for
 * the promotion, and onGetExchangeCouponPromotion fills the read-only views. In add mode, the
 * goods picker result, two bottom input popups and a date picker fill goods, price, stock and
 * time, and checkBtnStatus decides when the bottom button is enabled. The bottom button's action
 * is chosen by page_status, which setButtonStatus and onChangeExchangeCouponPromotionStatus keep
 * up to date.
 */
package com.fenvitia.BeanLifeShop.view.tools.exchange.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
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
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.pop.BottomEditPopupView
import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponPromotionListBean
import com.fenvitia.BeanLifeShop.data.bean.SingleGoodsListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.tools.alliance.single.goods.SingleGoodsActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

import kotlinx.android.synthetic.main.activity_exchange_promote_info.*

import java.util.Calendar
import java.util.Date

/**
 * 兑换券推广详情：新增推广或查看已有推广
 */
class ExchangeInfoActivity: BaseActivity(), ExchangeInfoContract.View {

    /**
     * Holds the intent extra keys and the two page modes this screen reads in initTopBar.
     */
    companion object {

        private const val PAGE_TYPE = "page_type"
        /**1：新增推广 2：查看推广*/
        const val PAGE_TYPE_ADD = 1
        const val PAGE_TYPE_DETAIL = 2

        private const val PROMOTION_ID = "promotion_id"

        /**
         * Puts the page type and promotion id into the intent. initTopBar reads the id with a
         * non-null assertion, so this launcher is the expected entry point, even in add mode.
         */
        fun startExchangeInfoActivity(context: Context, type: Int, promotion_id: String) {
            val intent = Intent(context, ExchangeInfoActivity::class.java)
            intent.putExtra(PAGE_TYPE, type)
            intent.putExtra(PROMOTION_ID, promotion_id)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only through setPresenter. initView reads it, and detail mode stops early when it
     * is still null.
     */
    private var mPresenter: ExchangeInfoContract.Presenter? = null
    /**
     * Matched in onActivityResult to recognise the goods picker returning.
     */
    private val REQUESTCODE_SELECT_SINGLE_GOODS = 1001
    /**
     * The goods chosen from SingleGoodsActivity. It stays null until a pick succeeds and gates
     * both input popups and checkBtnStatus. Its min price caps the promotion price and its total
     * stock caps the amount.
     */
    private var mSelectSingleGoods: SingleGoodsListBean.DataBean? = null


    private var page_type = PAGE_TYPE_ADD
    /**
     * Selects the bottom button's action: 0 submits a new promotion, 1 pauses, 2 resumes and 3
     * deletes. It is written by setButtonStatus and by the status-change callback.
     */
    private var page_status = 0
    /** 推广商品id */
    private var goods_id = ""
    /**
     * Copied from the chosen or loaded goods. The popup checks read the goods bean directly rather
     * than this field.
     */
    private var min_price = ""
    /** 推广id */
    private var promotion_id = ""
    /** 选择日期弹窗类型 1开始日期 2结束日期 */
    private var type = 1
    /** 开始时间 Unix时间戳 */
    private var start_time = ""
    /** 结束时间 Unix时间戳 */
    private var end_time = ""
    /** 推广价格 */
    private var promote_price = ""
    /** 库存数量 */
    private var promote_stock = ""
    /**推广价输入*/
    private var promotePricePop: BasePopupView? = null
    /**推广数量输入*/
    private var promoteAmountPop: BasePopupView? = null

    /**
     * Rebuilt on every tap of a time field, so each picker reflects the current type and
     * timestamps.
     */
    private var pvTime: TimePickerView? = null
    private var promotionInfoBean: ExchangeCouponPromotionListBean.DataBean? = null

    override fun setPresenter(presenter: ExchangeInfoContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_promote_info)
        // The presenter is created before initView, because detail mode needs mPresenter to
        // request the promotion.
        ExchangeInfoPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {

        val intent = getIntent()
        page_type = intent.getIntExtra(PAGE_TYPE, PAGE_TYPE_ADD)
        // Throws if the launching intent carried no promotion id extra.
        promotion_id = intent.getStringExtra(PROMOTION_ID)!!
        // Literal 1 here is PAGE_TYPE_ADD, so any other type gets the detail title.
        if (page_type == 1) {
            tv_title.text = "特价推广"
        } else {
            tv_title.text = "商品推广"
        }
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        if (page_type == PAGE_TYPE_DETAIL) {
            // Returns from the whole of initView, so a missing presenter also leaves tv_finish
            // without a click listener.
            this.mPresenter ?:return
            mPresenter!!.reqGetExchangeCouponPromotion(DataHelpUtil.getInstance().getStoreId(), promotion_id)
        }
        if (page_type == PAGE_TYPE_ADD) {
            // Puts page_status at 0 so the bottom button submits a new promotion. The button stays
            // disabled until checkBtnStatus passes.
            setButtonStatus(0)

            tv_finish.setEnabled(false)
            // 默认日期
            start_time = TimeUtils.getTimesMorning(Date())
            end_time = TimeUtils.getTimesMorning(TimeUtils.getDayAfterOneMonth(Date()))
            tv_start_time.text = TimeUtils.getStrTime(start_time)
            tv_end_time.text = TimeUtils.getStrTime(end_time)

            // 1. 选择商品
            layout_select_goods.clickListener {
                // Asks the goods list for a single pick with these two flags. The result arrives
                // in onActivityResult under REQUESTCODE_SELECT_SINGLE_GOODS.
                val intent = Intent(this, SingleGoodsActivity::class.java)
                intent.putExtra("is_promotion", "0")
                intent.putExtra("is_exchange_coupon", "1")
                startActivityForResult(intent,REQUESTCODE_SELECT_SINGLE_GOODS)
            }

            // 输入推广价
            ll_input_promote_price.clickListener {
                if (mSelectSingleGoods==null) {
                    ToastUtils.showShort("请先选择商品")
                } else {
                    showBottomDialog(1)
                }
            }

            // 输入推广数量
            ll_input_promote_amount.clickListener {
                if (mSelectSingleGoods==null) {
                    ToastUtils.showShort("请先选择商品")
                } else {
                    showBottomDialog(2)
                }
            }

            //推广时间按钮触发选择事件
            ll_input_promote_start_time.clickListener {
                SoftKeyboardUtil.hideSoftKeyboard(this@ExchangeInfoActivity)
                // type must be set before initTimePicker, because both the picker's range and its
                // select callback read it.
                type = 1
                initTimePicker()
            }

            ll_input_promote_end_time.clickListener {
                SoftKeyboardUtil.hideSoftKeyboard(this@ExchangeInfoActivity)
                type = 2
                initTimePicker()
            }
        }
        //底部按钮：删除、暂停/恢复推广或提交新增
        tv_finish.clickListener {
            // Status 2 (paused) sends "1" to resume and status 1 (running) sends "2" to pause. The
            // server's reply comes back through onChangeExchangeCouponPromotionStatus.
            if (page_status == 3) {
                mPresenter?.reqDeleteExchangeCouponPromotion(DataHelpUtil.getInstance().getStoreId(), promotion_id)
            } else if (page_status == 2) {
                mPresenter?.reqChangeExchangeCouponPromotionStatus(DataHelpUtil.getInstance().getStoreId(), promotion_id, "1")
            } else if (page_status == 1) {
                mPresenter?.reqChangeExchangeCouponPromotionStatus(DataHelpUtil.getInstance().getStoreId(), promotion_id, "2")
            } else {
                // The add request sends price, goods id, stock and the two timestamps as strings.
                // The goods id comes from mSelectSingleGoods, which must be set by then.
                checkBtnStatus()
                mPresenter?.reqAddExchangeCouponPromotion(DataHelpUtil.getInstance().getStoreId(),promote_price,mSelectSingleGoods!!.getId(), promote_stock, start_time, end_time)
            }
        }
    }

    /**
     * Enables the bottom button only when goods, price and stock are all present. Dates are not
     * checked because they always have defaults.
     */
    private fun checkBtnStatus() {
        if (mSelectSingleGoods==null) {
            tv_finish.setEnabled(false)
            return
        }
        if (promote_price.isEmpty()) {
            tv_finish.setEnabled(false)
            return
        }
        if (promote_stock.isEmpty()) {
            tv_finish.setEnabled(false)
            return
        }
        tv_finish.setEnabled(true)
    }

    /**
     *推广价、投放数量输入弹框
     */
    private fun showBottomDialog(type: Int) {
        // The shadow colour is set on XPopup globally before each popup is built.
        XPopup.setShadowBgColor(Color.parseColor("#4D000000"))
        if (type == 1) {
            promotePricePop = XPopup.Builder(this)
                .autoOpenSoftInput(true) // 如果有输入框，那么弹窗会处理软键盘偏移的问题
                .asCustom(
                    BottomEditPopupView(this)
                        .setPopInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setPopTitle("请输入推广价")
                        .setPopUnit("元")
                        .setPopHint("1元起")
                        .setPopTips("合理设置推广价，可快速积累推广商家数量，大幅提升用户到店率。")
                        .setOnConfirmListener(object : BottomEditPopupView.OnConfirmListener{
                            override fun onConfirm(value: String) {
                                // A value equal to or above the goods min price is refused. With a
                                // min price of 20, entering 20 shows the toast, while 19.9 is
                                // stored and the popup closes.
                                if (value.toDouble() >= mSelectSingleGoods!!.getMin_price()!!.toDouble()) {
                                    ToastUtils.showShort("推广价需小于商品售价")
                                } else {
                                    promote_price = value
                                    tv_input_promote_price.text = promote_price
                                    checkBtnStatus()
                                    // The popup is dismissed only after a valid value, so a
                                    // refused entry keeps it open for another try.
                                    promotePricePop?.dismiss()
                                }
                            }

                        })
                ) as BasePopupView
            promotePricePop!!.show()
        } else if (type == 2) {
            promoteAmountPop = XPopup.Builder(this)
                .autoOpenSoftInput(true) // 如果有输入框，那么弹窗会处理软键盘偏移的问题
                .asCustom(BottomEditPopupView(this)
                        .setPopInputType(InputType.TYPE_CLASS_NUMBER)
                        .setPopTitle("请输入投放数量")
                    .setPopUnit("件")
                    .setPopHint("1件起")
                    .setPopTips("合理设置投放量，可快速积累推广商家数量，大幅提升用户到店率。")
                    .setOnConfirmListener(object : BottomEditPopupView.OnConfirmListener{
                        override fun onConfirm(value: String) {
                            // Unlike the price check, equality is allowed here. With total stock
                            // 50, entering 50 is accepted and 51 shows the out-of-stock toast.
                            if (value.toDouble() > mSelectSingleGoods!!.getTotal_stock()!!.toDouble()) {
                                ToastUtils.showShort("库存不足")
                            } else {
                                promote_stock = value
                                tv_input_promote_amount.text = promote_stock
                                checkBtnStatus()
                                promoteAmountPop?.dismiss()
                            }
                        }
                    })
                ) as BasePopupView
            promoteAmountPop!!.show()
        }
    }

    /**
     * Stores the server-returned status so the next tap on the button does the opposite action.
     * Any status other than 1 or 2 changes page_status without restyling the button.
     */
    override fun onChangeExchangeCouponPromotionStatus(status: String) {
        page_status = status.toInt()
        if (page_status == 2) {
            tv_finish.setText("恢复推广")
            tv_finish.setBackground(ContextCompat.getDrawable(this, R.drawable.common_stroke_blue_bg))
            tv_finish.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
            ToastUtils.showShort("暂停成功，已投放商品不受影响")
        } else if (page_status == 1) {
            tv_finish.setText("暂停推广")
            tv_finish.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_stroke_a2_1dp))
            tv_finish.setTextColor(ContextCompat.getColor(this, R.color.colorText))
            ToastUtils.showShort("恢复成功")
        }
    }

    /**
     * Fills the detail view. The select and input click listeners were only attached in add mode,
     * so the hidden arrows and the cleared date drawables match fields that cannot be edited.
     */
    override fun onGetExchangeCouponPromotion(bean: ExchangeCouponPromotionListBean.DataBean) {
        this.promotionInfoBean = bean
        hint_selected_goods.setVisibility(View.GONE)
        tv_arrow_icon.setVisibility(View.GONE)
        tv_start_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tv_end_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        var data = promotionInfoBean?.getGoods()
        if (data==null) {
            tv_title_add_promote_goods.setVisibility(View.VISIBLE)
            layout_selected_goods.setVisibility(View.GONE)
            setButtonStatus(0)
            tv_finish.setEnabled(false)
        } else {
            // Stores the loaded goods' id and min price. The detail view shows the goods without a
            // stock line.
            goods_id = data!!.id
            min_price = data!!.min_price
            tv_title_add_promote_goods.setVisibility(View.GONE)
            layout_selected_goods.setVisibility(View.VISIBLE)
            GlideLoadUtils.loadImg(this,img_goods,data.images)
            tv_goods_title.text = data.name
            tv_goods_price.text = "¥" + data.min_price

            tv_input_promote_price.text = promotionInfoBean?.price
            tv_input_promote_amount.text = promotionInfoBean?.stock
            tv_start_time.text = TimeUtils.getStrTime(promotionInfoBean?.begin_time)
            tv_end_time.text = TimeUtils.getStrTime(promotionInfoBean?.end_time)
            // The button is enabled only for status 1 to 3, which are the statuses with a pause,
            // resume or delete action.
            tv_finish.setEnabled(promotionInfoBean?.status!! in 1..3)
            // The server status drives the button. Status 0 or an unknown value shows the "完
            // 成" button disabled, since no goods are selected here to add a promotion with.
            setButtonStatus(promotionInfoBean?.status!!)
        }
    }

    /**
     * Besides styling the button, this overwrites page_status, so calling it also changes what the
     * tv_finish listener does.
     */
    private fun setButtonStatus(status: Int) {
        page_status = status
        tv_finish.setVisibility(View.VISIBLE)
        if (status == 3) {
            tv_finish.setText("删 除")
            tv_finish.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_stroke_a2_1dp))
            tv_finish.setTextColor(ContextCompat.getColor(this, R.color.colorText))
        } else if (status == 2) {
            tv_finish.setText("恢复推广")
            tv_finish.setBackground(ContextCompat.getDrawable(this, R.drawable.common_stroke_blue_bg))
            tv_finish.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        } else if (status == 1) {
            tv_finish.setText("暂停推广")
            tv_finish.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_stroke_a2_1dp))
            tv_finish.setTextColor(ContextCompat.getColor(this, R.color.colorText))
        } else {
            tv_finish.setText("完 成")
            tv_finish.setBackground(ContextCompat.getDrawable(this, R.drawable.common_stroke_blue_bg))
            tv_finish.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        }
    }

    /**
     * After a successful add, the screen closes by going back.
     */
    override fun onAddExchangeCouponPromotion(data: String) {
        ToastUtils.showShort("确认成功")
        onBackPressed()
    }

    /**
     * After a successful delete, the screen closes the same way as after an add.
     */
    override fun onDeleteExchangeCouponPromotion(data: String) {
        ToastUtils.showShort("删除成功")
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick returns here and keeps any earlier selection and its entered
        // values.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUESTCODE_SELECT_SINGLE_GOODS) {
            //选购商品后，更新页面上的商品信息以及清空价格、库存
            mSelectSingleGoods = data?.getParcelableExtra<SingleGoodsListBean.DataBean>("single_goods")
            // Price and stock are cleared because they were checked against the previous goods'
            // min price and total stock.
            promote_price = ""
            tv_input_promote_price.text = promote_price
            promote_stock = ""
            tv_input_promote_amount.text = promote_stock
            // A null pick resets the goods area to its empty state, and checkBtnStatus then
            // disables the button.
            if (mSelectSingleGoods==null) {
                tv_title_add_promote_goods.setVisibility(View.VISIBLE)
                layout_selected_goods.setVisibility(View.GONE)
                hint_selected_goods.setVisibility(View.VISIBLE)
            } else {
                goods_id = mSelectSingleGoods!!.id
                min_price = mSelectSingleGoods!!.getMin_price()
                tv_title_add_promote_goods.setVisibility(View.GONE)
                layout_selected_goods.setVisibility(View.VISIBLE)
                hint_selected_goods.setVisibility(View.GONE)

                GlideLoadUtils.loadImg(this,img_goods,mSelectSingleGoods!!.getImage())
                tv_goods_title.text = mSelectSingleGoods!!.getName()
                tv_goods_stock.text = "库存：" + mSelectSingleGoods!!.getTotal_stock()
                tv_goods_price.text = "¥" + mSelectSingleGoods!!.getMin_price()
            }
            // Runs after every successful pick. Since price and stock were just cleared, the
            // button is always disabled here until both are entered again.
            checkBtnStatus()
        }
    }


    /**
     * Builds and shows a date-only picker whose lower bound depends on type. For the start date
     * the bound is start_time itself. For the end date the bound is the morning one month after
     * today, so end_time cannot be earlier than its default.
     */
    private fun initTimePicker() {
        var selectedDate: Calendar
        var startDate: Calendar
        if (type == 1) {
            startDate = TimeUtils.timestampToCalendar(start_time.toLong() * 1000)
            selectedDate = startDate
        } else {
            startDate = TimeUtils.timestampToCalendar(TimeUtils.getTimesMorning(TimeUtils.getDayAfterOneMonth(Date())).toLong() * 1000)
            selectedDate = TimeUtils.timestampToCalendar(end_time.toLong() * 1000)
        }

        //时间选择器
        pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {//选中事件回调
                if (date != null) {
                    if (type == 1) {
                        // A chosen start date must have the same morning timestamp as start_time.
                        // In add mode start_time is today, so any other day shows the toast and
                        // the value is unchanged.
                        if (TimeUtils.getTimesMorning(date) != start_time) {
                            ToastUtils.showShort("开始日期必须为当日")
                        } else {
                            start_time = TimeUtils.getTimesMorning(date)
                            tv_start_time.text = TimeUtils.getStrTime(start_time)
                        }

                    } else {
                        // The end uses getTimesNight of the chosen day, whereas the start uses
                        // getTimesMorning.
                        end_time = TimeUtils.getTimesNight(date)
                        tv_end_time.text = TimeUtils.getStrTime(end_time)
                        LogUtils.d("tv_end_time", start_time + "-" + end_time)
                    }
                }
            }
        }).setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
            override fun onTimeSelectChanged(date: Date) {
                LogUtils.d("pvTime", "onTimeSelectChanged")
            }

        }).addOnCancelClickListener(View.OnClickListener {
        }).isDialog(false).setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消").setSubmitText("确定").setContentTextSize(17).setSubCalSize(15).setTitleSize(15).setLineSpacingMultiplier(3.0f)
            .setTitleText("选择日期").setOutSideCancelable(true).isCyclic(false).setBgColor(ContextCompat.getColor(this, R.color.colorWhite))
            .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false)
            .setDate(selectedDate)
            .setRangDate(startDate, null)
            .setOutSideColor(ContextCompat.getColor(this, R.color.color_dialog_outside))
            .setItemVisibleCount(7).build()

        // Re-applies the selected date after build, then restyles the dialog only when the picker
        // provides one.
        pvTime?.run {
            setDate(selectedDate)
            val dialog = getDialog()
            if (dialog != null) {
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM)
                params.leftMargin = 0
                params.rightMargin = 0
                pvTime!!.getDialogContainerLayout()!!.setBackgroundColor(Color.WHITE)
                pvTime!!.getDialogContainerLayout()!!.layoutParams = params
                val window = dialog!!.window
                if (window != null) {
                    window!!.setWindowAnimations(R.style.picker_view_slide_anim)
                    window!!.setGravity(Gravity.BOTTOM)
                    window!!.setDimAmount(0.1f)
                }
            }

            // The first child of the dialog container is resized to 60% of the screen height. On a
            // 2000-pixel screen, (2000 * 0.6).toInt() gives 1200.
            val mDialogContainer = pvTime!!.getDialogContainerLayout()!!.getChildAt(0) as LinearLayout
            val lp = mDialogContainer.layoutParams as FrameLayout.LayoutParams
            lp.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
            mDialogContainer.layoutParams = lp
            show()
        }
    }

    /**
     * Both input popups close whenever the screen pauses. A value typed but not confirmed is lost,
     * because fields only change on confirm.
     */
    override fun onPause() {
        super.onPause()
        this.promoteAmountPop?.dismiss()
        this.promotePricePop?.dismiss()
    }

}
