/*
 * Runs one screen for either creating a united equity card or editing the basic settings of an
 * existing one, as chosen by the IS_ADD extra. In create mode, the user fills in name, background,
 * validity, limit count, price, stock, an optional collection fee and a bound card. postCard then
 * checks these fields in a fixed order and hands a PostUnitedEquityCardBean to
 * InviteStoreActivity. In edit mode, onGetInterestConfiguration fills and locks the form, and
 * saving sends only the id, name and background through the presenter. The background comes from a
 * style list (loadCardBg) or from an uploaded photo (startImage, then onActivityResult,
 * compression, reqImgUpload, onImgUpload). EventBus code 1027 delivers the chosen bound card, and
 * codes 1021/1022 are posted after a delete or a save.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.united

import android.annotation.SuppressLint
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
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.dialog.DateDialogUtils
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLifeShop.base.view.pop.ChooseCardBgBottomPopup
import com.fenvitia.BeanLifeShop.base.view.pop.ChooseCardLimitNumberBottomPopup
import com.fenvitia.BeanLifeShop.base.view.pop.ChooseCardValidDateBottomPopup
import com.fenvitia.BeanLifeShop.data.bean.AbleBindCardListBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CardStyleItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PayRechargeRuleBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostUnitedEquityCardBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.RuleContentBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.ValidContentBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.AssociatedEdActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.InvitedUnitedDetailActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.CardBgAdapter
import com.fenvitia.BeanLifeShop.view.customer.equitycard.detail.QRCodeEquityCardActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.invite.InviteStoreActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISCameraConfig
import com.yuyh.library.imgsel.config.ISListConfig

import java.io.File
import java.util.Date

import kotlinx.android.synthetic.main.activity_basic_set_united.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 基础设置 **/
class UnitedBasicSetActivity : BaseActivity(), UnitedBasicSetContract.View, View.OnClickListener {

    /**
     * Horizontal list of background styles; loadCardBg replaces its data with setNewData every
     * time the selection changes.
     */
    private val mCardBgAdapter by lazy { CardBgAdapter() }
    /**
     * Style list last received from onGetCardStyles or taken from the adapter on a click; null
     * until the first list arrives, in which case loadCardBg marks nothing.
     */
    private var mList: ArrayList<CardStyleItemBean>? = null

    //上一步传过来的
    private var mCardId = ""
    //回显的基础信息
    private var mInterestConfigurationBean: UnitedInterestConfigurationBean? = null
    //发布的卡片可能会用到的字段 默认值
    private var mBackgroundInfo = ""    //具体背景信息
    /**
     * Stays -1 until a style is picked or an upload finishes; create mode checks mBackgroundInfo
     * for blankness, not this value.
     */
    private var mBackgroundType = -1     //卡片背景样式 1、系统库图片 2、用户自己上传的图片
    /**
     * Flipped by ck_equity_money; postCard only validates and sends the fee when this equals 5,
     * otherwise return_money is sent as "0".
     */
    private var mCollectionType = 2      //领取是否收费 5、收费 2、免费(默认)
    private var mValidType = 2           //有效期类型  1、永久有效 2、天数有效 3、固定日期
    /**
     * Nullable because edit mode passes basic_info.limit_number straight through
     * changeLimitNumberLayout; postCard treats only 0L as unlimited, so null or any other value
     * needs et_limit_number.
     */
    private var mLimitType: Long? = 0L           // 卡片限制类型  0、不限制(默认)

    /**
     * Holds the string from TimeUtils.getTimesMorning; postCard compares it as a string with
     * mEndDate and then calls toLong on it, so it must contain digits only.
     */
    private var mStartDate = ""
    /**
     * Empty until an event with code 1027 arrives; create mode refuses to continue while it is
     * empty.
     */
    private var mBindCardId = ""
    private var mEndDate = ""
    /**
     * Read from the intent with default true, so a missing extra opens create mode.
     */
    private var mIsAdd = true
    /**
     * Assigned only in setPresenter; every mPresenter?. call does nothing while it is still null.
     */
    private var mPresenter: UnitedBasicSetContract.Presenter? = null

