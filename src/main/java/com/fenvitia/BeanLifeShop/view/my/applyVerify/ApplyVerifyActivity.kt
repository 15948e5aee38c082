/*
 * Runs a three-page store verification form: page one takes the store name, area, address,
 * business type and main category; page two takes the business licence; page three takes the ID
 * card and contact details and submits one ApplyVerifyBean through the presenter. Only one of
 * scrollView1..3 is visible at a time, and progressType records which one, so next() and
 * onBackPressed() always change both together. Type 2 stores pass through the licence page, while
 * any other type jumps from page one straight to page three. Presenter callbacks fill applyBean
 * and open bottom-sheet dialogs for the area picker and the single-choice lists. Picked images
 * come back through onActivityResult, are compressed and uploaded, and the server's name for each
 * image lands in the bean.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify

import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.ImageUtils
import com.fenvitia.BeanLifeShop.base.util.PhoneCodeCountDownTimer
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.base.view.RefreshRecyclerView
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.bean.ApplyVerifyBean
import com.fenvitia.BeanLifeShop.data.bean.AreaBean
import com.fenvitia.BeanLifeShop.data.bean.CategoryListBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig
import kotlinx.android.synthetic.main.activity_apply_verify.*

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Acts as the View half of ApplyVerifyContract: it gathers input, validates it page by page, and
 * leaves every network call to the presenter. The presenter answers through the on* callbacks.
 */
class ApplyVerifyActivity : BaseActivity(), ApplyVerifyContract.View {


    /**
     * Assigned only through setPresenter, and used with !! in reqGetArea and the upload path, so
     * those calls need it to be set first.
     */
    private var mPresenter: ApplyVerifyContract.Presenter? = null

    /**
     * Adapter for the area list inside the address dialog; a new one is created each time
     * initAddressDialog builds the dialog.
     */
    private var mAdapter: ApplyVerifyAdapter? = null

    /**
     * Adapter for the single-choice list dialog; a new one is created on every initChooseDialog
     * call.
     */
    private var mChooseAdapter: ApplyVerifyChooseAdapter? = null
    //验证码
    private var mDownTimer: PhoneCodeCountDownTimer? = null

    /**
     * Views found inside the current address dialog; they are replaced each time the dialog is
     * rebuilt, and initWheelView works on whichever dialog is current.
     */
    private var recyclerView: RefreshRecyclerView? = null
    private var tabSegment: TabSegment? = null

    /**
     * The address dialog currently open, if any. A new one replaces it on each initAddressDialog
     * call.
     */
    private var dialog: Dialog? = null

    /**
     * Current area level, 0 to 3, as province, city, region and area. It picks the parent id in
     * reqGetArea, the branch in onGetArea, and the field that an item tap fills.
     */
    private var chooseType = 0

    /**
     * Becomes true only in chooseArea, once a full area path is confirmed; page one will not
     * advance without it.
     */
    private var canNext = false

    /**
     * Starts with the store id, type 2 and empty strings, so the form opens as type 2, which
     * matches the tv_choose1 text set in initView. Every page writes its fields here and the whole
     * object is submitted at the end.
     */
    internal var applyBean = ApplyVerifyBean(DataHelpUtil.getInstance().storeId, "", 2,
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "")

    // 1 - 店铺信息 2 - 营业执照 3 - 身份证
    private var progressType = 1

    /**
     * Area choices are held here while the user moves down the levels, and are copied into
     * applyBean only when chooseArea runs.
     */
    private var choose_province_id = ""
    private var choose_province_name = ""
    private var choose_city_id = ""
    private var choose_city_name = ""
    private var choose_region_id = ""
    private var choose_region_name = ""
    private var choose_area_id = ""
    private var choose_area_name = ""

    //上传图片
    private var facade_logo = 13001
    /**
     * Three distinct request codes, each used both for the image picker's activity result and for
     * the presenter upload, so one value routes a picture from picking to upload to display.
     */
    private var back_logo = 13002
    private var business_license_logo = 13003

    /**
     * Local paths of the compressed files. They are set before each upload so that onImgUpload can
     * show the same file once the server replies.
     */
    private var facade_logo_path = ""
    private var back_logo_path = ""
    private var business_license_logo_path = ""

    /**
     * Tells the shared date picker which field to fill: 1 fills trade_time (tv_choose24), 2 fills
     * valid_time (tv_choose35).
     */
    private var timeType = 1

    //时间选择器
    private var pvTime: TimePickerView? = null

    /**
     * The single-choice dialog currently built by initChooseDialog.
     */
    internal var chooseDialog: Dialog? = null

