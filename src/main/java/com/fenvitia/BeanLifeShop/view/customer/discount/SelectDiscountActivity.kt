/*
 * Shows the current store's discounts as a paged list. Tapping a row's text sends that discount
 * back to the caller; tapping its ratio or arrow opens it for editing. onCreate builds the
 * presenter, which hands itself back through setPresenter. refreshData then passes the store id
 * and page to the presenter. onGetDiscountList replaces the list for page 1 and appends later
 * pages, and it moves page forward only while the server reports more pages.
 */
package com.fenvitia.BeanLifeShop.view.customer.discount

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.DiscountListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.discount.create.CreateDiscountActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.customer_activity_select_discount.*

class SelectDiscountActivity : BaseActivity(), SelectDiscountContract.View {

    // Set by the presenter's init block through setPresenter; until then the ?. calls do nothing.
    private var mPresenter : SelectDiscountContract.Presenter?= null
    // Next page to request: reset to 1 on refresh and incremented in onGetDiscountList only while
    // more pages remain.
    private var page = 1
    // Tells onGetDiscountList to end the refresh animation and reopen load-more; only
    // refreshData(true) assigns it.
    private var refresh = true
    private var mAdapter : SelectDiscountAdapter?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_select_discount)
        // The presenter is not kept here; its constructor registers itself with this view.
        SelectDiscountPresenter(MemberDataSourceImp.getInstance(),this)
        initTopBar()
        initView()
    }

    private fun initTopBar(){
        tv_title.text = "折扣类型"
        iv_back.clickListener {
            onBackPressed()
        }
        bt_right.visibility = View.VISIBLE
        bt_right.text = "新增"
        bt_right.clickListener {
            // Passes "0" and an empty discount, where row taps pass the item's own id and
            // discount.
            CreateDiscountActivity.startCreateDiscountActivity(this, "0", "")
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 on every return to the foreground, so the list reflects changes made
        // on the create screen.
        refreshData(true)
    }

    // The default false keeps the current page for load-more: after page 1 loads with last_page 3,
    // page is 2, so load-more fetches page 2.
    fun refreshData(isRefresh : Boolean = false) {
        if (isRefresh) {
            page = 1
            refresh = isRefresh
        }
        mPresenter?.reqGetDiscountList(DataHelpUtil.getInstance().storeId,page)
    }

    private fun initView() {
        mAdapter = SelectDiscountAdapter(R.layout.item_adapter_select_discount)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = mAdapter
        }
        // The empty view stays off until onGetDiscountList sees an empty first page, so nothing
        // shows before the first response.
        mAdapter?.setEmptyView(R.layout.item_empty_view_discount,recyclerView)
        mAdapter?.isUseEmpty(false)
        mAdapter?.bindToRecyclerView(recyclerView)
        // Taps arrive only from the child views registered with addOnClickListener in
        // SelectDiscountAdapter.convert.
        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
            val dataBean = adapter.getItem(i) as DiscountListBean.DataBean
            when (view.id) {
                R.id.tv_discount_text -> {
                    // 1003: event code carrying the selected discount back to the caller
                    EventBusUtils.post(EventMessage<DiscountListBean.DataBean>(1003,dataBean))
                    finish()
                }
                R.id.tv_discount_ratio, R.id.icon_next->{
                    // The ratio text and the arrow open the item for editing instead of returning
                    // it.
                    CreateDiscountActivity.startCreateDiscountActivity(this,dataBean.id,dataBean.discount)
                }
            }

        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }

        })

    }

    override fun onGetDiscountList(bean: DiscountListBean) {
        // The server's current_page decides between replace and append, not the local page field.
        if (bean.current_page == 1) {
            mAdapter?.setNewData(bean.data)
            if (bean.data.isNullOrEmpty()) {
                mAdapter?.isUseEmpty(true)
            }
        }else {
            mAdapter?.addData(bean.data!!)
        }

        if (refresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }

        // With current_page 2 and last_page 3, page becomes 3. With both at 3, load-more stays
        // closed until a refresh calls setNoMoreData(false).
        if (bean.last_page > bean.current_page) {
            refreshLayout.finishLoadMore(true)
            page++
        }else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    override fun showLoading(isShow: Boolean) {

    }

    override fun setPresenter(presenter: SelectDiscountContract.Presenter?) {
        mPresenter = presenter
    }
}
