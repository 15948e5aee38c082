/*
 * Shows a bank card number and a bank-name and card-type label handed over by the screen that
 * opened it, and on submit passes the number, the origin type and the new-card flag on to the
 * personal verification screen. The companion starter writes the extras and initView reads them
 * back under the same keys. onCreate sets the layout before initView touches the views.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import kotlinx.android.synthetic.main.activity_confirm_bank_card.*

class ConfirmBankCardActivity : BaseActivity() {

    companion object {
        private const val CARD_NUMBER = "card_number"
        private const val CARD_NAME_TYPE = "card_name_type"
        private const val FROM_TYPE = "fromType"
        private const val IS_BANK_CARD_NEW = "isNew"

        /**
         * isNew defaults to true. EditBankCardActivity passes its own flag through, so the value
         * travels the whole add-card flow unchanged.
         */
        fun startConfirmBankCardActivity(context: Context, fromType: Int,
                                              card_number: String, card_name_type: String,
                                              isNew: Boolean = true) {
            val intent = Intent(context, ConfirmBankCardActivity::class.java)
            intent.putExtra(FROM_TYPE, fromType)
            intent.putExtra(CARD_NUMBER, card_number)
            intent.putExtra(CARD_NAME_TYPE, card_name_type)
            intent.putExtra(IS_BANK_CARD_NEW, isNew)
            context.startActivity(intent)
        }
    }

    // These fields are nullable because getStringExtra returns null when a key is absent. They
    // start empty and are filled only in initView.
    private var mCardNumber: String? = ""
    private var mCardNameType:String? = ""
    private var mFromType = 0
    private var mIsNew = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_bank_card)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "确认银行卡信息"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        mCardNumber = intent.getStringExtra(CARD_NUMBER)
        mCardNameType = intent.getStringExtra(CARD_NAME_TYPE)
        // If an extra is missing, fromType falls back to 0 and isNew falls back to true, which
        // matches the starter's default.
        mFromType = intent.getIntExtra(FROM_TYPE, 0)
        mIsNew = intent.getBooleanExtra(IS_BANK_CARD_NEW, true)

        tv_card_num.text = mCardNumber
        tv_card_type.text = mCardNameType
        tv_submit.clickListener {
            // If the number extra was missing, mCardNumber is null and tapping submit does
            // nothing.
            mCardNumber?.let {  VerifyPersonalActivity.startVerifyPersonalActivity(this, mFromType, it, mIsNew)}
        }
    }
}
