/*
 * Sub-account password login screen, acting as the view half of LoginPwdContract. onViewCreated
 * builds a LoginPwdPresenter with the shared data source and this view, and setPresenter is the
 * only place mPresenter is stored. Text watchers on both fields keep the login button's enabled
 * state in step with their contents. A login tap validates the input and then calls
 * reqSubAccountLogin, and the presenter reports back through showLoading, onSubAccountLogin,
 * onSubAccountLoginError and onShowError. The arrow opens a reusable popup of saved accounts that
 * fills both fields or deletes an entry after a confirm dialog.
 */
package com.fenvitia.BeanLifeShop.view.login

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.PushAliasUtils
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.base.view.pop.LoginAccountAttachPopup
import com.fenvitia.BeanLifeShop.data.bean.login.LoginAccountListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.login.verify.AccountSafeActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.EmptyAnimator
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.fragment_login_pwd.*

/**
 * @Des 子账号密码登录
 */
class LoginPwdFragment : BaseLazyFragment(), LoginPwdContract.View, View.OnClickListener {

    // True while the password is shown as plain text; only the iv_pwd branch of onClick flips it.
    private var isShowPwd = false

    // Stays null until setPresenter runs; until then the safe call in onClick makes a login tap do
    // nothing.
    private var mPresenter: LoginPwdContract.Presenter? = null

    // Written by checkCanNext as true only when both trimmed fields are non-empty.
    private var canNext = false

