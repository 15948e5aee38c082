/*
 * Collects a six-digit pay password through a keypad dialog and submits it to set or change the
 * store's pay password. The "type" extra chooses the mode. Type 0 sets the password with a
 * verification code, type 1 changes it with a code, and any other type changes it with the old
 * password. Each key press from PasswordDialogUtil updates PayEditText_pay. Submit is enabled only
 * when the box holds six characters. The presenter reports success through onChangePayPassword,
 * which records locally that a pay password exists and closes the screen.
 */
package com.fenvitia.BeanLifeShop.view.my.user.payPassword.setNew

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.PasswordDialogUtil
import com.fenvitia.BeanLifeShop.base.view.PayEditTextBox6
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import kotlinx.android.synthetic.main.activity_edit_password.*

class SetNewPasswordActivity : BaseActivity(), SetNewPasswordContract.View {

    // Assigned when the presenter's constructor calls setPresenter during onCreate, so it is set
    // before any click handler can fire.
    private var mPresenter: SetNewPasswordContract.Presenter? = null

    // True only while the entry box holds exactly six characters; the submit click does nothing
    // otherwise.
    private var canNext = false

    // Also decides the title text, which extra is read, and the type string sent: "2" for type 2,
    // "1" for types 0 and 1.
    private var type = 0    // 0：设置 1、2：修改
    // Read only for types 0 and 1; for type 2 it stays empty and is sent as an empty string.
    private var code = ""
    // Read only when type is neither 0 nor 1; otherwise sent as an empty string.
    private var oldPassword = ""
    // Copied from the box when it reaches six characters; a later backspace leaves it as is but
    // clears canNext.
    private var password = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_password)
        // The presenter keeps this activity as its view and registers itself via setPresenter, so
        // no reference is kept here.
        SetNewPasswordPresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // 获取传递的参数
        val mBundle = intent.extras

        // With no extras, type stays 0 and code stays empty.
        if (null != mBundle) {
            type = mBundle.getInt("type")
            if (type == 0) {    // 设置新的支付密码
                tv_title.text = "设置支付密码"
                tv_text.text = "设置支付密码"

                code = mBundle.getString("code")

            } else if (type == 1) {     // 修改支付密码1
                tv_title.text = "修改支付密码"
                tv_text.text = "请输入新支付密码1"

                code = mBundle.getString("code")

            } else {    // 修改支付密码2
                tv_title.text = "修改支付密码"
                tv_text.text = "请输入新支付密码"

                oldPassword = mBundle.getString("oldPassword")
            }
        }

        tv_forget.visibility = View.GONE

        tv_submit.setText("完成")

        tv_submit.clickListener {
            if (canNext) {
                // Example: type 1 sends code, "1" and an empty old password; type 2 sends an empty
                // code, "2" and oldPassword.
                mPresenter!!.reqChangePayPassword(
                    DataHelpUtil.getInstance().storeId,
                    DataHelpUtil.getInstance().phone,
                    code,
                    if (type == 2) "2" else "1",
                    password,
                    oldPassword
                )
            }
        }

        // Reopens the keypad after it was dismissed; the check avoids stacking a second dialog.
        click_view.clickListener {
            // 弹窗显示
            if (!PasswordDialogUtil.getInstance().isDialogShowing()) {
                showPwdDialog()
            }
        }

        PayEditText_pay.setIsPassword(true)
        // Dismisses the keypad once the box is full; enabling submit is handled by the key
        // listener.
        PayEditText_pay.setOnInputFinishedListener(object : PayEditTextBox6.OnInputFinishedListener {
            override fun onInputFinished(text: String?) {
                PasswordDialogUtil.getInstance().cancelDialog()
            }
        })

        // 默认直接弹窗显示
        showPwdDialog()
    }

    /**
     * 密码弹窗 显示
     */
    private fun showPwdDialog() {
        // 弹窗显示
        PasswordDialogUtil.getInstance().onCreateNoTitleDialog(this)
        // Replaced on every showPwdDialog call; onPause sets it to null so later key events no
        // longer touch this activity's views.
        PasswordDialogUtil.getInstance().mPasswordListener = object : PasswordDialogUtil.PassWordListener {
            override fun onKeyDown(value: String?) {
                // A null or empty key value means backspace.
                if (value.isNullOrEmpty()) {    // 删除
                    PayEditText_pay.remove()
                } else {    // 输入
                    PayEditText_pay.add(value)
                }

                // 密码填充完成
                if (null != PayEditText_pay.getText() && PayEditText_pay.getText().length == 6) {
                    tv_submit.setButtonState(MainButton.State.STATE_ENABLE)
                    password = PayEditText_pay.getText()
                    canNext = true
                } else {
                    tv_submit.setButtonState(MainButton.State.STATE_NOT_ENABLE)
                    canNext = false
                }
            }

            override fun onAutoFinish(password: String) {
            }

            override fun onForgetPassword() {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog is closed while paused; tapping click_view opens it again.
        PasswordDialogUtil.getInstance().cancelDialog()
        PasswordDialogUtil.getInstance().mPasswordListener = null
    }

    private fun initTopBar() {
        iv_back.clickListener { onBackPressed() }
    }

    override fun showError() {
        // Reached only when ErrorUtils.handleError returns -1.
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
    }

    override fun setPresenter(presenter: SetNewPasswordContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    // Runs on the main thread after the request succeeds; the success text depends on whether this
    // was a first setting.
    override fun onChangePayPassword() {
        if (type == 0) {
            showSuccessDialog("设置成功")
        } else {
            showSuccessDialog("修改成功")
        }

        // 保存已设置支付密码
        DataHelpUtil.getInstance().savePayPassword(true)

        finish()
    }
}
