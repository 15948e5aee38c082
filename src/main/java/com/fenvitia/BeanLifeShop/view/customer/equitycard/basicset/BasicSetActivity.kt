/*
 * Hosts the screen for creating or editing an equity card's basic settings, acting as the View
 * side of a BasicSetContract presenter. onCreate reads the intent extras and shows the rows for
 * card type "1", "2" or "3". It then asks the presenter either for card styles (create) or for the
 * saved configuration followed by card styles (edit). Fields such as mCollectionType, mValidType,
 * mLimitType and mBackgroundInfo record what the user picks in popups, the style list and the
 * image picker, and postCard reads them back. On create, postCard validates the form and passes a
 * PostEquityCardBean to PrivilegesSetActivity; on edit, it resends the saved configuration through
 * reqConfigureInterestCard.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.ImageUtils
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.dialog.DateDialogUtils
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLifeShop.base.view.pop.ChooseCardBgBottomPopup
import com.fenvitia.BeanLifeShop.base.view.pop.ChooseCardLimitNumberBottomPopup
import com.fenvitia.BeanLifeShop.base.view.pop.ChooseCardReceiveBottomPopup
import com.fenvitia.BeanLifeShop.base.view.pop.ChooseCardValidDateBottomPopup
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CardStyleItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CollectionRuleBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CollectionRuleItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PayRechargeRuleBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostEquityCardBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostUnitedEquityCardBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.RuleContentBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.UpgradeGiftBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.UpgradeItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.ValidContentBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.detail.EquityCardDetailActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.detail.QRCodeEquityCardActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.privilegesset.PrivilegesSetActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISCameraConfig
import com.yuyh.library.imgsel.config.ISListConfig

import kotlinx.android.synthetic.main.activity_basic_set.*

import java.io.File
import java.util.Date

/**
 * Also implements View.OnClickListener, so every row and button registered with
 * clickListener(this) goes through the single onClick switch on view id.
 */
class BasicSetActivity : BaseActivity(), BasicSetContract.View, View.OnClickListener {

    /**
     * Intent extra keys shared by the launcher below and by initTopBar, which reads them back.
     */
    companion object {
        val CARD_ID = "card_id"
        val CARD_TYPE = "card_type"
        val CARD_INFO = "card_info"
        val IS_ADD = "is_add"

        /**
         * Starts the screen with the card id, card type and create/edit flag as extras. In edit
         * mode card_id is the card whose configuration is loaded, and cardType picks which rows
         * initView shows.
         */
        fun startBasicSetActivity(context: Context, card_id: String, cardType: String, isAdd: Boolean, interestConfigurationBean: InterestConfigurationBean? = null) {
            val intent = Intent(context, BasicSetActivity::class.java)
            intent.putExtra(CARD_ID, card_id)
            intent.putExtra(CARD_TYPE, cardType)
            intent.putExtra(IS_ADD, isAdd)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only in setPresenter; the ?. calls below skip a request while it is still null.
     */
    private var mPresenter: BasicSetContract.Presenter? = null
    /**
     * Records which picker startImage opened: 0 for camera, 1 for gallery list, -1 before any
     * pick. onActivityResult and deletePic branch on it.
     */
    private var mFromType = -1
    private var mCardId = ""
    private var mCardType = ""
    /**
     * Card style list shared with the adapter. loadCardBg rewrites each item's local_checked flag
     * in place and hands the same list back through setNewData.
     */
    private var mList: ArrayList<CardStyleItemBean>? = null
    private val mCardBgAdapter by lazy { CardBgAdapter() }
    /**
     * The chosen background: type 1 is a preset style URL, type 2 an uploaded image name. It stays
     * -1 with an empty string until one is picked, and postCard rejects the empty string when
     * creating.
     */
    private var mBackgroundInfo = ""
    private var mBackgroundType = -1
    /**
     * Saved configuration loaded in edit mode. It is null while creating, so every
     * mInterestConfigurationBean?. update does nothing then.
     */
    private var mInterestConfigurationBean: InterestConfigurationBean? = null
    /**
     * Collection rule: 1 direct, 2 paid, 3 any of the payment or point conditions, 4 recharge, 5
     * paid with returned equity money. postCard builds the rule body from it.
     */
    private var mCollectionType = 1
    /**
     * 0 means unlimited uses. Any other value shows the count row, and postCard then requires
     * et_limit_number to hold a nonzero count.
     */
    private var mLimitType = 0L
    /**
     * Validity rule: 1 permanent, 2 a number of days from receipt (the default), 3 a fixed start
     * and end date.
     */
    private var mValidType = 2
    /**
     * Start and end dates as strings from TimeUtils. An empty string means not picked yet, and
     * postCard converts the strings with toLong.
     */
    private var mStartDate = ""
    private var mEndDate = ""
    private var mIsAdd = true //是否是新增权益卡
    /**
     * Must be non-empty for card type "3" before postCard goes on.
     */
    private var mBindCardId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basic_set)
        // Built before initView, which sends its first request through mPresenter.
        BasicSetPresenter(DataSourceImp.getInstance(), this)
        // Must run before initView, which branches on the mCardType and mIsAdd values read here.
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        // The two fields are non-null Strings. A launch without CARD_ID or CARD_TYPE gets null
        // from getStringExtra and fails here, so callers must always supply both extras.
        mCardId = intent.getStringExtra(CARD_ID)
        mCardType = intent.getStringExtra(CARD_TYPE)
        // A missing IS_ADD extra defaults to create mode.
        mIsAdd = intent.getBooleanExtra(IS_ADD, true)
        tv_title.text = if (mIsAdd) "新建权益卡" else "基础设置"
        iv_back.clickListener(this)
    }

