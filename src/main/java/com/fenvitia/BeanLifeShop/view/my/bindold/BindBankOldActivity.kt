/*
 * Runs the second step of binding a bank card to an existing account. It shows the target phone
 * number, requests an SMS code and collects a six-digit code through a keypad dialog. The activity
 * builds its presenter, which registers itself back through setPresenter. Requests go out through
 * the presenter, and results come back through onGetCodeSuccess and onBindSuccess. The 120-second
 * resend countdown is stored in shared preferences as a deadline in seconds since boot, so
 * onResume can continue it instead of asking for a new code. onPause tears down the timer and
 * dialog, and onResume rebuilds them.
 */
package com.fenvitia.BeanLifeShop.view.my.bindold

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConstStr
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.BankPhoneCodeCountDownTimer
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.PasswordDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.PayEditTextBox6
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import kotlinx.android.synthetic.main.activity_bind_bank_old.*

class BindBankOldActivity : BaseActivity(), BindBankOldContract.View {


    companion object {

        private const val DATA_MOBILE = "mobile"//手机号
        private const val DATA_CARD_ID = "card_id"

        /**
         * Starts this screen with the card id and phone number as extras; initTopBar reads both
         * back.
         */
        fun startBindBankOldActivity(context: Context,cardId:String,mobile:String) {
            val intent = Intent(context,BindBankOldActivity::class.java)
            intent.putExtra(DATA_CARD_ID,cardId)
            intent.putExtra(DATA_MOBILE,mobile)
            context.startActivity(intent)
        }
    }
    private var mPresenter: BindBankOldContract.Presenter? = null
    private var mDownTimer: BankPhoneCodeCountDownTimer? = null
    private var canNext = false
    private var type = 0

    private var mMobile:String?= ""
    private var mCardId:String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_bank_old)
        //Presenter
        BindBankOldPresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        // getStringExtra returns null when the extra is missing, and a null card id makes both
        // reqApplyBind and the keypad skip their requests.
        mMobile = intent.getStringExtra(DATA_MOBILE)
        mCardId = intent.getStringExtra(DATA_CARD_ID)

        tv_phone.text = mMobile
        tv_title.text = "安全验证"
        iv_back.clickListener { onBackPressed() }

    }

    // The timer is only created here, with the full 120 000 ms, and is started later in
    // onGetCodeSuccess. The button is disabled before the request so a second tap cannot send
    // another one.
    private fun reqApplyBind(){
        if(mDownTimer == null){
            mDownTimer = BankPhoneCodeCountDownTimer(this, 60000 * 2, 1000,tv_code)
        }
        val cardId = mCardId
        if(cardId!=null){
            tv_code.isEnabled = false
            mPresenter?.reqBindCardApplyForOld(cardId)
        }
    }

    override fun onResume() {
        super.onResume()

        //如果上次请求验证码时间反推回来还没过
        val timeBankCode = SPUtils.getInstance().getLong(ConstStr.TIME_BANK_CODE)
        // Seconds since boot, the same unit as the stored deadline. Example: with a deadline of
        // 1120 and now 1050, 70 s remain, so the timer gets 70 000 ms. At 1120 or later, with
        // nothing stored (0), or with more than 120 s left, a new code is requested.
        val elapsedRealtime = SystemClock.elapsedRealtime() / 1000
        if(elapsedRealtime < timeBankCode && timeBankCode > 0 && timeBankCode - elapsedRealtime <= 120){

            // onPause always clears mDownTimer, so each resume builds a new timer from the
            // remaining time.
            if(mDownTimer == null){
                mDownTimer = BankPhoneCodeCountDownTimer(this, (timeBankCode - elapsedRealtime)* 1000 , 1000,tv_code)
            }
            mDownTimer?.start()
        }else{
            reqApplyBind()
        }
    }

    private fun initView() {

        //获取验证码
        tv_code.clickListener {
            //重复不发送,等结果
            if (!DoubleUtils.isFastDoubleClick()) {
                reqApplyBind()
            }
        }
        //输入框
        click_view.clickListener {
            // Tapping the input area reopens the keypad only when it is not already showing, so no
            // second dialog appears.
            if (!PasswordDialogUtil.getInstance().isDialogShowing) {
                showPwdDialog()
            }
        }
        // Digits are shown as typed rather than masked.
        PayEditText_pay.setIsPassword(false)
        // Once six digits are entered the keypad closes; the bind request itself is sent from the
        // keypad listener.
        PayEditText_pay.setOnInputFinishedListener {
            PasswordDialogUtil.getInstance().cancelDialog()
        }

        showPwdDialog()
    }

    private var code = ""

    private fun showPwdDialog() {
        PasswordDialogUtil.getInstance().onCreateNoTitleDialog(this)
        PasswordDialogUtil.getInstance()
            .setMPasswordListener(object : PasswordDialogUtil.PassWordListener {
                override fun onKeyDown(value: String?) {
                    // A null or empty key value deletes the last digit, and any other value is
                    // appended.
                    if (value.isNullOrEmpty()) PayEditText_pay.remove() else PayEditText_pay.add(value)

                    // The bind request is sent whenever the box holds exactly six digits.
                    if (PayEditText_pay.text != null && PayEditText_pay.text.length == 6) {
                        //输入完
                        code = PayEditText_pay.text!!

                        mCardId?.let { cardid ->
                            mPresenter?.reqBindCardForOld(cardid,code)
                        }

                    }
                }

                override fun onForgetPassword() {
                }

                override fun onAutoFinish(verify_code: String) {
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // Clearing the listener and the timer keeps the shared dialog instance from calling into
        // this paused activity, and makes onResume rebuild the countdown.
        PasswordDialogUtil.getInstance().cancelDialog()
        PasswordDialogUtil.getInstance().setMPasswordListener(null)
        mDownTimer?.cancel()
        mDownTimer = null
    }

    override fun onGetCodeSuccess() {
        mDownTimer?.start()
        ToastUtils.showShort("验证码已发送")
        tv_code.isEnabled = false
        // Stores now plus 120 s as the deadline that onResume compares against, matching the 120
        // 000 ms timer.
        SPUtils.getInstance().put(ConstStr.TIME_BANK_CODE, SystemClock.elapsedRealtime() / 1000 + 120)


    }

    override fun onBindSuccess() {
        //退出当前页面
        EventBusUtils.post(EventMessage(1029, ""))
        finish()
    }

    override fun setPresenter(presenter: BindBankOldContract.Presenter?) {
        mPresenter = presenter
    }
}
