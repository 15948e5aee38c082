/*
 * Shows a store's payment account screen: the new account's total and available balance, and the
 * old account's available balance, each with its own withdraw button. Building
 * GoodsPaymentPresenter gives the presenter back through setPresenter. After that, refreshData
 * runs at start and on every pull-to-refresh and asks for both account infos. The presenter's
 * callbacks then fill the views and cache the beans that the click handlers read when starting a
 * withdrawal.
 */
package com.fenvitia.BeanLifeShop.view.my.goodsPayment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.data.bean.OldStoreAccountInfoBean
import com.fenvitia.BeanLifeShop.data.bean.PaymentInfoBean
import com.fenvitia.BeanLifeShop.data.bean.PaymentListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.capital.detail.CapitalDetailActivity
import com.fenvitia.BeanLifeShop.view.my.capital.withdraw.bank.WithdrawBankActivity
import com.fenvitia.BeanLifeShop.view.my.withdrawrecords.WithdrawRecordActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class GoodsPaymentNewActivity : BaseActivity(), GoodsPaymentContract.View, View.OnClickListener {
    /**
     * Set only by setPresenter. While it is null, refreshData does nothing.
     */
    private var mPresenter: GoodsPaymentContract.Presenter? = null

    /**
     * Latest new-account info. It stays null until the first successful response, and until then
     * the new-account withdraw button does nothing.
     */
    private var mPaymentInfoBean: PaymentInfoBean? = null

    private var mAdapter: GoodsPaymentAdapter? = null
    private var page = 1
    /**
     * Guards against opening the tips dialog twice in this activity instance, for example when a
     * pull-to-refresh returns status 0 again.
     */
    private var isShowTip = false
    private var mOldStoreAccountInfoBean: OldStoreAccountInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_payment_new)
        // The presenter's init calls setPresenter on this activity, so this has to come before
        // initView. Otherwise the first refreshData would find mPresenter null and load nothing.
        GoodsPaymentPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "货款账户"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            refreshData()
        }
        refreshData()
        findViewById<TextView>(R.id.tv_withdraw_old).clickListener(this)
        findViewById<TextView>(R.id.tv_withdraw_record).clickListener(this)
        findViewById<TextView>(R.id.tv_bill_detail).clickListener(this)
        findViewById<TextView>(R.id.tv_withdraw).clickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_withdraw_old -> {
                //老账户提现
                mOldStoreAccountInfoBean?.info?.let {
                    // Opens the withdrawal with the old account's available amount and false. The
                    // new-account branch passes true, so the flag tells WithdrawBankActivity which
                    // account is being withdrawn from.
                    WithdrawBankActivity.startWithdrawBankActivity(this, it.available_payment, false)
                }
            }
            R.id.tv_withdraw_record -> startActivity(WithdrawRecordActivity::class.java)
            R.id.tv_bill_detail -> startActivity(CapitalDetailActivity::class.java)
            R.id.tv_withdraw -> {
                //新账户提现
                mPaymentInfoBean?.funds_info?.let {
                    WithdrawBankActivity.startWithdrawBankActivity(this, it.new_available_payment, true)
                }
            }
        }
    }

    /**
     * 重要提示
     */
    private fun showTips(prompt_msg: String) {
        // The key is the current user's id. Once onCancel below stores true under that key, this
        // user never sees the dialog again.
        if (SPUtils.getInstance().getBoolean(DataHelpUtil.getInstance().id)) {
            return
        }
        if (isShowTip) {
            return
        }
        isShowTip = true
        // The listener is attached right after the dialog is created, and it is replaced on each
        // showing.
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "重要通知", prompt_msg, 2, "我知道了", "不再提醒", ContextCompat.getColor(this, R.color.color_3C80EB), ContextCompat.getColor(this, R.color.color_333333), ContextCompat.getColor(this, R.color.color_787878), true, true, true, 15f)
        TipsDialogUtil.getInstance().mTipsListener = object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                SPUtils.getInstance().put(DataHelpUtil.getInstance().id, true)

            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        }

    }

    /**
     * Starts both requests at once and does not wait for either. Each one calls back on its own,
     * so the two halves of the screen may update in either order.
     */
    fun refreshData() {
        mPresenter?.let {
            page = 1
            it.reqGetPaymentInfo(DataHelpUtil.getInstance().storeId)
            it.reqGetOldStoreAccountInfo(DataHelpUtil.getInstance().storeId)
        }
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        // Only a call with false ends the pull-to-refresh animation. The presenter calls this with
        // true before each request and with false after it, so it ends once the request is done.
        if (!isShow) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        }
    }

    override fun onGetPaymentList(bean: PaymentListBean) {

    }

    override fun onGetPaymentInfo(bean: PaymentInfoBean) {
        mPaymentInfoBean = bean
        // Shows the available amount and the total. Only the available amount is passed on when
        // the new-account withdraw button is tapped.
        findViewById<TextView>(R.id.tv_balance).text = "含可用余额：¥" + bean.funds_info.new_available_payment
        findViewById<TextView>(R.id.tv_price).text = bean.funds_info.new_payment_total.toString()
    }

    /**
     * A null bean, or a bean with null info, is still cached, which disables the old-account
     * withdrawal, but it leaves the old-account views as they were.
     */
    override fun onGetOldStoreAccountInfo(it: OldStoreAccountInfoBean?) {
        super<GoodsPaymentContract.View>.onGetOldStoreAccountInfo(it)
        mOldStoreAccountInfoBean = it
        it?.info?.let {
            findViewById<TextView>(R.id.tv_old_balance).text = "旧账户可用余额" + it.available_payment + "元"
            // Status 0 shows the notice bar, the old-account withdraw row and possibly the tips
            // dialog. Any other status hides the notice bar with GONE, and hides the withdraw row
            // with INVISIBLE, which still keeps that row's space in the layout.
            if (it.status == 0) {
                findViewById<LinearLayout>(R.id.ll_tip).visibility = View.VISIBLE
                showTips(it.prompt_msg)
                findViewById<TextView>(R.id.tv_tip).text = it.notice_msg
                findViewById<TextView>(R.id.tv_tip).isSelected = true
                findViewById<LinearLayout>(R.id.ll_old_withdraw).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_old_withdraw).visibility = View.INVISIBLE

            }
        }

    }


    override fun setPresenter(presenter: GoodsPaymentContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }
}
