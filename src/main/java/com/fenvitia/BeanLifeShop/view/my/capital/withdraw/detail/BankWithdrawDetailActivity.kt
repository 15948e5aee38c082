/*
 * Shows the status of one bank-card withdrawal order, named by the order_sn intent extra, and asks
 * the presenter again every two seconds while the request fails or the order is still pending. The
 * presenter built in onCreate registers itself through setPresenter, loads the order and calls
 * back showLoading, showError or onCashOrderInfo. The error retry and the pending poll share one
 * reqNum counter, which caps the total at ten requests.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.detail

import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.CashOrderInfo
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.widget.QMUILoadingView

/**
 *  @description: 银行卡提现详情
 */
class BankWithdrawDetailActivity : BaseActivity(), BankWithdrawDetailContract.View {
    private var mPresenter: BankWithdrawDetailContract.Presenter? = null
    private var order_sn: String = ""
    /**
     * Counts requests already sent, including the first; both retry paths stop once it reaches 10.
     */
    private var reqNum = 0  // 到账请求次数
    private val mHandler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_withdraw_detail)
        // Must run before initView, because its constructor calls setPresenter. If mPresenter were
        // still null, refreshData would skip the request but still increment reqNum.
        BankWithdrawDetailPresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = "提现"


        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            // A missing bundle or extra leaves order_sn empty, and the request is still sent with
            // it.
            order_sn = bundle.getString("order_sn", "")
        }

        // Stays hidden until the first successful response reaches onCashOrderInfo.
        findViewById<NestedScrollView>(R.id.content).visibility = View.GONE

        refreshData()
    }

    private fun refreshData() {
        mPresenter?.reqBankWithdrawOrderInfo(DataHelpUtil.getInstance().storeId, order_sn)
        // Incremented after the call, so the first load makes reqNum 1, and a retry is scheduled
        // only while reqNum < 10. Example: when the ninth request fails reqNum is 9, so a tenth is
        // scheduled, and the tenth failure schedules none.
        reqNum++
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
        if (reqNum < 10) { // 最多请求10次
            // Posts the retry to the main thread's looper 2000 ms later.
            mHandler.postDelayed({
                refreshData()
            }, 2000)

        }
    }

    override fun showLoading(isShow: Boolean) {
        findViewById<QMUILoadingView>(R.id.view_loading).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onCashOrderInfo(bean: CashOrderInfo) {
        findViewById<NestedScrollView>(R.id.content).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_price).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_item2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_price).text = bean.cash_amount.toString()
        findViewById<TextView>(R.id.tv_time21).text = TimeUtils.getStrTime2(bean.created_at)

        // Per the inline comments, 0 is pending, 1 is success and 2 is failure. Any other value
        // leaves the step icons and labels as the layout defines them.
        when (bean.cash_status) {
            0 -> { // 审核中：申请时间 审核中
                findViewById<ImageView>(R.id.iv_23).setImageResource(R.drawable.icon_withdraw_progress3)
                findViewById<ImageView>(R.id.iv_22).setImageResource(R.drawable.icon_withdraw_progress2)
                findViewById<TextView>(R.id.tv_name).text = "提现金额"
                findViewById<TextView>(R.id.tv_text23).text = "银行卡到账成功"


                // A pending order is polled again through the same counter as error retries, so
                // polling stops after ten requests in total even if the status never changes.
                if (reqNum < 10) { // 最多请求10次
                    mHandler.postDelayed({
                        refreshData()
                    }, 2000)

                }
            }
            1 -> { // 成功 ：申请时间 审核成功

                findViewById<ImageView>(R.id.iv_23).setImageResource(R.drawable.icon_withdraw_progress1)
                findViewById<ImageView>(R.id.iv_22).setImageResource(R.drawable.icon_withdraw_progress1)

                findViewById<TextView>(R.id.tv_name).text = "提现成功"
                findViewById<TextView>(R.id.tv_text23).text = "银行卡到账成功"
                // Only the final states fill in the update time as the completion time.
                findViewById<TextView>(R.id.tv_time23).text = TimeUtils.getStrTime2(bean.updated_at)
            }

            2 -> { // 失败：申请时间 失败

                findViewById<ImageView>(R.id.iv_23).setImageResource(R.drawable.icon_withdraw_progress4)
                findViewById<ImageView>(R.id.iv_22).setImageResource(R.drawable.icon_withdraw_progress1)

                findViewById<TextView>(R.id.tv_name).text = "提现失败"
                findViewById<TextView>(R.id.tv_text23).text = "提现失败"
                findViewById<TextView>(R.id.tv_time23).text = TimeUtils.getStrTime2(bean.updated_at)
            }
        }
    }


    override fun onDestroy() {
        mPresenter?.unsubscribe()
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun setPresenter(presenter: BankWithdrawDetailContract.Presenter?) {
        mPresenter = presenter
    }
}
