/*
 * Shows a store's withdrawal records as a paged list with pull-to-refresh and load-more. onCreate
 * builds a WithdrawRecordPresenter, which registers itself back through setPresenter. refreshData
 * then asks the presenter for a page, and the presenter answers on the main thread through
 * onGetPaymentList. The fields page and refresh carry state between a request and its reply, and
 * page advances only inside onGetPaymentList.
 */
package com.fenvitia.BeanLifeShop.view.my.withdrawrecords

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.PaymentListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.distribution.SpaceItemDecoration
import com.fenvitia.BeanLifeShop.view.my.capital.withdraw.detail.BankWithdrawDetailActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class WithdrawRecordActivity : BaseActivity(), WithdrawRecordContract.View {
    override fun setPresenter(presenter: WithdrawRecordContract.Presenter?) {
        mPresenter = presenter
    }

    private var mPresenter: WithdrawRecordContract.Presenter? = null
    private val mAdapter: WithdrawRecordAdapter by lazy { WithdrawRecordAdapter() }
    /**
     * Next page number to request; it is reset to 1 on refresh and incremented in
     * onGetPaymentList.
     */
    private var page: Int = 1
    private var refresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_record)
        // The presenter's init block calls setPresenter, so the result need not be stored here;
        // this must run before onResume triggers the first request.
        WithdrawRecordPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "提现记录"

        findViewById<ImageView>(R.id.iv_back)
                .clickListener {
                    onBackPressed()
                }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 each time the screen becomes visible, including on return from the
        // detail screen.
        refreshData(true)
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    /**
     * With isRefresh false the current value of page is requested unchanged, which after a reply
     * reporting more pages is the following page.
     */
    fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 1
            refresh = isRefresh
        }
        mPresenter?.reqGetPaymentList(DataHelpUtil.getInstance().getStoreId(), page)
    }

    private fun initView() {
        mAdapter?.let {
            mAdapter.setEmptyView(LayoutInflater
                    .from(this)
                    .inflate(R.layout.item_empty_view_withdraw_record, null)
            )
            // Keeps the empty layout hidden until a first-page reply actually comes back empty.
            mAdapter.isUseEmpty(false)
            mAdapter.bindToRecyclerView(findViewById(R.id.recycler_view))

            mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val item: PaymentListBean.DataBean = adapter.getItem(position) as PaymentListBean.DataBean
                val bundle = Bundle()
                // The detail screen receives the record's cash_sn under the key order_sn.
                bundle.putString("order_sn", item.cash_sn)
                startActivity(BankWithdrawDetailActivity::class.java, bundle)
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view)?.let { recyclerView ->
            findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(SpaceItemDecoration(0, QMUIDisplayHelper.dp2px(this, 1), 0, 0))
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = mAdapter
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }
        })
    }

    override fun onGetPaymentList(bean: PaymentListBean) {
        mAdapter?.let {
            // A first page replaces the list and later pages are appended, so a refresh discards
            // earlier pages.
            if (bean.list.current_page == 1) {
                mAdapter.setNewData(bean.list.data)
                if (bean.list.data.isNullOrEmpty()) {
                    mAdapter.isUseEmpty(true)
                }
            } else {
                mAdapter.addData(bean.list.data!!)
            }

        }
        if (refresh) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
        }
        // For example, current_page 1 with last_page 3 leaves load-more enabled and sets page to
        // 2; once current_page reaches 3, load-more is closed with no more data and page stays
        // unchanged.
        if (bean.list.last_page > bean.list.current_page) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            page++
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        }
    }

    override fun showNetError() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
    }
}
