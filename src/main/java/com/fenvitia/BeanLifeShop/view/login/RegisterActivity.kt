package com.fenvitia.BeanLifeShop.view.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.FenviTiaApp
import com.fenvitia.BeanLifeShop.base.util.AnimatorUtil
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.LoginPhoneCodeCountDownTimer
import com.fenvitia.BeanLifeShop.base.util.PushAliasUtils
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.WheelDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.ProgressLine
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.base.view.edit.ClearEditText
import com.fenvitia.BeanLifeShop.data.bean.DetectSellerBean
import com.fenvitia.BeanLifeShop.data.bean.StoreListBean
import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.browser.BrowserActivity

/**
 * Registration screen that implements the View side of the register contract: it checks the phone
 * and six-character field, forwards requests to the presenter, and reacts to the callbacks by
 * counting down the code button, offering a store choice or going to MainActivity.
 */
class RegisterActivity : BaseActivity(),RegisterContract.View{

    /**
     * Filled only through setPresenter; the RegisterPresenter built in onCreate is not kept here,
     * so every presenter call depends on that callback having run.
     */
    private var mPresenter : RegisterContract.Presenter?=null
    /**
     * True only while checkCanNext last saw an 11-character phone (after noBlankMobile) and a
     * 6-character second field; the register button does nothing otherwise.
     */
    private var canNext=false
    /**
     * Null after onPause, so each place that starts or needs the timer rebuilds it on demand.
     */
    private var mDownTimer:LoginPhoneCodeCountDownTimer?=null
    /**
     * Last store list from the presenter, kept so onResume can show the store wheel again and
     * onChooseStore can map a wheel position back to a store.
     */
    private var store_list:StoreListBean?=null

