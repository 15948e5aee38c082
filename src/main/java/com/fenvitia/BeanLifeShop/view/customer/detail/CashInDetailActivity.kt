/*
 * Shows the recharge history of one member. Callers open it through startCashInDetailActivity,
 * passing the available balance, recharge count and member id as string extras. The header shows
 * the balance and count, and the list pages through recharge records fetched by the presenter.
 * Pull-to-refresh resets page to 1, while load-more requests the current page. onRechargeList
 * replaces the list or appends to it depending on current_page, and advances page while last_page
 * is still ahead.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.RechargeListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_member_cash_in_list.*

class CashInDetailActivity : BaseActivity(), CashInDetailContract.View {

    // Assigned only in setPresenter; while it is null, refreshData sends no request.
    private var mPresenter: CashInDetailContract.Presenter? = null
    private var mAdapter: CashInDetailAdapter? = null//list适配器

    private var available_money = ""//可用金额
    private var member_id = ""//会员id
    private var recharge_num = ""//充值次数

    // Page size is sent to the presenter as a string.
    var per_page = "10"
    // Next page to request: reset to 1 by a refresh and incremented in onRechargeList when more
    // pages remain.
    var page = 1//第一页
    // Checked in onRechargeList to decide whether to finish the refresh indicator and reset the
    // no-more-data state.
    var refresh = true//下一次是否刷新


    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_member_cash_in_list)
        // The instance is not kept here; mPresenter is filled only through setPresenter.
        CashInDetailPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()


    }

    private fun initTopBar() {
        tv_title.text = "充值明细"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        // These keys are the ones written by startCashInDetailActivity, and all three values are
        // read as strings.
        available_money = intent.getStringExtra(AVAILABLE_MONEY)
        member_id = intent.getStringExtra(MEMBER_ID)
        recharge_num = intent.getStringExtra(RECHARGE_NUM)

        tv_plat_recharge.text = "${available_money}元"
        tv_recharge_amount.text = "${recharge_num}次"

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Load-more reuses the current page value, which onRechargeList has already advanced
            // after the previous page.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData()
            }

            // Pull-to-refresh goes back to page 1, so the next response replaces the whole list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }
        })


        mAdapter = CashInDetailAdapter()
        recyclerView?.run {
            layoutManager = LinearLayoutManager(this@CashInDetailActivity)
            adapter = mAdapter
        }

        mAdapter?.run {
            setEmptyView(R.layout.item_empty_view, recyclerView)
            // The empty view is registered but kept hidden until a first page actually comes back
            // empty, so the placeholder does not flash during the initial load.
            isUseEmpty(false)
        }

        refreshData(true)

    }

    // Example: after pages 1 and 2 load with last_page 3, page is 3. A refresh sets page to 1, and
    // the response, with current_page 1, replaces the list.
    fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 1
            refresh = isRefresh
        }

        mPresenter?.reqRechargeList(DataHelpUtil.getInstance().storeId, member_id, per_page, page)
    }


    companion object {
        val AVAILABLE_MONEY = "available_money"
        val MEMBER_ID = "member_id"
        val RECHARGE_NUM = "recharge_num"

        fun startCashInDetailActivity(
            context: Context, available_money: String, recharge_num: String, member_id: String) {
            val intent = Intent(context, CashInDetailActivity::class.java)
            intent.putExtra(AVAILABLE_MONEY, available_money)
            intent.putExtra(MEMBER_ID, member_id)
            intent.putExtra(RECHARGE_NUM, recharge_num)
            context.startActivity(intent)
        }
    }

    override fun onRechargeList(it: RechargeListBean?) {
        if (refresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        if (it != null) {
            mAdapter?.run {
                // A first page replaces the adapter data and any later page is appended, so a
                // refresh response drops the items shown before it.
                if (it.current_page == 1) {
                    setNewData(it.data)
                    // The empty placeholder is switched on only when the first page has no
                    // records.
                    if (it.data?.isEmpty()!!) {
                        isUseEmpty(true)
                    }
                } else {
                    addData(it.data!!)
                }
            }

            // Example: current_page 2 with last_page 3 finishes load-more and moves page to 3.
            // When current_page reaches 3, the footer switches to no-more-data.
            if (it.last_page > it.current_page) {
                refreshLayout.finishLoadMore(true)
                page++
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }

        }
    }

    override fun setPresenter(presenter: CashInDetailContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showError(msg: String) {

    }

    override fun showLoading(isShow: Boolean) {

    }

    // Stops both indicators so the list does not stay in a loading state; finishLoadMore(false)
    // marks the load as failed.
    override fun showNetError() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore(false)
    }

}