    private fun initView() {
        // Sets the base rows for each card type; later calls to changeCollectionLayout adjust
        // ll_price and ll_stock again. A type other than "1", "2" or "3" keeps the visibility from
        // the layout file.
        when (mCardType) {
            "1" -> {
                ll_receive_set.visibility = View.VISIBLE
                divider_ll_receive_set.visibility = View.VISIBLE
                divider_ll_price.visibility = View.GONE
                ll_price.visibility = View.GONE
                divider_ll_stock.visibility = View.GONE
                ll_stock.visibility = View.GONE
                ll_equity_money.visibility = View.GONE
                divider_ll_equity_money.visibility = View.GONE
                divider_ll_relate_equity_card.visibility = View.GONE
                ll_relate_equity_card.visibility = View.GONE
            }
            "2" -> {
                ll_receive_set.visibility = View.GONE
                divider_ll_receive_set.visibility = View.GONE
                divider_ll_price.visibility = View.VISIBLE
                ll_price.visibility = View.VISIBLE
                divider_ll_stock.visibility = View.VISIBLE
                ll_stock.visibility = View.VISIBLE
                ll_equity_money.visibility = View.VISIBLE
                divider_ll_equity_money.visibility = View.VISIBLE
                divider_ll_relate_equity_card.visibility = View.GONE
                ll_relate_equity_card.visibility = View.GONE
            }
            "3" -> {
                // Card type 3 shows the same rows as type 2 plus the related-card row, and
                // relabels the second and third progress steps.
                ll_receive_set.visibility = View.GONE
                divider_ll_receive_set.visibility = View.GONE
                divider_ll_price.visibility = View.VISIBLE
                ll_price.visibility = View.VISIBLE
                divider_ll_stock.visibility = View.VISIBLE
                ll_stock.visibility = View.VISIBLE
                ll_equity_money.visibility = View.VISIBLE
                divider_ll_equity_money.visibility = View.VISIBLE
                divider_ll_relate_equity_card.visibility = View.VISIBLE
                ll_relate_equity_card.visibility = View.VISIBLE
                tv_step2.text = "邀请商家"
                tv_step3.text = "宣传页装修"
            }
        }
        // Checking the equity-money box switches the rule between 5 (paid with equity money) and 2
        // (plain paid) and shows the amount field. It also fires when code sets isChecked and the
        // state changes, as onGetInterestConfiguration does.
        ck_equity_money.setOnCheckedChangeListener { _, isBoolean ->
            mCollectionType = if (isBoolean) 5 else 2
            et_equity_money.visibility = if (isBoolean) View.VISIBLE else View.GONE
        }

        //初始化卡背景样式的适配器
        recycler_view?.apply {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(this@BasicSetActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mCardBgAdapter
        }
        // Appends a horizontal footer view after the style items.
        mCardBgAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.footer_equity_card_bg_res, null), -1, LinearLayout.HORIZONTAL)
        // Tapping a preset records it as background type 1, both in the local fields and, when
        // editing, on the saved configuration; a null or blank URL becomes an empty string. mList
        // is taken from the adapter first, so loadCardBg marks the tapped index in the list the
        // adapter is showing.
        mCardBgAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as CardStyleItemBean
            val url = if (bean.url.isNullOrBlank()) "" else bean.url
            mInterestConfigurationBean?.background_type = 1
            mInterestConfigurationBean?.background_info = url
            mBackgroundType = 1
            mBackgroundInfo = url
            mList = mCardBgAdapter.data as ArrayList<CardStyleItemBean>
            loadCardBg(position)
        }
        //判断当前页面为新建还是编辑基础设置
        if (mIsAdd) {
            // Create mode shows the form at once and fills defaults: unlimited uses, the card
            // type's collection rule and the default validity type. Edit mode only makes the
            // scroll view visible in onGetInterestConfiguration.
            tv_confirm.text = "下一步"
            scrollView.visibility = View.VISIBLE
            ll_button.visibility = View.VISIBLE
            ll_card_progress.visibility = View.VISIBLE
            ll_store_info.visibility = View.GONE
            tv_card_rule.visibility = View.GONE
            changeLimitNumberLayout(mLimitType)
            // Card type 1 starts as direct collection. Types 2 and 3 start as paid (2), which the
            // equity-money checkbox can turn into 5.
            if (mCardType == "1") changeCollectionLayout(1, "直接领取")//默认领取方式为直接领取
            if (mCardType == "2") changeCollectionLayout(2, "充值")//领取方式为充值，不可选择
            if (mCardType == "3") changeCollectionLayout(2, "充值")//领取方式为充值，不可选择
            changeValidDateLayout(mValidType)
            // Set after changeValidDateLayout, which clears tv_valid for type 2 in create mode.
            // Swapping the two lines would leave the preview empty.
            tv_valid.text = "领卡当日开始计算有效期"

            //拉取权益卡的样式
            mPresenter?.reqGetCardStyle()
        } else {
            // Edit mode loads the saved configuration first. Its callback then requests card
            // styles, so the stored background can be matched against the list.
            mPresenter?.reqGetInterestConfiguration(mCardId)
            tv_confirm.text = "保 存"
            ll_card_progress.visibility = View.GONE
        }

        //金额限制最多两位小数
        val moneyFilter = MoneyInputFilter()
        // Money fields accept two decimals at most, capped at 9,999,999.99.
        moneyFilter.setDecimalLength(2)
        //限制金额最大为9999999.99
        moneyFilter.setMaxValue(9_999_999.99)
        var moneyFilters = arrayOf<InputFilter>(moneyFilter)
        //金额输入框
        et_pay_money.filters = moneyFilters
        et_pay_price.filters = moneyFilters
        et_recharge_money.filters = moneyFilters

        //限制次数输入框只能输入整数，最大为100
        val numberFilter = MoneyInputFilter()
        // The use count accepts whole numbers up to 100.
        numberFilter.setDecimalLength(0)
        numberFilter.setMaxValue(100.00)
        moneyFilters = arrayOf<InputFilter>(numberFilter)
        et_limit_number.filters = moneyFilters

        //限制输入为整数
        val intFilter = MoneyInputFilter()
        // Days, payment count, points and both stock fields accept whole numbers up to 9,999,999.
        // Each EditText keeps the array it was given, so reassigning moneyFilters does not change
        // fields set earlier.
        intFilter.setDecimalLength(0)
        intFilter.setMaxValue(9_999_999)
        moneyFilters = arrayOf<InputFilter>(intFilter)
        et_valid_time?.filters = moneyFilters
        et_pay_numbers.filters = moneyFilters
        et_integral.filters = moneyFilters
        et_stock.filters = moneyFilters
        et_recharge_stock.filters = moneyFilters

        tv_confirm.clickListener(this)
        tv_custom_card_bg.clickListener(this)
        ll_valid_date.clickListener(this)
        ll_receive_set.clickListener(this)
        ll_limit_number.clickListener(this)
        ll_valid_start_date.clickListener(this)
        ll_valid_end_date.clickListener(this)
        ll_relate_equity_card.clickListener(this)

        // Copies the trimmed name into the card preview while it is typed.
        et_card_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_card_name.text = s.toString().trim()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        et_valid_time.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Blank input returns early and leaves the earlier preview text. For example,
                // clearing "30" still shows the 30-day message.
                if (null == s || s.isBlank()) return
                tv_valid.text = "领取后${s.toString().trim()}天内有效"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Edit-mode callback. It stores the configuration before requesting card styles, so
     * onGetCardStyles can find the stored preset. It fills the preview and each rule section
     * through the change*Layout helpers with initInfo = true, which copies the stored values and
     * makes the fields non-focusable. It then disables the collection, limit and validity rows.
     * The card name and background stay changeable.
     */
    override fun onGetInterestConfiguration(interestConfigurationBean: InterestConfigurationBean?) {
        mInterestConfigurationBean = interestConfigurationBean
        //拉取权益卡的样式
        mPresenter?.reqGetCardStyle()

        scrollView.visibility = View.VISIBLE
        ll_button.visibility = View.VISIBLE
        ll_store_info.visibility = View.VISIBLE
        tv_card_rule.visibility = View.VISIBLE
        // With a null configuration the sections are shown but nothing is filled or locked.
        mInterestConfigurationBean?.let { bean ->
            //门店信息
            tv_store_name.text = bean.store_info?.name
            tv_card_rule.text = bean.rule_content_message
            GlideLoadUtils.loadImg(this, iv_store_logo, bean.store_info?.logo)

            //卡名称
            tv_card_name.text = bean.card_name
            et_card_name.setText(bean.card_name)
            //有效期
            tv_valid.text = bean.valid_content_message
            //卡背景
            loadCardBackground(bean.background_info)

            //限制次数
            changeLimitNumberLayout(bean.limit_number, true)
            //领取方式
            val type = when (bean.collection_type) {
                // Types 2 and 5 get the same label; they differ only by the equity-money checkbox
                // set below. An unknown type gets an empty label, and changeCollectionLayout hides
                // every rule row.
                1 -> "直接领取"
                2 -> "需付费购买"
                3 -> "满足以下任一条件即可到账"
                4 -> "充值获取"
                5 -> "需付费购买"
                else -> ""
            }
            changeCollectionLayout(bean.collection_type, type, true)

            /**返回权益金**/
            if (bean.collection_type == 4) {
                //充值获取时权益金取充值规则中的金额
                bean.rule_content?.let {
                    // For recharge cards the equity money shown comes from the recharge price and
                    // overwrites bean.return_money. For example, a price of "200" leaves the box
                    // checked with 200.
                    it.recharge_rule?.let { rule ->
                        bean.return_money = rule.price
                    }
                }
            }
            // A null, empty or zero value such as "0.00" shows as unchecked and empty. Setting
            // isChecked runs the initView listener when the state changes, which sets
            // mCollectionType to 5 or 2.
            if (bean.return_money.isNullOrEmpty() || bean.return_money!!.toDouble() == 0.00) {
                ck_equity_money.isChecked = false
                et_equity_money.setText("")
            } else {
                ck_equity_money.isChecked = true
                et_equity_money.setText(bean.return_money)
            }
            // Equity money can only be viewed when editing.
            ck_equity_money.isEnabled = false
            et_equity_money.isFocusable = false
            et_equity_money.isFocusableInTouchMode = false

            //有效期
            bean.valid_content?.let { content ->
                changeValidDateLayout(content.valid_type, true)
            }

            // Disabled rows no longer open their popups, and their compound drawables are cleared.
            ll_valid_date.isEnabled = false
            ll_receive_set.isEnabled = false
            ll_limit_number.isEnabled = false
            tv_valid_date_type.setCompoundDrawables(null, null, null, null)
            tv_collection_type.setCompoundDrawables(null, null, null, null)
            tv_limit_number_type.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Code 2000 is treated as the card having been deleted. The screen shows a toast, closes the
     * detail and QR screens, posts event 1021 and finishes. Other codes are ignored here.
     */
    override fun onError(code: Int) {
        if (code == 2000) {
            ToastUtils.showShort("该卡已被删除")
            ActivityUtils.finishActivity(QRCodeEquityCardActivity::class.java)
            ActivityUtils.finishActivity(EquityCardDetailActivity::class.java)
            EventBusUtils.post(EventMessage(1021, ""))
            finish()
        }
    }

    override fun onClick(v: View?) {
        // Every click hides the soft keyboard before it is dispatched by view id.
        SoftKeyboardUtil.hideSoftKeyboard(this)
        when (v!!.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_confirm -> {
                postCard()
            }
            R.id.ll_valid_end_date -> {
                // For fixed-date validity, each picker stores its end of the range. tv_valid shows
                // the start~end range only once both dates are set.
                DateDialogUtils.initTimePicker(this, object : DateDialogUtils.OnSelectListener {
                    override fun onTimeSelect(date: Date) {
                        mEndDate = TimeUtils.getTimesNight(date)
                        tv_end_time.text = TimeUtils.getStrTime(mEndDate)
                        if (mStartDate.isNotBlank() && mEndDate.isNotBlank()) tv_valid.text = "${TimeUtils.getStrTime5(mStartDate)}~${TimeUtils.getStrTime5(mEndDate)}"
                    }
                }, null, null, "结束时间")
            }
            R.id.ll_valid_start_date -> {
                DateDialogUtils.initTimePicker(this, object : DateDialogUtils.OnSelectListener {
                    override fun onTimeSelect(date: Date) {
                        mStartDate = TimeUtils.getTimesMorning(date)
                        tv_start_time.text = TimeUtils.getStrTime(mStartDate)
                        if (mStartDate.isNotBlank() && mEndDate.isNotBlank()) tv_valid.text = "${TimeUtils.getStrTime5(mStartDate)}~${TimeUtils.getStrTime5(mEndDate)}"
                    }
                }, null, null, "开始时间")
            }
            R.id.ll_valid_date -> {
                // The validity, collection and limit popups each return a type and label to the
                // matching change*Layout helper without initInfo, so no stored values are copied.
                // The shadow color is set on XPopup before each builder.
                XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
                XPopup.Builder(this).autoOpenSoftInput(false).enableDrag(false).moveUpToKeyboard(false)
                    .dismissOnTouchOutside(true).popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCustom(ChooseCardValidDateBottomPopup(this).setListener(object : ChooseCardValidDateBottomPopup.OnConfirmListener {
                        override fun onConfirm(type: Int, message: String) {
                            tv_valid_date_type.text = message
                            changeValidDateLayout(type)
                        }
                    }))
                    .show()
            }
            R.id.ll_receive_set -> {
                XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
                XPopup.Builder(this).autoOpenSoftInput(false).enableDrag(false).moveUpToKeyboard(false)
                    .dismissOnTouchOutside(true).popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCustom(ChooseCardReceiveBottomPopup(this).setListener(object : ChooseCardReceiveBottomPopup.OnConfirmListener {
                        override fun onConfirm(type: Int, message: String) {
                            changeCollectionLayout(type, message)
                        }
                    }))
                    .show()
            }
            R.id.ll_limit_number -> {
                XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
                XPopup.Builder(this).autoOpenSoftInput(false).enableDrag(false).moveUpToKeyboard(false)
                    .dismissOnTouchOutside(true).popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCustom(ChooseCardLimitNumberBottomPopup(this).setListener(object : ChooseCardLimitNumberBottomPopup.OnConfirmListener {
                        override fun onConfirm(type: Long, message: String) {
                            tv_limit_number_type.text = message
                            changeLimitNumberLayout(type)
                        }
                    }))
                    .show()
            }
            R.id.tv_custom_card_bg -> {
                XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
                // Opens the background popup with request code 1000, the same code
                // onActivityResult checks when an image comes back.
                XPopup.Builder(this)
                    .autoOpenSoftInput(false)
                    .enableDrag(false)
                    .moveUpToKeyboard(false)
                    .dismissOnTouchOutside(true)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCustom(ChooseCardBgBottomPopup(this, 1000))
                    .show()
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        // Back never finishes at once; it shows the discard dialog, and only its confirm button
        // finishes the screen. The listener is set on the shared TipsDialogUtil instance after the
        // dialog is created.
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, if (mIsAdd) "确定放弃创建权益卡？" else "确定放弃修改权益卡？", "修改未保存，返回将会丢失", "确 定", "取 消")
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                finish()
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    /**
     * 设置限制次数的UI
     * 0：不限次数，其他值：限制次数
     */
    private fun changeLimitNumberLayout(limitType: Long, initInfo: Boolean = false) {
        // Stores the limit type and toggles the count row. With initInfo in edit mode it also sets
        // the label, and for a limited card it copies bean.limit_number into the locked count
        // field. Otherwise only visibility changes, and a typed count is kept.
        mLimitType = limitType
        //限制次数的选择
        if (mLimitType == 0L) {
            //不限次数
            if (initInfo && !mIsAdd) {
                et_limit_number.setText("")
                tv_limit_number_type.text = "不限次数"
            }
            ll_set_limit_number.visibility = View.GONE
            divider_ll_set_limit_number.visibility = View.GONE
        } else {
            //限次数
            if (initInfo && !mIsAdd) {
                mInterestConfigurationBean?.let { bean ->
                    et_limit_number.setText(bean.limit_number.toString())
                    et_limit_number.isFocusable = false
                    et_limit_number.isFocusableInTouchMode = false
                }

                tv_limit_number_type.text = "限制次数"
            }
            ll_set_limit_number.visibility = View.VISIBLE
            divider_ll_set_limit_number.visibility = View.VISIBLE
        }
    }

    /**
     * 设置领取方式的UI
     */
    private fun changeCollectionLayout(collection_type: Int, type_message: String, initInfo: Boolean = false) {
        // Stores the rule type and label, then shows only the rows that rule needs: price and
        // stock for 2 and 5, the three condition fields for 3, recharge amount and stock for 4,
        // none for 1 or any other value. With initInfo in edit mode it first copies the saved
        // values into those fields and locks them.
        mCollectionType = collection_type
        tv_collection_type.text = type_message
        when (collection_type) {
            1 -> {
                //直接领取
                ll_receive_set_pay_count.visibility = View.GONE
                ll_receive_set_pay_money.visibility = View.GONE
                ll_receive_set_integral.visibility = View.GONE
                ll_price.visibility = View.GONE
                ll_stock.visibility = View.GONE
                ll_recharge_stock.visibility = View.GONE
                ll_money.visibility = View.GONE
                divider_ll_receive_set_pay_count.visibility = View.GONE
                divider_ll_receive_set_pay_money.visibility = View.GONE
                divider_ll_receive_set_integral.visibility = View.GONE
                divider_ll_price.visibility = View.GONE
                divider_ll_stock.visibility = View.GONE
                divider_ll_recharge_stock.visibility = View.GONE
                divider_ll_money.visibility = View.GONE
            }
            2, 5 -> {
                //需付费购买
                if (initInfo && !mIsAdd) {
                    mInterestConfigurationBean?.let { bean ->
                        bean.rule_content?.let { content ->
                            et_pay_price.setText(content.pay_rule?.price)
                            et_stock.setText(content.pay_rule?.stock.toString())
                            et_pay_price.isFocusable = false
                            et_pay_price.isFocusableInTouchMode = false
                            et_stock.isFocusable = false
                            et_stock.isFocusableInTouchMode = false
                        }
                    }
                }
                ll_receive_set_pay_count.visibility = View.GONE
                ll_receive_set_pay_money.visibility = View.GONE
                ll_receive_set_integral.visibility = View.GONE
                ll_price.visibility = View.VISIBLE
                ll_stock.visibility = View.VISIBLE
                ll_recharge_stock.visibility = View.GONE
                ll_money.visibility = View.GONE
                divider_ll_receive_set_pay_count.visibility = View.GONE
                divider_ll_receive_set_pay_money.visibility = View.GONE
                divider_ll_receive_set_integral.visibility = View.GONE
                divider_ll_price.visibility = View.VISIBLE
                divider_ll_stock.visibility = View.VISIBLE
                divider_ll_recharge_stock.visibility = View.GONE
                divider_ll_money.visibility = View.GONE
            }
            3 -> {
                //"满足以下任一条件即可到账"
                if (initInfo && !mIsAdd) {
                    mInterestConfigurationBean?.let { bean ->
                        bean.rule_content?.let { content ->
                            val numbers = content.collection_rule?.total_payment_count?.value
                            val money = content.collection_rule?.total_payment_amount?.value
                            val jifen = content.collection_rule?.point?.value
                            // A missing condition value shows as "-", and the hints are cleared.
                            et_pay_numbers.setText(if (numbers.isNullOrBlank()) "-" else numbers)
                            et_pay_money.setText(if (money.isNullOrBlank()) "-" else money)
                            et_integral.setText(if (jifen.isNullOrBlank()) "-" else jifen)
                            et_pay_numbers.hint = ""
                            et_pay_money.hint = ""
                            et_integral.hint = ""
                            et_pay_numbers.isFocusable = false
                            et_pay_numbers.isFocusableInTouchMode = false
                            et_pay_money.isFocusable = false
                            et_pay_money.isFocusableInTouchMode = false
                            et_integral.isFocusable = false
                            et_integral.isFocusableInTouchMode = false
                        }
                    }
                }
                ll_receive_set_pay_count.visibility = View.VISIBLE
                ll_receive_set_pay_money.visibility = View.VISIBLE
                ll_receive_set_integral.visibility = View.VISIBLE
                ll_price.visibility = View.GONE
                ll_stock.visibility = View.GONE
                ll_recharge_stock.visibility = View.GONE
                ll_money.visibility = View.GONE
                divider_ll_receive_set_pay_count.visibility = View.VISIBLE
                divider_ll_receive_set_pay_money.visibility = View.VISIBLE
                divider_ll_receive_set_integral.visibility = View.VISIBLE
                divider_ll_price.visibility = View.GONE
                divider_ll_stock.visibility = View.GONE
                divider_ll_recharge_stock.visibility = View.GONE
                divider_ll_money.visibility = View.GONE
            }
            4 -> {
                //充值获取
                if (initInfo && !mIsAdd) {
                    mInterestConfigurationBean?.let { bean ->
                        bean.rule_content?.let { content ->
                            et_recharge_money.setText(content.recharge_rule?.price)
                            et_recharge_stock.setText(content.recharge_rule?.stock.toString())
                            et_recharge_money.isFocusable = false
                            et_recharge_money.isFocusableInTouchMode = false
                            et_recharge_stock.isFocusable = false
                            et_recharge_stock.isFocusableInTouchMode = false
                        }
                    }
                }
                ll_receive_set_pay_count.visibility = View.GONE
                ll_receive_set_pay_money.visibility = View.GONE
                ll_receive_set_integral.visibility = View.GONE
                ll_price.visibility = View.GONE
                ll_stock.visibility = View.GONE
                ll_recharge_stock.visibility = View.VISIBLE
                ll_money.visibility = View.VISIBLE
                divider_ll_receive_set_pay_count.visibility = View.GONE
                divider_ll_receive_set_pay_money.visibility = View.GONE
                divider_ll_receive_set_integral.visibility = View.GONE
                divider_ll_price.visibility = View.GONE
                divider_ll_stock.visibility = View.GONE
                divider_ll_recharge_stock.visibility = View.VISIBLE
                divider_ll_money.visibility = View.VISIBLE
            }
            else -> {
                ll_receive_set_pay_count.visibility = View.GONE
                ll_receive_set_pay_money.visibility = View.GONE
                ll_receive_set_integral.visibility = View.GONE
                ll_price.visibility = View.GONE
                ll_stock.visibility = View.GONE
                ll_recharge_stock.visibility = View.GONE
                ll_money.visibility = View.GONE
                divider_ll_receive_set_pay_count.visibility = View.GONE
                divider_ll_receive_set_pay_money.visibility = View.GONE
                divider_ll_receive_set_integral.visibility = View.GONE
                divider_ll_price.visibility = View.GONE
                divider_ll_stock.visibility = View.GONE
                divider_ll_recharge_stock.visibility = View.GONE
                divider_ll_money.visibility = View.GONE
            }
        }
    }

    /**
     * 有效期样式改变
     */
    private fun changeValidDateLayout(valid_type: Int, initInfo: Boolean = false) {
        // Stores the validity type and shows the matching rows: none for 1, the day count for 2,
        // start and end dates for 3. Any other value only updates mValidType. With initInfo in
        // edit mode it copies the stored message and values and locks them. Otherwise tv_valid
        // reads permanent for 1 and is cleared for 2 and 3 until the user enters a value.
        mValidType = valid_type
        when (valid_type) {
            1 -> {
                //永久有效
                if (initInfo && !mIsAdd) {
                    mInterestConfigurationBean?.let { bean ->
                        tv_valid.text = bean.valid_content_message
                        tv_valid_date_type.text = "永久有效"
                    }
                } else {
                    tv_valid.text = "永久有效"
                }
                ll_valid_start_date.visibility = View.GONE
                ll_valid_end_date.visibility = View.GONE
                ll_valid_date_number.visibility = View.GONE
                divider_ll_valid_start_date.visibility = View.GONE
                divider_valid_end_date.visibility = View.GONE
                divider_valid_date_number.visibility = View.GONE
            }
            2 -> {
                //固定天数
                if (initInfo && !mIsAdd) {
                    mInterestConfigurationBean?.let { bean ->
                        tv_valid.text = bean.valid_content_message
                        tv_valid_date_type.text = "领卡当日开始计算有效期"
                        et_valid_time.setText(bean.valid_content?.valid_time.toString())
                        et_valid_time.isFocusable = false
                        et_valid_time.isFocusableInTouchMode = false
                    }
                } else {
                    tv_valid.text = ""
                }
                ll_valid_start_date.visibility = View.GONE
                ll_valid_end_date.visibility = View.GONE
                ll_valid_date_number.visibility = View.VISIBLE
                divider_ll_valid_start_date.visibility = View.GONE
                divider_valid_end_date.visibility = View.GONE
                divider_valid_date_number.visibility = View.VISIBLE
            }
            3 -> {
                //固定日期
                if (initInfo && !mIsAdd) {
                    mInterestConfigurationBean?.let { bean ->
                        tv_valid.text = bean.valid_content_message
                        tv_valid_date_type.text = "固定日期"
                        tv_start_time.text = TimeUtils.getStrTime(bean.valid_content?.begin_at.toString())
                        tv_end_time.text = TimeUtils.getStrTime(bean.valid_content?.end_at.toString())
                        // The start and end rows are disabled so their date pickers cannot open
                        // while editing.
                        ll_valid_start_date.isEnabled = false
                        ll_valid_end_date.isEnabled = false
                        tv_start_time.setCompoundDrawables(null, null, null, null)
                        tv_end_time.setCompoundDrawables(null, null, null, null)
                    }
                } else {
                    tv_valid.text = ""
                }
                ll_valid_start_date.visibility = View.VISIBLE
                ll_valid_end_date.visibility = View.VISIBLE
                ll_valid_date_number.visibility = View.GONE
                divider_ll_valid_start_date.visibility = View.VISIBLE
                divider_valid_end_date.visibility = View.VISIBLE
                divider_valid_date_number.visibility = View.GONE
            }
        }
    }

    /**
     * Opens the camera (0) or a single-select gallery (1) with requestCode, and records fromType
     * so onActivityResult knows whether "result" holds one path or a list. Any other value is only
     * recorded.
     */
    fun startImage(requestCode: Int, fromType: Int) {
        mFromType = fromType
        when (fromType) {
            0 -> {
                // 设置跳转系统相机
                val config = ISCameraConfig.Builder()
                    .needCrop(false)
                    .build()
                ISNav.getInstance().toCameraActivity(this, config, requestCode)
            }
            1 -> {
                //设置图片选择器公共参数
                val config = ISListConfig.Builder()
                    .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                    .multiSelect(false)
                    .backResId(R.drawable.ic_back)
                    .title("上传图片")
                    .titleColor(ContextCompat.getColor(this, R.color.colorWhite))
                    .titleBgColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                    .needCrop(false)
                    .cropSize(1, 1, 400, 400)
                    .build()
                // 跳转到图片选择器
                ISNav.getInstance().toListActivity(this, config, requestCode)
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request 1000 with RESULT_OK and data. Each existing file is compressed with
        // lubanCompress, and the compressed file, if it exists, is uploaded; onImgUpload then
        // applies it as the background.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && null != data) {
            when (mFromType) {
                0 -> {
                    val path = data.getStringExtra("result")
                    if (FileUtils.isFileExists(path)) {
                        ImageUtils.lubanCompress(this, path, object : ImageUtils.OnResultListener {
                            override fun onResult(result: File?) {
                                if (null != result && FileUtils.isFileExists(result.absolutePath)) {
                                    mPresenter!!.reqImgUpload(result.absolutePath)
                                }
                            }
                        })
                    }
                }
                1 -> {
                    val pathList = data.getStringArrayListExtra("result")
                    // startImage sets multiSelect(false), but each returned path is still
                    // compressed and uploaded on its own.
                    for (path in pathList) {
                        LogUtils.d("path", path)
                        if (FileUtils.isFileExists(path)) {
                            ImageUtils.lubanCompress(this, path, object : ImageUtils.OnResultListener {
                                override fun onResult(result: File?) {
                                    if (null != result && FileUtils.isFileExists(result.absolutePath)) {
                                        mPresenter!!.reqImgUpload(result.absolutePath)
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    override fun showUploadLoading(show: Boolean) {
        // Called with true and then false around an upload.
        if (show) {
            showLoadingDialog("上传中...")
        } else hideLoadingDialog()
    }

    override fun onImgUpload(bean: ImageBean) {
        // Applies an uploaded image as background type 2. loadCardBg(-1) runs first and unchecks
        // every preset without touching the background; then the upload's name fills the
        // background fields. A later preset tap switches back to type 1.
        loadCardBg(-1)
        loadCardBackground(bean.logo_name)
        mBackgroundInfo = bean.logo_name
        mBackgroundType = 2
        mInterestConfigurationBean?.background_type = 2
        mInterestConfigurationBean?.background_info = bean.logo_name
    }

    override fun deletePic(filePath: String) {
        // Only camera photos (mFromType 0) are deleted, and the media scanner is asked to rescan
        // the path. Files from the gallery are kept.
        if (mFromType == 0) {
            FileUtils.delete(filePath)
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(filePath))))
        }
    }

    /**
     * 点击提交
     */
    private fun postCard() {
        // A blank card name stops both modes with a toast. In create mode each section is checked
        // in turn, and the first failure shows a toast and returns. In edit mode the saved
        // configuration is resent with the form's name and the background fields that style taps
        // and uploads keep current on the bean.
        val cardName = et_card_name.text.toString().trim()
        if (cardName.isBlank()) {
            ToastUtils.showShort("请输入权益卡名称")
            return
        }

        if (mIsAdd) {
            if (mBackgroundInfo.isBlank()) {
                ToastUtils.showShort("请选择背景")
                return
            }
            //有效期
            val validContentBean = when (mValidType) {
                1 -> ValidContentBean(mValidType)
                2 -> {
                    val days = et_valid_time.text.toString().trim()
                    if (days.isBlank() || days == "0") {
                        ToastUtils.showShort("请输入有效期天数")
                        return
                    }
                    ValidContentBean(mValidType, days.toLong())
                }
                3 -> {
                    //固定日期
                    if (mStartDate.isBlank()) {
                        ToastUtils.showShort("请选择开始时间")
                        return
                    }
                    if (mEndDate.isBlank()) {
                        ToastUtils.showShort("请选择结束时间")
                        return
                    }
                    if (mStartDate.compareTo(mEndDate) >= 0) {
                        ToastUtils.showShort("开始时间不能晚于结束时间")
                        return
                    }
                    ValidContentBean(mValidType, begin_at = mStartDate.toLong(), end_at = mEndDate.toLong())
                }
                else -> null
            }

            //领取方式
            var totalAmountString: String? = null
            // Builds the rule body from mCollectionType. Types 2 and 5 both send a pay_rule with
            // price and stock, and both reject a blank or zero price or stock.
            val ruleContentBean = when (mCollectionType) {
                1 -> RuleContentBean(mCollectionType)
                2 -> {
                    val price = et_pay_price.text.toString().trim()
                    val stock = et_stock.text.toString().trim()
                    if (price.isBlank() || price.toDouble() == 0.00) {
                        ToastUtils.showShort("请输入价格")
                        return
                    }
                    if (stock.isBlank() || stock.toLong() == 0L) {
                        ToastUtils.showShort("请输入库存")
                        return
                    }
                    val content = PayRechargeRuleBean(price, stock.toLong())
                    RuleContentBean(mCollectionType, pay_rule = content)
                }
                5 -> {
                    val price = et_pay_price.text.toString().trim()
                    val stock = et_stock.text.toString().trim()
                    val equityMoney = et_equity_money.text.toString().trim()
                    // Kept for return_money. It is assigned only on this branch, which is also the
                    // only case that reads it below.
                    totalAmountString = equityMoney
                    if (price.isBlank() || price.toDouble() == 0.00) {
                        ToastUtils.showShort("请输入价格")
                        return
                    }
                    if (equityMoney.isBlank()) {
                        ToastUtils.showShort("请输入权益金")
                        return
                    }
                    if (equityMoney.toDouble() == 0.00) {
                        ToastUtils.showShort("权益金不能为0")
                        return
                    }
                    // The equity money must be nonzero and must not exceed the price. With a price
                    // of 100, an amount of 120 is rejected and 50 passes and is sent as
                    // return_money.
                    if (equityMoney.toDouble() > price.toDouble()) {
                        ToastUtils.showShort("权益金不能大于价格")
                        return
                    }
                    if (stock.isBlank() || stock.toLong() == 0L) {
                        ToastUtils.showShort("请输入库存")
                        return
                    }
                    val content = PayRechargeRuleBean(price, stock.toLong())
                    RuleContentBean(mCollectionType, pay_rule = content)
                }
                3 -> {
                    val payCount = et_pay_numbers.text.toString().trim()
                    val payMoney = et_pay_money.text.toString().trim()
                    val integral = et_integral.text.toString().trim()
                    // Each of the three conditions must be nonzero. All three go into one
                    // collection_rule, and each item is built with a leading 1.
                    if (payCount.isBlank() || payCount.toDouble() == 0.00) {
                        ToastUtils.showShort("请输入笔数")
                        return
                    }
                    if (payMoney.isBlank() || payMoney.toDouble() == 0.00) {
                        ToastUtils.showShort("请输入支付金额")
                        return
                    }
                    if (integral.isBlank() || integral.toDouble() == 0.00) {
                        ToastUtils.showShort("请输入数字")
                        return
                    }
                    val countBean = CollectionRuleItemBean(1, payCount)
                    val moneyBean = CollectionRuleItemBean(1, payMoney)
                    val ietgralBean = CollectionRuleItemBean(1, integral)
                    val content = CollectionRuleBean(countBean, moneyBean, ietgralBean)
                    RuleContentBean(mCollectionType, collection_rule = content)
                }
                4 -> {
                    val rechargeMoney = et_recharge_money.text.toString().trim()
                    val rechargeStock = et_recharge_stock.text.toString().trim()
                    // Recharge cards need a nonzero amount and stock, sent as recharge_rule.
                    if (rechargeMoney.isBlank() || rechargeMoney.toDouble() == 0.00) {
                        ToastUtils.showShort("请输入金额")
                        return
                    }
                    if (rechargeStock.isBlank() || rechargeStock.toLong() == 0L) {
                        ToastUtils.showShort("请输入库存")
                        return
                    }
                    val content = PayRechargeRuleBean(rechargeMoney, rechargeStock.toLong())
                    RuleContentBean(mCollectionType, recharge_rule = content)
                }
                else -> null
            }

            //限制次数
            var limitNumber: Long = 0
            // limitNumber stays 0 for unlimited. Otherwise the typed count, e.g. "5", is sent as
            // expired = 5.
            if (mLimitType != 0L) {
                val number = et_limit_number.text.toString().trim()
                if (number.isBlank() || number == "0") {
                    ToastUtils.showShort("请填写限制次数")
                    return
                }
                limitNumber = number.toLong()
            }
            // Card type 3 needs a related card id. Its body carries card_ids and has no id,
            // trigger, notice or upgrade fields.
            if (mCardType == "3") {
                if (mBindCardId.isEmpty()) {
                    ToastUtils.showShort("请关联权益卡")
                    return
                }
                val bean = PostUnitedEquityCardBean(
                    storeId = DataHelpUtil.getInstance().storeId,
                    name = cardName,
                    background_type = mBackgroundType,
                    background_info = mBackgroundInfo,
                    rule_content = Gson().toJson(ruleContentBean),
                    expired = limitNumber,
                    valid_content = Gson().toJson(validContentBean),
                    card_ids = mBindCardId,
                    contact_mobile = "",
                    return_money = if (mCollectionType == 5) totalAmountString!! else "0")
            } else {
                // Other card types send id "0", trigger "1", an activation_content with
                // open_setting 0 and an empty upgrade. return_money is the equity money for type 5
                // and "0" otherwise.
                val bean = PostEquityCardBean(
                    storeId = DataHelpUtil.getInstance().storeId,
                    id = "0",
                    name = cardName,
                    background_type = mBackgroundType,
                    background_info = mBackgroundInfo,
                    rule_content = Gson().toJson(ruleContentBean),
                    trigger = "1",
                    expired = limitNumber,
                    notice = "",
                    contact_mobile = "",
                    valid_content = Gson().toJson(validContentBean),
                    activation_content = "{\"open_setting\":0}",
                    return_money = if (mCollectionType == 5) totalAmountString!! else "0",
                    upgrade = "")
                // Create mode does not post from here; the bean goes on to PrivilegesSetActivity,
                // matching the next-step label set in initView.
                PrivilegesSetActivity.startPrivilegesSetActivity(this, "", mIsAdd, bean)
            }
        } else {
            // With no loaded configuration, saving does nothing.
            val bean = mInterestConfigurationBean ?: return
            // The save button stays disabled until onConfigureInterestCard or onError() turns it
            // back on, so repeated taps send one request.
            tv_confirm.isEnabled = false
            // Upgrade entries are rebuilt on the copy returned by copy(). Coupon upgrades (type 5)
            // keep only coupon_id and number in value_array, goods upgrades (type 6) keep
            // activity_id, number and type, and other entries pass through unchanged.
            val content = bean.interest_content?.copy()
            val list = ArrayList<UpgradeItemBean>()
            content?.upgrade?.forEach {
                if (it.type == 5) {
                    //优惠劵升级
                    val item = it.copy()
                    val list1 = ArrayList<UpgradeGiftBean>()
                    item?.value_array?.forEach { bean ->
                        list1.add(UpgradeGiftBean(coupon_id = bean.coupon_id, number = bean.number))
                    }
                    item?.value_array = list1
                    list.add(item!!)
                } else if (it.type == 6) {
                    //商品升级
                    val item = it.copy()
                    val list1 = ArrayList<UpgradeGiftBean>()
                    item?.value_array?.forEach { bean ->
                        list1.add(UpgradeGiftBean(activity_id = bean.activity_id, number = bean.number, type = bean.type))
                    }
                    item?.value_array = list1
                    list.add(item!!)
                } else {
                    list.add(it)
                }
            }
            content?.upgrade = list

            // The stored expired is sent as trigger, and limit_number as expired. Null or blank
            // strings become empty strings. A return_money that is null, empty or zero (e.g.
            // "0.00") is sent as "0"; any other value, e.g. "12.5", is sent as stored.
            val postBean = PostEquityCardBean(
                storeId = DataHelpUtil.getInstance().storeId,
                id = bean.id,
                name = cardName,
                background_type = bean.background_type,
                background_info = if (bean.background_info.isNullOrBlank()) "" else bean.background_info!!,
                rule_content = Gson().toJson(bean.rule_content),
                trigger = bean.expired.toString(),
                expired = bean.limit_number,
                notice = if (bean.notice.isNullOrBlank()) "" else bean.notice!!,
                contact_mobile = if (bean.contact_mobile.isNullOrBlank()) "" else bean.contact_mobile!!,
                valid_content = Gson().toJson(bean.valid_content),
                activation_content = Gson().toJson(bean.activation_content),
                return_money = if (bean.return_money.isNullOrEmpty() || bean.return_money!!.toDouble() == 0.00) "0" else bean.return_money!!,
                upgrade = Gson().toJson(content))
            // The result arrives in onConfigureInterestCard or onError().
            mPresenter?.reqConfigureInterestCard(postBean)
        }
    }

    private fun loadCardBg(position: Int) {
        // Checks only the item at position, applies its URL as background type 1 and refreshes the
        // adapter. A position of -1 unchecks every item, leaves the background alone and skips
        // scrolling. For example, three styles with position 1 give flags false, true, false and
        // item 1's URL.
        if (!mList.isNullOrEmpty()) {
            mList!!.forEachIndexed { index, bean ->
                bean.local_checked = index == position
                if (index == position) {
                    loadCardBackground(bean.url)
                    mInterestConfigurationBean?.background_type = 1
                    mInterestConfigurationBean?.background_info = bean.url
                    mBackgroundType = 1
                    mBackgroundInfo = bean.url
                }
            }
        }
        mCardBgAdapter.setNewData(mList)
        if (position >= 0) recycler_view.scrollToPosition(position)
    }

    private fun loadCardBackground(url: String?) {
        // A null or blank URL is passed on as an empty string.
        GlideLoadUtils.loadEquityCardImg(this, iv_card_bg, if (url.isNullOrBlank()) "" else url!!)
    }

    override fun onGetCardStyles(list: ArrayList<CardStyleItemBean>) {
        // Creating selects the first style if there is one. Editing selects the style whose URL
        // equals a stored type-1 background. If several match, the last stays checked, since each
        // loadCardBg call resets all flags. No match, or an uploaded type-2 background, unchecks
        // everything and keeps the image already loaded. An empty list or a missing configuration
        // changes nothing.
        mList = list
        if (mIsAdd) {
            //新建
            if (list.isNotEmpty()) {
                loadCardBg(0)
            }
        } else {
            //编辑
            if (list.isNotEmpty()) {
                mInterestConfigurationBean?.let { bean ->
                    if (bean.background_type == 1) {
                        list.forEachIndexed { index, item ->
                            if (bean.background_info == item.url) {
                                loadCardBg(index)
                            }
                        }
                        if (list.none { it.url == bean.background_info }) loadCardBg(-1)
                    } else loadCardBg(-1)
                }
            }
        }
    }

    override fun onConfigureInterestCard() {
        // After a successful edit the button is re-enabled, events 1021 and 1022 are posted and
        // the screen closes.
        tv_confirm.isEnabled = true
        ToastUtils.showShort("编辑成功")
        EventBusUtils.post(EventMessage(1021, ""))
        EventBusUtils.post(EventMessage(1022, ""))
        finish()
    }

    override fun onError() {
        // Re-enables the save button that postCard disabled in edit mode, so the user can retry.
        tv_confirm.isEnabled = true
    }

    override fun setPresenter(presenter: BasicSetContract.Presenter?) {
        // The only place mPresenter is set; the requests made from initView depend on it being set
        // first.
        mPresenter = presenter
    }

}
