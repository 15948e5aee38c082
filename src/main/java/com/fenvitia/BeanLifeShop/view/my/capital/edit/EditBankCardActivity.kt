/*
 * Lets the user type a bank card number and enables submit once the text reaches 16 characters. On
 * submit it asks the presenter to look the card up, and a successful lookup opens the confirmation
 * screen with the number and the bank name joined to the card type. The presenter is built in
 * onCreate and registers itself through setPresenter, so mPresenter is set before any click can
 * happen. fromType and isNew pass through unchanged, and isNew is also sent with the request as
 * "1" or "0". onDestroy clears the presenter's subscriptions so that no result reaches a closed
 * screen.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.BankCardBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.browser.BrowserActivity
import kotlinx.android.synthetic.main.activity_edit_bank_card.*

class EditBankCardActivity : BaseActivity() , EditBankCardContract.View  {

    companion object {
        var FROM_TYPE = "fromType"
        private const val IS_BANK_CARD_NEW = "isNew"

        fun startEditBankCardActivity(context: Context, fromType: Int, isNew: Boolean = true) {
            val intent = Intent(context, EditBankCardActivity::class.java)
            intent.putExtra(FROM_TYPE, fromType)
            intent.putExtra(IS_BANK_CARD_NEW, isNew)
            context.startActivity(intent)
        }
    }
    private var fromType = 0
    private var mPresenter: EditBankCardContract.Presenter? = null
    private var isNew: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_bank_card)

        // The presenter's init calls setPresenter(this) on this view, so the new instance does not
        // need to be stored here.
        EditBankCardPresenter(DataSourceImp.getInstance(),this)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "添加银行卡"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        fromType = intent.getIntExtra(FROM_TYPE, 0)

        isNew = intent.getBooleanExtra(IS_BANK_CARD_NEW, true)
        et_bank_card.addTextChangedListener(object : android.text.TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                checkCanNext()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        tv_submit.clickListener {
            // The trimmed number is sent to the presenter. isNew true becomes "1" and false
            // becomes "0".
            mPresenter?.reqBankInfo(et_bank_card.text?.trim()!!.toString(),if(isNew) "1" else "0")

        }

        tv_tips.clickListener {
            val bundle = Bundle()
            // BrowserActivity receives the support-bank URL under "links" and the page title under
            // "title".
            bundle.putString("links", ConfigUtil.getSupportBankUrl())
            bundle.putString("title", "支持银行")
            startActivity(BrowserActivity::class.java,bundle)
        }
    }



    private fun checkCanNext() {
        // The length is counted on the untrimmed text, so spaces count toward the limit. For
        // example, 15 characters leave submit disabled and 16 enable it.
        if(et_bank_card.text.isNotEmpty()&&et_bank_card.text.length>=16) {
            tv_submit.setButtonState(MainButton.State.STATE_ENABLE)
        } else {
            tv_submit.setButtonState(MainButton.State.STATE_NOT_ENABLE)
        }
    }

    override fun showMessage(message: String) {
        showMessageDialog(message)
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    override fun onCheckCardSuccess(it: BankCardBean) {
        // The number is read from the field again when the result arrives, so an edit made while
        // the request was running is what gets forwarded. The label joins bank_name and card_type
        // with no separator.
        ConfirmBankCardActivity
                .startConfirmBankCardActivity(this,fromType,et_bank_card.text?.trim()!!.toString(),it.bank_name+it.card_type,isNew)
    }

    override fun setPresenter(presenter: EditBankCardContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        // Subscriptions are cleared before super.onDestroy, which stops a pending lookup from
        // calling back into this activity.
        mPresenter?.unsubscribe()
        super.onDestroy()
    }
}