    /**
     * Extra keys shared by startUnitedBasicSetActivity and initTopBar.
     */
    companion object {
        private const val CARD_ID = "card_id"
        private const val IS_ADD = "is_add"
        /**
         * Only entry point shown: passes the card id and mode, and the id is only used for the
         * edit-mode configuration request.
         */
        fun startUnitedBasicSetActivity(context: Context, card_id: String, isAdd: Boolean) {
            val intent = Intent(context, UnitedBasicSetActivity::class.java)
            intent.putExtra(CARD_ID, card_id)
            intent.putExtra(IS_ADD, isAdd)
            context.startActivity(intent)
        }
    }

    /**
     * The status-bar flag is set before super.onCreate; layout is set before the presenter and
     * views are touched because synthetic view access needs the content view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basic_set_united)
        // The instance is not kept here; mPresenter is filled only through setPresenter, which
        // must run before initView for the initial requests to be sent.
        UnitedBasicSetPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        // Must run before initView, which branches on mIsAdd.
        mCardId = intent.getStringExtra(CARD_ID)
        mIsAdd = intent.getBooleanExtra(IS_ADD, true)
        tv_step2.text = "邀请商家"
        tv_step3.text = "宣传页装修"
        tv_title.text = if (mIsAdd) "新建权益卡" else "基础设置"
        iv_back.clickListener(this@UnitedBasicSetActivity)
    }

    private fun initView() {
        // Setting isChecked from code also fires this listener, so the edit-mode echo updates
        // mCollectionType and the fee field visibility too.
        ck_equity_money.setOnCheckedChangeListener { _, b ->
            mCollectionType = if (b) 5 else 2
            et_equity_money.visibility = if (b) View.VISIBLE else View.GONE
        }
        recycler_view?.let {
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false  //图片刷新不闪烁 点击时会闪烁
            it.layoutManager = LinearLayoutManager(this@UnitedBasicSetActivity, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = mCardBgAdapter
        }
        mCardBgAdapter.run {
            // Adds a footer after the style items; the list click listener below handles only
            // style items.
            addFooterView(LayoutInflater.from(this@UnitedBasicSetActivity).inflate(R.layout.footer_equity_card_bg_res, null), -1, LinearLayout.HORIZONTAL)
            // Picking a style stores type 1 and its url, both in the local fields and in the
            // echoed configuration, then loadCardBg redraws the marks and preview for that
            // position.
            setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as CardStyleItemBean
                //保存背景图片
                val backgroundInfo = if (bean.url.isNullOrBlank()) "" else bean.url
                mInterestConfigurationBean?.basic_info?.run {
                    background_type = 1 //使用默认背景
                    background_info = backgroundInfo
                }

                mBackgroundType = 1
                mBackgroundInfo = backgroundInfo
                // Replaces mList with the adapter's own list so loadCardBg updates the same
                // objects the adapter shows.
                mList = this.data as ArrayList<CardStyleItemBean>
                loadCardBg(position)
            }
        }

        // Create mode shows the form at once; edit mode waits for onGetInterestConfiguration to
        // reveal it.
        if (mIsAdd) {  //新增
            //卡片页面
            tv_confirm.text = "下一步"
            ll_card_progress.visibility = View.VISIBLE
            scrollView.visibility = View.VISIBLE            //基础设置的内容
            ll_button.visibility = View.VISIBLE
            ll_store_info.visibility = View.GONE
            tv_card_rule.visibility = View.GONE

            // Applies the defaults mLimitType 0 and mValidType 2, which hides the limit row and
            // shows the day-count row.
            changeLimitNumberLayout(mLimitType)
            changeValidDateLayout(mValidType)

            tv_valid.text = "领卡当日开始计算有效期"
            // Styles are requested right away in create mode; in edit mode they are requested only
            // after the configuration arrives.
            mPresenter?.reqGetCardStyle()
        } else {//编辑
            tv_confirm.text = "保 存"
            ll_card_progress.visibility = View.GONE
            // Fetches the saved configuration; the reply goes to onGetInterestConfiguration.
            mPresenter?.reqUnitedInterestConfiguration(mCardId, "1", "0", "0", "0")
        }

        et_pay_price.run {
            // Price and fee fields accept up to 2 decimals and at most 9999999.99; the integer
            // fields below use 0 decimals, with limit count capped at 100.
            filters = arrayOf<InputFilter>(MoneyInputFilter().apply {
                decimalLength = 2
                maxValue = 9999999.99
            })
        }
        et_equity_money.run {
            filters = arrayOf<InputFilter>(MoneyInputFilter().apply {
                decimalLength = 2
                maxValue = 9999999.99
            })
        }
        et_limit_number.run {
            filters = arrayOf<InputFilter>(MoneyInputFilter().apply {
                decimalLength = 0
                maxValue = 100.0
            })
        }
        et_valid_time.run {
            filters = arrayOf<InputFilter>(MoneyInputFilter().apply {
                decimalLength = 0
                maxValue = 9999999.0
            })
        }
        et_stock.run {
            filters = arrayOf<InputFilter>(MoneyInputFilter().apply {
                decimalLength = 0
                maxValue = 9999999.0
            })
        }        //卡片库存
        // All clicks are routed to onClick, which hides the keyboard first.
        tv_confirm.clickListener(this@UnitedBasicSetActivity)
        tv_custom_card_bg.clickListener(this@UnitedBasicSetActivity)
        ll_valid_date.clickListener(this@UnitedBasicSetActivity)
        ll_limit_number.clickListener(this@UnitedBasicSetActivity)

        ll_valid_start_date.clickListener(this@UnitedBasicSetActivity)
        ll_valid_end_date.clickListener(this@UnitedBasicSetActivity)
        ll_relate_equity_card.clickListener(this@UnitedBasicSetActivity)


        //卡片名称
        et_card_name.addTextChangedListener(object : TextWatcher {
            // Mirrors the trimmed name onto the card preview as the user types.
            override fun afterTextChanged(p0: Editable?) {
                tv_card_name.text = p0.toString().trim()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }
        })

        //天数
        et_valid_time.addTextChangedListener(object : TextWatcher {
            // Blank input leaves tv_valid unchanged, so clearing the field keeps the last "N天内有效"
            // text.
            override fun afterTextChanged(p0: Editable?) {
                if (!p0.isNullOrBlank()) {
                    tv_valid.text = "领取后${p0.toString().trim()}天内有效"
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    /**
     * Only code 2000 (card deleted) is handled: it closes the QR-code and detail screens, posts
     * event 1021 and finishes; any other code does nothing here.
     */
    override fun onError(code: Int) {
        if (code == 2000) {//被删除了
            ToastUtils.showShort("该卡已被删除")
            ActivityUtils.finishActivity(QRCodeEquityCardActivity::class.java)
            ActivityUtils.finishActivity(InvitedUnitedDetailActivity::class.java)
            EventBusUtils.post(EventMessage(1021, ""))
            finish()
        }
    }

