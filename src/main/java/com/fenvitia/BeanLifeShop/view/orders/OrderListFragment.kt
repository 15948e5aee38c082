/*
 * Pages through the orders of one tab of the order manager: requests go through the presenter with
 * filter ids read from the hosting activity, and replies arrive in onGetOrderList, which fills or
 * extends the adapter and advances the page counter of the mode the reply belongs to. The filtered
 * list and the search results keep separate page counters, so leaving a search returns to page 1
 * of the filtered list. A counter moves on only after its page has arrived, so a failed load asks
 * for the same page again.
 */
package com.fenvitia.BeanLifeShop.view.orders

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.data.bean.orders.OrderListItemBean
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.orders.adapter.OrderAdapter
import com.fenvitia.BeanLifeShop.view.orders.contract.OrderListContract
import com.fenvitia.BeanLifeShop.view.orders.presenter.OrderListPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_order_list.*

/**
 * 订单列表页（NewOrderManagerActivity 的每个 tab 一页）
 *
 * The page reads the activity's filters (the status tab is the pager's current page) when it
 * loads, so it loads only while it is the page on screen: on first show, on refresh, and on
 * showing again after setVisibledPage. In search mode (isSearch) it lists the search results
 * instead of the filtered list.
 */
class OrderListFragment : BaseLazyFragment(), OrderListContract.View {

    companion object {
        /**
         * A reply with fewer rows than this is taken as the last page: 20 rows leave load-more
         * open, while 7 close it.
         */
        private const val PAGE_SIZE = 20

        fun newInstance(): Fragment {
            return OrderListFragment()
        }
    }

    // Set only through setPresenter; a request made while it is null is dropped by the safe call.
    private var mPresenter: OrderListContract.Presenter? = null

    private var mAdapter: OrderAdapter? = null

    // The next page to ask for in each mode: reset to 1 on refresh and raised by one after each
    // page arrives, so after pages 1 and 2 mPage is 3.
    private var mPage = 1
    private var mSearchPage = 1
    private var mSearchContent = ""

    /** Set by setVisibledPage: the filters changed while this page was not on screen. */
    private var mNeedRefresh = false

    /** 是否处于搜索状态；退出搜索时回到筛选的列表 */
    var isSearch: Boolean = false
        set(value) {
            // Only a change from search back to the list clears the text and reloads; entering
            // search mode reloads nothing here, because search sends its own request.
            val changed = field != value
            field = value
            if (changed && !value) {
                mSearchContent = ""
                refresh()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OrderListPresenter(MemberDataSourceImp.getInstance(), this)

        mAdapter = OrderAdapter(R.layout.item_order_list)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        // A tap on a row opens the order's detail; a position with no item is ignored.
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as OrderListItemBean? ?: return@setOnItemClickListener
            OrderDetailActivity.startOrderDetailActivity(requireActivity(), item.order_sn, item.order_type,
                    item.order_type_name, item.es_order_type)
        }

        // Pull-to-refresh and load-more follow the current mode, so a search keeps paging through
        // its own results.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (isSearch) reqSearch(true) else reqList(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (isSearch) reqSearch(false) else reqList(false)
            }
        })
    }

    override fun onFirstUserVisible() {
        // The first show loads the list itself, so a pending setVisibledPage flag is cleared to
        // keep the next show from loading it again.
        mNeedRefresh = false
        reqList(true)
    }

    override fun onUserVisible() {
        if (mNeedRefresh) {
            refresh()
        }
    }

    override fun refreshData() {
        refresh()
    }

    /** 重新加载第一页 */
    fun refresh() {
        mNeedRefresh = false
        // The flag is already cleared, so a refresh asked for before the view exists is dropped.
        if (view == null) return
        if (isSearch) {
            // With no search text yet, for example after isSearch is set but before search runs,
            // nothing is requested.
            if (mSearchContent.isNotBlank()) reqSearch(true)
        } else {
            reqList(true)
        }
    }

    /** 筛选已变，本页再次显示时重新加载 */
    fun setVisibledPage() {
        mNeedRefresh = true
    }

    /** 搜索（可在任意线程调用：请求在主线程发出） */
    fun search(content: String) {
        // A fragment that is not attached to an activity ignores the search.
        val activity = activity ?: return
        activity.runOnUiThread {
            if (view == null) return@runOnUiThread
            // isSearch is set before mSearchContent, so its setter, which clears the text only
            // when leaving search, cannot wipe the new text.
            isSearch = true
            mSearchContent = content
            reqSearch(true)
        }
    }

    private fun reqList(isRefresh: Boolean) {
        if (isRefresh) mPage = 1
        request(false, mPage, "")
    }

    private fun reqSearch(isRefresh: Boolean) {
        if (isRefresh) mSearchPage = 1
        request(true, mSearchPage, mSearchContent)
    }

    /**
     * The list query takes the id of the selected entry of each filter group (0 when none is
     * selected); a search sends the same filters with the search text.
     */
    private fun request(isSearchState: Boolean, page: Int, search: String) {
        // Without the hosting NewOrderManagerActivity, every filter id is 0.
        val filters = (activity as? NewOrderManagerActivity)?.getFilters()
        // A status group whose selected entry has id 3 gives 3; a missing group, or one with
        // nothing selected, gives 0.
        fun selected(key: String): Int =
                filters?.firstOrNull { it.key == key }?.data?.firstOrNull { it.select }?.id ?: 0
        mPresenter?.reqGetOrderList(isSearchState, page, selected("create_time_type"), selected("type"),
                selected("order_type"), selected("status"), selected("refund_status"), search)
    }

    override fun onGetOrderList(isSearchState: Boolean, list: ArrayList<OrderListItemBean>) {
        // A late answer for the mode the page has left is dropped.
        if (isSearchState != isSearch || view == null) return
        // The counter still holds the page that was asked for, because it moves on only at the end
        // of this method.
        val page = if (isSearchState) mSearchPage else mPage
        refreshLayout.finishRefresh()
        // Page 1 replaces the rows and chooses between the empty view and the content; later pages
        // are appended.
        if (page == 1) {
            mAdapter?.setNewData(list)
            if (list.isEmpty()) status_view.showEmptyView() else status_view.showContent()
        } else {
            mAdapter?.addData(list)
        }
        // A short page, such as 12 of 20 rows, marks the end; a full page reopens load-more, which
        // a refresh after an earlier end needs.
        if (list.size < PAGE_SIZE) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore(true)
            refreshLayout.setNoMoreData(false)
        }
        if (isSearchState) mSearchPage++ else mPage++
    }

    // Stops both spinners without advancing the page, so the next pull asks for the same page.
    override fun onGetOrderError(isSearchState: Boolean) {
        if (view == null) return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore(false)
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun showError() {
        if (view == null) return
        // The retry on the no-network view reloads the first page of the current mode.
        status_view.showNoNetView { refresh() }
    }

    override fun setPresenter(presenter: OrderListContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroyView() {
        // Replies that come later are still stopped by the view == null checks in the callbacks.
        mPresenter?.unsubscribe()
        super.onDestroyView()
    }
}
