/*
 * Screen where a store turns on coupon-exchange promotion, driven by AllowExchangePresenter
 * through the AllowExchangeContract callbacks. A tap first asks the presenter for the store's
 * deposit status. The reply either shows a dialog pointing to the deposit screen or sends a second
 * request that opens the promotion. A successful opening closes this screen and opens
 * ExchangeCouponsActivity.
 */
package com.fenvitia.BeanLifeShop.view.tools.exchange.allow

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.PasswordDialogUtil
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.capital.deposit.DepositActivity
import com.fenvitia.BeanLifeShop.view.tools.exchange.ExchangeCouponsActivity
import com.lxj.xpopup.core.BasePopupView
import kotlinx.android.synthetic.main.activity_allow_exchange.*

/**
 * 开通推广
 */
class AllowExchangeActivity : BaseActivity(),AllowExchangeContract.View{
    companion object {

        /**
         * 开通推广兑换券
         */
        fun startAllowExchangeActivity(context : Context){
            context.startActivity(Intent(context,AllowExchangeActivity::class.java))
        }
    }
    // Set only through setPresenter, which the presenter's constructor calls; while it is null the
    // safe calls below do nothing.
    private var mPresenter : AllowExchangeContract.Presenter? = null
    private var checkPop: BasePopupView ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_allow_exchange)
        // The presenter is not stored here: its constructor hands itself back via setPresenter. It
        // must be built before initView wires the click that uses mPresenter.
        AllowExchangePresenter(DataSourceImp.getInstance(),this)
        initTopBar()
        initView()
    }

    /**
     * 初始化顶部
     */
    private fun initTopBar() {
        tv_title.text = "兑换券推广"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView(){
        // Tapping first checks the deposit; onCheckStoreBailEnough then prompts or requests opening.
        tv_allow.clickListener {
            mPresenter?.reqCheckStoreBailEnough(DataHelpUtil.getInstance().getStoreId())
        }
    }

    /**
     * 开通兑换券推广
     */
    override fun onAllowExchangeCouponh(it: String) {
        // Runs on the main thread after the opening request succeeds; the returned string is not
        // used.
        ToastUtils.showShort("开通成功")
        PasswordDialogUtil.getInstance().cancelDialog()
        ExchangeCouponsActivity.startExchangeCouponsActivity(this)
        finish()
    }

    /**
     * 是否足够判断
     */
    override fun onCheckStoreBailEnough(it: Int) {
        // Status 0 shows the deposit prompt, 1 goes straight to the opening request, and any other
        // value does nothing.
        if (it==0){
            //判断保证金不足
            TipsDialogUtil.getInstance()!!.onCreateDialog(this,"","尚未缴纳保证金，暂无法开通","缴纳保证金","再看看")
            TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener{
                // Declining closes this screen; accepting opens DepositActivity but keeps this
                // one, so returning lets the user tap again.
                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                    finish()
                }

                override fun onConfirm() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                    startActivity(DepositActivity::class.java)
                }
            })
        }else if(it==1){
            //不做提示
            mPresenter?.reqAllowExchangeCoupon(DataHelpUtil.getInstance().getStoreId())
        }
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun setPresenter(presenter: AllowExchangeContract.Presenter?) {
        mPresenter = presenter
    }

}
