/*
 * Shows the status of one Alipay withdrawal order and keeps polling while it is pending. onCreate
 * builds the presenter, which hands itself back through setPresenter, and then initView reads the
 * order number and makes the first request. Results come back in onCashOrderInfo, and failures
 * come back in showError. Both paths can schedule another request after 2 seconds, and they share
 * one counter that caps the total number of requests.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.ali.detail

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.CashOrderInfo
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import kotlinx.android.synthetic.main.activity_alipay_withdraw_detail.*

/**
 * @description: 支付宝提现
 */

class AliPayWithdrawDetailActivity : BaseActivity()
                                    ,AliPayWithdrawDetailContract.View{

    private var mPresenter: AliPayWithdrawDetailContract.Presenter? = null
    // Counts the requests sent by refreshData, for the pending poll and the error retry together.
    // No new request is scheduled once this reaches 10.
    private var reqNum = 0

    // Runs the delayed refreshes, so they can be dropped when the activity is destroyed.
    private val mHandler = Handler()

    // Comes from the "order_sn" intent extra and stays empty if there are no extras.
    private var order_sn = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alipay_withdraw_detail)

        val dataSource = DataSourceImp.getInstance()
        // The presenter's constructor calls setPresenter on this activity. That is how mPresenter
        // gets set, so this must run before initView, or the first request is skipped.
        AliPayWithdrawDetailPresenter(dataSource, this)

        initTopBar()
        initView()
    }

    private fun initTopBar(){
        tv_title.text = "提现"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun initView(){
        intent.extras?.let {
            order_sn = it.getString("order_sn", "")
        }

        refreshData()
    }

    private fun refreshData(){
        mPresenter?.reqCashOrderInfo(DataHelpUtil.getInstance().storeId, order_sn)
        // This is incremented even when mPresenter is null and no request is made.
        reqNum++
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
        // For example, after the tenth request reqNum is 10, so a tenth failure shows the toast
        // but schedules nothing.
        if(reqNum < 10){
            mHandler.postDelayed({
                refreshData()
            }, 2000)
        }
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
    }

    override fun onCashOrderInfo(bean: CashOrderInfo) {
        // Status 0 is pending: only the creation time is shown, and polling continues.
        if(bean.cash_status == 0){
            ll_price.visibility = View.GONE
            cl_item1.visibility = View.VISIBLE
            cl_item2.visibility = View.GONE

            tv_time11.text = TimeUtils.getStrTime2(bean.created_at)

            if(reqNum < 10){
                mHandler.postDelayed({
                    refreshData()
                }, 2000)
            }

        }else{
            ll_price.visibility = View.VISIBLE
            cl_item1.visibility = View.GONE
            cl_item2.visibility = View.VISIBLE

            tv_price.text = "¥ ${bean.cash_amount}"
            tv_time21.text = TimeUtils.getStrTime2(bean.created_at)
            // tv_time21 and tv_time22 both show the creation time, while tv_time23 shows the last
            // update.
            tv_time22.text = TimeUtils.getStrTime2(bean.created_at)
            tv_time23.text = TimeUtils.getStrTime2(bean.updated_at)

            // Any non-zero status other than 1 is shown as a failure.
            if(bean.cash_status == 1){
                tv_name.text = "提现成功"
                tv_text23.text = "支付宝到账成功"
            }else{
                tv_name.text = "提现失败"
                tv_text23.text = "提现失败"
            }
        }
    }

    override fun setPresenter(presenter: AliPayWithdrawDetailContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        mPresenter = null
        super.onDestroy()
    }


}
