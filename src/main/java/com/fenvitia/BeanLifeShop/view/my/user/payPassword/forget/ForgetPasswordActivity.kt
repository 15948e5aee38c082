/*
 * A screen that sends an SMS code to the stored phone number and takes a four-digit code typed on
 * a keypad dialog into PayEditText_pay. It then verifies that code with the store id and phone and
 * opens SetNewPasswordActivity. The presenter built in onCreate registers itself through
 * setPresenter, and the presenter's callbacks drive the resend timer and the move to the next
 * screen. Fields type and code are kept here and passed on after a successful check.
 */
package com.fenvitia.BeanLifeShop.view.my.user.payPassword.forget

import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.PasswordDialogUtil
import com.fenvitia.BeanLifeShop.base.util.PhoneCodeCountDownTimer
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.user.payPassword.setNew.SetNewPasswordActivity
import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity:BaseActivity(),ForgetPasswordContract.View{

    private var mPresenter:ForgetPasswordContract.Presenter?=null

    private var type:Int=0
    private var code:String=""

    private var canNext=false

    private var mDownTimer: PhoneCodeCountDownTimer? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        // The presenter's init calls setPresenter, so mPresenter is set here; initView must run
        // after this line or its mPresenter!! calls throw.
        ForgetPasswordPresenter(DataSourceImp.getInstance(),this)
        initTopBar()
        initView()
    }

    private fun initTopBar(){
        val bundle=intent.extras
        if (bundle!=null){
            // Any type other than 1 selects the second title; with no extras, type stays 0 but the
            // title is the same as for type 1.
            type=bundle.getInt("type")
            if (type==1)
                tv_title.text="忘记密码"
            else
                tv_title.text="设置密码"
        }else{
            tv_title.text="忘记密码"
        }
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView(){
        // The masked number is shown only for an 11-character phone; otherwise tv_phone keeps its
        // layout text.
        if (DataHelpUtil.getInstance().phone.length == 11) {
            tv_phone.text = StrUtils.HideMobile(DataHelpUtil.getInstance().phone)
        }
        // A code is requested at once on opening, with the "user_pay_" prefix, and taps on
        // tv_code use the same prefix.
        mPresenter!!.reqGetCode(DataHelpUtil.getInstance().phone, "user_pay_")
        // 60000 ms in 1000 ms steps; the timer is only started from onGetCodeSuccess.
        mDownTimer=PhoneCodeCountDownTimer(this,60000L,1000L,tv_code)
        tv_code.clickListener {
            if (DoubleUtils.isFastDoubleClick())
                return@clickListener
            // onPause drops the timer, so a tap after returning builds a new one before asking for
            // a code.
            if (mDownTimer==null)
                mDownTimer=PhoneCodeCountDownTimer(this,60000L,1000L,tv_code)
            mPresenter!!.reqGetCode(DataHelpUtil.getInstance().phone, "user_pay_")
        }
        tv_submit.clickListener {
            // canNext is true only while exactly four digits are entered, so earlier taps send
            // nothing.
            if (canNext)
                mPresenter!!.reqPayPasswordCodeVerify(DataHelpUtil.getInstance().storeId,
                    DataHelpUtil.getInstance().phone,
                    code)
        }
        click_view.clickListener {
            if (!PasswordDialogUtil.getInstance().isDialogShowing)
                showPwdDialog()
        }
        PayEditText_pay.setIsPassword(false)
        PayEditText_pay.setOnInputFinishedListener {
            PasswordDialogUtil.getInstance().cancelDialog()
        }
        // The keypad opens at once; click_view reopens it if it was closed.
        showPwdDialog()
    }

    private fun showPwdDialog(){
        PasswordDialogUtil.getInstance().onCreateNoTitleDialog(this)
        PasswordDialogUtil.getInstance().setMPasswordListener(object :PasswordDialogUtil.PassWordListener{

            override fun onKeyDown(value: String?) {
                // A null or empty key value counts as a delete.
                if (value==null||value.isEmpty()){
                    PayEditText_pay.remove()
                }else {
                    PayEditText_pay.add(value)
                }
                // For example, with three digits entered submit stays disabled; the fourth digit
                // enables it and stores the code for verifying.
                if (PayEditText_pay.text!=null&&PayEditText_pay.text.length==4){
                    tv_submit.setButtonState(MainButton.State.STATE_ENABLE)
                    code=PayEditText_pay.text
                    canNext=true
                }else{
                    tv_submit.setButtonState(MainButton.State.STATE_NOT_ENABLE)
                    canNext=false
                }
            }

            override fun onForgetPassword() {

            }

            override fun onAutoFinish(password: String) {

            }
        })
    }

    // onStart restores tv_code's default text and makes it tappable again.
    override fun onStart() {
        super.onStart()
        resetCodeButton()
    }

    /** The code button's idle state: its label back and tappable. */
    private fun resetCodeButton() {
        tv_code.text = "获取验证码"
        tv_code.isEnabled = true
    }

    // The shared dialog is closed and its listener cleared so it keeps no reference to this
    // screen; the timer is stopped and released, and tv_code is restored right away, since a
    // resume without a stop does not call onStart.
    override fun onPause() {
        super.onPause()
        PasswordDialogUtil.getInstance().cancelDialog()
        PasswordDialogUtil.getInstance().setMPasswordListener(null)
        mDownTimer?.cancel()
        mDownTimer=null
        resetCodeButton()
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
    }

    override fun onGetCodeSuccess() {
        // If onPause nulled the timer before the response arrived, a fresh one is built; tv_code
        // stays disabled while the countdown runs.
        if (mDownTimer==null)
            mDownTimer=PhoneCodeCountDownTimer(this,60000L,1000L,tv_code)
        mDownTimer!!.start()
        tv_code.isEnabled=false
    }

    override fun onVerifySuccess() {
        val bundle= Bundle()
        bundle.putInt("type",type)
        bundle.putString("code",code)
        startActivity(SetNewPasswordActivity::class.java,bundle)
        // type and code are passed on; finish removes this screen from the back stack.
        finish()
    }

    override fun setPresenter(presenter: ForgetPasswordContract.Presenter?) {
        mPresenter=presenter
    }
}
