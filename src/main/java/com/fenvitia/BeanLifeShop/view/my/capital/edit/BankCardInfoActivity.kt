/*
 * Shows one bound bank card from the intent extras and lets the user unbind it after a
 * confirmation dialog. onCreate builds a BankCardInfoPresenter, which hands itself back through
 * setPresenter, then fills the top bar and card label. Confirming sends the unbind through the
 * presenter, and on success the screen closes. onDestroy unsubscribes to drop pending requests.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.edit

import android.os.Bundle

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp

import kotlinx.android.synthetic.main.activity_bank_card_info.*

class BankCardInfoActivity : BaseActivity(), BankCardInfoContract.View {

    private var mPresenter: BankCardInfoContract.Presenter? = null

    // -1 means no id arrived in the extras, and then the unbind button does nothing.
    private var bankId: Int = -1
    private var cardTypeName: String? = ""
    private var cardNumber: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card_info)
        // The new presenter is not stored here. It reaches mPresenter through setPresenter in its
        // init block, so this must run before anything uses mPresenter.
        BankCardInfoPresenter(DataSourceImp.getInstance() as DataSource, this)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "我的银行卡"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        intent.extras?.apply {
            bankId = getInt("id", -1)
            cardTypeName = getString("card_type_name")
            cardNumber = getString("card_number")
            // Shows only the last four digits of the card number
            tv_bank_card_info.text = "$cardTypeName(${cardNumber?.substring(cardNumber!!.length - 4, cardNumber!!.length)})"
        }

        tv_unbind.clickListener {
            // Without a card id there is nothing to unbind, so the dialog is never shown.
            if(bankId != -1) showTips()
        }
    }

    private fun showTips() {
        TipsDialogUtil.getInstance()!!.onCreateConfirmDialog(this, "解除绑定将无法使用该银行卡", "解除绑定")
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()

                // tv_unbind is passed so the presenter can disable it while the request runs.
                mPresenter?.reqUnbindBankCard(bankId,tv_unbind)
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    override fun showMessage(message: String) {
        showMessageDialog(message)
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) this.showLoadingDialog() else this.hideLoadingDialog()
    }

    override fun onUnbindSuccess() {
        onBackPressed()
    }

    override fun setPresenter(presenter: BankCardInfoContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

}
