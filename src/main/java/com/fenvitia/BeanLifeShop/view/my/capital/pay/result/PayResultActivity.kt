/*
 * Shows the outcome of a payment described by intent extras and, for order payments, offers
 * follow-up actions. onCreate builds a PayResultPresenter, whose constructor calls setPresenter
 * here. This happens before initTopBar and initView, so mPresenter is set before any click handler
 * can use it. The extras decide the page: result picks the success or failure image and text, and
 * type 1 switches on the order buttons and the back-button prompt. Closing the order goes through
 * the presenter, and its success callback moves on to the store detail screen.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.pay.result

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.businessLeague.activity.CouponManagerActivity
import com.fenvitia.BeanLifeShop.view.home.businessLeague.activity.StoreDetailActivity
import kotlinx.android.synthetic.main.activity_pay_result.*

/**
<pre>
    类描述：支付结果
</pre>
 */
class PayResultActivity : BaseActivity(), PayResultContract.View {

    // Filled in by the presenter's constructor through setPresenter; it stays null until then, so
    // the calls below use safe access.
    private var mPresenter: PayResultContract.Presenter? = null

    /**
     * 是否支付成功
     */
    private var result = false
    /**
     * 1=订单支付结果
     */
    private var type = 0
    // Read from the "orderId" int extra and sent as a string to closeGoodsOrder; it stays 0 when
    // the extra is absent.
    private var orderId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)

        PayResultPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    //titleBar初始化-------------------------------------------------------------------------------
    private fun initTopBar() {
        tv_title.text = "支付结果"
        // The listener reads type and result when tapped, so it sees the values initView sets
        // after this method. Only an unpaid order (type 1 with result false) asks before leaving.
        iv_back.clickListener {
            if (type == 1) {
                if (result) {
                    onBackPressed()
                } else {
                    showTips()
                }
            } else {
                onBackPressed()
            }
        }
    }

    //界面初始化-----------------------------------------------------------------------------------
    private fun initView() {
        intent.extras?.run {
            // The result extra is a string, and only "1" counts as success; a missing or other
            // value, such as "0", shows the failure state.
            result = getString("result") == "1"
            // Bundle.getInt gives 0 for a missing key, so a result without a type acts as a
            // non-order result.
            type = getInt("type")
            orderId = getInt("orderId")
        }

        if (result) {
            iv_img.setImageResource(R.drawable.icon_pay_success)
            tv_tips.text = "支付成功"
        } else {
            iv_img.setImageResource(R.drawable.icon_pay_fail)
            tv_tips.text = "支付失败"
        }

        // The buttons are configured only for type 1; for other types their visibility is left as
        // the layout sets it.
        if (type == 1) {
            if (result) {
                //支付成功
                tv_put_now.visibility = View.VISIBLE
                tv_change_pay_type.visibility = View.GONE
                tv_cancel_order.visibility = View.GONE
                tv_put_now.clickListener {
                    // Opens the coupon manager with checkPosition 2 and finishes this page, so
                    // going back does not return to the result.
                    startActivity(Intent(this, CouponManagerActivity::class.java).putExtra("checkPosition", 2))
                    finish()
                }
            } else {
                //支付失败
                tv_put_now.visibility = View.GONE
                tv_change_pay_type.visibility = View.VISIBLE
                tv_cancel_order.visibility = View.VISIBLE
                // Both failure buttons make the same close call, so either one ends on the store
                // detail screen once the close succeeds.
                tv_change_pay_type.clickListener {
                    mPresenter?.closeGoodsOrder(DataHelpUtil.getInstance().getStoreId(), orderId.toString())
                }
                tv_cancel_order.clickListener {
                    mPresenter?.closeGoodsOrder(DataHelpUtil.getInstance().getStoreId(), orderId.toString())
                }
            }
        }
    }

    //警告框---------------------------------------------------------------------------------------
    private fun showTips() {
        // The shared TipsDialogUtil instance is created first and then given a fresh listener each
        // time this runs.
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "", "订单还未支付，是否取消？", "取消下单", "再看看")
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
            // Confirming dismisses the dialog and then closes the order; cancelling only dismisses
            // it and stays on this page.
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                mPresenter?.closeGoodsOrder(DataHelpUtil.getInstance().getStoreId(), orderId.toString())
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    //接口回调-------------------------------------------------------------------------------------
    override fun showError() {
        error_view.visibility = View.VISIBLE
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
    }

    override fun onUserSuccess() {

    }

    override fun closeGoodsOrderSuccess() {
        // Finishing after the start keeps this result page out of the back stack.
        startActivity(Intent(this, StoreDetailActivity::class.java))
        finish()
    }

    override fun setPresenter(presenter: PayResultContract.Presenter?) {
        mPresenter = presenter
    }
}
