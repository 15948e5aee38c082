/*
 * Builds and shows modal dialogs from one shared instance: a general tip with one or two buttons,
 * a text-entry prompt, a batch price, member-price and stock form, a Wi-Fi password prompt, and a
 * help sheet picked by type. Each builder dismisses the previous dialog and inflates a fresh
 * layout into a new Dialog styled BottomDialog2. It then fills in text, visibility and colors,
 * wires the buttons to one of four listener fields, and shows the dialog as non-cancelable.
 * Callers set the matching listener on the instance before the user taps. The button handlers only
 * call that listener; closing and clearing are left to dismissDialog.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.fenvitia.BeanLifeShop.R

//弹窗工具类
class TipsDialogUtil private constructor() {

    companion object {
        /**
         * Renaming the generated getter to instance() stops it clashing on the JVM with the
         * explicit getInstance() below, so both call forms compile.
         */
        @get:JvmName("instance") // callers also write getInstance()
        val instance: TipsDialogUtil by lazy {
            // lazy in its default synchronized mode runs this constructor once, on first access,
            // even when several threads reach it together.
            TipsDialogUtil()
        }
        fun getInstance(): TipsDialogUtil = instance
    }

    /**
     * Used by the general dialog's two buttons and by the help dialog's close control.
     */
    interface TipsListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * onConfirm receives the edit field's text exactly as typed, which may be empty.
     */
    interface EditListener {
        fun onConfirm(edit: String)
        fun onCancel()
    }

    /**
     * The three values arrive as raw field text, in the order price, platform member price, stock,
     * with no parsing.
     */
    interface BeachSetListener {
        fun onConfirm(price: String, plat_member_price: String, stock: String)
        fun onCancel()
    }

    interface WifiSetListener {
        fun onConfirm(pwd: String)
        fun onCancel()
    }

    /**
     * The setter is renamed for the same JVM clash reason, this time with the explicit
     * setMTipsListener function.
     */
    @set:JvmName("assignMTipsListener") // callers also write setMTipsListener(...)
    var mTipsListener: TipsListener? = null
    fun setMTipsListener(listener: TipsListener?) { mTipsListener = listener }
    @set:JvmName("assignMEditListener") // callers also write setMEditListener(...)
    var mEditListener: EditListener? = null
    fun setMEditListener(listener: EditListener?) { mEditListener = listener }
    /**
     * This field has no renamed setter, so Java sees only the generated setMWifiSetListener. It is
     * also the only listener null-checked before use, so Wi-Fi taps do nothing when it is unset.
     */
    var mWifiSetListener: WifiSetListener? = null
    @set:JvmName("assignMBeachSetListener") // callers also write setMBeachSetListener(...)
    var mBeachSetListener: BeachSetListener? = null
    fun setMBeachSetListener(listener: BeachSetListener?) { mBeachSetListener = listener }

    /**
     * Each builder dismisses any dialog still showing before overwriting this reference, so
     * dismissDialog always closes the one on screen.
     */
    var dialog: Dialog? = null

    /**
     * These overloads fix buttonNum at 2 and both colors at 0, so both buttons show in the
     * layout's colors. A null confirm or cancel string keeps the layout's own label.
     */
    fun onCreateDialog(context: Context, contextStr: String) {
        onCreateDialog(context, null,contextStr,2,null,null,0,0)
    }
    fun onCreateConfirmDialog(context: Context, contextStr: String,confirmStr:String) {
        onCreateDialog(context, null,contextStr,2,confirmStr,null,0,0)
    }

    fun onCreateDialog(context: Context,titleStr: String,contextStr: String) {
        onCreateDialog(context, titleStr,contextStr,2,null,null,0,0)
    }
    fun onCreateDialog(context: Context,titleStr: String,contextStr: String,confirmStr:String,cancelStr:String) {
        onCreateDialog(context, titleStr,contextStr,2,confirmStr,cancelStr,0,0)
    }
    fun onCreateDialog(context: Context,titleStr: String,contextStr: String,buttonNum:Int,confirmStr:String,cancelStr:String) {
        onCreateDialog(context, titleStr,contextStr,buttonNum,confirmStr,cancelStr,0,0)
    }
    //批量设置价格、会员价和库存弹窗
    fun onBeachSettingDialog(context: Context,titleStr: String?
                               ,buttonNum:Int
                               ,confirmStr: String?
                               ,cancelStr: String?
                               ,colorConfirm:Int
                               ,colorCancel:Int) {
        dialog?.dismiss()
        dialog = Dialog(context, R.style.BottomDialog2)
        val view = View.inflate(context, R.layout.item_beach_setting_tips, null)
        // Unlike the other builders, this one leaves the content view's width at the layout's
        // size.
        dialog!!.setContentView(view)
        val titleText = view.findViewById<TextView>(R.id.title)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val line = view.findViewById<View>(R.id.view_line)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_ok)
        val editPrice = view.findViewById<TextView>(R.id.edit_price)
        val editStock = view.findViewById<TextView>(R.id.edit_stock)
        val editPlatMemberPrice = view.findViewById<TextView>(R.id.edit_plat_member_price)

        if (!titleStr.isNullOrEmpty()){
            titleText.text = titleStr
            titleText.visibility = View.VISIBLE
        }else{
            titleText.visibility = View.GONE
        }

        // Only the value 1 hides the cancel button and its divider; 0, 2 or any other value shows
        // both buttons.
        if (buttonNum==1){
            tvCancel.visibility = View.GONE
            line.visibility = View.GONE
        }
        if (!confirmStr.isNullOrEmpty()){tvConfirm.text = confirmStr}
        if (!cancelStr.isNullOrEmpty()){tvCancel.text = cancelStr}
        // Any non-zero value is used as a color, as in the general dialog; zero keeps the layout's
        // color.
        if (colorConfirm!=0) tvConfirm.setTextColor(colorConfirm)
        if (colorCancel!=0)tvCancel.setTextColor(colorCancel)

        // mBeachSetListener must be set before either button is tapped, because it is dereferenced
        // with !!.
        tvCancel.click {
            mBeachSetListener!!.onCancel()
        }
        tvConfirm.click {
            // The fields are read as strings at tap time, so an empty field reaches onConfirm as
            // an empty string.
            var price = editPrice.text.toString()
            var platMemberPrice = editPlatMemberPrice.text.toString()
            var stock = editStock.text.toString()
            mBeachSetListener!!.onConfirm(price,platMemberPrice,stock)
        }

        dialog?.setCancelable(false)
        dialog?.show()

    }
    //WIFI配置弹窗提示
    fun onInputWifiDialog(context: Context,titleStr: String?
                             ,isHasPwd:Boolean
                             ,wifiName: String
                             ,buttonNum:Int
                             ,confirmStr: String?
                             ,cancelStr: String?
                             ,colorConfirm:Int
                             ,colorCancel:Int){
        dialog?.dismiss()
        dialog = Dialog(context, R.style.BottomDialog2)
        val view = View.inflate(context, R.layout.item_input_wifi_config, null)
        dialog!!.setContentView(view)
        // An inflated view with no parent gets layout params only once it is the window's content,
        // so the width is changed after setContentView. On a screen 1080 px wide, 1080 × 0.8 = 864
        // px.
        val lp = view.layoutParams
        lp.width = (ScreenUtils.getScreenWidth() * 0.8).toInt()
        view.layoutParams = lp
        val titleText = view.findViewById<TextView>(R.id.title)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val line = view.findViewById<View>(R.id.view_line)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_ok)
        var editWifiNmae = view.findViewById<TextView>(R.id.edit_wifi_pwd)
        var tvWifiName = view.findViewById<TextView>(R.id.tv_wifi_name)
        // With the name Home the prompt shows the name inside quotes within the fixed text. An
        // empty name keeps the layout's default prompt.
        if (wifiName.isNotEmpty()){
            tvWifiName.text = "输入\"$wifiName\"的密码"
        }
        if (!titleStr.isNullOrEmpty()){
            titleText.text = titleStr
            titleText.visibility = View.VISIBLE
        }else{
            titleText.visibility = View.GONE
        }
        // With no password the title is always shown, filled from a string resource formatted with
        // wifiName, and this replaces any titleStr set above.
        if (!isHasPwd){//无密码直接连接的情况
            editWifiNmae.visibility = View.GONE
            tvWifiName.visibility = View.GONE
            titleText.text = context.getString(R.string.title_confirm_connect_to_wifi, wifiName)
            titleText.visibility = View.VISIBLE
        }else{
            editWifiNmae.visibility = View.VISIBLE
            tvWifiName.visibility = View.VISIBLE
        }

        if (buttonNum==1){
            tvCancel.visibility = View.GONE
            line.visibility = View.GONE
        }
        if (!confirmStr.isNullOrEmpty()){tvConfirm.text = confirmStr}
        if (!cancelStr.isNullOrEmpty()){tvCancel.text = cancelStr}
        if (colorConfirm!=0) tvConfirm.setTextColor(colorConfirm)
        if (colorCancel!=0)tvCancel.setTextColor(colorCancel)

        tvCancel.click {
            if (mWifiSetListener!=null){
                mWifiSetListener!!.onCancel()
            }

        }
        // The hidden password field's current text is still passed when isHasPwd is false.
        tvConfirm.click {
            if (mWifiSetListener!=null){
                mWifiSetListener!!.onConfirm(editWifiNmae.text.toString())
            }
        }

        dialog?.setCancelable(false)
        dialog?.show()
    }

    //通用提示弹窗
    fun onCreateDialog(context: Context,titleStr: String?
                               ,contextStr: String
                               ,buttonNum:Int
                               ,confirmStr: String?
                               ,cancelStr: String?
                               ,colorConfirm:Int
                               ,colorCancel:Int
                               ,contentColor:Int=0
                               ,titleIsBold:Boolean = false
                               ,confirmIsBold:Boolean = false
                               ,cancelIsBold:Boolean = false
                               ,contentTipTextSize:Float = 17f)  {
        dialog?.dismiss()
        dialog = Dialog(context, R.style.BottomDialog2)

        val view = View.inflate(context, R.layout.item_dialog_tips, null)
        dialog!!.setContentView(view)
        // A width of 0.87 of the screen gives 939 px on a 1080 px screen, since 939.6 is truncated
        // by toInt.
        val lp = view.layoutParams
        lp.width = (ScreenUtils.getScreenWidth() * 0.87).toInt()
        view.layoutParams = lp
        val titleText = view.findViewById<TextView>(R.id.title)
        val tipsText = view.findViewById<TextView>(R.id.tips)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val line = view.findViewById<View>(R.id.view_line)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_ok)

        if (!titleStr.isNullOrEmpty()){
            titleText.text = titleStr
            titleText.visibility = View.VISIBLE
        }else{
            titleText.visibility = View.GONE
        }
        tipsText.text = contextStr
        if (buttonNum==1){
            tvCancel.visibility = View.GONE
            line.visibility = View.GONE
        }
        if (!confirmStr.isNullOrEmpty()){tvConfirm.text = confirmStr}
        if (!cancelStr.isNullOrEmpty()){tvCancel.text = cancelStr}
        if (colorConfirm!=0) tvConfirm.setTextColor(colorConfirm)
        if (colorCancel!=0)tvCancel.setTextColor(colorCancel)
        // The zero check works as for the button colors: zero leaves the layout's tip color.
        if (contentColor!=0)tipsText.setTextColor(contentColor)


        // The size is taken in dp, so the default 17f renders as 17 dp whatever the screen
        // density.
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,contentTipTextSize)

        // All three flags are assigned even when false, so each call sets the fake-bold state of
        // the freshly inflated views explicitly.
        titleText.getPaint().isFakeBoldText =  titleIsBold //加粗
        tvConfirm.getPaint().isFakeBoldText = confirmIsBold //加粗
        tvCancel.getPaint().isFakeBoldText = cancelIsBold //加粗

        // mTipsListener must be set before either button is tapped, because both handlers
        // dereference it with !!.
        tvCancel.click {
            mTipsListener!!.onCancel()
        }
        tvConfirm.click {
            mTipsListener!!.onConfirm()
        }

        dialog?.setCancelable(false)
        dialog?.show()

    }


    //编辑弹窗提示
    fun onCreateEditDialog(context: Context,titleStr: String?
                           ,contextStr: String
                           ,hint:String
                           ,confirmStr: String?
                           ,cancelStr: String?)  {
        dialog?.dismiss()
        dialog = Dialog(context, R.style.BottomDialog2)

        val view = View.inflate(context, R.layout.item_dialog_edit ,null)
        dialog!!.setContentView(view)
        val lp = view.layoutParams
        // This works the same way as the Wi-Fi width: 0.75 of a 1080 px screen is 810 px. This
        // dialog takes no buttonNum or colors, so both buttons always show.
        lp.width = (ScreenUtils.getScreenWidth() * 0.75).toInt()
        view.layoutParams = lp
        val titleText = view.findViewById<TextView>(R.id.title)
        val tipsText = view.findViewById<TextView>(R.id.tips)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val edit = view.findViewById<TextView>(R.id.edit)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_ok)
        if (!titleStr.isNullOrEmpty()){
            titleText.text = titleStr
            titleText.visibility = View.VISIBLE
        }else{
            titleText.visibility = View.GONE
        }
        tipsText.text = contextStr
        // The hint shows only while the field is empty and is never passed to the listener.
        edit.hint = hint
        if (!confirmStr.isNullOrEmpty()){tvConfirm.text = confirmStr}
        if (!cancelStr.isNullOrEmpty()){tvCancel.text = cancelStr}
        tvCancel.click {
            mEditListener!!.onCancel()
        }
        tvConfirm.click {
            mEditListener!!.onConfirm(edit.text.toString())

        }

        dialog?.setCancelable(false)
        dialog?.show()
    }

    /**
     * The dialog has no confirm button, and its only close control calls mTipsListener.onCancel.
     */
    fun onCreateHelpDialog(context: Context, type: Int) {
        dialog?.dismiss()
        dialog = Dialog(context, R.style.BottomDialog2)

        val view = View.inflate(context, R.layout.item_dialog_deposit, null)
        dialog!!.setContentView(view)
        val titleText = view.findViewById<TextView>(R.id.title)
        val tipsText = view.findViewById<TextView>(R.id.tips)
        val titleText2 = view.findViewById<TextView>(R.id.title2)
        val tipsText2 = view.findViewById<TextView>(R.id.tips2)
        val ivCancel = view.findViewById<TextView>(R.id.iv_cancel)
        // Type 1 fills both sections. Any other value fills only the first section and hides the
        // second title and tip.
        when (type) {
            1 -> {
                titleText.text = "店铺保证金阈值"
                tipsText.text = "根据店铺类目、经营状况、风险评估等因素计算店铺需要充值的保证金额度。该部分资金将在您退店时返回到您绑定的银行卡账户。"
                titleText2.text = "保证金低于阈值"
                tipsText2.text = "违规操作、阈值调整、资金划拨等情况都有可能引起店铺保证金低于阈值；为避免保证金低于阈值引起货款提现限制，建议商家可选择适当充值。"
            }
            else -> {
                titleText.text = "欠款金额"
                tipsText.text = "货款账户发生退款或者扣款时，若您的账户余额不足将暂时产生欠款金额，后续到账货款将自动冲抵欠款金额。若当日24时账户仍存在欠款金额，系统将会从店铺保证金中划转相应金额的资金。建议商家预留部分资金。"
                titleText2.visibility=View.GONE
                tipsText2.visibility=View.GONE
            }
        }
        // This handler uses mTipsListener with !!, so that listener must be set before the close
        // control is tapped.
        ivCancel.click {
            mTipsListener!!.onCancel()
        }
        dialog?.setCancelable(false)
        dialog?.show()
    }

    /**
     * With no dialog showing, this only resets the fields. After it runs, the next builder's
     * buttons need their listener set again.
     */
    fun dismissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        // All listeners and the dialog are cleared here, so none survive into the next dialog.
        mTipsListener = null
        dialog = null
        mBeachSetListener = null
        mEditListener = null
        mWifiSetListener = null
    }


}