    //回显
    override fun onGetInterestConfiguration(it: UnitedInterestConfigurationBean?) {
        // The configuration is stored before styles are requested, so onGetCardStyles can match
        // the saved background_info against the list.
        mInterestConfigurationBean = it
        mPresenter?.reqGetCardStyle()

        //列表
        scrollView.visibility = View.VISIBLE
        ll_button.visibility = View.VISIBLE
        ll_store_info.visibility = View.GONE
        tv_card_rule.visibility = View.GONE
        // Echoes the saved values and locks the fields edit mode cannot change: price, stock, fee,
        // validity type and limit type.
        mInterestConfigurationBean?.let {
            // 卡片名称
            tv_card_name.text = it?.basic_info?.card_name
            et_card_name.setText(it?.basic_info?.card_name)
            //有效期
            tv_valid.text = it?.basic_info?.valid_content_message

            // 背景
            loadCardBackground(it?.basic_info?.background_info)
            //设置限制次数
            changeLimitNumberLayout(it?.basic_info?.limit_number, true)

            //卡片信息
            et_pay_price.run {
                // Price and stock are shown but cannot receive focus in edit mode.
                isFocusable = false
                isFocusableInTouchMode = false
            }

            et_stock.run {
                isFocusable = false
                isFocusableInTouchMode = false
            }
            it?.basic_info?.rule_content?.pay_rule?.let {
                // Fills price and stock only when a pay rule is present; otherwise both stay
                // empty.
                et_pay_price.setText(StrUtils.fullPayPrice(it.price).toString())
                et_stock.setText(it.stock.toString())
            }

            // Marks the bound card as chosen only when a non-empty id was saved.
            it?.basic_info?.self_bind_card_info?.let {
                if (!it.id.isNullOrEmpty()) {
                    tv_relate_equity_card.text = "已选择"
                }
            }

            // 领取收费 信息展示一行
            ck_equity_money.isEnabled = false
            et_equity_money.isFocusable = false
            et_equity_money.isFocusableInTouchMode = false
            if (it?.basic_info?.return_money.isNullOrEmpty() || (it?.basic_info?.return_money != null && it?.basic_info?.return_money?.toDouble() == 0.0)) {
                ck_equity_money.isChecked = false
                et_equity_money.setText("")
            } else {
                ck_equity_money.isChecked = true
                et_equity_money.setText(it?.basic_info?.return_money)
            }
            //设置有效期
            it?.basic_info?.valid_content?.let { validContent ->
                changeValidDateLayout(validContent.valid_type, true)
            }

            // Disables the type pickers and removes their arrow drawables, so validity and limit
            // types cannot be changed in edit mode.
            ll_valid_date.isEnabled = false
            ll_limit_number.isEnabled = false

            tv_valid_date_type.setCompoundDrawables(null, null, null, null)
            tv_limit_number_type.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * A null view makes v?.id!! throw, so this handler expects a real view.
     */
    override fun onClick(v: View?) {
        SoftKeyboardUtil.hideSoftKeyboard(this@UnitedBasicSetActivity)
        when (v?.id!!) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.tv_confirm -> {//下一步等
                postCard()
            }
            R.id.tv_custom_card_bg -> {//自定义上传
                // Opens the background-source popup with 1000, the request code that
                // onActivityResult accepts.
                XPopup.setShadowBgColor(ContextCompat.getColor(this@UnitedBasicSetActivity, R.color.shadowBg))
                XPopup.Builder(this@UnitedBasicSetActivity)
                        .autoOpenSoftInput(false)
                        .enableDrag(false)
                        .moveUpToKeyboard(false)
                        .dismissOnTouchOutside(true)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .asCustom(ChooseCardBgBottomPopup(this@UnitedBasicSetActivity, 1000)).show()
            }
            R.id.ll_valid_date -> { //有效期类型
                XPopup.setShadowBgColor(ContextCompat.getColor(this@UnitedBasicSetActivity, R.color.shadowBg))
                XPopup.Builder(this@UnitedBasicSetActivity)
                        .autoOpenSoftInput(false)
                        .enableDrag(false)
                        .moveUpToKeyboard(false)
                        .dismissOnTouchOutside(true)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .asCustom(ChooseCardValidDateBottomPopup(this@UnitedBasicSetActivity).setListener(object : ChooseCardValidDateBottomPopup.OnConfirmListener {
                            // Updates the type label and switches the validity rows; the chosen
                            // type becomes mValidType.
                            override fun onConfirm(valid_type: Int, message: String) {
                                tv_valid_date_type.text = message
                                changeValidDateLayout(valid_type)
                            }
                        })).show()
            }
            R.id.ll_limit_number -> {//限制次数
                XPopup.setShadowBgColor(ContextCompat.getColor(this@UnitedBasicSetActivity, R.color.shadowBg))
                XPopup.Builder(this@UnitedBasicSetActivity)
                        .autoOpenSoftInput(false)
                        .enableDrag(false)
                        .moveUpToKeyboard(false)
                        .dismissOnTouchOutside(true)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .asCustom(ChooseCardLimitNumberBottomPopup(this@UnitedBasicSetActivity).setListener(object : ChooseCardLimitNumberBottomPopup.OnConfirmListener {
                            override fun onConfirm(limit_type: Long, message: String) {
                                tv_limit_number_type.text = message
                                // Stores the chosen type in mLimitType and shows or hides the
                                // count row.
                                changeLimitNumberLayout(limit_type)
                            }
                        })).show()
            }
            R.id.ll_valid_start_date -> {
                // tv_valid shows the "start~end" range only once both dates are set, whichever is
                // picked first.
                DateDialogUtils.initTimePicker(this@UnitedBasicSetActivity,
                        object : DateDialogUtils.OnSelectListener {
                            override fun onTimeSelect(date: Date) {
                                mStartDate = TimeUtils.getTimesMorning(date)
                                tv_start_time.text = TimeUtils.getStrTime(mStartDate)
                                if (!mStartDate.isNullOrBlank() && !mEndDate.isNullOrBlank()) {
                                    tv_valid.text = "${TimeUtils.getStrTime5(mStartDate)}~${TimeUtils.getStrTime5(mEndDate)}"
                                }
                            }
                        }, null, null, "开始时间")
            }
            R.id.ll_valid_end_date -> {//结束时间
                DateDialogUtils.initTimePicker(this@UnitedBasicSetActivity,
                        object : DateDialogUtils.OnSelectListener {
                            override fun onTimeSelect(date: Date) {
                                // The end value comes from getTimesNight, while the start comes
                                // from getTimesMorning.
                                mEndDate = TimeUtils.getTimesNight(date)
                                tv_end_time.text = TimeUtils.getStrTime(mEndDate)
                                if (!mStartDate.isNullOrBlank() && !mEndDate.isNullOrBlank()) {
                                    tv_valid.text = "${TimeUtils.getStrTime5(mStartDate)}~${TimeUtils.getStrTime5(mEndDate)}"
                                }
                            }
                        }, null, null, "结束时间")
            }
            R.id.ll_relate_equity_card -> {
                // Create mode passes the id chosen so far (empty before the first pick); edit mode
                // passes the saved bound card id from the configuration.
                if (mIsAdd) {
                    AssociatedEdActivity.startAssociatedEdActivity(this@UnitedBasicSetActivity, 0, 0, mIsAdd, mBindCardId)
                } else {
                    AssociatedEdActivity.startAssociatedEdActivity(this@UnitedBasicSetActivity, 0, 0, mIsAdd, mInterestConfigurationBean?.basic_info?.self_bind_card_info?.id)
                }
            }
        }
    }

    /**
     * Received because isRegisterEventBus returns true; runs on the main thread so it can change
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<AbleBindCardListBean>) {
        when (event.getCode()) {
            // Code 1027 carries the chosen card: the label changes and its id becomes mBindCardId,
            // which postCard requires in create mode.
            1027 -> {//关联卡券
                tv_relate_equity_card.text = "已选择"
                mBindCardId = event.getData().id.toString()
            }
        }
    }

    /**
     * Only request 1000 with RESULT_OK is handled; mFromType, set in startImage, decides whether
     * the result is one camera path (0) or a list of album paths (1).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                when (mFromType) {
                    0 -> {
                        val path = data.getStringExtra("result")
                        if (FileUtils.isFileExists(path)) {
                            // Each existing file is compressed first, and only a compressed file
                            // that exists is uploaded; the result arrives in onImgUpload.
                            ImageUtils.lubanCompress(this@UnitedBasicSetActivity, path, object : ImageUtils.OnResultListener {
                                override fun onResult(result: File?) {
                                    if (result != null && FileUtils.isFileExists(result.absolutePath)) {
                                        mPresenter!!.reqImgUpload(result.absolutePath)
                                    }
                                }
                            })
                        }
                    }
                    1 -> {
                        // The album picker is built with multiSelect(false), but every path in the
                        // returned list is still uploaded in turn.
                        val pathList = data.getStringArrayListExtra("result")
                        for (path in pathList) {
                            LogUtils.d("path",path)
                            if (FileUtils.isFileExists(path)) {
                                ImageUtils.lubanCompress(this@UnitedBasicSetActivity, path, object : ImageUtils.OnResultListener {
                                    override fun onResult(result: File?) {
                                        if (result != null && FileUtils.isFileExists(result.absolutePath)) {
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
    }

    /**
     * Shows or hides the upload progress dialog, as the presenter requests.
     */
    override fun showUploadLoading(show: Boolean) {
        if (show) {
            showLoadingDialog("上传中...")
        } else {
            hideLoadingDialog()
        }
    }

    /**
     * loadCardBg(-1) is called first because no index equals -1: it clears every style mark
     * without touching the background, and the uploaded image is then applied as type 2.
     */
    override fun onImgUpload(bean: ImageBean) {
        loadCardBg(-1)  //选中自定义
        loadCardBackground(bean.logo_name)

        mBackgroundInfo = bean.logo_name
        mBackgroundType = 2
        mInterestConfigurationBean?.basic_info?.run {
            background_type = 2
            background_info = bean.logo_name
        }
    }

    /**
     * Create mode checks fields in this order and stops at the first failure with a toast: name,
     * background, validity, price, fee, stock, limit count, bound card. Edit mode sends only the
     * id, name and background.
     */
    private fun postCard() {
        val name = et_card_name.text.toString().trim()
        if (name.isNullOrBlank()) {
            ToastUtils.showShort("请输入权益卡名称")
            return
        }
        if (mIsAdd) {
            if (mBackgroundInfo.isBlank()) {
                ToastUtils.showShort("请选择背景")
                return
            }
            // Builds the validity JSON for the current type: 1 needs nothing, 2 needs a day count
            // that is not "0", 3 needs both dates with the start before the end; any other type
            // gives null.
            val validContent: ValidContentBean? = when (mValidType) {
                1 -> ValidContentBean(valid_type = mValidType)//永久有效
                2 -> et_valid_time.text.toString().trim().let {
                    if (it.isNullOrBlank() || it == "0") {
                        ToastUtils.showShort("请输入有效期天数")
                        return
                    }
                    ValidContentBean(valid_type = mValidType, valid_time = it.toLong())//天有效
                }
                3 -> {//固定日期
                    if (mStartDate.isNullOrBlank()) {
                        ToastUtils.showShort("请选择开始时间")
                        return
                    }
                    if (mEndDate.isNullOrBlank()) {
                        ToastUtils.showShort("请选择结束时间")
                        return
                    }
                    // The two values are compared as strings, so equal timestamps are rejected
                    // too.
                    if (mStartDate >= mEndDate) {
                        ToastUtils.showShort("开始时间不能晚于结束时间")
                        return
                    }
                    ValidContentBean(valid_type = mValidType, begin_at = mStartDate.toLong(), end_at = mEndDate.toLong())
                }
                else -> null
            }
            //价格
            val price = et_pay_price.text.toString().trim()
            val stock = et_stock.text.toString().trim()
            val equityMoney = et_equity_money.text.toString().trim()
            // A price of "0.00" parses to 0.0 and is rejected like an empty field.
            if (price.isNullOrBlank() || price.toDouble() == 0.0) {
                ToastUtils.showShort("请输入价格")
                return
            }
            if (mCollectionType == 5) {  //如果收费
                if (equityMoney.isNullOrBlank()) {
                    ToastUtils.showShort("请输入权益金")
                    return
                } else {
                    if (equityMoney.toDouble() == 0.0) {
                        ToastUtils.showShort("权益金不能为0")
                        return
                    }
                    // With price 10, a fee of 12 is rejected while a fee of 10 passes.
                    if ((equityMoney.toDouble()) > (price.toDouble())) {
                        ToastUtils.showShort("权益金不能大于价格")
                        return
                    }
                }
            }
            if (stock.isNullOrBlank() || stock.toLong() == 0L) {
                ToastUtils.showShort("请输入库存")
                return
            }
            // Stock is already known to be non-blank and non-zero here, so toLong only fails on
            // non-digit input.
            val ruleContentBean = RuleContentBean(mCollectionType, PayRechargeRuleBean(price, stock.toLong()))
            val limitNumber: Long
            // Unlimited sends 0; any other type needs a count that is neither blank nor "0".
            if (mLimitType == 0L) {
                limitNumber = 0L
            } else {
                val limit_number = et_limit_number.text.toString().trim()
                if (limit_number.isNullOrBlank() || limit_number == "0") {
                    ToastUtils.showShort("请填写限制次数")
                    return
                }
                limitNumber = limit_number.toLong()
            }


            //关联权益卡 必须得有权益卡才能进行下一步
            if (mBindCardId.isEmpty()){
                ToastUtils.showShort("请关联权益卡")
                return
            }

            // rule_content and valid_content are sent as JSON strings, and self_bind_card_info is
            // always sent empty in create mode.
            val cardInfoBean = PostUnitedEquityCardBean(
                    store_id = DataHelpUtil.getInstance().storeId,
                    card_name = name,
                    background_type = mBackgroundType,
                    background_info = mBackgroundInfo,
                    rule_content = Gson().toJson(ruleContentBean),
                    limit_number = limitNumber,
                    valid_content = Gson().toJson(validContent),
                    bind_card_id = mBindCardId,
                    self_bind_card_info = "",
                    return_money = if (mCollectionType == 5) equityMoney else "0")

            // The card is only sent to the next step (inviting stores); nothing is saved on this
            // screen in create mode.
            InviteStoreActivity.startInviteStoreActivity(this@UnitedBasicSetActivity, mIsAdd, cardInfoBean)
        } else {//编辑
            mInterestConfigurationBean?.basic_info?.let {
                // Confirm stays disabled until onUpdateUnitedCardBasicInfo or onError() enables it
                // again, which blocks repeated saves.
                tv_confirm.isEnabled = false
                mPresenter?.reqUpdateUnitedCardBasicInfo(it.id, name, it.background_type, it.background_info)
            }
        }
    }

    /**
     * After a save, posts 1021 and 1022 so other screens can refresh, then closes.
     */
    override fun onUpdateUnitedCardBasicInfo() {
        tv_confirm.isEnabled = true
        EventBusUtils.post(EventMessage(1021, ""))
        EventBusUtils.post(EventMessage(1022, ""))
        finish()
    }

    /**
     * Create mode preselects index 0, which also sets mBackgroundInfo so the background check
     * passes. Edit mode selects the style whose url matches a saved type-1 background, or clears
     * all marks for an uploaded one.
     */
    override fun onGetCardStyles(list: ArrayList<CardStyleItemBean>) {
        mList = list
        if (mIsAdd) {
            if (mList?.isNotEmpty() == true) {
                loadCardBg(0)
            }
        } else if (mList?.isNotEmpty() == true) {//详情回显的
            mInterestConfigurationBean?.let { bean ->
                if (bean.basic_info?.background_type == 1) {
                    // The loop does not stop at the first hit, so if several styles share the url
                    // the last one ends up selected.
                    for ((index, any) in mList!!.withIndex()) {
                        if (bean.basic_info?.background_info == any.url) {
                            loadCardBg(index)
                        }
                    }
                } else {
                    loadCardBg(-1)//使用了自己上传的图片
                }
            }
        }
    }

    /**
     * Enables confirm again after a failed save.
     */
    override fun onError() {
        tv_confirm.isEnabled = true
    }

    /**
     * super is not called, so back only closes the screen through the dialog's confirm; iv_back
     * uses the same path.
     */
    override fun onBackPressed() {
        TipsDialogUtil.getInstance()!!.onCreateDialog(this@UnitedBasicSetActivity, if (mIsAdd) "确定放弃创建权益卡？" else "确定放弃修改权益卡？", "修改未保存，返回将会丢失", "确 定", "取 消")
        TipsDialogUtil.getInstance()?.setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                this@UnitedBasicSetActivity.finish()
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    /** 限制次数  0、不限制(默认)  */
    @SuppressLint("SetTextI18n")
    private fun changeLimitNumberLayout(limitType: Long?, initInfo: Boolean = false) {
        mLimitType = limitType
        if (limitType == 0L) {
            //保存详情回显
            if ((initInfo) && !mIsAdd) {
                et_limit_number.setText("")
                tv_limit_number_type.text = "不限次数"
            }

            ll_set_limit_number.visibility = View.GONE
            divider_ll_set_limit_number.visibility = View.GONE
        } else {
            if (initInfo && !mIsAdd) {//let 保证不是空的
                mInterestConfigurationBean?.let {
                    et_limit_number.setText(it.basic_info?.limit_number.toString())
                    et_limit_number.isFocusable = false
                    et_limit_number.isFocusableInTouchMode = false
                }
                tv_limit_number_type.text = "限制次数"
            }
            ll_set_limit_number.visibility = View.VISIBLE
            divider_ll_set_limit_number.visibility = View.VISIBLE
        }
    }


    @SuppressLint("SetTextI18n")
    private fun changeValidDateLayout(validType: Int, initInfo: Boolean = false) {
        mValidType = validType
        when (validType) {
            1 -> {//永久有效
                //保存详情回显
                if ((initInfo) && !mIsAdd) {//let 保证不是空的
                    mInterestConfigurationBean?.let {
                        tv_valid.text = it?.basic_info?.valid_content_message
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
            2 -> {//天数有效
                //保存详情回显
                if ((initInfo) && !mIsAdd) {//let 保证不是空的
                    mInterestConfigurationBean?.let {
                        tv_valid.text = it?.basic_info?.valid_content_message
                        tv_valid_date_type.text = "领卡当日开始计算有效期"
                        // Shows the saved day count and makes the field read-only.
                        et_valid_time.setText(it?.basic_info?.valid_content?.valid_time.toString())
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
            3 -> {//固定日期
                if ((initInfo) && !mIsAdd) {
                    mInterestConfigurationBean?.let {
                        tv_valid.text = it?.basic_info?.valid_content_message
                        tv_valid_date_type.text = "固定日期"

                        // Saved begin_at and end_at are formatted for display only; mStartDate and
                        // mEndDate stay empty in edit mode.
                        tv_start_time.text = TimeUtils.getStrTime(it?.basic_info?.valid_content?.begin_at.toString())
                        tv_end_time.text = TimeUtils.getStrTime(it?.basic_info?.valid_content?.end_at.toString())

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
     * Marks exactly one style (none for -1), copies its url into the preview and all background
     * fields as type 1, then refreshes the adapter; it scrolls only for a real position.
     */
    private fun loadCardBg(position: Int) {
        mList?.let {
            for ((index, any) in it.withIndex()) {
                any.local_checked = index == position
                if (index == position) {
                    loadCardBackground(any.url)
                    mInterestConfigurationBean?.basic_info?.run {
                        background_type = 1
                        background_info = any.url
                    }
                    mBackgroundType = 1
                    mBackgroundInfo = any.url
                }
            }
        }
        mCardBgAdapter.setNewData(mList)
        if (position >= 0) {
            recycler_view.scrollToPosition(position)
        }
    }

    /**
     * A null or blank source is turned into "" before being passed to the loader.
     */
    private fun loadCardBackground(imgSrc: String?) {
        val backgroundInfo = if (imgSrc.isNullOrBlank()) "" else imgSrc
        GlideLoadUtils.loadEquityCardImg(this, iv_card_bg, backgroundInfo)
    }



    /**
     * Set by startImage; onActivityResult uses it to read the result, and deletePic deletes only
     * when it is 0.
     */
    private var mFromType: Int = -1    //1、相册，0、照相
    /**
     * The requestCode must be 1000 for onActivityResult to handle the picked image; any fromType
     * other than 0 or 1 opens nothing but still changes mFromType.
     */
    fun startImage(requestCode: Int, fromType: Int) {
        this.mFromType = fromType
        when (fromType) {
            1 -> {
                // 自由配置选项
                val config = ISListConfig.Builder()
                        .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                        .multiSelect(false) // 是否多选
                        .backResId(R.drawable.ic_back)
                        .title("上传图片")
                        .titleColor(ContextCompat.getColor(this, R.color.colorWhite))
                        .titleBgColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                        .needCrop(false)
                        .cropSize(1, 1, 400, 400)
                        .build()
                ISNav.getInstance().toListActivity(this, config, requestCode)
            }
            0 -> {
                val config = ISCameraConfig.Builder()
                        .needCrop(false)
                        .build()
                ISNav.getInstance().toCameraActivity(this, config, requestCode)
            }
        }
    }

    /**
     * Only camera shots are deleted; the media-scanner broadcast lets the system media index drop
     * the removed file.
     */
    override fun deletePic(filePath: String) {
        if (mFromType == 0) {
            FileUtils.delete(filePath)
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(filePath))))
        }
    }

    /**
     * The only place mPresenter is assigned.
     */
    override fun setPresenter(presenter: UnitedBasicSetContract.Presenter?) {
        this.mPresenter = presenter
    }

    /**
     * Makes this screen an EventBus subscriber, which onMessageEvent needs to receive code 1027.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
