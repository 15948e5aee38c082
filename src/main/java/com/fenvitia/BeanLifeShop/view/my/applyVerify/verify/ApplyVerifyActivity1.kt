/*
 * Drives a three-step merchant verification form. Step 1 takes store details and region. Step 2
 * takes business-licence details and is shown only for enterprise stores. Step 3 takes
 * identity-card details, then asks the presenter to save the data and moves on to face
 * verification. Every value collected ends up in the single applyBean, which is also what gets
 * serialised to the next screen. progressType records the visible step: next() validates and
 * advances it, onBackPressed() steps it back, and both choose the step from applyBean.type, where
 * 2 is set for 企业店铺 and 3 for 个人店铺. Server work goes through mPresenter, and its results return
 * through the Contract.View callbacks. Picked images are compressed and uploaded under request
 * codes that later route each result back to its field.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify.verify

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.EditText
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
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.ImageUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.view.RefreshRecyclerView
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.base.view.pop.ChoicePictureBottomPopup
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.bean.ApplyVerifyBean
import com.fenvitia.BeanLifeShop.data.bean.AreaBean
import com.fenvitia.BeanLifeShop.data.bean.BizLicenseInfoBean
import com.fenvitia.BeanLifeShop.data.bean.CategoryListBean
import com.fenvitia.BeanLifeShop.data.bean.IDCardInfoBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.applyVerify.ApplyResultActivity
import com.fenvitia.BeanLifeShop.view.my.applyVerify.ApplyVerifyChooseAdapter
import com.fenvitia.BeanLifeShop.view.my.applyVerify.face.FaceVerifyActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.XPopupCallback
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISCameraConfig
import com.yuyh.library.imgsel.config.ISListConfig
import kotlinx.android.synthetic.main.activity_apply_verify.*

import java.io.File
import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class ApplyVerifyActivity1 : BaseActivity(), ApplyVerifyContract.View {

    /**
     * Bottom dialog for the four-level area picker. It is kept so that reopening can dismiss an
     * old one still showing, and so that onGetArea can close it when a level turns out to have no
     * children.
     */
    private var dialog: Dialog? = null
    /**
     * Adapter of the area dialog's list. It is replaced each time initAddressDialog builds a
     * dialog; initWheelView swaps in its data and item listener.
     */
    private var mAdapter: ApplyVerifyAdapter? = null
    /**
     * Area level currently being picked, from 0 (province) to 3 (area). It is both the tab index
     * in the address dialog and the selector reqGetArea uses to decide which parent id to send.
     */
    private var chooseType = 0
    private var mPresenter: ApplyVerifyContract.Presenter? = null
    /**
     * Tabs and list of the most recently built area dialog. Both stay null until initAddressDialog
     * runs, and initWheelView dereferences them with !!, so area lists must only reach it after
     * the dialog exists.
     */
    private var tabSegment: TabSegment? = null
    private var recyclerView: RefreshRecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_verify)
        // The presenter object is not held here; mPresenter is filled only through setPresenter.
        // initView below calls reqGetArea, which uses mPresenter!!, so that callback must already
        // have happened by the time initView runs.
        ApplyVerifyPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initTimePicker()
        initView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
    }

    private fun initTopBar() {
        // Step 1 title; onBackPressed restores this same text when returning to step 1.
        findViewById<TextView>(R.id.tv_title).text = "提交认证资料"
        // The back arrow goes through onBackPressed, so it walks back through the steps rather
        // than always closing the screen.
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Sends the province request; chooseType is still 0, so an empty parent id goes out.
        // tv_area only opens the area dialog once onGetArea receives a non-empty province list.
        reqGetArea()
        // Only step 1 is visible at start, matching progressType 1.
        findViewById<NestedScrollView>(R.id.scrollView1).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.scrollView2).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.scrollView3).visibility = View.GONE

        //选择店铺类型
        findViewById<TextView>(R.id.tv_choose1).text = "企业店铺"
        // Enterprise is the default store type, matching the 2 passed to the ApplyVerifyBean
        // constructor below. With it, next() routes through the licence step and requires the
        // detailed address.
        applyBean.type = 2
        findViewById<TextView>(R.id.tv_choose1).clickListener {
            initChooseDialog(1, null)
        }

        //选择经营类型
        findViewById<TextView>(R.id.tv_choose2).clickListener {
            // isReqCategoryList stops repeated taps from firing several requests. It is cleared in
            // showLoading and in onCategoryList, so a loading change or a result makes the row
            // usable again.
            if (!isReqCategoryList) {
                isReqCategoryList = true
                // "0" asks for top-level categories. The 2 comes back as the type in
                // onCategoryList and selects the 经营类型 mode of the choice dialog.
                mPresenter?.reqCategoryList("0", 2)
            }
        }

        //选择主营类目
        findViewById<TextView>(R.id.tv_choose3).clickListener {
            // Main categories are requested under the chosen business-category id, so that choice
            // must exist first. Picking a new business category clears category again.
            if (applyBean.business_category.isNullOrEmpty()) {
                ToastUtils.showShort("请先选择经营类型")
                return@clickListener
            }
            mPresenter?.reqCategoryList(applyBean.business_category, 3)
        }

        //营业执照
        findViewById<ImageView>(R.id.iv_img21).clickListener {
            // The popup's dim colour is a global XPopup setting. It is set here and put back to
            // transparent by LicensePhotoCallback when the popup closes or back is pressed.
            XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
            XPopup.Builder(this)
                    .autoOpenSoftInput(false)
                    .enableDrag(false)
                    .moveUpToKeyboard(false) //是否移动到软键盘上面
                    .dismissOnTouchOutside(false)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .setPopupCallback(LicensePhotoCallback())
                    .asCustom(ChoicePictureBottomPopup(this, business_license_logo))
                    .show()
        }

        //营业执照证件期限
        findViewById<TextView>(R.id.tv_choose23).clickListener {
            initChooseDialog(4, null)
        }

        //身份证证件期限
        findViewById<TextView>(R.id.tv_choose_1).clickListener {
            initChooseDialog(5, null)
        }

        //有效截止日期
        findViewById<TextView>(R.id.tv_choose24).clickListener {
            // timeType tells the shared time picker which field its date goes to: 1 is the licence
            // expiry (trade_time), 2 is the ID-card expiry (valid_time).
            timeType = 1
            pvTime?.show()
        }

        //有效截止日期
        findViewById<TextView>(R.id.tv_choose35).clickListener {
            timeType = 2
            pvTime?.show()
        }

        //拍照(正)
        findViewById<ImageView>(R.id.iv_img36).clickListener {
            XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
            XPopup.Builder(this)
                    .autoOpenSoftInput(false)
                    .enableDrag(false)
                    .moveUpToKeyboard(false) //是否移动到软键盘上面
                    .dismissOnTouchOutside(false)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .setPopupCallback(IdCardFrontPhotoCallback())
                    .asCustom(ChoicePictureBottomPopup(this, facade_logo))
                    .show()
        }
        //拍照(反)
        findViewById<ImageView>(R.id.iv_img37).clickListener {
            XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
            XPopup.Builder(this)
                    .autoOpenSoftInput(false)
                    .enableDrag(false)
                    .moveUpToKeyboard(false) //是否移动到软键盘上面
                    .dismissOnTouchOutside(false)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .setPopupCallback(IdCardBackPhotoCallback())
                    .asCustom(ChoicePictureBottomPopup(this, back_logo))
                    .show()
        }

        //下一步
        findViewById<MainButton>(R.id.tv_next).clickListener {
            // All validation and step changes happen in next(), which branches on progressType.
            next()
        }
    }

    //region 底部拍照选择器回调
    //营业执照
    inner class LicensePhotoCallback : XPopupCallback {
        override fun onShow() {
        }

        override fun onDismiss() {
            XPopup.setShadowBgColor(Color.TRANSPARENT)
        }

        override fun beforeShow() {
        }

        override fun beforeDismiss() {
        }

        override fun onBackPressed(): Boolean {
            XPopup.setShadowBgColor(Color.TRANSPARENT)
            return false
        }
    }

    //身份证头像面
    inner class IdCardFrontPhotoCallback : XPopupCallback {
        override fun onShow() {
        }

        override fun onDismiss() {
            XPopup.setShadowBgColor(Color.TRANSPARENT)
        }

        override fun beforeShow() {
        }

        override fun beforeDismiss() {
        }

        override fun onBackPressed(): Boolean {
            XPopup.setShadowBgColor(Color.TRANSPARENT)
            return false
        }
    }

    //身份证国徽面
    inner class IdCardBackPhotoCallback : XPopupCallback {
        override fun onShow() {
        }

        override fun onDismiss() {
            XPopup.setShadowBgColor(Color.TRANSPARENT)
        }

        override fun beforeShow() {
        }

        override fun beforeDismiss() {
        }

        override fun onBackPressed(): Boolean {
            XPopup.setShadowBgColor(Color.TRANSPARENT)
            return false
        }
    }
    //endregion

    @SuppressLint("SetTextI18n")
    override fun onBackPressed() {
        // Mirrors next(). Step 1 closes the screen and step 2 returns to step 1. Step 3 returns to
        // step 2 for enterprise stores (type 2), otherwise straight to step 1, since only
        // enterprise stores pass through the licence step.
        when (progressType) {
            1 -> {
                finish()
            }
            2 -> {
                KeyboardUtils.hideSoftInput(this)
                findViewById<NestedScrollView>(R.id.scrollView1).visibility = View.VISIBLE
                findViewById<NestedScrollView>(R.id.scrollView2).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.scrollView3).visibility = View.GONE
                progressType = 1
                findViewById<TextView>(R.id.tv_title).text = "提交认证资料"
                findViewById<MainButton>(R.id.tv_next).setText("下一步")
            }
            3 -> {
                // Example: a personal store (type 3) went from step 1 directly to step 3 in
                // next(), so back from step 3 lands on step 1.
                if (applyBean.type != 2) {
                    findViewById<NestedScrollView>(R.id.scrollView1).visibility = View.VISIBLE
                    findViewById<NestedScrollView>(R.id.scrollView2).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.scrollView3).visibility = View.GONE
                    progressType = 1
                    findViewById<TextView>(R.id.tv_title).text = "提交认证资料"
                    findViewById<MainButton>(R.id.tv_next).setText("下一步")
                } else {
                    findViewById<NestedScrollView>(R.id.scrollView1).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.scrollView2).visibility = View.VISIBLE
                    findViewById<NestedScrollView>(R.id.scrollView3).visibility = View.GONE
                    progressType = 2
                    findViewById<TextView>(R.id.tv_title).text = "营业执照信息"
                    findViewById<MainButton>(R.id.tv_next).setText("下一步(法人认证)")
                }
                // The keyboard is hidden in both step-3 branches, because the identity step holds
                // editable text fields.
                KeyboardUtils.hideSoftInput(this)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun next() {
        // Checks the fields of the visible step in order and stops at the first missing one with a
        // toast. Only when every check passes are the values copied into applyBean and the next
        // step shown. Step 3 ends by sending the save request instead of changing step.
        when (progressType) {
            1 -> {
                val store_name = findViewById<EditText>(R.id.et_name).text.toString()
                if (store_name.isEmpty()) {
                    ToastUtils.showShort("请输入店铺名称")
                    return
                }
                // canNext becomes true only in chooseArea, after a full area path is picked or a
                // level turns out to have no children.
                if (!canNext) {
                    ToastUtils.showShort("请选择所在地区")
                    return
                }
                val address_info = findViewById<EditText>(R.id.et_address).text.toString()
                // The detailed address is required only for enterprise stores; for personal stores
                // an empty string is stored.
                if (applyBean.type == 2 && address_info.isEmpty()) {
                    ToastUtils.showShort("请输入详细地址")
                    return
                }
                // The service seller code is optional and is stored exactly as typed, even when
                // empty.
                val service_seller_code = findViewById<EditText>(R.id.tv_service_seller_code).text.toString()

                if (applyBean.business_category.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择经营类型")
                    return
                }
                if (applyBean.category.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择主营类目")
                    return
                }
                applyBean.store_name = store_name
                applyBean.address_info = address_info
                applyBean.service_seller_code = service_seller_code
                // Enterprise stores go on to the licence step (2); any other type goes straight to
                // the identity step (3).
                if (applyBean.type == 2) {
                    findViewById<NestedScrollView>(R.id.scrollView1).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.scrollView2).visibility = View.VISIBLE
                    findViewById<NestedScrollView>(R.id.scrollView3).visibility = View.GONE
                    progressType = 2
                    findViewById<TextView>(R.id.tv_title).text = "营业执照信息"
                    findViewById<MainButton>(R.id.tv_next).setText("下一步(法人认证)")
                } else {
                    findViewById<NestedScrollView>(R.id.scrollView1).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.scrollView2).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.scrollView3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_title).text = "身份信息"
                    findViewById<MainButton>(R.id.tv_next).setText("下一步(人脸识别)")
                    progressType = 3
                }
            }
            2 -> {
                if (applyBean.business_license_logo.isNullOrEmpty()) {
                    ToastUtils.showShort("请上传营业执照")
                    return
                }
                val register_sn = findViewById<EditText>(R.id.et_text22).text.toString()
                if (register_sn.isEmpty()) {
                    ToastUtils.showShort("请输入统一社会信用代码")
                    return
                }
                val business_name = findViewById<EditText>(R.id.et_text88).text.toString()
                if (business_name.isEmpty()) {
                    ToastUtils.showShort("请输入法人姓名")
                    return
                }
                // This checks the 证件期限 label, which is set either by choice dialog 4 or by
                // onBizLicenseInfo. The expiry itself is checked next through trade_time, which is
                // "0" for long-term validity, or else the value from the picker or from
                // onBizLicenseInfo.
                val trade_time = findViewById<TextView>(R.id.tv_choose23).text
                if (trade_time.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择证件期限")
                    return
                }
                if (applyBean.trade_time.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择有效期限")
                    return
                }
                // Values are copied into applyBean only after every check of this step passes, so
                // a failed attempt leaves the bean unchanged.
                applyBean.register_sn = register_sn
                applyBean.business_name = business_name
                findViewById<NestedScrollView>(R.id.scrollView1).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.scrollView2).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.scrollView3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text = "身份信息"
                findViewById<MainButton>(R.id.tv_next).setText("下一步(人脸识别)")
                progressType = 3
            }
            3 -> {

                // Both image name fields are set only in onImgUpload, after an upload result comes
                // back. A picked image whose upload has not answered yet still fails these checks.
                if (applyBean.facade_logo.isNullOrEmpty()) {
                    ToastUtils.showShort("请上传身份证头像面")
                    return
                }

                if (applyBean.back_logo.isNullOrEmpty()) {
                    ToastUtils.showShort("请上传身份证国徽面")
                    return
                }

                val name = findViewById<EditText>(R.id.et_text38).text.toString()
                if (name.isEmpty()) {
                    ToastUtils.showShort("请输入姓名")
                    return
                }

                val id_card = findViewById<EditText>(R.id.et_text34).text.toString()
                if (id_card.isEmpty()) {
                    ToastUtils.showShort("请输入身份证号码")
                    return
                }
                // Only exactly 18 characters pass, and the characters themselves are not checked.
                // Example: a 17-character entry stops here with a toast.
                if (id_card.length != 18) {
                    ToastUtils.showShort("请输入完整身份证号码")
                    return
                }

                // valid_time is "0" for long-term validity, or else a date value from the picker
                // or from onIDCardInfo.
                if (applyBean.valid_time.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择证件期限")
                    return
                }

                val contact_name = findViewById<EditText>(R.id.et_text38).text.toString()
                if (applyBean.type == 2) {
                    if (contact_name.isEmpty()) {
                        ToastUtils.showShort("请输入姓名")
                        return
                    }
                }

                applyBean.name = name
                applyBean.id_card = id_card
                applyBean.contact_name = contact_name

                // For enterprise stores, the legal-person name from step 2 must equal the identity
                // name as exact strings. Example: "张三 " with a trailing space does not match "张三".
                if (applyBean.type == 2 && applyBean.business_name != applyBean.name) {
                    ToastUtils.showShort("法人姓名和真实姓名不一致")
                    return
                }

                val apply = applyBean
                // Only the two image names, the name, the ID number and valid_time are sent.
                // Success arrives in onSaveVerificationDataSuccess, which hands the whole
                // applyBean to face verification.
                mPresenter?.reqSaveVerificationData(apply.facade_logo, apply.back_logo, applyBean.name, apply.id_card, apply.valid_time)
            }
        }
    }

    /**
     * Which field the shared picker writes: 1 means trade_time and tv_choose24, any other value
     * means valid_time and tv_choose35. It is set by the two date rows just before pvTime.show().
     */
    private var timeType = 1

    /**
     * Built once in initTimePicker and reused for both expiry dates.
     */
    private var pvTime: TimePickerView? = null


    @SuppressLint("SetTextI18n")
    private fun initTimePicker() {
        //时间选择器
        val selectedDate = Calendar.getInstance()//系统当前时间

        // A null date leaves both fields untouched. The stored value is what
        // TimeUtils.getTimesNight returns for the chosen date, and the label shows
        // TimeUtils.getStrTime of that stored value, so the label always follows what will be
        // sent.
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            if (null != date) {
                if (timeType == 1) {
                    applyBean.trade_time = TimeUtils.getTimesNight(date)
                    tv_choose24.text = TimeUtils.getStrTime(applyBean.trade_time)
                } else {
                    applyBean.valid_time = TimeUtils.getTimesNight(date)
                    tv_choose35.text = TimeUtils.getStrTime(applyBean.valid_time)
                }
            }
        }).setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
            override fun onTimeSelectChanged(date: Date?) {
            }
        }) //时间点选择改变后的回调
                .addOnCancelClickListener { }    //取消监听
                .isDialog(false)                             //Dialog 模式下，设置 true
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(17)
                .setSubCalSize(15)
                .setTitleSize(15)
                .setLineSpacingMultiplier(3f) //间距倍数
                .setTitleText("选择日期")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(ContextCompat.getColor(this, R.color.colorText))
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorTextBlue))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorTextBlue))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.colorBackground))
                .setBgColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间的label文字，false则每项item全部都带有label。
                .setDate(selectedDate)
                .setOutSideColor(ContextCompat.getColor(this, R.color.color_dialog_outside))
                .setItemVisibleCount(7)
                .build()

        // These window and container adjustments run only when pvTime.dialog is non-null. The
        // height change after this block runs either way.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val lp = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.BOTTOM)
            lp.leftMargin = 0
            lp.rightMargin = 0
            pvTime!!.dialogContainerLayout.setBackgroundColor(Color.WHITE)
            pvTime!!.dialogContainerLayout.layoutParams = lp
            val mDialogWindow = mDialog.window
            if (mDialogWindow != null) {
                mDialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
                mDialogWindow.setGravity(Gravity.BOTTOM)
                mDialogWindow.setDimAmount(0.1f)
            }
        }
        // Assumes the container's first child is a LinearLayout inside a FrameLayout; if the
        // layout changes, these casts throw.
        val dialogView = pvTime!!.dialogContainerLayout.getChildAt(0) as LinearLayout
        val layoutParams = dialogView.layoutParams as FrameLayout.LayoutParams
        // The picker content is 60% of the screen height. Example: a 2000-px-tall screen gives
        // 1200 px. The area and choice dialogs use the same 60% rule.
        layoutParams.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        dialogView.layoutParams = layoutParams
    }

    /**
     * Province list cached from the first non-empty province response. Tab 0 of the address dialog
     * reuses it instead of asking again, and dereferences it with !!, so it must be set before
     * that tab can be selected.
     */
    private var provinceList: ArrayList<AreaBean>? = null  //省

    //region Contract.View
    override fun setPresenter(presenter: ApplyVerifyContract.Presenter?) {
        // The only place mPresenter is assigned; every presenter call in this class depends on it.
        mPresenter = presenter
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    /**
     * Any loading change also clears isReqCategoryList, so the 经营类型 row can be tapped again after
     * a request starts or ends, including on error.
     */
    override fun showLoading(isShow: Boolean) {
        isReqCategoryList = false
        isShowLoading(this, view_loading, isShow)
    }

    /**
     * A separate blocking dialog is shown for uploads, distinct from the view_loading indicator
     * used by showLoading.
     */
    override fun showUploading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog("图片上传中请稍后...")
        } else {
            hideLoadingDialog()
        }
    }

    override fun onGetCodeSuccess() {
    }

    /**
     * Becomes true once chooseArea has copied a picked area into applyBean; step 1 refuses to
     * continue until then. Nothing in this class sets it back to false.
     */
    private var canNext = false
    /**
     * Working selection of the address dialog, one id and name pair per level. These are copied
     * into applyBean only by chooseArea, so closing the dialog with its confirm button leaves what
     * was applied earlier as it was.
     */
    private var choose_province_id = ""
    private var choose_province_name = ""
    private var choose_city_id = ""     //区域id
    private var choose_city_name = ""   //区域名
    private var choose_region_id = ""   //区
    private var choose_region_name = ""
    private var choose_area_id = ""     //街道
    private var choose_area_name = ""


    /**
     * Asks for the children of the parent picked one level above chooseType: an empty id for
     * provinces, then the province, city and region ids. Example: with chooseType 2 the request
     * carries choose_city_id, and the answer lists regions. Values outside 0..3 send nothing.
     */
    fun reqGetArea() {
        LogUtils.d(chooseType)
        when (chooseType) {
            0 -> mPresenter!!.reqGetArea("")
            1 -> mPresenter!!.reqGetArea(choose_province_id)
            2 -> mPresenter!!.reqGetArea(choose_city_id)
            3 -> mPresenter!!.reqGetArea(choose_region_id)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onGetArea(list: ArrayList<AreaBean>) {
        // At province level, an empty answer lets a tap on tv_area send the same request again. A non-empty one is
        // cached, and only then does tv_area start opening the dialog, beginning again at level 0.
        if (chooseType == 0) {
            if (list.isEmpty()) {
                tv_area.clickListener {
                    reqGetArea()//省
                }
            } else {
                provinceList = list
                tv_area.clickListener {
                    chooseType = 0
                    initAddressDialog()
                }
            }
        } else {
            // At a deeper level, an empty answer means the path picked so far is final: it is
            // applied to applyBean and the dialog is closed. Example: a city with no regions ends
            // the pick at level 1, and region and area keep whatever their choose_ fields hold,
            // which is empty after a fresh province pick.
            if (list.isEmpty()) {
                chooseArea()
                dialog?.dismiss()
            } else {
                // A non-empty level replaces the list contents and installs a click handler for
                // the current chooseType.
                initWheelView(list)
            }
        }
    }

    /**
     * Copies the working selection into applyBean, shows the four names joined by single spaces in
     * tv_area, and unlocks step 1. Example: province A and city B with empty region and area give
     * "A B" followed by two spaces.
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
        tv_area.text = applyBean.province_name + " " + applyBean.city_name + " " + applyBean.region_name + " " + applyBean.area_name
    }

    /**
     * Builds a fresh area dialog each time tv_area is tapped, closing any one still showing. Its
     * four tabs stand for the four levels. Selecting a tab sets chooseType to that index and
     * either reuses provinceList (tab 0) or requests that level's children, which come back
     * through onGetArea and initWheelView.
     */
    private fun initAddressDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        dialog = Dialog(this, R.style.BottomDialog2)
        val contentView = LinearLayout.inflate(this, R.layout.item_choose_area, null)
        dialog!!.setContentView(contentView)

        val layoutParams = dialog!!.window!!.attributes
        layoutParams.width = ScreenUtils.getScreenWidth()
        layoutParams.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()

        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        val bt_confirm = contentView.findViewById<TextView>(R.id.bt_confirm)
        tabSegment = contentView.findViewById(R.id.tabSegment)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(this@ApplyVerifyActivity1)

        mAdapter = ApplyVerifyAdapter(this)
        recyclerView!!.adapter = mAdapter

        tabSegment!!.setIndicatorWidthAdjustContent(false)
        tabSegment!!.setHasIndicator(false)
        tabSegment!!.setIsScale(false)
        tabSegment!!.setIndicatorColor(resources.getColor(R.color.colorMain))
        tabSegment!!.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 15), QMUIDisplayHelper.dp2px(this, 2))
        tabSegment!!.setDefaultNormalColor(resources.getColor(R.color.colorTextGray))
        tabSegment!!.setDefaultSelectedColor(resources.getColor(R.color.colorText))
        tabSegment!!.setMode(0)
        // Only the first tab starts with a label; each later tab gets "请选择" when the level before
        // it is picked.
        for (i in 0..3) {
            val tab: TabSegment.Tab = if (i == 0)
                TabSegment.Tab("请选择")
            else
                TabSegment.Tab("")
            tab.textSize = QMUIDisplayHelper.sp2px(this, 15)//设置tab字体大小
            tabSegment!!.addTab(tab)
        }
        tabSegment!!.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                chooseType = index
                if (chooseType == 0)
                    initWheelView(provinceList!!)
                else
                    reqGetArea()
            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {

            }
        })
        // Selecting tab 0 fills the list from provinceList through the listener above, so every
        // opening starts again from provinces.
        tabSegment!!.selectTab(0, true/*是否执行tab的点击动画*/)
        // Here the confirm button works as a cancel. It closes the dialog and clears the working
        // selection, but leaves applyBean, tv_area and canNext as they were.
        bt_confirm.clickListener {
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
        }
        // The dialog cannot be dismissed by back or an outside tap; it closes only through
        // confirm, a level-3 pick, or an empty level in onGetArea.
        dialog?.setCancelable(false) // 用户不能取消
        dialog?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun initWheelView(arealist: ArrayList<AreaBean>) {
        mAdapter!!.setDatas(arealist)
        recyclerView!!.notifyDataSetChanged()
        mAdapter!!.setOnItemClickListener { _, _, _, bean ->
            bean?.let {
                when (chooseType) {
                    // Picking a province clears every lower level first, so a city or region from
                    // an earlier province cannot carry over into the new path.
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
                        choose_province_id = it.area_id
                        choose_province_name = it.area_name
                        tabSegment!!.getTab(0).text = choose_province_name
                        tabSegment!!.getTab(1).text = "请选择"
                        // Selecting tab 1 fires onTabSelected, which sets chooseType to 1 and
                        // requests this province's cities.
                        tabSegment!!.selectTab(1)
                        tabSegment!!.notifyDataChanged()
                    }
                    1 -> {
                        choose_region_id = ""
                        choose_region_name = ""
                        choose_area_id = ""
                        choose_area_name = ""
                        choose_city_id = it.area_id
                        choose_city_name = it.area_name
                        tabSegment!!.getTab(1).text = choose_city_name
                        tabSegment!!.getTab(2).text = "请选择"
                        tabSegment!!.selectTab(2)
                        tabSegment!!.notifyDataChanged()
                    }
                    2 -> {
                        choose_region_id = it.area_id
                        choose_region_name = it.area_name
                        tabSegment!!.getTab(2).text = choose_region_name
                        tabSegment!!.getTab(3).text = "请选择"
                        tabSegment!!.selectTab(3)
                        tabSegment!!.notifyDataChanged()
                    }
                    3 -> {
                        // The final level needs no further request, so the dialog closes before
                        // the pick is stored and applied.
                        dialog!!.dismiss()
                        choose_area_id = it.area_id
                        choose_area_name = it.area_name
                        tabSegment!!.getTab(3).text = choose_area_name
                        tabSegment!!.notifyDataChanged()
                        chooseArea()
                    }
                }
            }
        }
    }

    /**
     * Routes an upload result by request code. The result's logo_name goes into the applyBean
     * field that next() checks, the local compressed image is shown in its slot, and the slot's
     * overlay icon changes. onSetBitmap may delete the local file afterwards.
     */
    override fun onImgUpload(bean: ImageBean, requestCode: Int) {
        if (requestCode == facade_logo) {
            applyBean.facade_logo = bean.logo_name
            onSetBitmap(findViewById(R.id.iv_img36), facade_logo_path)
            findViewById<ImageView>(R.id.iv_cover).setImageResource(R.drawable.icon_replay_cover)
        } else if (requestCode == back_logo) {
            applyBean.back_logo = bean.logo_name
            onSetBitmap(findViewById(R.id.iv_img37), back_logo_path)
            findViewById<ImageView>(R.id.iv_cover1).setImageResource(R.drawable.icon_replay_cover)
        } else if (requestCode == business_license_logo) {
            applyBean.business_license_logo = bean.logo_name
            onSetBitmap(findViewById(R.id.iv_img21), business_license_logo_path)
            findViewById<ImageView>(R.id.iv_cover21).setImageResource(R.drawable.icon_replay_cover)
        }
    }

    @Throws(ParseException::class)
    override fun onIDCardInfo(it: IDCardInfoBean?, requestCode: Int) {
        if (it != null) {
            findViewById<LinearLayout>(R.id.ll_id_card_info).visibility = View.VISIBLE
            if (requestCode == facade_logo) {
                findViewById<LinearLayout>(R.id.ll_real_name).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_id_card).visibility = View.VISIBLE
                findViewById<View>(R.id.view_divider).visibility = View.VISIBLE

                findViewById<View>(R.id.line1).visibility = View.VISIBLE

                findViewById<EditText>(R.id.et_text38).setText(it.name)
                findViewById<EditText>(R.id.et_text34).setText(it.idNum)
            } else if (requestCode == back_logo) {
                findViewById<LinearLayout>(R.id.ll_choose_1).visibility = View.VISIBLE
                findViewById<View>(R.id.view_divider_1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_choose35).visibility = View.VISIBLE

                // A validity that contains "长期" or is empty counts as long-term: valid_time
                // becomes "0" and the date row is hidden, the same outcome as option 0 of choice
                // dialog 5.
                if (it.validDate.contains("长期") || it.validDate.isEmpty()) {
                    tv_choose_1.text = "长期有效"
                    applyBean.valid_time = "0"
                    tv_choose35.visibility = View.GONE
                    ll_choose35.visibility = View.GONE
                    view_divider_1.visibility = View.GONE
                } else {
                    tv_choose_1.text = "固定期限有效"
                    try {
                        // The expiry is the text after the first "-", parsed as yyyy.MM.dd.
                        // Example: "2015.06.01-2035.06.01" yields "2035.06.01". If parsing fails
                        // inside this try, valid_time keeps its previous value.
                        applyBean.valid_time = TimeUtils.getTimesNight(TimeUtils.strToDate(it.validDate.substring(it.validDate.indexOf("-") + 1, it.validDate.length), "yyyy.MM.dd"))
                        tv_choose35.text = TimeUtils.getStrTime1(TimeUtils.getTimesNight(TimeUtils.strToDate(it.validDate.substring(it.validDate.indexOf("-") + 1, it.validDate.length), "yyyy.MM.dd")), "yyyy-MM-dd")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    tv_choose35.visibility = View.VISIBLE
                    ll_choose35.visibility = View.VISIBLE
                    view_divider_1.visibility = View.VISIBLE
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBizLicenseInfo(it: BizLicenseInfoBean?, requestCode: Int) {
        // Fills step 2 from the licence details. The registration number and legal person go into
        // their text fields, and next() still reads them from there, so the user can correct them.
        // The period then sets trade_time.
        if (it != null) {
            findViewById<LinearLayout>(R.id.cst_license_info).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_text22).setText(it.regNum)
            findViewById<EditText>(R.id.et_text88).setText(it.person)
            // A period that contains "长期" or is empty counts as long-term, the same outcome as
            // option 0 of choice dialog 4.
            if (it.period.contains("长期") || it.period.isEmpty()) {
                tv_choose23.text = "长期有效"
                applyBean.trade_time = "0"
                ll_trade_time.visibility = View.GONE
                view_divider24.visibility = View.GONE
            } else {
                tv_choose23.text = "固定期限有效"
                try {
                    // The expiry is the text after "至", parsed as yyyy年MM月dd日. Example:
                    // "2015年06月01日至2035年06月01日" yields "2035年06月01日". If parsing fails, trade_time
                    // keeps its previous value.
                    applyBean.trade_time = TimeUtils.getTimesNight(TimeUtils.strToDate(it.period.substring(it.period.indexOf("至") + 1, it.period.length), "yyyy年MM月dd日"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ll_trade_time.visibility = View.VISIBLE
                view_divider24.visibility = View.VISIBLE
                try {
                    tv_choose24.text = TimeUtils.getStrTime1(TimeUtils.getTimesNight(TimeUtils.strToDate(it.period.substring(it.period.indexOf("至") + 1, it.period.length), "yyyy年MM月dd日")), "yyyy-MM-dd")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The result screen replaces this one, so back from it does not return to the form.
     */
    override fun onApplyVerify() {
        startActivity(ApplyResultActivity::class.java)
        finish()
    }

    override fun onCategoryList(bean: CategoryListBean, type: Int) {
        // Either way, the list opens in the choice dialog whose mode equals type (2 for business
        // types, 3 for main categories). The in-flight flag is cleared afterwards.
        if (type == 2) {
            initChooseDialog(type, bean)
        } else {
            initChooseDialog(type, bean)
        }
        isReqCategoryList = false
    }

    /**
     * The whole applyBean, including type, address and licence fields that the save request did
     * not carry, is passed as "applyBean" to face verification. This screen stays open underneath
     * it.
     */
    override fun onSaveVerificationDataSuccess(it: Any?) {
        val bundle = Bundle()
        bundle.putSerializable("applyBean", applyBean)
        startActivity(FaceVerifyActivity::class.java, bundle)
    }

    //endregion

    internal var chooseDialog: Dialog? = null
    /**
     * Adapter of the choice dialog, recreated on every initChooseDialog call.
     */
    private var mChooseAdapter: ApplyVerifyChooseAdapter? = null

    @SuppressLint("SetTextI18n")
    private fun initChooseDialog(type: Int, bean: CategoryListBean?) {
        val typeList = ArrayList<String>()
        chooseDialog = Dialog(this, R.style.BottomDialog2)
        val contentView = LinearLayout.inflate(this, R.layout.item_choose_list, null)
        chooseDialog!!.setContentView(contentView)

        val layoutParams = chooseDialog!!.window!!.attributes
        layoutParams.width = ScreenUtils.getScreenWidth()
        layoutParams.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()

        chooseDialog!!.window!!.setGravity(Gravity.BOTTOM)
        chooseDialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        val tv_title = contentView.findViewById<TextView>(R.id.tv_title)
        val bt_confirm = contentView.findViewById<TextView>(R.id.bt_confirm)

        val recyclerView = contentView.findViewById<RefreshRecyclerView>(R.id.recyclerView)

        when (type) {
            1 -> {
                bt_confirm.visibility = View.VISIBLE
                tv_title.text = "选择店铺类型"
                typeList.add("个人店铺")
                typeList.add("企业店铺")
            }
            2 -> {
                bt_confirm.visibility = View.VISIBLE
                tv_title.text = "选择经营类型"
                bean!!.list.forEach {
                    typeList.add(it.category_name)
                }
            }
            3 -> {
                bt_confirm.visibility = View.VISIBLE
                tv_title.text = "选择主营类目"
                bean!!.list.forEach {
                    typeList.add(it.category_name)
                }
            }
            4 -> {
                bt_confirm.visibility = View.VISIBLE
                tv_title.text = "证件期限"
                typeList.add("长期有效")
                typeList.add("固定期限有效")
            }
            5 -> {
                bt_confirm.visibility = View.VISIBLE
                tv_title.text = "证件期限"
                typeList.add("长期有效")
                typeList.add("固定期限有效")
            }
        }
        recyclerView!!.layoutManager = LinearLayoutManager(this@ApplyVerifyActivity1)

        mChooseAdapter = ApplyVerifyChooseAdapter(this)
        mChooseAdapter!!.setDatas(typeList)
        recyclerView.adapter = mChooseAdapter
        // 上一次选中的条目
        var lastView: View? = null

        // Tapping a row highlights it, clears the previous highlight, and rebinds the confirm
        // button to apply this row. Only the last tapped row counts.
        mChooseAdapter!!.setOnItemClickListener { _, position, view, _ ->
            lastView?.isSelected = false
            view?.isSelected = true
            lastView = view
            // 确认时应用当前选中的条目
            bt_confirm.clickListener {
                when (type) {
                    1 -> {
                        when (position) {
                            // Position 0 sets personal (type 3) and position 1 sets enterprise
                            // (type 2). This decides whether next() goes through the licence step
                            // and whether the address is required.
                            0 -> {
                                tv_choose1.text = "个人店铺"
                                applyBean.type = 3
                            }
                            1 -> {
                                tv_choose1.text = "企业店铺"
                                applyBean.type = 2
                            }
                        }
                    }
                    2 -> {
                        if (bean != null) {
                            applyBean.business_category = bean.list[position].category_id
                            tv_choose2.text = bean.list[position].category_name
                        }
                        // A new business type makes any main category chosen under the old one
                        // invalid, so it is cleared and must be picked again.
                        applyBean.category = ""
                        tv_choose3.text = ""
                    }
                    3 -> {
                        if (bean != null) {
                            applyBean.category = bean.list[position].category_id
                            tv_choose3.text = bean.list[position].category_name
                        }
                    }
                    4 -> {
                        when (position) {
                            0 -> {
                                // The long-term option stores "0" and hides the date row. The
                                // fixed-term option reveals the row and drops a long-term "0";
                                // trade_time then changes only when a date is picked in pvTime.
                                tv_choose23.text = "长期有效"
                                applyBean.trade_time = "0"
                                ll_trade_time.visibility = View.GONE
                                view_divider24.visibility = View.GONE
                            }
                            1 -> {
                                tv_choose23.text = "固定期限有效"
                                if (applyBean.trade_time == "0") applyBean.trade_time = ""
                                ll_trade_time.visibility = View.VISIBLE
                                view_divider24.visibility = View.VISIBLE
                            }
                        }
                    }
                    5 -> {
                        when (position) {
                            0 -> {
                                tv_choose_1.text = "长期有效"
                                // Same pattern for the ID card: long-term stores "0" in
                                // valid_time, and fixed-term reveals the date row for pvTime.
                                applyBean.valid_time = "0"
                                tv_choose35.visibility = View.GONE
                                ll_choose35.visibility = View.GONE
                                view_divider_1.visibility = View.GONE
                            }
                            1 -> {
                                tv_choose_1.text = "固定期限有效"
                                if (applyBean.valid_time == "0") applyBean.valid_time = ""
                                tv_choose35.visibility = View.VISIBLE
                                ll_choose35.visibility = View.VISIBLE
                                view_divider_1.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                chooseDialog?.dismiss()
            }
        }
        // Initial binding: until a row is tapped, confirm just closes the dialog without changing
        // anything.
        bt_confirm.clickListener {
            chooseDialog?.dismiss()
        }
        chooseDialog?.setCancelable(false) // 用户不能取消
        chooseDialog?.show()
    }

    /**
     * Single accumulator for the whole form. The store id comes from DataHelpUtil, type starts at
     * 2, and every other string starts empty, which is what the empty checks in next() rely on.
     */
    internal var applyBean = ApplyVerifyBean(DataHelpUtil.getInstance().getStoreId(), "", 2, "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
    /**
     * Visible step, 1 to 3; only next() and onBackPressed change it, and both keep the shown
     * scroll view in step with it.
     */
    private var progressType = 1
    /**
     * True while a business-type category request is outstanding; it guards the 经营类型 row.
     */
    private var isReqCategoryList = false

    // region 选择图片
    private val requestMainCode = 1022
    /**
     * Request codes for the three images. They travel to the picker activities, come back in
     * onActivityResult, go out with reqImgUpload, and are matched again by onImgUpload and
     * onIDCardInfo, so they must stay distinct.
     */
    private var facade_logo = 13001
    private var back_logo = 13002
    private var business_license_logo = 13003
    /**
     * Source of the last pick: 0 camera, 1 album, -1 none yet. onActivityResult reads it to know
     * the result format, and deletePic reads it to decide whether to delete.
     */
    private var mFromType = -1

    /**
     * Local paths of the latest compressed images. They are set just before upload and read by
     * onImgUpload to display the picture.
     */
    private var facade_logo_path = ""
    private var back_logo_path = ""
    private var business_license_logo_path = ""
    /**
     * fromType 0 opens the camera and 1 opens the album, single selection and no crop. The result
     * comes back to onActivityResult under requestCode. Any other value only records mFromType and
     * opens nothing.
     */
    fun startImage(requestCode: Int, fromType: Int) {
        mFromType = fromType
        if (fromType == 0) {//系统相机
            val config = ISCameraConfig.Builder()
                    .needCrop(false) // 设置是否需要剪裁
                    .build()
            ISNav.getInstance().toCameraActivity(this, config, requestCode)
        } else if (fromType == 1) {//相册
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
    }

    //拍照或选图后调用
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three codes follow the same flow. A successful result is read as one path (camera)
        // or a path list (album). Each existing file is compressed with ImageUtils.lubanCompress,
        // and the compressed file's path is stored and uploaded under the same request code. A
        // cancelled result or missing data does nothing.
        if (requestCode == facade_logo && resultCode == RESULT_OK && data != null) {
            when (mFromType) {
                0 -> {//相机 返回单图
                    // The camera returns its single path in the "result" string extra; the album
                    // uses the same key for a string list. mFromType, set in startImage, tells
                    // which one to read.
                    val path = data.getStringExtra("result")
                    LogUtils.d("path", path)
                    if (FileUtils.isFileExists(path)) {
                        ImageUtils.lubanCompress(this, path, object : ImageUtils.OnResultListener {
                            override fun onResult(file: File?) {
                                file?.let {
                                    if (FileUtils.isFileExists(it.absolutePath)) {
                                        facade_logo_path = it.absolutePath
                                        LogUtils.d("Url", facade_logo_path)
                                        mPresenter!!.reqImgUpload(it.absolutePath, requestCode)
                                    }
                                }
                            }
                        })
                    }
                }
                // Album results are handled one path at a time. If several paths came back, each
                // is uploaded in turn and the path field keeps the last compressed file.
                1 -> {//相册 返回图片数组
                    val pathList = data.getStringArrayListExtra("result")
                    pathList.forEach {
                        LogUtils.d("path", it)
                        if (FileUtils.isFileExists(it)) {
                            ImageUtils.lubanCompress(this, it, object : ImageUtils.OnResultListener {
                                override fun onResult(file: File?) {
                                    file?.let {
                                        if (FileUtils.isFileExists(it.absolutePath)) {
                                            facade_logo_path = it.absolutePath
                                            LogUtils.d("Url", facade_logo_path)
                                            mPresenter!!.reqImgUpload(it.absolutePath, requestCode)
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
            }
        } else if (requestCode == back_logo && resultCode == RESULT_OK && data != null) {
            when (mFromType) {
                0 -> {//相机 返回单图
                    val path = data.getStringExtra("result")
                    LogUtils.d("path", path)
                    if (FileUtils.isFileExists(path)) {
                        ImageUtils.lubanCompress(this, path, object : ImageUtils.OnResultListener {
                            override fun onResult(file: File?) {
                                file?.let {
                                    if (FileUtils.isFileExists(it.absolutePath)) {
                                        back_logo_path = it.absolutePath
                                        LogUtils.d("Url", back_logo_path)
                                        mPresenter!!.reqImgUpload(back_logo_path, requestCode)
                                    }
                                }
                            }
                        })
                    }
                }
                1 -> {//相册 返回图片数组
                    val pathList = data.getStringArrayListExtra("result")
                    pathList.forEach {
                        LogUtils.d("path", it)
                        if (FileUtils.isFileExists(it)) {
                            ImageUtils.lubanCompress(this, it, object : ImageUtils.OnResultListener {
                                override fun onResult(file: File?) {
                                    file?.let {
                                        if (FileUtils.isFileExists(it.absolutePath)) {
                                            back_logo_path = it.absolutePath
                                            LogUtils.d("Url", back_logo_path)
                                            mPresenter!!.reqImgUpload(back_logo_path, requestCode)
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
            }
        } else if (requestCode == business_license_logo && resultCode == RESULT_OK && data != null) {
            when (mFromType) {
                0 -> {//相机 返回单图
                    val path = data.getStringExtra("result")
                    LogUtils.d("path", path)
                    if (FileUtils.isFileExists(path)) {
                        ImageUtils.lubanCompress(this, path, object : ImageUtils.OnResultListener {
                            override fun onResult(file: File?) {
                                file?.let {
                                    if (FileUtils.isFileExists(it.absolutePath)) {
                                        business_license_logo_path = it.absolutePath
                                        LogUtils.d("Url", business_license_logo_path)
                                        mPresenter!!.reqImgUpload(business_license_logo_path, requestCode)
                                    }
                                }
                            }
                        })
                    }
                }
                1 -> {//相册 返回图片数组
                    val pathList = data.getStringArrayListExtra("result")
                    pathList.forEach {
                        LogUtils.d("path", it)
                        if (FileUtils.isFileExists(it)) {
                            ImageUtils.lubanCompress(this, it, object : ImageUtils.OnResultListener {
                                override fun onResult(file: File?) {
                                    file?.let {
                                        if (FileUtils.isFileExists(it.absolutePath)) {
                                            business_license_logo_path = it.absolutePath
                                            LogUtils.d("Url", business_license_logo_path)
                                            mPresenter!!.reqImgUpload(business_license_logo_path, requestCode)
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
            }
        } else if (requestCode == requestMainCode) {

        }
    }

    /**
     * Shows the file only if it decodes to a bitmap. deletePic is called either way, so a camera
     * image that fails to decode is still removed.
     */
    private fun onSetBitmap(iv: ImageView, filePath: String) {
        val bitmap: Bitmap? = BitmapFactory.decodeFile(filePath)
        if (bitmap != null) {
            iv.setImageBitmap(bitmap)
        }
        deletePic(filePath)
    }

    /**
     * Only files from a camera pick (mFromType 0) are deleted, followed by a media-scanner
     * broadcast for that path. Album picks are left on disk.
     */
    override fun deletePic(filePath: String) {
        if (mFromType == 0) {
            FileUtils.delete(filePath)
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(File(filePath))))
        }
    }
    //endregion
}
