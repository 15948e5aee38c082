/*
 * Shows the store's pended orders as a paged list with pull-to-refresh and load-more. The activity
 * builds its presenter, which hands itself back through setPresenter. refreshData asks it for a
 * page, and onGetPendedOrderList either replaces or appends rows and picks the next page number
 * from the response. Tapping a row opens the goods settlement screen for that order.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PendedOrderListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * description: 挂单列表
 */
class PendingOrderListActivity : BaseActivity(), PendingOrderListContract.View {

    private var mPresenter: PendingOrderListContract.Presenter? = null
    private var mAdapter: PendOrderListAdapter? = null
    /**
     * Next page to request; reset to 1 on refresh and advanced only from the server's
     * current_page.
     */
    var page = 1
    var per_page = "10"
    /**
     * Decides whether a response also finishes the pull-to-refresh indicator; it is only ever set
     * to true here.
     */
    var refresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pendling_order_list)
        // The instance is not stored here; its init block calls setPresenter. This must come
        // before initView, because refreshData calls mPresenter through ?. and would silently send
        // nothing while it is null.
        PendingOrderListPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title)?.apply {
            text = "挂单列表"
        }
        findViewById<ImageView>(R.id.iv_back)?.clickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        refreshData(true)
    }

    private fun initView() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    refreshData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshData(true)
                }
            })
        }
        mAdapter = PendOrderListAdapter()
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            this.layoutManager = LinearLayoutManager(this@PendingOrderListActivity)
            this.adapter = mAdapter
        }
        mAdapter?.apply {
            this.setEmptyView(R.layout.item_empty_view, findViewById<RecyclerView>(R.id.recyclerView))
            // The empty view stays off until a first page actually arrives empty, so it does not
            // flash before the first response.
            this.isUseEmpty(false)
            // Only the tapped order's id, as a string, varies; the other arguments are fixed
            // values.
            this.setOnItemClickListener { adapter, view, position ->
                val item = mAdapter?.getItem(position) as PendedOrderListBean.DataBean
                GoodsSettlementActivity.startGoodsSettlementActivity(
                    this@PendingOrderListActivity,
                    "",
                    null,
                    0L,
                    0,
                    item.id.toString()
                )
            }

        }
        refreshData(true)
    }

    /**
     * Load-more calls this without an argument and requests the current page. For example, after
     * page 1 arrives with last_page 3, page is 2, so the next load-more fetches 2.
     */
    fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 1
            this.refresh = isRefresh
        }
        mPresenter?.reqGetPendedOrderList(DataHelpUtil.getInstance().storeId, page)
    }

    override fun onGetPendedOrderList(it: PendedOrderListBean?) {
        if (refresh) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(false)
        }
        it?.let { bean ->
            mAdapter?.apply {
                // Page 1 replaces the whole list, which also covers a refresh; any later page is
                // appended.
                if (bean.current_page == 1) {
                    setNewData(it.data)
                    if (bean.data?.isEmpty()!!) {
                        isUseEmpty(true)
                    }
                } else {
                    addData(it.data!!)
                }
            }
            // With current_page 3 and last_page 3 the footer switches to no-more-data and page
            // stays 3; otherwise page becomes current_page + 1.
            if (it.last_page > it.current_page) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore(true)
                page = it.current_page + 1
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * No spinner is shown; the refresh layout's own indicators stand in for loading state.
     */
    override fun showLoading(isShow: Boolean) {

    }

    override fun showNetError() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        // Passing false marks the load-more as failed, and page is not advanced, so the same page
        // is requested again on the next attempt.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore(false)
    }

    override fun setPresenter(presenter: PendingOrderListContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun onDestroy() {
        // Clears pending requests before the activity is torn down, so no response reaches
        // destroyed views.
        mPresenter?.unsubscribe()
        super.onDestroy()
    }
}
