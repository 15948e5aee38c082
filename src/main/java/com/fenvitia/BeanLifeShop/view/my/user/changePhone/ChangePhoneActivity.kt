/*
 * Checks the currently bound phone number before the user may change it. On entry it asks the
 * presenter to send an SMS code to the stored phone and opens a numeric keypad dialog whose key
 * presses fill a four-box code field. Once four digits are entered, the submit button is enabled
 * and the code is sent with the store id and phone for checking. Success moves on to
 * SetNewPhoneActivity. A countdown on the resend label starts when a code is sent, and onPause
 * cancels both the countdown and the keypad listener, so onStart re-enables the label.
 */
package com.fenvitia.BeanLifeShop.view.my.user.changePhone

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.PasswordDialogUtil
import com.fenvitia.BeanLifeShop.base.util.PhoneCodeCountDownTimer
import com.fenvitia.BeanLifeShop.base.view.PayEditTextBox4
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.user.changePhone.setNew.SetNewPhoneActivity
import com.qmuiteam.qmui.widget.QMUILoadingView

/**
 * 更换绑定手机号
 */
class ChangePhoneActivity : BaseActivity(), ChangePhoneContract.View {
    /**
     * 是否可以下一步了
     */
    private var canNext = false

    /**
     * 计时器
     */
    private var mDownTimer: PhoneCodeCountDownTimer? = null

    private var mPresenter: ChangePhoneContract.Presenter? = null

    /**
     * 验证码
     */
    private var code: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone)
        // Must run before initView, which dereferences mPresenter with !! and throws if
        // setPresenter has not been called by then.
        ChangePhonePresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "更换绑定手机号"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_phone).text = DataHelpUtil.getInstance().phone
        /**
         * 去获取验证码
         */
        mPresenter!!.reqGetCode(DataHelpUtil.getInstance().phone, "user_reset_")
        // Counts down 60000 ms in 1000 ms steps, so 60 ticks, on the tv_code label; it is only
        // started from onGetCodeSuccess.
        mDownTimer = PhoneCodeCountDownTimer(this, 60000, 1000, findViewById<TextView>(R.id.tv_code))

        findViewById<TextView>(R.id.tv_code).clickListener {
            if (DoubleUtils.isFastDoubleClick()) return@clickListener
            // onPause sets the timer to null, so after the screen returns a fresh one is built
            // here before the next code request.
            if (mDownTimer == null) {
                mDownTimer = PhoneCodeCountDownTimer(this@ChangePhoneActivity, 60000, 1000, findViewById<TextView>(R.id.tv_code))
            }
            /**
             * 去获取验证码
             */
            mPresenter!!.reqGetCode(DataHelpUtil.getInstance().phone, "user_reset_")
        }

        /**
         * 点击确定
         * 提交验证码
         */
        findViewById<MainButton>(R.id.tv_submit).clickListener {
            // canNext decides, not code: code keeps the last complete value even after a digit is
            // deleted, so this flag stops a stale code from being sent.
            if (canNext) {
                mPresenter!!.reqPhoneVerify(DataHelpUtil.getInstance().storeId, DataHelpUtil.getInstance().phone, code)
            }
        }
        /**
         * 点击验证码按钮
         * 弹出验证码补全框
         */
        findViewById<View>(R.id.click_view).clickListener {
            if (!PasswordDialogUtil.getInstance().isDialogShowing) {
                showPwdDialog()
            }
        }

        findViewById<PayEditTextBox4>(R.id.PayEditText_pay).setIsPassword(false)
        findViewById<PayEditTextBox4>(R.id.PayEditText_pay).setOnInputFinishedListener(object : PayEditTextBox4.OnInputFinishedListener {
            // Fires when all four boxes are filled and closes the keypad; the submit state itself
            // is set by the keypad listener in showPwdDialog.
            override fun onInputFinished(s: String) {
                /**
                 * 补全验证码时的回调，下一步要干嘛
                 * 取消弹窗
                 */
                PasswordDialogUtil.getInstance().cancelDialog()
            }
        })
        /**
         * 进入页面时自动弹出补全框
         */
        showPwdDialog()
    }

    private fun showPwdDialog() {
        PasswordDialogUtil.getInstance().onCreateNoTitleDialog(this)
        PasswordDialogUtil.getInstance().setMPasswordListener(object : PasswordDialogUtil.PassWordListener {
            override fun onKeyDown(value: String?) {
                // A null or empty key value is treated as delete and removes the last digit;
                // anything else is appended.
                if (value.isNullOrEmpty()) {
                    findViewById<PayEditTextBox4>(R.id.PayEditText_pay).remove()
                } else {
                    findViewById<PayEditTextBox4>(R.id.PayEditText_pay).add(value)
                }
                // For example, pressing 1, 2, 3, 4 gives length 4, so submit is enabled and code
                // becomes 1234; one delete then gives length 3, which disables submit and clears
                // canNext.
                if (findViewById<PayEditTextBox4>(R.id.PayEditText_pay).text != null &&
                        findViewById<PayEditTextBox4>(R.id.PayEditText_pay).text!!.length == 4) {
                    findViewById<MainButton>(R.id.tv_submit).setButtonState(MainButton.State.STATE_ENABLE)
                    code = findViewById<PayEditTextBox4>(R.id.PayEditText_pay).text!!
                    canNext = true
                } else {
                    findViewById<MainButton>(R.id.tv_submit).setButtonState(MainButton.State.STATE_NOT_ENABLE)
                    canNext = false
                }
            }

            override fun onAutoFinish(password: String) {}
            override fun onForgetPassword() {}
        })
    }

    override fun onResume() {
        super.onResume()
        // Resets the resend label each time the screen comes back, after a stop or a pause alone,
        // because onPause cancels the countdown and leaves the label where it stopped.
        findViewById<TextView>(R.id.tv_code).text = "获取验证码"
        findViewById<TextView>(R.id.tv_code).isEnabled = true
    }

    override fun onPause() {
        super.onPause()
        // Clearing the listener drops the keypad's reference to this activity's views while the
        // screen is paused.
        PasswordDialogUtil.getInstance().cancelDialog()
        PasswordDialogUtil.getInstance().setMPasswordListener(null)
        if (mDownTimer != null) {
            mDownTimer!!.cancel()
        }
        mDownTimer = null
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, findViewById<QMUILoadingView>(R.id.view_loading), isShow)
    }

    override fun onGetCodeSuccess() {
        // If onPause nulled the timer before the response arrived, a fresh one is built so the
        // countdown still runs while the label is disabled.
        if (mDownTimer == null) {
            mDownTimer = PhoneCodeCountDownTimer(this, 60000, 1000, findViewById<TextView>(R.id.tv_code))
        }
        mDownTimer!!.start()
        findViewById<TextView>(R.id.tv_code).isEnabled = false
    }

    override fun onVerifySuccess() {
        val bundle = Bundle()
        // type 0 is passed on to SetNewPhoneActivity, and finish removes this screen so back does
        // not return to the verification step.
        bundle.putInt("type", 0)
        startActivity(SetNewPhoneActivity::class.java, bundle)
        finish()
    }

    override fun setPresenter(presenter: ChangePhoneContract.Presenter?) {
        mPresenter = presenter
    }
}