    // Built on the first arrow tap and kept, so later taps refresh and reshow the same popup
    // instead of building a new one.
    private var accountAttachPopup: BasePopupView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_pwd, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LoginPwdPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    private fun initView() {
        // The fragment must be hosted by LoginActivity; any other host makes this cast throw.
        val activity = requireActivity() as LoginActivity
        val mSubAccount = activity.mSubAccount

        // Prefills the account passed in by the activity and puts the caret at its end; a null
        // account leaves the field empty.
        et_account.setText(mSubAccount ?: "")
        if (!mSubAccount.isNullOrBlank()) {
            et_account.setSelection(mSubAccount.length)
        }

        iv_arrow.setOnClickListener(this)
        tv_login.clickListener(this)

        // Each divider is marked selected and animated only while its field has focus.
        et_account.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            et_phone_divider.isSelected = hasFocus
            if (hasFocus) {
                et_phone_divider.startAnimator()
            } else {
                et_phone_divider.stopAnimator()
            }
        }
        et_pwd.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            et_pwd_divider.isSelected = hasFocus
            if (hasFocus) {
                et_pwd_divider.startAnimator()
            } else {
                et_pwd_divider.stopAnimator()
            }
        }

        iv_pwd.setOnClickListener(this)

        et_account.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Drop the last typed character when the account contains unsupported characters
                if (!StrUtils.isAccount(s)) {
                    if (s.isNotEmpty()) {
                        // setText fires this watcher again with the shorter text, so trimming
                        // repeats until the rest is valid: a pasted "a#b" becomes "a#" and then
                        // "a".
                        et_account.setText(s.subSequence(0, s.length - 1).toString())
                        // Moves the caret back to the end after the text is replaced.
                        et_account.setSelection(et_account.text?.length ?: 0)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, including the ones the popup and the error handlers make
                // through setText.
                checkCanNext()
            }
        })

        et_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkCanNext()
            }
        })
    }

    // Turns the arrow from 0 to 180 degrees over 200 ms when the popup opens; ObjectCloseAnim
    // reverses it when the popup is dismissed.
    fun ObjectOpenAnim() {
        val alpha = ObjectAnimator.ofFloat(iv_arrow, "rotation", 0f, 180f)
        alpha.duration = 200
        alpha.start()
    }

    fun ObjectCloseAnim() {
        val alpha = ObjectAnimator.ofFloat(iv_arrow, "rotation", 180f, 0f)
        alpha.duration = 200
        alpha.start()
    }

    // Fields are trimmed first, so a password of only spaces counts as empty and leaves the button
    // disabled.
    private fun checkCanNext() {
        val mPhone = et_account.text.toString().trim()
        val mPwd = et_pwd.text.toString().trim()

        if (mPhone.isNotEmpty() && mPwd.isNotEmpty()) {
            canNext = true
            tv_login.setButtonState(MainButton.State.STATE_ENABLE)
        } else {
            canNext = false
            tv_login.setButtonState(MainButton.State.STATE_NOT_ENABLE)
        }
    }

    // Routes taps from the login button, the password-visibility icon and the account arrow.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_login -> {
                val mPhone = et_account.text.toString().trim()
                val mPwd = et_pwd.text.toString().trim()
                // Checks run in a fixed order and stop at the first failure with one toast, so
                // "ab12" only reports the six-character minimum.
                if (mPhone.isEmpty()) {
                    ToastUtils.showShort("请输入登录账号")
                    return
                }
                if (mPhone.length < 6) {
                    ToastUtils.showShort("账号名不能小于6位")
                    return
                }
                if (!StrUtils.isAccount(mPhone)) {
                    ToastUtils.showShort("账号名仅支持英文、数字")
                    return
                }

                if (mPwd.isEmpty()) {
                    ToastUtils.showShort("请输入密码")
                    return
                }
                // Length is counted after trimming and must be 8 to 20 inclusive, so 21 characters
                // are rejected.
                if (mPwd.length < 8 || mPwd.length > 20) {
                    ToastUtils.showShort("密码长度8到20位")
                    return
                }

                // Sends the device ID from StrUtils and the activity's isAddSub flag along with
                // the credentials.
                mPresenter?.reqSubAccountLogin(mPhone, mPwd, StrUtils.getUniquePsuedoID(), (requireActivity() as LoginActivity).isAddSub)
            }
            R.id.iv_pwd -> {
                // isShowPwd holds the current state, so the first tap, with it false, reveals the
                // password and sets level 2 before flipping the flag.
                if (!isShowPwd) {
                    iv_pwd.imageLevel = 2//显示密码
                    et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    iv_pwd.imageLevel = 1//隐藏密码
                    et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                isShowPwd = !isShowPwd
                // Puts the caret back at the end after the transformation method is switched.
                et_pwd.setSelection(et_pwd.length())

            }
            R.id.iv_arrow -> {
                ObjectOpenAnim()

                // The first tap builds an unshadowed popup with no animation, anchored below the
                // account field and shifted up and left by a few dp.
                if (accountAttachPopup == null) {
                    accountAttachPopup = XPopup.Builder(requireActivity())
                            .atView(et_account)
                            .hasShadowBg(false)
                            .customAnimator(EmptyAnimator())
                            .popupAnimation(PopupAnimation.NoAnimation)
                            .popupPosition(PopupPosition.Bottom)
                            .maxWidth(QMUIDisplayHelper.getScreenWidth(requireActivity()) - QMUIDisplayHelper.dp2px(requireActivity(), 20))
                            .offsetX(-QMUIDisplayHelper.dp2px(requireActivity(), 10))
                            .offsetY(-QMUIDisplayHelper.dp2px(requireActivity(), 11))
                            .setPopupCallback(object : SimpleCallback() {
                                // Rotates the arrow back however the popup is closed.
                                override fun onDismiss() {
                                    super.onDismiss()
                                    ObjectCloseAnim()
                                }
                            })
                            .asCustom(LoginAccountAttachPopup(requireActivity(), object : LoginAccountAttachPopup.OnConfirmListener {
                                override fun onDelete(content: String) {
                                    showDeleteTip(content)
                                }

                                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                                    // Fills both fields from the saved entry; the text watchers
                                    // then re-run checkCanNext, so the button becomes enabled when
                                    // both values are present.
                                    val item = adapter?.getItem(position) as LoginAccountListBean
                                    et_account.setText(item.nickname)
                                    et_pwd.setText(item.password)
                                    accountAttachPopup?.dismiss()
                                }
                            }))
                            .show()
                } else {
                    (accountAttachPopup as LoginAccountAttachPopup).refreshData()
                    (accountAttachPopup as LoginAccountAttachPopup).show()
                }

            }
        }
    }

    private fun showDeleteTip(content: String) {
        // The dialog is created before the listener is set on the same singleton instance, and the
        // listener decides what its buttons do.
        TipsDialogUtil.getInstance()!!.onCreateDialog(requireActivity(), "", "确定删除账号", "删除", "取消")
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                // Removes the account from the recent list and reloads the popup list; the fields
                // are cleared only if they still show the deleted account.
                DataHelpUtil.getInstance().deleteRecentAccount(content)
                (accountAttachPopup as LoginAccountAttachPopup).refreshData()
                if (et_account.text!!.toString() == content) {
                    et_account.setText("")
                    et_pwd.setText("")
                }
            }
        })
    }

    // Loading state is delegated to the host activity's dialog.
    override fun showLoading(isShow: Boolean, message: String) {
        if (isShow) {
            (requireActivity() as LoginActivity).showLoadingDialog(message)
        } else {
            (requireActivity() as LoginActivity).hideLoadingDialog()
        }
    }

    // On success it registers the push alias, opens MainActivity and finishes the login activity.
    override fun onSubAccountLogin() {
        ToastUtils.showLong("登录成功")
        PushAliasUtils.setAlias(requireActivity().applicationContext)
        startActivity(MainActivity::class.java)
        requireActivity().finish()
    }

    // Hands the returned mobile and the current trimmed account and password to
    // AccountSafeActivity, together with false and the activity's isAddSub flag.
    override fun onSubAccountLoginError(mobile: String) {
        AccountSafeActivity.startAccountSafeActivity(requireActivity(),
                mobile, et_account.text.toString().trim(), et_pwd.text.toString().trim(),
                false, (requireActivity() as LoginActivity).isAddSub)
    }

    // Only two codes are handled: 851 shows the mismatch dialog, and 4 clears both fields and
    // removes the stored account through deleteStoreAccount. Any other code does nothing here.
    override fun onShowError(nickname: String, errorCode: Int) {
        //账号或密码错误
        if (errorCode == 851) {
            showAccountErrorTip()
        }
        if (errorCode == 4) {
            //清空显示，移除本地保存的账号
            et_account.setText("")
            et_pwd.setText("")
            DataHelpUtil.getInstance().deleteStoreAccount(nickname)
        }
    }

    private fun showAccountErrorTip() {
        // Both buttons of this dialog only dismiss it.
        TipsDialogUtil.getInstance()!!.onCreateDialog(requireActivity(), "", "账号密码不匹配", 1, "我知道了", "我知道了")
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    // Called with the presenter this view is paired with, which is the only way login requests can
    // be sent.
    override fun setPresenter(presenter: LoginPwdContract.Presenter?) {
        this.mPresenter = presenter
    }

    // The lazy-fragment visibility hooks and refreshData have no work to do on this screen.
    override fun refreshData() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onFirstUserVisible() {
    }
}