    /**
     * The top-level list from the first area load. Tab 0 reuses it instead of requesting it again.
     */
    private var provinceList: ArrayList<AreaBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_verify)
        // The presenter instance is not stored here; mPresenter is only set when setPresenter is
        // called.
        val data: DataSource = DataSourceImp.getInstance()
        ApplyVerifyPresenter(data, this)
        // initView comes after the presenter is constructed, because its first step, reqGetArea,
        // dereferences mPresenter with !!. initTimePicker also runs before initView so pvTime
        // exists before any date field can be tapped.
        initTopBar()
        initTimePicker()
        initView()
    }

    /**
     * Puts the code button back to its idle label and enables it.
     */
    override fun onStart() {
        super.onStart()
        resetCodeButton()
    }

    /** The code button's idle state: its label back and tappable. */
    private fun resetCodeButton() {
        tv_code.text = "获取验证码"
        tv_code.isEnabled = true
    }

    /**
     * Cancels and drops the countdown timer; the tv_code click handler builds a new one if it is
     * null. The button is restored right away, since a resume without a stop does not call
     * onStart.
     */
    override fun onPause() {
        super.onPause()
        mDownTimer?.cancel()
        mDownTimer = null
        resetCodeButton()
    }

    private fun initTopBar() {
        tv_title.text = "提交认证资料"
        iv_back.setOnClickListener(clickListener(iv_back) { onBackPressed() })
    }

    /**
     * Wires every control on the three pages and starts the first area request. Page one is shown
     * with progressType already at 1.
     */
    private fun initView() {
        //start all requrest
        reqGetArea()
        //初始化验证码计时器
        mDownTimer = PhoneCodeCountDownTimer(this, 60000, 1000, tv_code)

        // Starts on page one, which matches the initial progressType of 1.
        scrollView1.visibility = View.VISIBLE
        scrollView2.visibility = View.GONE
        scrollView3.visibility = View.GONE

        // Shows the type 2 label to match applyBean.type, which is set to 2 on the next line.
        tv_choose1.text = "企业店铺"
        applyBean.type = 2
        tv_choose1.setOnClickListener(clickListener(tv_choose1) { initChooseDialog(1, null) })

        // The main category list (tv_choose3) is requested with the chosen business_category as
        // its parent, so the business type must be picked first. Here the top list is fetched with
        // "0"; the second argument comes back as the dialog type in onCategoryList.
        tv_choose2.setOnClickListener(clickListener(tv_choose2) {
            mPresenter?.reqCategoryList("0", 2)
        })

        tv_choose3.setOnClickListener(clickListener(tv_choose3) {
            if (applyBean.business_category.isNullOrEmpty()) {
                ToastUtils.showShort("请先选择经营类型")
            } else {
                mPresenter?.reqCategoryList(applyBean.business_category, 3)
            }
        })

        iv_img21.setOnClickListener(clickListener(iv_img21) {
            startImage(business_license_logo)
        })

        tv_choose23.setOnClickListener(clickListener(tv_choose23) {
            initChooseDialog(4, null)
        })

        tv_choose_1.setOnClickListener(clickListener(tv_choose_1) {
            initChooseDialog(5, null)
        })

        // Both date fields share one picker; timeType is set before show() so onTimeSelect knows
        // which field to fill.
        tv_choose24.setOnClickListener(clickListener(tv_choose24) {
            timeType = 1
            pvTime?.show()
        })

        tv_choose35.setOnClickListener(clickListener(tv_choose35) {
            timeType = 2
            pvTime?.show()
        })

        // Sends a code request only for an 11-character phone number. The timer starts later, in
        // onGetCodeSuccess.
        tv_code.setOnClickListener(clickListener(tv_code) {
            // A second tap that lands too soon after the first is dropped, so the same number
            // cannot send two code requests at once.
            if (DoubleUtils.isFastDoubleClick()) {
                return@clickListener
            }
            // Rebuilds the timer if onPause dropped it.
            if (mDownTimer == null) {
                mDownTimer = PhoneCodeCountDownTimer(this, 60000, 1000, tv_code)
            }
            if (et_text32.text.isNotEmpty() && et_text32.text.length == 11) {
                //获取验证码
                mPresenter?.reqGetCode(et_text32.text.toString(), "store_verify_apply_")
            } else {
                ToastUtils.showShort("请输入正确手机号")
            }
        })

        iv_img36.setOnClickListener(clickListener(iv_img36) {
            //前
            startImage(facade_logo)
        })

        iv_img37.setOnClickListener(clickListener(iv_img37) {
            //后
            startImage(back_logo)
        })

        tv_next.setOnClickListener(clickListener(tv_next) {
            next()
        })
    }

    /**
     * Steps back one page, following the same path next() took. On page one it closes the
     * activity.
     */
    override fun onBackPressed() {
        when (progressType) {
            1 -> {
                finish()
            }
            2 -> {
                KeyboardUtils.hideSoftInput(this)
                scrollView1.visibility = View.VISIBLE
                scrollView2.visibility = View.GONE
                scrollView3.visibility = View.GONE
                progressType = 1
            }
            3 -> {
                // Type 2 came through the licence page, so it goes back there. Other types skipped
                // that page, so they go back to page one.
                if (applyBean.type == 2) {
                    scrollView1.visibility = View.GONE
                    scrollView2.visibility = View.VISIBLE
                    scrollView3.visibility = View.GONE
                    progressType = 2
                } else {
                    scrollView1.visibility = View.VISIBLE
                    scrollView2.visibility = View.GONE
                    scrollView3.visibility = View.GONE
                    progressType = 1
                }
                KeyboardUtils.hideSoftInput(this)
            }
        }
    }

    /**
     * Checks the current page's input in a fixed order and shows a toast at the first failure. On
     * success it copies the values into applyBean and either moves forward or, on page three,
     * submits.
     */
    private fun next() {
        when (progressType) {
            1 -> {
                val name = et_name.text.toString()
                if (name.isEmpty()) {
                    ToastUtils.showShort("请输入店铺名称")
                    return
                }
                // canNext is only set by chooseArea, so this check passes only after a full area
                // path has been picked in the dialog.
                if (!canNext) {
                    ToastUtils.showShort("请选择所在地区")
                    return
                }
                // The detailed address is required only for type 2, but it is copied into the bean
                // for every type.
                val address = et_address.text.toString()
                if (applyBean.type == 2 && address.isEmpty()) {
                    ToastUtils.showShort("请输入详细地址")
                    return
                }
                // The service seller code is optional and is copied as typed, even when it is
                // empty.
                val invite_code = tv_service_seller_code.text.toString()
                // business_category and category are set only through the choice dialog's confirm
                // button, so typed text cannot satisfy these checks.
                if (applyBean.business_category.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择经营类型")
                    return
                }
                if (applyBean.category.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择主营类目")
                    return
                }

                applyBean.store_name = name
                applyBean.address_info = address
                applyBean.service_seller_code = invite_code

                //next page
                if (applyBean.type == 2) {
                    // Example: with type 2 the form goes to the licence page with progressType 2;
                    // with type 1 it skips to the ID page with progressType 3.
                    scrollView1.visibility = View.GONE
                    scrollView2.visibility = View.VISIBLE
                    scrollView3.visibility = View.GONE
                    progressType = 2
                } else {
                    scrollView1.visibility = View.GONE
                    scrollView2.visibility = View.GONE
                    scrollView3.visibility = View.VISIBLE
                    progressType = 3
                }
            }
            // The licence image counts as present only once an upload has returned its logo_name
            // into the bean. A picked image alone does not pass this check.
            2 -> {
                if (applyBean.business_license_logo.isNullOrEmpty()) {
                    ToastUtils.showShort("请上传营业执照")
                    return
                }
                val license_sn = et_text22.text.toString()
                if (license_sn.isEmpty()) {
                    ToastUtils.showShort("请输入统一社会信用代码")
                    return
                }
                // Checks the term text from choice dialog 4 on tv_choose23, then, separately, the
                // trade_time date that the picker writes behind tv_choose24.
                val trade_time = tv_choose23.text
                if (trade_time.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择证件期限")
                    return
                }
                if (applyBean.trade_time.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择有效期限")
                    return
                }

                applyBean.register_sn = license_sn

                scrollView1.visibility = View.GONE
                scrollView2.visibility = View.GONE
                scrollView3.visibility = View.VISIBLE
                progressType = 3
            }
            // Final page. Every check must pass before the bean is submitted, and nothing is
            // copied into the bean until then.
            3 -> {
                val name = et_text31.text.toString()
                if (name.isEmpty()) {
                    ToastUtils.showShort("请输入姓名")
                    return
                }
                val phone = et_text32.text.toString()
                if (phone.isEmpty()) {
                    ToastUtils.showShort("请输入手机号码")
                    return
                }
                // Length checks count characters only. For example, a 10-digit phone number fails
                // here, while an 11-character string of any kind passes.
                if (phone.length != 11) {
                    ToastUtils.showShort("请输入完整手机号码")
                    return
                }
                val code = et_text33.text.toString()
                if (code.isEmpty()) {
                    ToastUtils.showShort("请输入验证码")
                    return
                }
                // The code must be exactly 6 characters and the ID number exactly 18. For example,
                // a 15-character ID is rejected with the "complete number" prompt.
                if (code.length != 6) {
                    ToastUtils.showShort("请输入完整验证码")
                    return
                }
                val number = et_text34.text.toString()
                if (number.isEmpty()) {
                    ToastUtils.showShort("请输入身份证号码")
                    return
                }
                if (number.length != 18) {
                    ToastUtils.showShort("请输入完整身份证号码")
                    return
                }
                // valid_time is written only by the date picker when timeType is 2, so it is empty
                // until the tv_choose35 date is confirmed.
                if (applyBean.valid_time.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择证件期限")
                    return
                }
                if (applyBean.facade_logo.isNullOrEmpty()) {
                    ToastUtils.showShort("请上传身份证正面照")
                    return
                }
                if (applyBean.back_logo.isNullOrEmpty()) {
                    ToastUtils.showShort("请上传身份证反面照")
                    return
                }
                // Contact name and phone are required only for type 2, but lines below copy them
                // into the bean for every type, even when empty.
                val link_name = et_text38.text.toString()
                if (applyBean.type == 2 && link_name.isEmpty()) {
                    ToastUtils.showShort("请输入姓名")
                    return
                }
                val link_phone = et_text39.text.toString()
                if (applyBean.type == 2 && link_phone.isEmpty()) {
                    ToastUtils.showShort("请输入手机号码")
                    return
                }
                if (applyBean.type == 2 && link_phone.length != 11) {
                    ToastUtils.showShort("请输入完整手机号码")
                    return
                }

                //提交 apply
                applyBean.name = name
                applyBean.mobile = phone
                applyBean.code = code
                applyBean.id_card = number
                applyBean.contact_name = link_name
                applyBean.contact_mobile = link_phone

                // A success reply arrives in onApplyVerify, and a network failure shows the toast
                // from showError.
                mPresenter?.reqApplyVerify(applyBean)
            }
        }
    }

    /**
     * Builds one year-month-day picker that both date fields share.
     */
    private fun initTimePicker() {
        //初始化时间选择器
        val selectedDate = Calendar.getInstance()//系统当前时间

        // Routes the picked date by timeType: the bean stores the value from
        // TimeUtils.getTimesNight, and the label shows TimeUtils.getStrTime of that stored value.
        // A null date leaves both fields unchanged.
        pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (date != null) {
                    if (timeType == 1) {
                        applyBean.trade_time = TimeUtils.getTimesNight(date)
                        tv_choose24.text = TimeUtils.getStrTime(applyBean.trade_time)
                    } else {
                        applyBean.valid_time = TimeUtils.getTimesNight(date)
                        tv_choose35.text = TimeUtils.getStrTime(applyBean.valid_time)
                    }
                }
            }
        })
                .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                    // Scrolling the wheels has no effect; only the confirm callback writes values.
                    override fun onTimeSelectChanged(date: Date?) {
                    }
                })
                .addOnCancelClickListener(View.OnClickListener { })
                .isDialog(false)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(17)
                .setSubCalSize(15)
                .setTitleSize(15)
                .setLineSpacingMultiplier(3.0f)
                .setTitleText("选择日期")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(ContextCompat.getColor(this, R.color.colorText))
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorText))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorText))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.colorBackground))
                .setBgColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDate(selectedDate)
                .setOutSideColor(ContextCompat.getColor(this, R.color.color_dialog_outside))
                .setItemVisibleCount(5)
                .build()

        // This block only runs when the picker exposes a dialog. It then stretches the container,
        // puts the window at the bottom and uses a light dim.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM)

            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.setBackgroundColor(Color.WHITE)
            pvTime!!.dialogContainerLayout.layoutParams = params

            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setDimAmount(0.1f)
            }
        }


        // Sets the first child of the container to 60% of the screen height. For example, a 2000
        // px screen gives 1200 px.
        val layout = pvTime!!.dialogContainerLayout.getChildAt(0) as LinearLayout
        val lp = layout.layoutParams as FrameLayout.LayoutParams
        lp.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        layout.layoutParams = lp
    }

    /**
     * Commits the four levels picked in the dialog into applyBean and fills the tv_area label.
     * This is the only place that sets canNext, which page one requires.
     */
    private fun chooseArea() {
        canNext = true
        applyBean.province_id = choose_province_id
        applyBean.province_name = choose_province_name
        applyBean.city_id = choose_city_id
        applyBean.city_name = choose_city_name
        applyBean.region_id = choose_region_id
        applyBean.region_name = choose_region_name
        applyBean.area_id = choose_area_id
        applyBean.area_name = choose_area_name

        // Joins the four names with spaces. When the area list ended before the last level, the
        // missing names stay empty and show as extra spaces.
        tv_area.text = "${applyBean.province_name} ${applyBean.city_name} ${applyBean.region_name} ${applyBean.area_name}"
    }

    /**
     * Builds a fresh area dialog each time tv_area is tapped. It has four tabs, one per level, and
     * its list is filled by initWheelView.
     */
    private fun initAddressDialog() {
        // Closes any dialog still showing before the field is overwritten, so the old dialog is
        // not left on screen.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }

        dialog = Dialog(this, R.style.BottomDialog2)
        val view = LinearLayout.inflate(this, R.layout.item_choose_area, null)
        //设置对话框布局
        dialog!!.setContentView(view)
        val window = dialog!!.window
        val lp = window!!.attributes
        // Asks for full screen width and 60% of screen height. For example, 1920 px gives 1152 px.
        lp.width = ScreenUtils.getScreenWidth()    //设置宽度
        lp.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)


        val bt_close = view.findViewById<Button>(R.id.bt_close)
        tabSegment = view.findViewById(R.id.tabSegment)
        recyclerView = view.findViewById(R.id.recyclerView)
        //设置RecyclerView
        recyclerView!!.layoutManager = LinearLayoutManager(this) //布局
        mAdapter = ApplyVerifyAdapter(this)
        recyclerView!!.adapter = mAdapter
        //选项卡选择
        tabSegment!!.setIndicatorWidthAdjustContent(false)
        tabSegment!!.setHasIndicator(true)
        tabSegment!!.setIsScale(false)
        tabSegment!!.setIndicatorColor(resources.getColor(R.color.colorMain))
        tabSegment!!.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 15), QMUIDisplayHelper.dp2px(this, 2))
        tabSegment!!.setDefaultNormalColor(resources.getColor(R.color.colorTextGray))
        tabSegment!!.setDefaultSelectedColor(resources.getColor(R.color.colorText))
        tabSegment!!.setMode(0)
        // Four tabs, indices 0 to 3, match the four chooseType levels. Only tab 0 shows the prompt
        // at first; the others stay blank until an item at the level above is tapped.
        for (i in 0..3) {
            if (i == 0) {
                val tab = TabSegment.Tab("请选择")
                tab.setTextSize(QMUIDisplayHelper.sp2px(this, 13))
                tabSegment!!.addTab(tab)
            } else {
                val tab = TabSegment.Tab("")
                tab.setTextSize(QMUIDisplayHelper.sp2px(this, 13))
                tabSegment!!.addTab(tab)
            }
        }
        //默认选择第一项
        tabSegment!!.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            // Selecting a tab sets the level. Tab 0 shows the cached provinceList, and any other
            // tab requests children of the parent chosen at the level above through reqGetArea.
            override fun onTabSelected(index: Int) {
                chooseType = index
                // provinceList is non-null here, because the tv_area listener that opens this
                // dialog is only installed after onGetArea stores that list.
                if (chooseType == 0) {
                    initWheelView(provinceList!!)
                } else {
                    reqGetArea()
                }
            }

            override fun onTabUnselected(index: Int) {
                //none
            }

            override fun onTabReselected(index: Int) {
                //none
            }

            override fun onDoubleTap(index: Int) {
                /*再次选中*/
            }

        })
        // Selecting tab 0 fires onTabSelected, which fills the list with provinces right after the
        // dialog is built.
        tabSegment!!.selectTab(0, true)
        // Closing clears the in-progress choices, but applyBean and canNext keep any area
        // confirmed earlier.
        bt_close.setOnClickListener(clickListener(bt_close) {
            dialog?.dismiss()
            chooseType = 0
            choose_province_id = ""
            choose_province_name = ""
            choose_city_id = ""
            choose_city_name = ""
            choose_region_id = ""
            choose_region_name = ""
            choose_area_id = ""
            choose_area_name = ""
        })

        dialog?.setCancelable(false)//禁止点击屏幕消失
        dialog?.show()
    }

    /**
     * Loads one level's items into the dialog list and sets the click listener again for them.
     * What a tap does depends on chooseType at the moment of the tap.
     */
    private fun initWheelView(areaList: ArrayList<AreaBean>) {
        mAdapter!!.setDatas(areaList)
        recyclerView!!.notifyDataSetChanged()
        mAdapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<AreaBean> {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, i: Int, view: View, item: AreaBean?) {
                if (item == null) {
                    return
                }
                // At levels 0 to 2 a tap records the choice, names the tab, and selects the next
                // tab. That tab selection fires onTabSelected, which requests the children, and
                // the answer comes back here through onGetArea.
                when (chooseType) {
                    // Picking a province clears every deeper choice first, so a city or region
                    // from an earlier province cannot mix with the new one.
                    0 -> {
                        chooseType = 0
                        choose_province_id = ""
                        choose_province_name = ""
                        choose_city_id = ""
                        choose_city_name = ""
                        choose_region_id = ""
                        choose_region_name = ""
                        choose_area_id = ""
                        choose_area_name = ""
                        choose_province_id = item.area_id
                        choose_province_name = item.area_name

                        // Example: tapping a province at level 0 writes its name into tab 0, puts
                        // the prompt on tab 1, and selects tab 1. chooseType becomes 1 and the
                        // province's area_id is sent as the parent id.
                        tabSegment!!.getTab(0).text = choose_province_name
                        tabSegment!!.getTab(1).text = "请选择"
                        tabSegment!!.selectTab(1)
                        tabSegment!!.notifyDataChanged()
                    }
                    1 -> {
                        choose_region_id = ""
                        choose_region_name = ""
                        choose_area_id = ""
                        choose_area_name = ""
                        choose_city_id = item.area_id
                        choose_city_name = item.area_name

                        tabSegment!!.getTab(1).text = choose_city_name
                        tabSegment!!.getTab(2).text = "请选择"
                        tabSegment!!.selectTab(2)
                        tabSegment!!.notifyDataChanged()
                    }
                    2 -> {
                        choose_area_id = ""
                        choose_area_name = ""
                        choose_region_id = item.area_id
                        choose_region_name = item.area_name

                        tabSegment!!.getTab(2).text = choose_region_name
                        tabSegment!!.getTab(3).text = "请选择"
                        tabSegment!!.selectTab(3)
                        tabSegment!!.notifyDataChanged()
                    }
                    // The last level: a tap closes the dialog and commits the full path through
                    // chooseArea.
                    3 -> {
                        dialog!!.dismiss()
                        choose_area_id = item.area_id
                        choose_area_name = item.area_name

                        tabSegment!!.getTab(3).text = choose_area_name
                        tabSegment!!.notifyDataChanged()

                        chooseArea()
                    }
                }
            }
        })
    }


    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
    }

    /**
     * The only place mPresenter is assigned.
     */
    override fun setPresenter(presenter: ApplyVerifyContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * getArea
     */
    fun reqGetArea() {
        LogUtils.d(chooseType)
        // Picks the parent id for the current level: an empty id for the top level, otherwise the
        // id chosen one level up.
        when (chooseType) {
            0 -> {
                mPresenter!!.reqGetArea("")
            }
            1 -> {
                mPresenter!!.reqGetArea(choose_province_id)
            }
            2 -> {
                mPresenter!!.reqGetArea(choose_city_id)
            }
            3 -> {
                mPresenter!!.reqGetArea(choose_region_id)
            }
        }
    }

    /**
     * Handles the answer to reqGetArea; chooseType tells whether it is the first top-level load or
     * a level inside the dialog.
     */
    override fun onGetArea(list: ArrayList<AreaBean>) {
        if (chooseType == 0) {
            //First Time Load Success
            if (list.isEmpty()) {
                // An empty top-level answer lets a tap on tv_area send the same request again; the
                // dialog opens only once a non-empty list arrives.
                tv_area.setOnClickListener(clickListener(tv_area) {
                    reqGetArea()
                })
            } else {
                // The list is cached for tab 0 before the tv_area listener is installed, so the
                // dialog can always find it.
                provinceList = list
                tv_area.setOnClickListener(clickListener(tv_area) {
                    chooseType = 0
                    initAddressDialog()
                })
            }
        } else {
            // Below the top level, an empty list means the chosen parent has no children, so the
            // path is committed as it is. For example, after picking a region with no areas,
            // area_id and area_name stay empty.
            if (list.isEmpty()) {
                //chooseFinish
                chooseArea()
                dialog?.dismiss()
            } else {
                initWheelView(list)
            }
        }
    }


    /**
     * applyCategoryList
     */

    override fun onCategoryList(bean: CategoryListBean, type: Int) {
        // Both branches pass the same type through, so the dialog knows whether it is filling the
        // business type (2) or the main category (3).
        if (type == 2) {
            initChooseDialog(type, bean)
        } else {
            initChooseDialog(type, bean)
        }
    }

    /**
     * applyVerify
     */

    override fun onApplyVerify() {
        // Opens the result screen and closes this form, so back navigation does not return to a
        // submitted form.
        startActivity(ApplyResultActivity::class.java)
        finish()
    }

    /**
     * onImgUpload
     */

    override fun onImgUpload(bean: ImageBean, requestCode: Int) {
        // The request code tells which image was uploaded. The bean keeps the server's logo_name,
        // and the view shows the local compressed file saved before the upload.
        when (requestCode) {
            facade_logo -> {
                applyBean.facade_logo = bean.logo_name
                onSetBitmap(iv_img36, facade_logo_path)
            }
            back_logo -> {
                applyBean.back_logo = bean.logo_name
                onSetBitmap(iv_img37, back_logo_path)
            }
            business_license_logo -> {
                applyBean.business_license_logo = bean.logo_name
                onSetBitmap(iv_img21, business_license_logo_path)
            }
        }
    }

    /**
     * Opens the single-pick image list, with cropping off, under the given request code. The
     * picked paths come back to onActivityResult with that same code.
     */
    private fun startImage(requestCode: Int) {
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
        ISNav.getInstance().toListActivity(this, config, requestCode)
    }

    /**
     * All three branches follow the same flow: for each returned path that exists, compress it,
     * store the compressed path, then upload with the same request code. A cancelled pick or a
     * null intent does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == facade_logo && resultCode == RESULT_OK && data != null) {
            //正面照
            for (path: String in data.getStringArrayListExtra("result")) {
                LogUtils.d("path", path)
                // Paths that no longer exist on disk are skipped without a message.
                if (FileUtils.isFileExists(path)) {
                    ImageUtils.lubanCompress(this, path, object : ImageUtils.OnResultListener {
                        override fun onResult(file: File?) {
                            if (file != null && FileUtils.isFileExists(file.absolutePath)) {
                                // The path must be stored before the upload, because onImgUpload
                                // reads this field to show the image once the server replies.
                                facade_logo_path = file.absolutePath
                                LogUtils.d("Url", facade_logo_path)
                                mPresenter!!.reqImgUpload(file.absolutePath, requestCode)
                            }
                        }
                    })
                }
            }
        } else if (requestCode == back_logo && resultCode == RESULT_OK && data != null) {
            //反面照
            for (path: String in data.getStringArrayListExtra("result")) {
                LogUtils.d("path", path)
                if (FileUtils.isFileExists(path)) {
                    ImageUtils.lubanCompress(this, path, object : ImageUtils.OnResultListener {
                        override fun onResult(file: File?) {
                            if (file != null && FileUtils.isFileExists(file.absolutePath)) {
                                back_logo_path = file.absolutePath

                                LogUtils.d("Url", back_logo_path)
                                // Uploads under back_logo, so the reply lands in
                                // applyBean.back_logo.
                                mPresenter!!.reqImgUpload(back_logo_path, requestCode)
                            }
                        }
                    })
                }
            }
        } else if (requestCode == business_license_logo && resultCode == RESULT_OK && data != null) {
            //营业执照
            for (path: String in data.getStringArrayListExtra("result")) {
                LogUtils.d("path", path)
                if (FileUtils.isFileExists(path)) {
                    ImageUtils.lubanCompress(this, path, object : ImageUtils.OnResultListener {
                        override fun onResult(file: File?) {
                            if (file != null && FileUtils.isFileExists(file.absolutePath)) {
                                business_license_logo_path = file.absolutePath

                                LogUtils.d("Url", business_license_logo_path)
                                // Uploads under business_license_logo, which fills the field that
                                // page two checks.
                                mPresenter!!.reqImgUpload(business_license_logo_path, requestCode)
                            }
                        }
                    })
                }
            }
        }
    }


    /**
     * 展示当地图片
     */
    private fun onSetBitmap(iv: ImageView, filePath: String) {
        // A file that cannot be decoded gives a null bitmap, and the view keeps whatever it showed
        // before.
        val bitmap = BitmapFactory.decodeFile(filePath)
        if (bitmap != null) {
            iv.setImageBitmap(bitmap)
        }
    }

    /**
     * 获取验证码
     */
    override fun onGetCodeSuccess() {
        // The countdown starts only after the server accepts the code request, and the button
        // stays disabled until it ends. If onPause nulled the timer before the response arrived, a
        // fresh one is built.
        if (mDownTimer == null) {
            mDownTimer = PhoneCodeCountDownTimer(this, 60000, 1000, tv_code)
        }
        mDownTimer!!.start()
        tv_code.isEnabled = false
    }

    /**
     * Builds a single-choice bottom dialog for five uses: 1 store type, 2 business type, 3 main
     * category, 4 licence term, 5 ID card term. Types 2 and 3 need a non-null bean, and the other
     * types ignore it.
     */
    private fun initChooseDialog(type: Int, bean: CategoryListBean?) {

        val mList: ArrayList<String> = ArrayList()
        chooseDialog = Dialog(this, R.style.BottomDialog2)
        val view = LinearLayout.inflate(this, R.layout.item_choose_list, null)
        //设置对话框布局
        chooseDialog!!.setContentView(view)
        val window = chooseDialog!!.window
        val lp = window!!.attributes
        lp.width = ScreenUtils.getScreenWidth()    //设置宽度
        lp.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        chooseDialog!!.window!!.setGravity(Gravity.BOTTOM)
        chooseDialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)


        val tv_title_1 = view.findViewById<TextView>(R.id.tv_title_1)
        val bt_close1 = view.findViewById<Button>(R.id.bt_close)
        val bt_confirm1 = view.findViewById<Button>(R.id.bt_confirm)
        val recyclerView = view.findViewById<RefreshRecyclerView>(R.id.recyclerView)

        // The order in which mList is built sets what a row index means on confirm. For example,
        // in type 1 the second row is index 1, which gives type 2.
        when (type) {
            1 -> {
                bt_confirm1.visibility = View.VISIBLE
                tv_title_1.text = "选择店铺类型"
                mList.add("个人店铺")
                mList.add("企业店铺")
            }
            2 -> {
                bt_confirm1.visibility = View.VISIBLE
                tv_title_1.text = "选择经营类型"
                // Names are mapped in list order, so row i is bean.list[i], and confirm reads
                // category_id back by that index.
                bean!!.list.mapTo(mList) { it.category_name }
            }
            3 -> {
                bt_confirm1.visibility = View.VISIBLE
                tv_title_1.text = "选择主营类目"
                bean!!.list.mapTo(mList) { it.category_name }
            }
            4 -> {
                //营业执照期限
                bt_confirm1.visibility = View.VISIBLE
                tv_title_1.text = "证件期限"
                mList.add("长期有效")
                mList.add("固定期限有效")
            }
            5 -> {
                //身份证期限
                bt_confirm1.visibility = View.VISIBLE
                tv_title_1.text = "证件期限"
                mList.add("长期有效")
                mList.add("固定期限有效")
            }
        }

        //设置RecyclerView
        recyclerView!!.layoutManager = LinearLayoutManager(this) //布局
        mChooseAdapter = ApplyVerifyChooseAdapter(this)
        mChooseAdapter!!.setDatas(mList)
        recyclerView.adapter = mChooseAdapter

        // Remembers the highlighted row, so a new tap can clear the old highlight.
        var select: View? = null
        mChooseAdapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<String> {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, i: Int, view: View, item: String?) {
                if (item == null) {
                    return
                }
                //标记当前选中项
                select?.isSelected = false
                // Until a row is tapped, the confirm button has no listener, so pressing it does
                // nothing. Each tap replaces the listener, and the row tapped last is the one
                // confirmed.
                view.isSelected = true
                select = view
                bt_confirm1.setOnClickListener(clickListener(bt_confirm1) {
                    when (type) {
                        1 -> {
                            tv_choose1.text = item
                            // Index plus one becomes the store type: the first row gives 1 and the
                            // second gives 2, and this value decides whether page two is shown.
                            applyBean.type = i + 1
                        }
                        2 -> {
                            tv_choose2.text = item
                            // Only confirming writes the id into the bean. Tapping a row and then
                            // closing leaves the earlier value in place.
                            if (applyBean.business_category != bean!!.list[i].category_id) {
                                applyBean.category = ""
                                tv_choose3.text = ""
                            }
                            applyBean.business_category = bean!!.list[i].category_id
                        }
                        3 -> {
                            tv_choose3.text = item
                            applyBean.category = bean!!.list[i].category_id
                        }
                        // Term choices 4 and 5 only change the label text. Page two's term check
                        // reads tv_choose23 directly.
                        4 -> tv_choose23.text = item
                        5 -> tv_choose_1.text = item
                    }
                    chooseDialog?.dismiss()
                })
            }
        })

        bt_close1.setOnClickListener(clickListener(bt_close1) {
            chooseDialog?.dismiss()
        })

        // Tapping outside does not close the dialog; only the close button or a confirmed choice
        // does.
        chooseDialog?.setCancelable(false)//禁止点击屏幕消失
        chooseDialog?.show()
    }
}
