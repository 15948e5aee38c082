/*
 * Collects a withdrawal amount against a balance handed in by the caller, keeps the input to a
 * valid money format, and enables the submit button only for a positive amount. On submit, onNext
 * checks the amount and the account setup, then opens a pay-password dialog. The entered password
 * goes to the presenter for verification, and the presenter's onVerify callback passes the amount
 * and password to AliPayWithdrawActivity and closes this screen.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.ali

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.PasswordDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.user.UserSafeActivity
import com.fenvitia.BeanLifeShop.view.my.user.payPassword.forget.ForgetPasswordActivity
import kotlinx.android.synthetic.main.activity_withdraw.*

class WithdrawActivity : BaseActivity(), WithdrawContract.View {


    // Assigned through setPresenter, which WithdrawPresenter calls from its own constructor during
    // onCreate.
    private var mPresenter : WithdrawContract.Presenter? = null
    // Available balance as a decimal string; it is shown in the balance line, copied by the
    // all-balance button and compared with the input.
    private var money : String = "0.00"

    // The text watcher sets this to whether the input is a positive number; the submit click does
    // nothing while it is false.
    private var canNext : Boolean = false
    // Lower bound checked in onNext; 0.05 passes the positive check but stops here.
    private var minPrice : Double = 0.10

    // Captured when the password dialog completes, so onVerify forwards the exact amount and
    // password that were sent for verification.
    private var reqMoney : String = ""
    private var reqPassword : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)

        WithdrawPresenter(DataSourceImp.getInstance(), this)

        val bundle = intent.extras
        // Intent extras win over saved state; the saved balance is read only when the screen
        // starts without extras.
        if (bundle == null && savedInstanceState != null ){
            money = savedInstanceState.getString("money","0.00")
        }

        if (bundle != null){
            money = bundle.getString("money","0.00")
        }

        initTopBar()
        initView()

    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState?.putString("money", money)
    }

    @SuppressLint("SetTextI18n")
    private fun initTopBar(){

        tv_title.text = "提现"
        iv_back.setOnClickListener(clickListener {
            onBackPressed()
        })
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    private fun initView(){

        tv_balance.text = "余额 ¥$money"

        tv_all_balance.setOnClickListener(clickListener {
            // An empty or zero balance fills in 0, which the watcher treats as non-positive, so
            // submit stays disabled.
            if (money.isNotEmpty() && money.toDouble() > 0){
                et_money.setText(money)
            }else{
                et_money.setText("0")
            }
            et_money.setSelection(et_money.text.length)
        })

        et_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Keeps at most two decimals: for 12.345 the dot is at index 2 and three digits
                // follow it, so the text is cut to indexOf + 3 = 5 characters, giving 12.34.
                // setText fires this watcher again, so each rewrite returns and lets the new call
                // finish the checks.
                if (s.toString().contains(".")) {

                    if (s.length - 1 - s.toString().indexOf(".") > 2) {

                        val  newStr = s.toString().subSequence(0,    s.toString().indexOf(".") + 3)
                        et_money.setText(newStr)
                        et_money.setSelection(newStr .length)
                        return
                    }
                }

                val str = s.toString().trim()
                val str2 = str.substring(0)
                if (str2 == ".") {
                    val str3 = "0$s"
                    et_money.setText(str3)
                    et_money.setSelection(2)
                    return
                }
                // A leading zero may only be followed by a dot: typing 05 rewrites the field to 0,
                // so values like 007 cannot form.
                if (s.toString().startsWith("0")) {
                    val str5 = s.toString().trim()
                    if (str5.length > 1) {
                        val str3 = s.toString().substring(1, 2)
                        if (str3 != ".") {
                            et_money.setText(s.subSequence(0, 1))
                            et_money.setSelection(1)
                            return
                        }
                    }
                }

                // Reached only for text that needed no rewrite; an empty field, 0 or 0.0 disables
                // the button.
                if (s.isNotEmpty() && s.toString().toDouble() > 0) {
                    tv_recharge.setBackgroundResource(R.drawable.shape_red_color_button)
                    canNext = true
                }else{
                    tv_recharge.setBackgroundResource(R.drawable.shape_disable_button)
                    canNext = false
                }
                checkBalance()
            }
        })

        tv_recharge.setOnClickListener(clickListener {
            if (canNext)onNext()
        })
    }

    @SuppressLint("SetTextI18n")
    private fun checkBalance(){
        // An amount above the balance swaps the balance and all-balance views for the over-balance
        // notice; an empty field counts as within the balance.
        if (et_money.text.isNullOrEmpty() || et_money.text.toString().toDouble() <= money.toDouble()){
            tv_balance.visibility = View.VISIBLE
            tv_all_balance.visibility = View.VISIBLE
            tv_no_balance.visibility = View.GONE
        }else{
            tv_balance.visibility = View.INVISIBLE
            tv_all_balance.visibility = View.GONE
            tv_no_balance.visibility = View.VISIBLE
        }
    }

    override fun setPresenter(presenter: WithdrawContract.Presenter?) {
        this.mPresenter = presenter
    }

    @SuppressLint("SetTextI18n")
    private fun onNext(){

        // Checks run in order and stop at the first failure: a positive amount, at least minPrice,
        // within the balance, then a bound phone and a set pay password. A sub-account without a
        // pay password returns with no message and no navigation.
        if (et_money.text.isNullOrEmpty() || et_money.text.toString().toDouble() <= 0 ){
            ToastUtils.showShort("请输入金额")
            return
        }
        if (et_money.text.toString().toDouble() < minPrice){
            ToastUtils.showShort("最低提现金额¥$minPrice")
            return
        }

        if (et_money.text.toString().toDouble() > money.toDouble()){
            ToastUtils.showShort("提现金额超限")
            return
        }

        if (DataHelpUtil.getInstance().getPhone().isNullOrEmpty() && !DataHelpUtil.getInstance().isSetPayPass()){
            ToastUtils.showShort("请绑定手机号并设置支付密码")
            startActivity(UserSafeActivity::class.java)
            return
        }

        if(DataHelpUtil.getInstance().getPhone().isNullOrEmpty()){
            ToastUtils.showShort("请绑定手机号")
            startActivity(UserSafeActivity::class.java)
            return
        }

        if (!DataHelpUtil.getInstance().isSetPayPass()){
            if (!DataHelpUtil.getInstance().isSubAccount()){
                ToastUtils.showShort("请设置支付密码")
                startActivity(UserSafeActivity::class.java)
            }
            return
        }

        // The dialog comes from a shared instance, so the listener set here replaces any earlier
        // one; onPause clears it again.
        KeyboardUtils.hideSoftInput(this)
        PasswordDialogUtil.getInstance().onCreatePasswordDialog(this)
        PasswordDialogUtil.getInstance().setMPasswordListener(object : PasswordDialogUtil.PassWordListener{
            override fun onForgetPassword() {
                startActivity(ForgetPasswordActivity::class.java)
            }

            override fun onKeyDown(value: String?) {

            }

            override fun onAutoFinish(password: String) {
                PasswordDialogUtil.getInstance().cancelDialog()
                reqMoney = et_money.text.toString()

                reqPassword = password
                mPresenter?.reqPayPasswordVerify(
                        DataHelpUtil.getInstance().getStoreId(),
                        password)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Drops the listener, whose anonymous object holds a reference to this activity, once the
        // screen leaves the foreground.
        PasswordDialogUtil.getInstance().cancelDialog()
        PasswordDialogUtil.getInstance().setMPasswordListener(null)
    }

    override fun showLoading(isShow: Boolean) {
        this@WithdrawActivity.isShowLoading(this,view_loading,isShow)
    }

    override fun showError() {

        ToastUtils.showShort("网络故障，请检查网络")
    }

    // Runs after verification succeeds; it forwards the stored amount and password and finishes,
    // so Back from the next screen does not return here.
    override fun onVerify() {
        val bundle = Bundle()
        bundle.putString("money",reqMoney)
        bundle.putString("password",reqPassword)
        startActivity(AliPayWithdrawActivity::class.java,bundle)
        this.finish()
    }
}
