/*
 * Shows and edits a store's receipt-printing and voice-announcement settings, saving every change
 * to the server at once. The activity starts from the PrintConfigBean passed in its Intent, then
 * asks the presenter for a fresh copy on each resume and redraws from the reply. All checkbox and
 * text-field handlers change the one shared mPrintConfigBean and send its whole value object as
 * JSON through reqConfigPrint. The presenter reaches this view through setPresenter and answers
 * through onGetPrintConfig and onPrintConfigSuccess.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.print

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.text.InputFilter

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.BlankInputFilter
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintConfigBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp

import kotlinx.android.synthetic.main.activity_print_setting.*

class PrintSettingActivity : BaseActivity(), PrintSettingContract.View, CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {

    private var mPresenter: PrintSettingContract.Presenter? = null
    // The single working copy of the settings: handlers change fields of its value in place, and
    // each save sends all of value, not just the changed field.
    private var mPrintConfigBean: PrintConfigBean? = null

    companion object {
        const val DATA_CONFIG = "config_data"
        /**
         * Puts the config under DATA_CONFIG, where initData reads it back with
         * getSerializableExtra.
         */
        fun startPrintSettingActivity(context: Context, config: PrintConfigBean) {
            context.startActivity(Intent(context, PrintSettingActivity::class.java).apply {
                putExtra(DATA_CONFIG, config)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_setting)

        // The instance is not kept here; mPresenter is set only when setPresenter runs, and until
        // then every mPresenter?. call does nothing.
        PrintSettingPresenter(MemberDataSourceImp.getInstance(), this)

        initTopBar()
        initData()
    }

    private fun initTopBar() {
        tv_title?.text = "打印及播报设置"
        iv_back?.clickListener {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from MatchPrintActivity, so a newly chosen
        // printer shows up; the reply arrives in onGetPrintConfig.
        mPresenter?.reqGetPrintConfig(DataHelpUtil.getInstance().storeId)
    }

    private fun initData() {
        mPrintConfigBean = intent.getSerializableExtra(DATA_CONFIG) as PrintConfigBean
        if (mPrintConfigBean == null) {
            onBackPressed()
        }
        // The passed-in config is drawn before initView attaches the checkbox listeners, so
        // filling the boxes here sends no save requests.
        setPrintConfig(mPrintConfigBean!!)
        initView()
    }

    private fun initView() {
        //V2 机型不显示添加打印设备
        if (DeviceUtils.getModel().contains("V2")) {
            ll_add_print.visibility = View.GONE
        } else {
            ll_add_print.visibility = View.VISIBLE
        }

        iv_help_auto_print.setOnClickListener(this)
        iv_help_receive_voice.setOnClickListener(this)
        ll_add_print.clickListener(this)

        ck_auto_print?.setOnCheckedChangeListener(this)
        ck_receive_voice?.setOnCheckedChangeListener(this)
        ck_shop_phone?.setOnCheckedChangeListener(this)
        ck_shop_address?.setOnCheckedChangeListener(this)
        ck_shop_sales_man?.setOnCheckedChangeListener(this)
        ck_shop_checker?.setOnCheckedChangeListener(this)
        ck_shop_remarks?.setOnCheckedChangeListener(this)
        ck_member_info?.setOnCheckedChangeListener(this)
        ck_member_phone?.setOnCheckedChangeListener(this)
        ck_member_remaining?.setOnCheckedChangeListener(this)
        ck_member_integral?.setOnCheckedChangeListener(this)

        tv_set_title.filters = arrayOf<InputFilter>(BlankInputFilter())

        tv_set_footnote.filters = arrayOf<InputFilter>(BlankInputFilter())

        // Only the Next action saves. A blank title shows a toast and consumes the action without
        // changing the config; otherwise the trimmed title is stored and the whole value is sent.
        // Both paths return true, so the keyboard does not move focus itself.
        tv_set_title?.setOnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_NEXT == actionId) {
                tv_set_title?.text.toString().trim().let {
                    if (it == "") {
                        ToastUtils.showShort("请填写标题")
                        return@setOnEditorActionListener true
                    }
                }
                mPrintConfigBean!!.value.title = tv_set_title?.text.toString().trim()
                mPresenter?.reqConfigPrint(
                    DataHelpUtil.getInstance().storeId,
                    GsonUtils.toJson(mPrintConfigBean!!.value)
                )
            }
            true
        }

        // Same flow as the title field, but for the footer text.
        tv_set_footnote?.setOnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_NEXT == actionId) {
                tv_set_footnote?.text.toString().trim().let {
                    if (it == "") {
                        ToastUtils.showShort("请填写注脚")
                        return@setOnEditorActionListener true
                    }
                }
                mPrintConfigBean!!.value.footer = tv_set_footnote?.text.toString().trim()
                mPresenter?.reqConfigPrint(
                    DataHelpUtil.getInstance().storeId,
                    GsonUtils.toJson(mPrintConfigBean!!.value)
                )
            }
            true
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both help icons only show an "in development" toast.
            R.id.iv_help_auto_print -> ToastUtils.showShort("开发中")
            R.id.iv_help_receive_voice -> ToastUtils.showShort("开发中")
            R.id.ll_add_print -> startActivity(MatchPrintActivity::class.java)
        }
    }

    // Each checkbox maps to one status field, stored as 1 when checked and 0 when not. For
    // example, checking ck_shop_address sets store_info.address_status to 1 and then posts the
    // full value as JSON. Once the listeners are attached, setPrintConfig from onGetPrintConfig
    // also reaches this method for every box whose state it changes, so each such box triggers its
    // own save.
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.ck_auto_print -> mPrintConfigBean!!.value.print_status = if (isChecked) 1 else 0
            R.id.ck_receive_voice -> mPrintConfigBean!!.value.message_status = if (isChecked) 1 else 0
            R.id.ck_shop_phone -> mPrintConfigBean!!.value.store_info.mobile_status = if (isChecked) 1 else 0
            R.id.ck_shop_address -> mPrintConfigBean!!.value.store_info.address_status = if (isChecked) 1 else 0
            R.id.ck_shop_sales_man -> mPrintConfigBean!!.value.store_info.seller_status = if (isChecked) 1 else 0
            R.id.ck_shop_checker -> mPrintConfigBean!!.value.store_info.casher_status = if (isChecked) 1 else 0
            R.id.ck_shop_remarks -> mPrintConfigBean!!.value.store_info.remark_status = if (isChecked) 1 else 0
            R.id.ck_member_info -> mPrintConfigBean!!.value.user_info.name_status = if (isChecked) 1 else 0
            R.id.ck_member_phone -> mPrintConfigBean!!.value.user_info.mobile_status = if (isChecked) 1 else 0
            R.id.ck_member_remaining -> mPrintConfigBean!!.value.user_info.balance_status = if (isChecked) 1 else 0
            R.id.ck_member_integral -> mPrintConfigBean!!.value.user_info.point_status = if (isChecked) 1 else 0
        }
        // The save is sent after any id, even one not listed above.
        mPresenter?.reqConfigPrint(
            DataHelpUtil.getInstance().storeId,
            GsonUtils.toJson(mPrintConfigBean!!.value)
        )
    }

    // Copies the config into the views. A null or blank select_printer clears the equipment text
    // and shows a "please select" hint; otherwise it shows "selected". A null value, store_info or
    // user_info leaves those views as they are.
    private fun setPrintConfig(printConfigBean: PrintConfigBean?) {
        printConfigBean?.let {
            val value = printConfigBean.value
            if (printConfigBean.select_printer.isNullOrBlank()) {
                tv_add_equipment.text = ""
                tv_add_equipment.hint = "请选择"
            } else {
                tv_add_equipment.text = "已选择"
            }

            value?.let {
                ck_auto_print.isChecked = value.print_status == 1//自动打印
                ck_receive_voice.isChecked = value.message_status == 1//自动语音播报
                tv_set_title.setText(value.title)//标题
                tv_set_footnote.setText(value.footer)//注脚

                val store_info = value.store_info//商店信息
                val user_info = value.user_info//用户信息

                store_info?.let {
                    ck_shop_phone.isChecked = store_info.mobile_status == 1//打印手机号
                    ck_shop_address.isChecked = store_info.address_status == 1//打印商店地址
                    ck_shop_sales_man.isChecked = store_info.seller_status == 1//打印销售员
                    ck_shop_checker.isChecked = store_info.casher_status == 1//打印收银员
                    ck_shop_remarks.isChecked = store_info.remark_status == 1//打印备注
                }

                user_info?.let {
                    ck_member_info.isChecked = user_info.name_status == 1//打印会员信息
                    ck_member_phone.isChecked = user_info.mobile_status == 1//打印会员手机号
                    ck_member_remaining.isChecked = user_info.balance_status == 1//打印会员余额
                    ck_member_integral.isChecked = user_info.point_status == 1//打印会员积分
                }
            }
        }
        // The content area is shown even when the config is null, so the page never stays hidden.
        ll_content.visibility = View.VISIBLE
    }

    override fun onGetPrintConfig(printConfigBean: PrintConfigBean?) {
        // A null reply is ignored, so the last shown config and mPrintConfigBean stay in place.
        printConfigBean?.apply {
            mPrintConfigBean = printConfigBean
            setPrintConfig(mPrintConfigBean)
        }
    }

    override fun onPrintConfigSuccess(it: Any?) {
        // Hides the keyboard after a save succeeds, which closes it after a title or footer edit.
        SoftKeyboardUtil.hideSoftKeyboard(this)
    }

    override fun setPresenter(presenter: PrintSettingContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
    }
}
