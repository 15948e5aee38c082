/*
 * Screen where the user enters a new 11-character phone number and a 4-character code to rebind
 * the store's phone. It builds SetNewPhonePresenter, which calls setPresenter back. The code
 * button checks the number and asks for a code of type "user_reset_". On success, a 60-second
 * countdown starts on the button. Text watchers keep canNext and the submit button's state in
 * step, and submit sends the store id, number and code to the presenter.
 */
package com.fenvitia.BeanLifeShop.view.my.user.changePhone.setNew

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.PhoneCodeCountDownTimer
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import kotlinx.android.synthetic.main.activity_set_new_phone.*

class SetNewPhoneActivity: BaseActivity(),SetNewPhoneContract.View {

    private var mPresenter:SetNewPhoneContract.Presenter?=null
    private var mDownTimer: PhoneCodeCountDownTimer? = null
    // True only while the number has 11 characters and the code has 4. checkCanNext sets it, and
    // the submit click reads it.
    private var canNext = false
    private var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_new_phone)
        // The presenter's init calls setPresenter on this activity, so mPresenter is non-null once
        // this returns. The click handlers rely on that with !!.
        SetNewPhonePresenter(DataSourceImp.getInstance(),this)
        initTopBar()
        initView()
    }

    private fun initTopBar(){
        val extras = intent.extras
        if (extras != null){
            type = extras.getInt("type")
            // A "type" of 0, or no extras at all, gives the change-binding title. Any other value
            // gives the set-number title.
            if (type == 0){
                tv_title.text = "更换绑定手机号"
            }else{
                tv_title.text ="设置手机号"
            }
        }else{
            tv_title.text ="更换绑定手机号"
        }
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView(){
        // The countdown runs 60000 ms with a tick every 1000 ms and drives tv_code's text.
        mDownTimer = PhoneCodeCountDownTimer(
                this, 60000, 1000, tv_code)

        tv_code.clickListener {
            if(DoubleUtils.isFastDoubleClick()) return@clickListener
            // onPause cancels the timer and nulls it, so it is rebuilt here when the user returns
            // and asks for a code again.
            if (mDownTimer == null){
                mDownTimer = PhoneCodeCountDownTimer(
                        this, 60000, 1000, tv_code)                }

            // Only the length is checked: "1381234" (7 characters) is rejected, while any 11
            // characters pass.
            if(et_account.text.isNullOrEmpty() ||et_account.text.length !=11){
                ToastUtils.showShort("请输入正确手机号")
                return@clickListener
            }
            mPresenter!!.reqGetCode(et_account.text.toString() ,"user_reset_")
        }


        tv_submit.clickListener {
            // Clicks do nothing until checkCanNext has enabled the form.
            if (canNext){
                mPresenter!!.reqChangePhone(DataHelpUtil.getInstance().storeId,
                        et_account.text.toString(),et_pwd.text.toString())
            }
        }

        et_account.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkCanNext()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        et_pwd.addTextChangedListener(object :TextWatcher{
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
        // Both fields are rechecked after every edit. For example, an 11-character number with a
        // 3-character code keeps the button disabled, and typing the 4th character enables it.
        if (et_account.text.isNotEmpty() && et_pwd.text.isNotEmpty()
                && et_account.text.length == 11
                && et_pwd.text.length == 4){
            canNext = true
            tv_submit.setButtonState(MainButton.State.STATE_ENABLE)
        }else{
            canNext = false
            tv_submit.setButtonState(MainButton.State.STATE_NOT_ENABLE)
        }
    }

    override fun onStart() {
        super.onStart()
        // Resets the code button whenever the screen becomes visible, because onPause stopped any
        // countdown partway through.
        resetCodeButton()
    }

    /** The code button's idle state: its label back and tappable. */
    private fun resetCodeButton() {
        tv_code.text = "获取验证码"
        tv_code.isEnabled = true
    }
    override fun onPause() {
        super.onPause()
        // Cancelling stops further ticks, and nulling makes the next code click build a fresh
        // timer.
        if (mDownTimer != null){
            mDownTimer!!.cancel()
        }
        mDownTimer = null
        resetCodeButton()
    }

    override fun showError(message: String?) {
        // A null message shows no dialog.
        message?.let { showMessageDialog(it) }
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        this.isShowLoading(this, view_loading, isShow)
    }

    override fun onGetCodeSuccess() {
        // If onPause nulled the timer before the response arrived, a fresh one is built so the
        // countdown still runs while the button is disabled.
        if (mDownTimer == null){
            mDownTimer = PhoneCodeCountDownTimer(
                    this, 60000, 1000, tv_code)
        }
        mDownTimer!!.start()
        tv_code.isEnabled = false

    }

    override fun onChangePhoneSuccess() {
        showSuccessDialog("更换成功")
        // The activity finishes right after asking for the success dialog.
        finish()
    }

    override fun setPresenter(presenter: SetNewPhoneContract.Presenter?) {
        mPresenter = presenter
    }
}
