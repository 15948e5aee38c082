/*
 * Collects a cardholder's name, an 18-character ID number, an 11-digit phone and an SMS code, then
 * asks a presenter to send the code and to bind the card number passed in by intent. Every edit
 * box's watcher reruns checkCanPost to toggle the submit button, while checkCanCode gates the code
 * request with toasts. Results come back through the contract's View callbacks: a captcha success
 * starts the two-minute countdown, a bind success navigates according to fromType, and failures
 * show a dialog and re-enable the matching button. The countdown is dropped in onPause, and the
 * code button is reset in both onStart and onPause.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.PhoneCodeCountDownTimerNew
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.businessLeague.activity.CouponPayCenterActivity
import com.fenvitia.BeanLifeShop.view.my.capital.bank.BankCardActivity
import kotlinx.android.synthetic.main.activity_bank_verify_personal.*

class VerifyPersonalActivity : BaseActivity(), VerifyPersonalContract.View {

    // Created lazily on the first valid code tap and only started in onGetCaptchaSuccess; it is
    // nulled in onPause, so a later tap builds a fresh one.
    private var mDownTimer: PhoneCodeCountDownTimerNew? = null

    // Only assigned through setPresenter; while it is null, the ?. calls below send nothing and no
    // request is made.
    private var mPresenter: VerifyPersonalContract.Presenter? = null

    // Filled from the CARD_NUMBER extra in initView; both validators refuse to proceed while it is
    // empty.
    private var card_number :String? = ""

    /**
     * 是否是新的银行卡号，默认是新的，添加银行卡
     */
    private var isNew = true

    /**
     * 来源，默认不是来源于购买 1是优惠券卖场
     */
    private var fromType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_verify_personal)
        // The instance is not stored here; the activity reaches it only through setPresenter.
        VerifyPersonalPresenter(DataSourceImp.getInstance(),this)
        initTopBar()
        initView()
    }


    private fun initTopBar() {
        tv_title.text = "验证身份信息"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {

        // These keys must match the ones written by startVerifyPersonalActivity; missing int and
        // boolean extras fall back to 0 and true.
        card_number = intent.getStringExtra(CARD_NUMBER)
        fromType = intent.getIntExtra(FROM_TYPE,0)
        isNew = intent.getBooleanExtra(IS_BANK_CARD_NEW,true)

        // All four watchers do the same thing: recheck the submit button after every edit to any
        // field.
        et_name.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkCanPost()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        et_card.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkCanPost()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        et_account.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkCanPost()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        et_pwd.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkCanPost()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })


        tv_code.clickListener {
            // 获取短信请求验证码
            if (checkCanCode()) {
                // Disabled before the request so repeated taps cannot ask for several codes;
                // showFailCode or resetCodeButton turn it back on.
                tv_code.isEnabled = false
                if (mDownTimer == null) {
                    // 2 * 60 * 1000 = 120000 ms in total, ticking every 1000 ms and driving
                    // tv_code's text; it does not run until the server confirms the code was sent.
                    mDownTimer = PhoneCodeCountDownTimerNew(
                        this@VerifyPersonalActivity,
                        2 * 60 * 1000,
                        1000,
                        tv_code
                    )
                }

                // isNew goes out as the string "1" for a new card and "0" otherwise; binding uses
                // the same mapping.
                mPresenter?.reqCaptcha(
                    card_number!!,
                    et_card.getText().toString(),
                    et_name.getText().toString(),
                    et_account.getText().toString(),
                    if (isNew) "1" else "0"
                )
            }
        }

        tv_submit.clickListener {
            // Stays disabled until a result arrives: onBindCardSuccess re-enables it, and
            // showFailBind reruns checkCanPost.
            tv_submit.isEnabled = false
            // The et_pwd text is what goes out as the verify_code argument.
            mPresenter?.reqBindCard(
                card_number!!,
                et_card.getText().toString(),
                et_name.getText().toString(),
                et_account.getText().toString(),
                et_pwd.getText().toString(),
                if (isNew) "1" else "0"
            )
        }
    }

    override fun onGetCaptchaSuccess() {
        mDownTimer?.start()
    }

    override fun onBindCardSuccess() {
        // Any fromType other than 1 stays on this screen under a success dialog and opens
        // BankCardActivity; 1 opens CouponPayCenterActivity and closes this activity.
        if(fromType != 1){
            showSuccessDialog("添加成功")
            startActivity(BankCardActivity::class.java)
        }else{
            startActivity(
                Intent(this,CouponPayCenterActivity::class.java)
            )
            finish()
        }
        tv_submit.isEnabled = true
    }

    override fun showFailBind(message: String) {
        showFailDialog(message)
        checkCanPost()
    }

    override fun showFailCode(message: String) {
        showFailDialog(message)
        tv_code.isEnabled = true
    }

    override fun showLoading(isShow: Boolean) {
        if(isShow) showLoadingDialog() else hideLoadingDialog()
    }

    // Checks run in order and stop at the first failure with a toast; for example, a 10-digit
    // phone such as 1380013800 passes the emptiness check but fails the length-11 check. Only
    // lengths are checked, not which characters were typed.
    private fun checkCanCode():Boolean{
        if(!card_number?.isNotEmpty()!!){
            ToastUtils.showShort("银行卡号未填写")
            return false
        }
        if(et_name.getText().isEmpty()){
            ToastUtils.showShort("请填写持卡人本人真实姓名")
            return false
        }
        if(et_card.getText().isEmpty()){
            ToastUtils.showShort("请填写持卡人本人身份证号")
            return false
        }
        if(et_card.getText().length != 18){
            ToastUtils.showShort("身份证号未填写完整")
            return false
        }
        if(et_account.getText().isEmpty()){
            ToastUtils.showShort("请填写银行预留手机号")
            return false
        }
        if(et_account.getText().length != 11){
            ToastUtils.showShort("手机号未填写完整")
            return false
        }

        return true
    }

    // Applies the same length rules as checkCanCode without any toast, and also requires et_pwd.
    // It uses isNullOrBlank, so a name of only spaces counts as missing here, although
    // checkCanCode's isEmpty would accept it.
    fun checkCanPost() {
        if (et_name.getText().isNullOrBlank())
        {
            tv_submit.setButtonState(
                MainButton.State.STATE_NOT_ENABLE
            )
            return
        }
        if (et_card.getText().isNullOrBlank())
        {
            tv_submit.setButtonState(
                MainButton.State.STATE_NOT_ENABLE
            )
            return
        }
        if (et_account.getText().isNullOrBlank())
        {
            tv_submit.setButtonState(
                MainButton.State.STATE_NOT_ENABLE
            )
            return
        }
        if (et_pwd.getText().isNullOrBlank())
        {
            tv_submit.setButtonState(
                MainButton.State.STATE_NOT_ENABLE
            )
            return
        }
        if (et_account.getText().length != 11 ) {
            tv_submit.setButtonState(
                MainButton.State.STATE_NOT_ENABLE
            )
            return
        }

        if (et_card.getText().length != 18 ) {
            tv_submit.setButtonState(
                MainButton.State.STATE_NOT_ENABLE
            )
            return
        }

        if(!card_number?.isNotBlank()!!){
            tv_submit.setButtonState(
                MainButton.State.STATE_NOT_ENABLE
            )
            return
        }

        tv_submit.setButtonState(
            MainButton.State.STATE_ENABLE
        )
    }

    // Paired with onPause: coming back to the screen always shows an idle code button, because the
    // countdown was cancelled when the screen was left.
    override fun onStart() {
        super.onStart()
        resetCodeButton()

    }

    /** The code button's idle state: its label back and tappable. */
    private fun resetCodeButton() {
        tv_code.text = "获取验证码"
        tv_code.isEnabled = true
    }

    override fun onPause() {
        super.onPause()
        // Cancelling and dropping the timer stops it from updating tv_code while the screen is
        // paused.
        mDownTimer?.cancel()
        mDownTimer = null
        resetCodeButton()

    }

    override fun setPresenter(presenter: VerifyPersonalContract.Presenter?) {
        this.mPresenter = presenter
    }


    companion object {
        private val CARD_NUMBER = "card_number"
        private val IS_BANK_CARD_NEW = "isNew"
        private val FROM_TYPE = "fromType"
        /**
         * Following the field comment, fromType 1 marks entry from the coupon sale flow; isNew
         * defaults to true, meaning a card is being added.
         */
        fun startVerifyPersonalActivity(context: Context,fromType:Int ,card_number: String,isNew :Boolean = true) {
            val intent = Intent(context, VerifyPersonalActivity::class.java)
            intent.putExtra(FROM_TYPE, fromType)
            intent.putExtra(CARD_NUMBER, card_number)
            intent.putExtra(IS_BANK_CARD_NEW,isNew)
            context.startActivity(intent)
        }
    }


}
