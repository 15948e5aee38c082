/*
 * Runs the screen that withdraws the store balance to a bank card. The balance and the isNew flag
 * come in as intent extras. Each keystroke in the amount field is corrected and checked, and that
 * decides whether the next button is enabled. A card chosen on the card list screen arrives as an
 * EventBus event and is stored in bankId, hasBind and mobile. onNext checks card binding and the
 * pay password, then opens the password dialog. Verification leads to onVerify, which sends the
 * withdrawal, and onWithDrawBankcard opens the detail screen and closes this one.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.bank

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.PasswordDialogUtil
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.BankListBean
import com.fenvitia.BeanLifeShop.data.bean.BankResEnum
import com.fenvitia.BeanLifeShop.data.bean.WithdrawBankcardBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.bindold.BindBankOldActivity
import com.fenvitia.BeanLifeShop.view.my.capital.bank.BankCardActivity
import com.fenvitia.BeanLifeShop.view.my.capital.withdraw.detail.BankWithdrawDetailActivity
import com.fenvitia.BeanLifeShop.view.my.user.payPassword.forget.ForgetPasswordActivity

import kotlinx.android.synthetic.main.activity_withdraw_bank.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//银行提现
class WithdrawBankActivity : BaseActivity(), WithdrawBankContract.View,
    View.OnClickListener {

    /**
     * Set only in setPresenter; every call goes through ?., so requests are skipped while it is
     * null.
     */
    private var mPresenter: WithdrawBankContract.Presenter? = null
    private var money = "0.00"
    private var minPrice = 0.01
    //单笔提现上限
    private var maxPrice = 50000
    private var reqMoney = ""
    /**
     * Kept from the password dialog so onVerify can send the same password with the withdrawal
     * request.
     */
    private var reqPassword = ""
    /**
     * Blank until a card event arrives; while blank, checkMoneyInput never enables the next
     * button.
     */
    private var bankId: String? = ""
    private var mobile: String? = ""
    /**
     * Defaults to 1, so onNext skips the binding detour until a card event supplies 0.
     */
    private var hasBind: Int? = 1
    /**
     * Forwarded to the card list screen and sent to the withdrawal request as "1" or "0".
     */
    private var isNew = true//新卡

    companion object {
        private const val DATA_MONEY = "money"
        private const val IS_BANK_CARD_NEW = "isNew"

        /**
         * isNew defaults to true when callers pass only the balance.
         */
        fun startWithdrawBankActivity(context: Context, money: String,isNew: Boolean = true) {
            val intent = Intent(context, WithdrawBankActivity::class.java)
            intent.putExtra(DATA_MONEY, money)
            intent.putExtra(IS_BANK_CARD_NEW, isNew)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_bank)
        // The presenter is not stored here; mPresenter is filled only through setPresenter.
        WithdrawBankPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "提现"
        iv_back.clickListener {onBackPressed()  }
    }

    private fun initView() {
        // With no extras, the field defaults ("0.00" and true) stay in place.
        intent.extras?.apply {
            money = getString(DATA_MONEY, "0.00")
            isNew = getBoolean(IS_BANK_CARD_NEW, true)
        }
        tv_balance.text = "余额 ¥$money"
        // Starts disabled; only the last line of checkMoneyInput can enable it.
        tv_next_step.isEnabled = false

        tv_all_balance.setOnClickListener(this)
        cl_bank.setOnClickListener(this)
        tv_next_step.clickListener {
            onNext()
        }
        et_money.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Each correction in checkMoneyInput calls setText, which fires this watcher again;
            // the correcting branch returns, so the later pass checks the cleaned text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkMoneyInput(s)
            }

            // An empty field uses the smaller 25dp normal hint style, and any input switches to
            // 30dp bold.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrBlank()) {
                    et_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(25f).toFloat())
                    et_money.setTypeface(null, Typeface.NORMAL)
                } else {
                    et_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(30f).toFloat())
                    et_money.setTypeface(null, Typeface.BOLD)
                }
            }
        })
    }

    /**
     * Normalises the typed amount, then enables the next button only when the amount is positive,
     * at least minPrice, within the balance and a card is chosen.
     */
    private fun checkMoneyInput(s: CharSequence) {
        //数字最多小数点后2位
        if (s.toString().contains(".")) {
            // "12.345" has length 6 and its dot at index 2, so 6-1-2=3 > 2 and the text is cut to
            // index 5, giving "12.34".
            if (s.length - 1 - s.toString().indexOf(".") > 2) {
                val input = s.toString().subSequence(
                    0,
                    s.toString().indexOf(".") + 3
                )
                et_money.setText(input)
                et_money.setSelection(input.length)
                return
            }
        }
        // A lone "." becomes "0." with the cursor after the dot.
        if (s.trim().substring(0) == ".") {
            et_money.setText("0$s")
            et_money.setSelection(2)
            return
        }
        // A leading zero must be followed by a dot: "05" is reset to "0", while "0.5" passes.
        if (s.toString().startsWith("0")
            && s.toString().trim().length > 1
        ) {
            if (s.toString()
                    .substring(1, 2) != "."
            ) {
                et_money.setText(s.subSequence(0, 1))
                et_money.setSelection(1)
                return
            }
        }
        //验证金额
        checkBalance()
        // An empty field or "0" disables the button before any other comparison.
        if (et_money.text.isNullOrEmpty() || et_money.text.toString().toDouble() <= 0) {
            tv_next_step.isEnabled = false
            return
        }
        if (et_money.text.toString().toDouble() < minPrice || et_money.text.toString().toDouble() > maxPrice) {
            tv_next_step.isEnabled = false
            return
        }
        // A balance of 80 with 90 typed disables the button, matching the warning checkBalance
        // shows.
        if (et_money.text.toString().toDouble() > money.toDouble()) {
            tv_next_step.isEnabled = false
            return
        }
        // Every amount check passed, so the choice of card alone decides.
        tv_next_step.isEnabled = !bankId.isNullOrBlank()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_all_balance//全额提现
            -> {
                // Withdraw-all copies the balance into the field; the watcher then runs the normal
                // checks on it.
                if (money.isNullOrEmpty() || money.toDouble() <= 0) {
                    et_money.setText("0")
                } else {
                    et_money.setText(money)
                }
                et_money.setSelection(et_money.text.length)
            }
            R.id.cl_bank//选择银行卡
            -> {
                // isNew is passed on so the card list matches the kind of card this screen
                // withdraws to.
                BankCardActivity.startBankCardActivity(this, "2","withdraw",isNew)
            }
        }
    }

    /**
     * Receives the chosen card from the card list screen under code 1001.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<BankListBean>) {
        when (event.code) {
            1001
            -> {
                tv_choose_card.text = "提现到"
                tv_choose_card.setCompoundDrawables(null, null, null, null)
                // Shows only the last four characters of the card number, so "6222001234" displays
                // as "1234".
                val cardNumberTail = event.data?.card_number?.substring(
                    event.data?.card_number!!.length - 4,
                    event.data?.card_number!!.length
                )
                tv_choosed_bank.text = "${event.data?.bank_name}($cardNumberTail)"
                tv_choosed_bank.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_333333
                    )
                )
                icon_bank_logo.setImageResource(BankResEnum.getBankLogo(event.data!!.bank_type))
                tv_choosed_bank.visibility = View.VISIBLE
                icon_bank_logo.visibility = View.VISIBLE
                // The card's id, binding state and mobile are kept for onNext and onVerify.
                bankId = event.data?.id?.toString()
                hasBind = event.data?.has_bind
                mobile = event.data?.mobile
                // Rechecks the current amount so the button reflects the newly chosen card.
                checkMoneyInput(et_money.text)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindMessageEvent(event: EventMessage<String>) {
        when (event.code) {
            // Code 1029 marks the card as bound and resumes onNext, which moves on to the password
            // checks.
            1029 -> {
                hasBind = 1
                onNext()
            }
        }
    }

    //检查账户余额
    private fun checkBalance() {
        // An empty amount, or one within both the balance and maxPrice, shows the balance and
        // withdraw-all; anything larger hides them and shows a warning.
        if (et_money.text.isNullOrEmpty() || (et_money.text.toString().toDouble() <= money.toDouble() && et_money.text.toString().toDouble() <= maxPrice)) {
            tv_balance.visibility = View.VISIBLE
            tv_all_balance.visibility = View.VISIBLE
            tv_no_balance.visibility = View.GONE
        } else if (et_money.text.toString().toDouble() > money.toDouble()
            || (et_money.text.toString().toDouble() > maxPrice)
        ) {
            tv_balance.visibility = View.INVISIBLE
            tv_all_balance.visibility = View.GONE
            tv_no_balance.visibility = View.VISIBLE
            tv_no_balance.text = when {
                // Above maxPrice the warning names the per-withdrawal limit; otherwise it is the
                // general over-limit message.
                et_money.text.toString().toDouble() > maxPrice -> "超出单笔5万元限额"
                else -> "提现金额超限"
            }

        }
    }


    private fun onNext() {

        // For a new card that is not bound, onNext opens the binding screen, but only if both id
        // and mobile are known; the withdrawal then waits for the 1029 event.
        if (isNew && hasBind == 0) {
            if (!bankId.isNullOrBlank() && !mobile.isNullOrBlank()) {
                BindBankOldActivity.startBindBankOldActivity(this, bankId!!, mobile!!)
            }
            return
        }
        //验证是否设置支付密码
        if (!DataHelpUtil.getInstance().isSetPayPass) {
            if (DataHelpUtil.getInstance().isSubAccount) {
                showActionTips()
            } else {
                showSetPwdTips()
            }
            return
        }
        // The soft keyboard is hidden first so it does not cover the password dialog.
        KeyboardUtils.hideSoftInput(this)
        PasswordDialogUtil.getInstance().onCreatePasswordDialog(this)
        PasswordDialogUtil.getInstance()
            .mPasswordListener = object : PasswordDialogUtil.PassWordListener {
            override fun onForgetPassword() {
                startActivity(ForgetPasswordActivity::class.java)
            }

            // Fires once the full password is typed; it closes the dialog, keeps the password and
            // asks the presenter to verify it against the store.
            override fun onAutoFinish(password: String) {
                PasswordDialogUtil.getInstance().cancelDialog()
                reqMoney = et_money.text.toString()
                reqPassword = password
                mPresenter?.reqPayPasswordVerify(
                    DataHelpUtil.getInstance().storeId, password
                )
            }

            override fun onKeyDown(value: String?) {
            }
        }
    }

    /**
     * Confirming opens ForgetPasswordActivity with type "0"; either button closes the dialog.
     */
    private fun showSetPwdTips() {
        TipsDialogUtil.getInstance()!!.onCreateDialog(
            this,
            "未设置支付密码",
            "是否去设置支付密码？",
            "确 认",
            "取 消"
        )
        TipsDialogUtil.getInstance()!!.setMTipsListener(object :
            TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                val bundle = Bundle()
                bundle.putString("type", "0")
                startActivity(ForgetPasswordActivity::class.java, bundle)
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    /**
     * Notice only: both buttons just dismiss it.
     */
    private fun showActionTips() {
        TipsDialogUtil.getInstance()!!.onCreateDialog(
            this,
            "温馨提示",
            "该流程需要主账号设置支付密码",
            1,
            "我知道了",
            ""
        )
        TipsDialogUtil.getInstance()!!.setMTipsListener(object :
            TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    /**
     * The dialog is closed and its listener cleared, so no password callback fires while the
     * screen is in the background.
     */
    override fun onPause() {
        super.onPause()
        PasswordDialogUtil.getInstance().cancelDialog()
        PasswordDialogUtil.getInstance().mPasswordListener = null
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        view_loading.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Sends the trimmed amount, the saved password, the chosen card and isNew as "1" or "0".
     */
    override fun onVerify() {
        mPresenter?.reqWithdrawBankcard(
            DataHelpUtil.getInstance().storeId,
            et_money.text.toString().trim(), reqPassword,
            bankId!!,
            if (isNew) "1" else "0"
        )
    }

    /**
     * Opens the detail screen for the new order_sn and finishes, so Back does not return to the
     * filled-in form.
     */
    override fun onWithDrawBankcard(bean: WithdrawBankcardBean) {
        val bundle = Bundle()
        bundle.putString("order_sn", bean.order_sn)
        startActivity(BankWithdrawDetailActivity::class.java, bundle)
        finish()
    }

    /**
     * The only place mPresenter is assigned.
     */
    override fun setPresenter(presenter: WithdrawBankContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

}
