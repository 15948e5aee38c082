/*
 * Runs a check by SMS code before logging in with an account and password passed in through
 * startAccountSafeActivity. The masked phone number is shown, and a tap on the code button starts
 * a 60 second countdown and asks the presenter for a code. Typing a code enables the login button,
 * which sends the account, password, phone, code and a device ID to reqAddSubAccount. Results come
 * back through the view callbacks: onLoginSuccess opens MainActivity and finishes, while
 * onSubAccountLoginError and onBackPressed can send the user back to a fresh LoginActivity. The
 * code button is reset on every start and pause, so it is enabled again whenever the screen
 * returns.
 */
package com.fenvitia.BeanLifeShop.view.login.verify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.LoginPhoneCodeCountDownTimer
import com.fenvitia.BeanLifeShop.base.util.PushAliasUtils
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.login.LoginActivity
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_account_safe.*

class AccountSafeActivity : BaseActivity(), AccountSafeContract.View {

    // Mirrors the login button state set in checkCanNext; it stays false until the code field
    // first changes.
    private var canNext = false
    private var mDownTimer: LoginPhoneCodeCountDownTimer? = null

    private var mIsAddSubAccount = false
    private var mIsClearAllPage = false
    private var mPresenter: AccountSafeContract.Presenter? = null
    private var mCode = ""
    private val rCode = 100
    private var mPhoneNumber = ""
    private var mAccount = ""
    private var mPassword = ""
    private val mPermissions = arrayOf(
            "android.permission.INTERNET",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE")

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_safe)
        requestPermissions()
        // The presenter is not kept here; mPresenter is only filled when setPresenter is called
        // with it.
        AccountSafePresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    override fun setPresenter(presenter: AccountSafeContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onStart() {
        super.onStart()
        resetCodeButton()
    }

    /** The code button's idle state: its label back and tappable. */
    private fun resetCodeButton() {
        tv_code.text = "获取验证码"
        tv_code.isEnabled = true
        tv_code.setTextColor(ContextCompat.getColor(this@AccountSafeActivity, R.color.colorTextBlue))
    }

    override fun showLoading(isShow: Boolean, message: String) {
        if (isShow) {
            showLoadingDialog(message)
        } else {
            hideLoadingDialog()
        }
    }

    override fun onLoginSuccess(loginBean: LoginBean) {
        PushAliasUtils.setAlias(applicationContext)
        startActivity(MainActivity::class.java)
        finish()
    }

    override fun onSubAccountLoginError(nickname: String, errorCode: Int) {
        // Only error code 4 is acted on: any open LoginActivity is finished, a new one is started
        // with isInvalid set, and the stored account under nickname is deleted. Other codes leave
        // this screen as it is.
        if (errorCode == 4) {
            ActivityUtils.finishActivity(LoginActivity::class.java)
            LoginActivity.startLoginActivity(this, 0, 1, isInvalid = true)
            DataHelpUtil.getInstance().deleteStoreAccount(nickname)
        }
    }

    override fun showError() {
    }

    override fun onGetCodeSuccess() {
        ToastUtils.showShort("验证码已发送")
    }

    private fun initView() {
        // These keys are written by startAccountSafeActivity, so the screen expects to be launched
        // through it.
        mPhoneNumber = intent.getStringExtra(DATA_PHONE_NUMBER)
        mAccount = intent.getStringExtra(DATA_ACCOUNT)
        mPassword = intent.getStringExtra(DATA_PASSWORD)
        mIsAddSubAccount = intent.getBooleanExtra(IS_ADD_SUB_ACCOUNT, false)
        mIsClearAllPage = intent.getBooleanExtra(IS_CLEAR_ALL_PAGE, false)
        tv_phone.text = StrUtils.HideMobile(mPhoneNumber)
        tv_title.text = "安全验证"
        iv_back.clickListener {
            onBackPressed()
        }
        tv_code.clickListener {
            // The timer is created lazily with 60000 ms in total and 1000 ms ticks, and it is
            // rebuilt after onPause sets it back to null.
            if (mDownTimer == null) {
                mDownTimer = LoginPhoneCodeCountDownTimer(this, 60000, 1000, tv_code)
            }
            mDownTimer?.start()
            // Disabling blocks repeat taps that would restart the countdown and request another
            // code; resetCodeButton re-enables the button.
            tv_code.isEnabled = false
            // The elvis throw fires when the call yields null, as it does when mPresenter is null,
            // so a tap before setPresenter throws instead of being ignored.
            mPresenter?.reqGetCode(mPhoneNumber, "user_verify_") ?: throw NullPointerException()
        }

        tv_login.clickListener {
            if (canNext) {
                // mIsAddSubAccount is forwarded unchanged from the launch intent as the last
                // argument.
                mPresenter?.reqAddSubAccount(mAccount, mPassword, mPhoneNumber, et_code.text.toString(), StrUtils.getUniquePsuedoID(), mIsAddSubAccount)
                        ?: throw NullPointerException()
            }
        }
        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkCanNext()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun checkCanNext() {
        // Both the phone number and the typed code must be non-blank; a code of only spaces keeps
        // the button disabled and canNext false.
        if (mPhoneNumber.isBlank() || et_code.text.isBlank()) {
            canNext = false
            tv_login.setButtonState(MainButton.State.STATE_NOT_ENABLE)
        } else {
            canNext = true
            tv_login.setButtonState(MainButton.State.STATE_ENABLE)
        }
    }

    override fun onPause() {
        super.onPause()
        // The timer is dropped on pause so it stops updating the view in the background. The
        // button is restored right away, since a resume without a stop does not call onStart.
        mDownTimer?.cancel()
        mDownTimer = null
        resetCodeButton()
    }

    override fun onBackPressed() {
        // When the screen was opened with isClearAllPage, going back replaces any LoginActivity
        // with a fresh one given mAccount before this activity finishes.
        if (mIsClearAllPage) {
            ActivityUtils.finishActivity(LoginActivity::class.java)
            LoginActivity.startLoginActivity(this, 0, 1, isInvalid = true, account = mAccount)
        }
        super.onBackPressed()
    }

    private fun requestPermissions() {
        AndPermission.with(this).runtime()
                .permission(mPermissions)
                .onGranted {
                }
                .onDenied {
                }
                .start()
    }

    companion object {

        private const val DATA_PHONE_NUMBER = "phone_number"
        private const val DATA_ACCOUNT = "account"
        private const val DATA_PASSWORD = "password"
        private const val IS_CLEAR_ALL_PAGE = "is_clear_all_page"
        private const val IS_ADD_SUB_ACCOUNT = "is_add_sub_account"

        /**
         * Packs the arguments into the extras read by initView and starts the activity;
         * isAddSubAccount defaults to false.
         */
        fun startAccountSafeActivity(context: Context, phoneNumber: String, account: String, password: String,
                                     isClearAllPage: Boolean, isAddSubAccount: Boolean = false) {
            val intent = Intent(context, AccountSafeActivity::class.java)
            intent.putExtra(DATA_PHONE_NUMBER, phoneNumber)
            intent.putExtra(DATA_ACCOUNT, account)
            intent.putExtra(DATA_PASSWORD, password)
            intent.putExtra(IS_CLEAR_ALL_PAGE, isClearAllPage)
            intent.putExtra(IS_ADD_SUB_ACCOUNT, isAddSubAccount)
            context.startActivity(intent)
        }
    }
}
