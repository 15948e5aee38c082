/*
 * Runs the phone-number-and-code login screen, passing input to a LoginCodeContract.Presenter and
 * acting on its callbacks. The code button checks the number and calls reqDetectSeller, and the
 * login button calls reqLogin once checkCanNext has set canNext. A successful login triggers
 * reqStoreList, and onStoreList then picks or offers a store for onChooseStore. That step saves
 * the store, opens MainActivity and finishes the host activity. The count-down timer is shared
 * state: onPause cancels and nulls it, and the click handler or onGetCodeSuccess builds a new one
 * when it is missing.
 */
package com.fenvitia.BeanLifeShop.view.login

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.base.FenviTiaApp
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

class LoginCodeFragment : BaseLazyFragment(), LoginCodeContract.View {
    private var mPresenter: LoginCodeContract.Presenter? = null
    private var canNext: Boolean = false
    private var mDownTimer: LoginPhoneCodeCountDownTimer? = null
    private var store_list: StoreListBean? = null
    override fun showError() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? = inflater.inflate(R.layout.fragment_login_code, container, false)

    override fun onFirstUserVisible() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The new presenter is not kept here; mPresenter is only filled through setPresenter, so
        // calls made before that have no presenter to reach.
        LoginCodePresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    private fun initView() {
        // The timer runs 60000 ms in 1000 ms ticks and is bound to tv_code. view!! holds because
        // initView is only called from onViewCreated, after the view exists.
        mDownTimer = LoginPhoneCodeCountDownTimer(requireActivity(), 1000 * 60, 1000, view!!.findViewById(R.id.tv_code))
        view?.findViewById<TextView>(R.id.tv_code)?.clickListener {
            if (DoubleUtils.isFastDoubleClick()) return@clickListener
            if (mDownTimer == null)
                mDownTimer = LoginPhoneCodeCountDownTimer(requireActivity(), 1000 * 60, 1000, view!!.findViewById(R.id.tv_code))
            // All three checks must pass. The number must satisfy RegexUtils.isMobileSimple after
            // StrUtils.noBlankMobile, the raw field must be non-empty, and the cleaned text must
            // be exactly 11 characters long. Anything else only shows a toast.
            if (RegexUtils.isMobileSimple(StrUtils.noBlankMobile(view?.findViewById<ClearEditText>(R.id.et_account)?.text.toString())) &&
                view?.findViewById<ClearEditText>(R.id.et_account)?.text?.isNotEmpty() == true &&
                StrUtils.noBlankMobile(view?.findViewById<ClearEditText>(R.id.et_account)?.text.toString()).length == 11
            ) {
                // If no presenter has been set yet, the let skips the request, so the tap does
                // nothing.
                mPresenter?.let { mPresenter?.reqDetectSeller(StrUtils.noBlankMobile(view?.findViewById<ClearEditText>(R.id.et_account)?.text.toString())) }
            } else
                ToastUtils.showShort("请输入正确手机号")
        }
        view?.findViewById<MainButton>(R.id.tv_login)?.clickListener {
            // canNext is kept by checkCanNext, which re-runs after every edit in either field.
            if (!canNext) return@clickListener
            // The !! throws if setPresenter was never called; the canNext gate does not check for
            // a presenter.
            mPresenter!!.reqLogin(
                StrUtils.noBlankMobile(view?.findViewById<ClearEditText>(R.id.et_account)?.text.toString()),
                view?.findViewById<ClearEditText>(R.id.et_pwd)?.text.toString()
            )
        }
        // The divider under the phone field is selected and animated only while the field has
        // focus; the password field mirrors this with its own divider.
        view?.findViewById<ClearEditText>(R.id.et_account)?.setOnFocusChangeListener { _, b: Boolean ->
            view?.findViewById<ProgressLine>(R.id.et_phone_divider)?.isSelected = b
            if (b)
                view?.findViewById<ProgressLine>(R.id.et_phone_divider)?.startAnimator()
            else
                view?.findViewById<ProgressLine>(R.id.et_phone_divider)?.stopAnimator()
        }
        view?.findViewById<ClearEditText>(R.id.et_pwd)?.setOnFocusChangeListener { _, b: Boolean ->
            view?.findViewById<ProgressLine>(R.id.et_pwd_divider)?.isSelected = b
            if (b)
                view?.findViewById<ProgressLine>(R.id.et_pwd_divider)?.startAnimator()
            else
                view?.findViewById<ProgressLine>(R.id.et_pwd_divider)?.stopAnimator()
        }
        view?.findViewById<ClearEditText>(R.id.et_account)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkCanNext()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Formats the number as "xxx xxxx xxxx", removing the space again when it is deleted
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val inputPhoneNumber = s.toString()
                // setText re-enters this callback, but the new length (3, 5, 8 or 10) matches no
                // branch, so there is no loop. Each rewrite puts the cursor at the end of the
                // text.
                when (inputPhoneNumber.length) {
                    4 -> {
                        // At length 4, substring(3) is the last character. Deleting back from "138
                        // 1" leaves "138 ", which is trimmed to "138". Typing "1381" instead
                        // becomes "138 1".
                        if (inputPhoneNumber.substring(3) == " ") {
                            val newStr1 = inputPhoneNumber.substring(0, 3)
                            view?.findViewById<ClearEditText>(R.id.et_account)?.setText(newStr1)
                            view?.findViewById<ClearEditText>(R.id.et_account)?.setSelection(newStr1.length)
                        } else {
                            val newStr = "${inputPhoneNumber.substring(0, 3)} ${
                            inputPhoneNumber.substring(
                                3
                            )
                            }"
                            view?.findViewById<ClearEditText>(R.id.et_account)?.setText(newStr)
                            view?.findViewById<ClearEditText>(R.id.et_account)?.setSelection(newStr.length)
                        }
                    }
                    9 -> {
                        // The same rule at the second gap: "138 00138" becomes "138 0013 8", and a
                        // trailing space at index 8 is dropped.
                        if (inputPhoneNumber.substring(8) == " ") {
                            val newStr = inputPhoneNumber.substring(0, 8)
                            view?.findViewById<ClearEditText>(R.id.et_account)?.setText(newStr)
                            view?.findViewById<ClearEditText>(R.id.et_account)?.setSelection(newStr.length)

                        } else {
                            val newStr = "${inputPhoneNumber.substring(0, 8)} ${
                            inputPhoneNumber.substring(8)
                            }"
                            view?.findViewById<ClearEditText>(R.id.et_account)?.setText(newStr)
                            view?.findViewById<ClearEditText>(R.id.et_account)?.setSelection(newStr.length)

                        }
                    }
                }
            }

        })
        // The password text is not reformatted; edits only refresh the login button state.
        view?.findViewById<ClearEditText>(R.id.et_pwd)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkCanNext()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun refreshData() {

    }

    /**
     * Resets the code button on each start.
     */
    override fun onStart() {
        super.onStart()
        // onStart calls resetCodeButton each time, so a count-down left over from before the stop
        // does not keep the button disabled.
        resetCodeButton()
    }

    /** The code button's idle state: its label back and tappable. */
    private fun resetCodeButton() {
        // If the view is already gone, the method returns without touching anything.
        val tvCode = view?.findViewById<TextView>(R.id.tv_code) ?: return
        tvCode.text = "获取验证码"
        tvCode.isEnabled = true
        tvCode.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorTextBlue))
    }

    override fun onPause() {
        super.onPause()
        // With the timer nulled, it no longer ticks into tv_code while paused. Later code requests
        // build a new timer.
        mDownTimer?.cancel()
        mDownTimer = null
        // The code button is restored right away, since a resume without a stop does not call
        // onStart.
        resetCodeButton()
        // Closing the store wheel and clearing its listener keeps a late selection from calling
        // onChooseStore after the pause.
        WheelDialogUtil.getInstance().cancelDialog()
        WheelDialogUtil.getInstance().setMDialogListener(null)
    }

    /**
     * canNext needs an account of 11 characters after StrUtils.noBlankMobile and a code of exactly
     * 6 characters. For example, "138 0013 8000" with "123456" enables the button, and "12345"
     * disables it again.
     */
    private fun checkCanNext() {
        if (view?.findViewById<ClearEditText>(R.id.et_account)?.text?.isNotEmpty() == true &&
            view?.findViewById<ClearEditText>(R.id.et_pwd)?.text?.isNotEmpty() == true &&
            StrUtils.noBlankMobile(view?.findViewById<ClearEditText>(R.id.et_account)?.text.toString()).length == 11 &&
            view?.findViewById<ClearEditText>(R.id.et_pwd)?.text?.length == 6
        ) {
            canNext = true
            view?.findViewById<MainButton>(R.id.tv_login)?.buttonState =
                MainButton.State.STATE_ENABLE
        } else {
            canNext = false
            view?.findViewById<MainButton>(R.id.tv_login)?.buttonState =
                MainButton.State.STATE_NOT_ENABLE
        }
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun setPresenter(presenter: LoginCodeContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun onLoginSuccess(loginBean: LoginBean) {
        // Login alone does not leave the screen; the store list decides what happens next.
        mPresenter!!.reqStoreList()
    }

    override fun onGetCodeSuccess() {
        val tvCode = view?.findViewById<TextView>(R.id.tv_code)
        // If onPause nulled the timer before the response arrived, a fresh one is built.
        if (mDownTimer == null && tvCode != null)
            // The fresh timer is only built when tv_code still exists; without a view the start
            // call below does nothing.
            mDownTimer = LoginPhoneCodeCountDownTimer(requireActivity(), 1000 * 60, 1000, tvCode)
        mDownTimer?.start()
        // The button is disabled as the count-down starts, and onStart or onPause re-enables it
        // through resetCodeButton.
        tvCode?.isEnabled = false
    }

    override fun onStoreList(bean: StoreListBean) {
        this.store_list = bean
        // An empty list only shows a toast and the user stays logged out on this screen. A single
        // store is chosen at once without a dialog.
        if (bean.store_list.isNotEmpty()) {
            if (bean.store_list.size == 1) {
                onChooseStore(0)
            } else {
                // Names are added in list order, so the wheel position the dialog returns indexes
                // the same entry of store_list.
                var list = ArrayList<String>()
                bean.store_list.forEach {
                    list.add(it.store_name)
                }
                WheelDialogUtil.getInstance().onCreateWheelDialog(requireActivity(), list)
                WheelDialogUtil.getInstance().setMDialogListener(object : WheelDialogUtil.DialogListener {
                    override fun onButtonClick(position: Int) {
                        onChooseStore(position)
                        // The dialog closes after the choice, but onChooseStore has already
                        // started MainActivity and finished the host activity.
                        WheelDialogUtil.getInstance().cancelDialog()
                    }
                })
            }
        } else {
            ToastUtils.showShort("未查询到店铺信息，无法登录")
        }
    }

    fun onChooseStore(position: Int) {
        // store_list is set in onStoreList before any call here, so the !! holds on that path. The
        // position must be a valid index into the list.
        DataHelpUtil.getInstance().saveStoreId(store_list!!.store_list[position])
        ToastUtils.showLong("登录成功")
        startActivity(MainActivity::class.java)
        // The push alias is set on the application object, after MainActivity has been started and
        // before the login activity is finished.
        setAlias()
        requireActivity().finish()
    }

    private fun setAlias() {
        val application = FenviTiaApp.getAppSelf()
        PushAliasUtils.setAlias(application)
    }

    override fun onDetectSeller(it: DetectSellerBean?) {
        // Only a non-null result shows the dialog. The confirm button opens registration, cancel
        // just dismisses it, and a null result leaves the screen unchanged.
        if (it != null) {
            TipsDialogUtil.getInstance().onCreateDialog(
                    requireActivity(), "温馨提示", "此手机号还未注册", "去注册", "更换手机号")
            TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    TipsDialogUtil.getInstance().dismissDialog()
                }

                override fun onConfirm() {
                    TipsDialogUtil.getInstance().dismissDialog()
                    RegisterActivity.startRegisterActivity(requireActivity())
                }

            })
        }
    }

    /**
     * The host is cast to LoginActivity, so the fragment fails with a ClassCastException inside
     * any other activity.
     */
    override fun showLoading(isShow: Boolean, message: String) {
        if (isShow) {
            (requireActivity() as LoginActivity).showLoadingDialog(message)
        } else {
            (requireActivity() as LoginActivity).hideLoadingDialog()
        }
    }
}
