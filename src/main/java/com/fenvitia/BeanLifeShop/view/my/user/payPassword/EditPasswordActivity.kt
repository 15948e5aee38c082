/*
 * Lets the user type the current six-digit payment password on a keypad dialog, has the presenter
 * verify it, and on success opens the new-password screen with the old password attached. Each
 * keystroke from the dialog listener is added to or removed from PayEditText_pay. The length check
 * there then sets canNext and password, which the submit click reads. onCreate builds the
 * presenter before initView, because the presenter's init hands itself back through setPresenter.
 */
package com.fenvitia.BeanLifeShop.view.my.user.payPassword

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.PasswordDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.user.payPassword.forget.ForgetPasswordActivity
import com.fenvitia.BeanLifeShop.view.my.user.payPassword.setNew.SetNewPasswordActivity
import kotlinx.android.synthetic.main.activity_edit_password.*

class EditPasswordActivity : BaseActivity(), EditPasswordContract.View {

    private var mPresenter: EditPasswordContract.Presenter? = null
    // True only while exactly six digits are entered; submit taps do nothing otherwise.
    private var canNext = false
    private var password = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_password)
        // Not stored here: the presenter's init calls setPresenter(this), which fills mPresenter.
        EditPasswordPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "修改支付密码"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        // Forgetting the password opens ForgetPasswordActivity with type 1 and closes this screen.
        tv_forget.clickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            startActivity(ForgetPasswordActivity::class.java, bundle)
            finish()
        }
        tv_submit.clickListener {
            if (canNext) {
                mPresenter!!.reqPayPasswordVerify(DataHelpUtil.getInstance().storeId, password)
            }
        }
        click_view.clickListener {
            // Without this check, a tap on the entry area while the keypad is open would build a
            // second dialog.
            if (!PasswordDialogUtil.getInstance().isDialogShowing) {
                showPwdDialog()
            }
        }
        PayEditText_pay.setIsPassword(true)
        PayEditText_pay.setOnInputFinishedListener {
            PasswordDialogUtil.getInstance().cancelDialog()
        }
        // The keypad opens at once, so the user can type without tapping first.
        showPwdDialog()
    }

    private fun showPwdDialog() {
        // A new dialog and listener are set up on every call, which restores the listener that
        // onPause sets to null.
        PasswordDialogUtil.getInstance().onCreateNoTitleDialog(this)
        PasswordDialogUtil.getInstance().mPasswordListener = object : PasswordDialogUtil.PassWordListener {
            override fun onKeyDown(value: String?) {
                // A null or empty key value acts as backspace and removes the last digit.
                if (value == null || value.isEmpty()) {
                    PayEditText_pay.remove()
                } else {
                    PayEditText_pay.add(value)

                }
                // For example, the sixth digit makes the length 6, so the button is enabled and
                // the text is saved. A backspace to 5 digits disables the button and sets canNext
                // to false.
                if (PayEditText_pay.text != null && PayEditText_pay.text.length == 6) {
                    tv_submit.setButtonState(MainButton.State.STATE_ENABLE)
                    password = PayEditText_pay.text
                    canNext = true
                } else {
                    tv_submit.setButtonState(MainButton.State.STATE_NOT_ENABLE)
                    canNext = false
                }
            }

            override fun onAutoFinish(password: String) {}
            override fun onForgetPassword() {}

        }
    }

    // Closes the keypad and detaches the listener; a later tap on click_view reinstalls both
    // through showPwdDialog.
    override fun onPause() {
        super.onPause()
        PasswordDialogUtil.getInstance().cancelDialog()
        PasswordDialogUtil.getInstance().mPasswordListener = null
    }

    override fun setPresenter(presenter: EditPasswordContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        if (isFinishing || isDestroyed) return
        isShowLoading(this, view_loading, isShow)
    }

    // Reached only from the presenter's success callback; forwards type 2 and the verified
    // password.
    override fun onVerify() {
        if (isFinishing || isDestroyed) return
        val bundle = Bundle()
        bundle.putInt("type", 2)
        bundle.putString("oldPassword", password)
        startActivity(SetNewPasswordActivity::class.java, bundle)
        finish()
    }

}
