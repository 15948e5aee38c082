/*
 * Shows the tracking history of one order. onCreate creates the presenter, which hands itself back
 * through setPresenter. It then reads the order id from the intent, sets up the list with a hidden
 * header and requests the data. The presenter answers through onGetExpressInfoList, showLoading,
 * showError or showNetError. A non-null result reveals the header with the order and shipment
 * fields and replaces the rows. Pull-to-refresh and the retry buttons ask again with isRefresh
 * true, so the full-screen loading view is skipped.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew.expressInfo

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.qmui.QMUIStatusLayout
import com.fenvitia.BeanLifeShop.data.bean.ExpressInfoBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp

class ExpressInfoActivity : BaseActivity(), ExpressInfoContract.View {

    private var mAdapter: ExpressInfoAdapter? = null

    private var mPresenter: ExpressInfoContract.Presenter? = null

    /**
     * Stays empty until initView reads "order_id" from the extras. If the extra is missing it
     * stays empty, and the empty value is still sent with the request.
     */
    private var mOrderId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        setContentView(R.layout.activity_express_info_list)

        // The presenter's init block calls setPresenter, so mPresenter is set before refreshData
        // runs. The instance is not stored anywhere else here.
        ExpressInfoPresenter(DataSourceImp.getInstance(), this)

        initTopBar()

        initView()

        // This must come after initView, which fills mOrderId and creates mAdapter. The
        // presenter's callbacks dereference mAdapter with !!.
        refreshData()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "订单跟踪"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    /**
     * isRefresh defaults to false, so the first load shows the loading view. If mPresenter were
     * still null, the call would do nothing.
     */
    fun refreshData(isRefresh: Boolean = false) {
        mPresenter?.reqExpressInfoList(isRefresh, DataHelpUtil.getInstance().getStoreId(), mOrderId)
    }

    private fun initView() {
        intent.extras?.let {
            mOrderId = it.getString("order_id", "")
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter = ExpressInfoAdapter(R.layout.layout_item_express_info_list)
        mAdapter!!.addHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_header_express_info_list, null))
        // The header stays hidden until a non-null result arrives, so the empty, error and
        // no-network states never show blank order fields.
        mAdapter!!.headerLayout.visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener{
            override fun onMoveTarget(offset: Int) {
            }

            override fun onMoveRefreshView(offset: Int) {
            }

            override fun onRefresh() {
                refreshData(true)
            }
        })
    }

    override fun onGetExpressInfoList(it: ExpressInfoBean?) {
        // A null result only shows the empty view. The header stays hidden and the list keeps
        // whatever rows it had.
        if (it == null) {
            findViewById<QMUIStatusLayout>(R.id.status_view).showEmptyView()
        } else {
            mAdapter!!.headerLayout.visibility = View.VISIBLE
            val view = mAdapter!!.headerLayout
            view.findViewById<TextView>(R.id.tv_order_express_number).text = "订单编号      ${it.order_info?.order_sn}"
            view.findViewById<TextView>(R.id.tv_order_express_name).text = "${it.order_info?.shipment_name}      ${it.order_info?.shipment_number}"
            // The header is kept and only the rows are replaced, so each refresh rewrites both
            // header fields and the rows.
            mAdapter!!.setNewData(it.info)
        }
    }

    override fun showNetError() {
        findViewById<QMUIStatusLayout>(R.id.status_view).showNoNetView(View.OnClickListener {
            refreshData(true)
        })
    }

    override fun showError(msg: String) {
        findViewById<QMUIStatusLayout>(R.id.status_view).showErrorView(msg, View.OnClickListener {
            refreshData(true)
        })
    }

    override fun showLoading(isShow: Boolean) {
        findViewById<QMUIStatusLayout>(R.id.status_view).showLoading(isShow)
        // The presenter calls showLoading(false) on both success and failure, so this also ends
        // any pull-to-refresh animation.
        if (!isShow) {
            findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh()
        }
    }

    override fun setPresenter(presenter: ExpressInfoContract.Presenter?) {
        this.mPresenter = presenter
    }
}
