/*
 * Shows the store's capital totals and opens the payment, deposit, bank card, detail and
 * mark-price screens from their rows. onCreate builds a UserCapitalPresenter, whose init passes
 * itself back through setPresenter, so mPresenter is set before onResume first runs. Every
 * onResume asks the presenter for the capital info of the current store id. The presenter shows
 * loading around the request, then calls onGetCapitalInfo to write the three totals into their
 * text views, or calls showError when the failure maps to -1.
 */
package com.fenvitia.BeanLifeShop.view.my.capital

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.CapitalInfoBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.capital.bank.BankCardActivity
import com.fenvitia.BeanLifeShop.view.my.capital.deposit.DepositActivity
import com.fenvitia.BeanLifeShop.view.my.capital.detail.CapitalDetailActivity
import com.fenvitia.BeanLifeShop.view.my.capital.mark.MarkPriceRecordActivity
import com.fenvitia.BeanLifeShop.view.my.goodsPayment.GoodsPaymentNewActivity
import com.qmuiteam.qmui.widget.QMUILoadingView

/**
 * 账户资金
 */
class UserCapitalActivity : BaseActivity(), UserCapitalContract.View {

    /**
     * Set only by setPresenter, which the presenter's constructor calls during onCreate.
     */
    private var mPresenter: UserCapitalContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_capital)

        // The instance is not kept here; its init block registers it through setPresenter.
        UserCapitalPresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "账户资金"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so the totals reload after the user comes back from
        // any screen opened below.
        mPresenter!!.reqGetCapitalInfo(DataHelpUtil.getInstance().storeId)
    }

    private fun initView() {
        findViewById<ConstraintLayout>(R.id.cl_payment_price).clickListener {
            startActivity(GoodsPaymentNewActivity::class.java)
        }

        findViewById<ConstraintLayout>(R.id.cl_deposit_price).clickListener {
            startActivity(DepositActivity::class.java)
        }

        findViewById<LinearLayout>(R.id.ll_bank).clickListener {
            // Type "1" makes a tap in the bank card list open that card's details instead of
            // returning the card; isNew keeps its default of true.
            BankCardActivity.startBankCardActivity(this@UserCapitalActivity, "1", "withdraw")
        }

        findViewById<LinearLayout>(R.id.ll_detail).clickListener {
            startActivity(CapitalDetailActivity::class.java)
        }

        findViewById<ConstraintLayout>(R.id.cl_mark_price).clickListener {
            startActivity(MarkPriceRecordActivity::class.java)
        }
    }

    /**
     * Called only when ErrorUtils maps the failure to -1; other failures show nothing here.
     */
    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, findViewById<QMUILoadingView>(R.id.view_loading), isShow)

    }

    override fun onGetCapitalInfo(bean: CapitalInfoBean) {
        // The three strings from store_info are shown exactly as received, with no formatting.
        findViewById<TextView>(R.id.tv_payment_price).text = bean.store_info.payment_total
        findViewById<TextView>(R.id.tv_deposit_price).text = bean.store_info.bail_payment
        findViewById<TextView>(R.id.tv_mark_price).text = bean.store_info.mark_money
    }

    override fun setPresenter(presenter: UserCapitalContract.Presenter?) {
        mPresenter = presenter
    }
}