    companion object {
        fun startRegisterActivity(context: Context){
            context.startActivity(Intent(context,RegisterActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        RegisterPresenter(DataSourceImp.getInstance(),this)
        initView()
    }

    private fun initView(){
        // Sixty seconds in total with one-second ticks, driving the tv_code view.
        mDownTimer= LoginPhoneCodeCountDownTimer(this,60 * 1000, 1000, findViewById(R.id.tv_code))
        findViewById<ImageView>(R.id.iv_back).clickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_soft_agreement).clickListener {
            startActivity(BrowserActivity::class.java, Bundle().apply {
                putString("links", ConfigUtil.softUrl)
                putBoolean("show_title", false)
            })
        }
        findViewById<TextView>(R.id.tv_private_agreement).clickListener {
            startActivity(BrowserActivity::class.java, Bundle().apply {
                putString("links", ConfigUtil.privateUrl)
                putBoolean("show_title", false)
            })
        }
        findViewById<TextView>(R.id.tv_bank_agreement).clickListener {
            startActivity(BrowserActivity::class.java, Bundle().apply {
                putString("links", ConfigUtil.bankPayUrl)
                putBoolean("show_title", false)
            })
        }
        // Validates the phone and asks the presenter to check it; the answer comes back through
        // onDetectSeller.
        findViewById<TextView>(R.id.tv_code).clickListener {
            // Ignores taps that follow too quickly after the previous one.
            if (DoubleUtils.isFastDoubleClick()) {
                return@clickListener
            }
            if (mDownTimer==null){
                mDownTimer=LoginPhoneCodeCountDownTimer(this,60 * 1000, 1000, findViewById(R.id.tv_code))
            }
            // The length test is applied to the noBlankMobile form rather than the display text,
            // which carries formatting spaces (13 characters for a full number).
            if (!RegexUtils.isMobileSimple(StrUtils.noBlankMobile(findViewById<ClearEditText>(R.id.et_account).text.toString())) || findViewById<ClearEditText>(R.id.et_account).text.length <= 0
                || StrUtils.noBlankMobile(findViewById<ClearEditText>(R.id.et_account).text.toString()).length != 11){
                ToastUtils.showShort("请输入正确手机号")
                return@clickListener
            }
            mPresenter?.reqDetectSeller(StrUtils.noBlankMobile(findViewById<ClearEditText>(R.id.et_account).text.toString()))
        }
        findViewById<MainButton>(R.id.tv_register).clickListener {
            // Taps while canNext is false are silently ignored; the button is also shown as not
            // enabled in that state.
            if (canNext){
                // An unchecked agreement box blocks the request and shakes the agreement row
                // instead.
                if (!findViewById<CheckBox>(R.id.ck_agreement).isChecked){
                    ToastUtils.showShort("请阅读并同意相关协议")
                    sharkTip()
                    return@clickListener
                }
                // The !! throws if setPresenter has not yet run; the second field is sent exactly
                // as typed.
                mPresenter!!.reqLogin(StrUtils.noBlankMobile(findViewById<ClearEditText>(R.id.et_account).text.toString()),findViewById<ClearEditText>(R.id.et_pwd).text.toString())
            }
        }
        // The divider under the focused field is selected and animated, and stops animating when
        // focus leaves.
        findViewById<ClearEditText>(R.id.et_account).onFocusChangeListener = object :View.OnFocusChangeListener{
            override fun onFocusChange(view: View?, isFocus: Boolean) {
                findViewById<ProgressLine>(R.id.et_phone_divider).isSelected = isFocus
                if (isFocus){
                    findViewById<ProgressLine>(R.id.et_phone_divider).startAnimator()
                }else{
                    findViewById<ProgressLine>(R.id.et_phone_divider).stopAnimator()
                }
            }
        }
        findViewById<ClearEditText>(R.id.et_pwd).onFocusChangeListener = object :View.OnFocusChangeListener{
            override fun onFocusChange(view: View?, isFocus: Boolean) {
                findViewById<ProgressLine>(R.id.et_pwd_divider).isSelected = isFocus
                if (isFocus){
                    findViewById<ProgressLine>(R.id.et_pwd_divider).startAnimator()
                }else{
                    findViewById<ProgressLine>(R.id.et_pwd_divider).stopAnimator()
                }
            }
        }
        findViewById<ClearEditText>(R.id.et_account).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Inserts or removes the spaces that group the phone number as 3-4-4 digits
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Worked example: typing the fourth digit turns "1381" into "138 1"; deleting back
                // to "138 " drops the space, leaving "138". At length 9, "138 12345" becomes "138
                // 1234 5" and "138 1234 " becomes "138 1234". The setText inside re-enters this
                // watcher, but the new lengths (3, 5, 8 or 10) match no branch, so it does not
                // loop. Text pasted in one step that skips lengths 4 and 9 is not regrouped.
                val abc = s.toString()
                when(abc.length){
                    4->{
                        if (abc.substring(3) == " "){
                            val ab = abc.substring(0,3)
                            findViewById<ClearEditText>(R.id.et_account).setText(ab)
                            findViewById<ClearEditText>(R.id.et_account).setSelection(ab.length)
                        }else{
                            val ab = abc.substring(0,3)+" "+abc.substring(3)
                            findViewById<ClearEditText>(R.id.et_account).setText(ab)
                            findViewById<ClearEditText>(R.id.et_account).setSelection(ab.length)
                        }

                    }
                    9->{
                        if (abc.substring(8) == " "){
                            val ab = abc.substring(0,8)
                            findViewById<ClearEditText>(R.id.et_account).setText(ab)
                            findViewById<ClearEditText>(R.id.et_account).setSelection(ab.length)
                        }else{
                            val ab = abc.substring(0,8)+" "+abc.substring(8)
                            findViewById<ClearEditText>(R.id.et_account).setText(ab)
                            findViewById<ClearEditText>(R.id.et_account).setSelection(ab.length)
                        }
                    }

                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every change, including those made by the formatting above, so
                // canNext tracks the final text.
                checkCanNext()
            }

        })
        findViewById<ClearEditText>(R.id.et_pwd).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkCanNext()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun checkCanNext(){
        // Example: "138 1234 5678" with "123456" enables the button; removing one password
        // character makes the length 5 and disables it again.
        if (findViewById<ClearEditText>(R.id.et_account).text.isNotEmpty()
            && findViewById<ClearEditText>(R.id.et_pwd).text.isNotEmpty()
            && StrUtils.noBlankMobile(findViewById<ClearEditText>(R.id.et_account).text.toString()).length == 11
            && findViewById<ClearEditText>(R.id.et_pwd).text.length == 6){
            canNext=true
            findViewById<MainButton>(R.id.tv_register).buttonState = MainButton.State.STATE_ENABLE
        }else{
            canNext=false
            findViewById<MainButton>(R.id.tv_register).buttonState = MainButton.State.STATE_NOT_ENABLE
        }
    }

    fun sharkTip() {
        // Shakes the agreement row to draw attention to the unchecked box.
        AnimatorUtil.shake(findViewById<RelativeLayout>(R.id.rl_agreenment)).start()
    }

    override fun setPresenter(presenter: RegisterContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean, message: String) {
        if (isShow){
            showLoadingDialog(message)
        }else{
            hideLoadingDialog()
        }
    }

    /**
     * The login data itself is not used here; success only leads to the store list request,
     * answered in onStoreList.
     */
    override fun onLoginSuccess(bean: LoginBean) {
        mPresenter!!.reqStoreList()
    }

    override fun showError() {
    }

    /**
     * The code button is reset on every start.
     */
    override fun onStart() {
        super.onStart()
        resetCodeButton()
    }

    /** The code button's idle state: its label back and tappable. */
    private fun resetCodeButton() {
        findViewById<TextView>(R.id.tv_code).text = "获取验证码"
        findViewById<TextView>(R.id.tv_code).isEnabled = true
        findViewById<TextView>(R.id.tv_code).setTextColor(ContextCompat.getColor(this,R.color.colorTextBlue))
    }

    /**
     * The store wheel cleared in onPause is shown again when a choice among several stores is
     * still pending.
     */
    override fun onResume() {
        super.onResume()
        // Only a list with more than one store shows the wheel; an empty or single-store list has
        // already been handled in onStoreList.
        if (store_list != null && store_list!!.store_list.size > 1) {
            // Rebuilding through onStoreList also registers the wheel listener again, which
            // onPause set to null.
            onStoreList(store_list!!)
        }
    }


    /**
     * The wheel dialog helper is a shared instance, so its dialog and listener are cleared here to
     * keep it from calling back into this activity after it leaves the screen. The code button is
     * restored right away, since a resume without a stop does not call onStart.
     */
    override fun onPause() {
        super.onPause()
        // Cancelling stops the countdown, and dropping the reference makes onGetCodeSuccess or a
        // tap on tv_code build a fresh timer.
        if (mDownTimer!=null) {
            mDownTimer!!.cancel()
            mDownTimer=null
        }
        resetCodeButton()
        WheelDialogUtil.getInstance().cancelDialog()
        WheelDialogUtil.getInstance().setMDialogListener(null)
    }

    fun onChooseStore(position:Int) {
        // The position must be a valid index into store_list, and store_list must already be set
        // by onStoreList; the !! throws otherwise.
        DataHelpUtil.getInstance().saveStoreId(store_list!!.store_list[position])
        ToastUtils.showLong("登录成功")
        // Starting MainActivity and then finishing means back navigation does not return to this
        // screen.
        startActivity(MainActivity::class.java)
        setAlias()
        finish()
    }

    private fun setAlias(){
        PushAliasUtils.setAlias(FenviTiaApp.getAppSelf())
    }

    override fun onGetCodeSuccess() {
        ToastUtils.showShort("验证码已发送")
        // If onPause nulled the timer before the response arrived, a fresh one is built.
        if (mDownTimer==null)mDownTimer=LoginPhoneCodeCountDownTimer(this,60 * 1000, 1000, findViewById(R.id.tv_code))
        mDownTimer!!.start()
        // Disabled until resetCodeButton runs again in onStart or onPause, so the code cannot be
        // requested again during the countdown.
        findViewById<TextView>(R.id.tv_code).isEnabled = false
    }

    override fun onStoreList(bean: StoreListBean) {
        // Stored before branching so that onResume and onChooseStore see this same list.
        store_list = bean
        // An empty list shows a toast and leaves the user on the login form without saving a
        // store.
        if (bean.store_list.isNotEmpty()){
            if (bean.store_list.size == 1){
                // A single store is chosen automatically with no wheel shown.
                onChooseStore(0)
            }else{
                // The login form is hidden and the title changed so the wheel becomes the only
                // remaining choice.
                findViewById<LinearLayout>(R.id.ll_login).visibility = View.GONE
                findViewById<TextView>(R.id.tv_text).text = "选择店铺"
                val list = ArrayList<String>()
                // Names are added in list order, so a wheel position equals the index that
                // onChooseStore reads.
                for (i in bean.store_list){
                    list.add(i.store_name)
                }
                WheelDialogUtil.getInstance().onCreateWheelDialog(this,list)
                WheelDialogUtil.getInstance().setMDialogListener(object : WheelDialogUtil.DialogListener{
                    override fun onButtonClick(position: Int) {
                        onChooseStore(position)
                        // The shared dialog is cancelled after onChooseStore, which has already
                        // started MainActivity and finished this activity.
                        WheelDialogUtil.getInstance().cancelDialog()
                    }
                })
            }
        }else{
            ToastUtils.showShort("未查询到店铺信息，无法登录")
        }
    }

    override fun onDetectSeller(it: DetectSellerBean?) {
        // The result is not inspected: any call to this callback shows the already-registered
        // notice.
        showTips()
    }

    private fun showTips(){
        // The shared tips dialog instance is rebuilt with this activity's text each time it is
        // shown.
        TipsDialogUtil.getInstance().onCreateDialog(
            this,
            "温馨提示",
            "此手机号已注册，请直接通过验证码登录",
            "去登录",
            "更换手机号")
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener{
            override fun onConfirm() {
                TipsDialogUtil.getInstance().dismissDialog()
                // Confirming dismisses the dialog and closes this screen, returning the user to
                // the previous one to log in there.
                finish()
            }

            override fun onCancel() {
                // Cancelling only dismisses the dialog, leaving the typed number editable.
                TipsDialogUtil.getInstance().dismissDialog()
            }

        })
    }
}
