/*
 * Shows the store's staff as a paged list with pull-to-refresh, load-more and a debounced search
 * box, and opens the edit screen to add or change a staff member. Every request goes through
 * refreshData to the presenter, which calls back onGetStoreStaffList. That callback fills the
 * adapter and advances page. The fields page, searchContent and refresh are the state shared
 * between the request side and the callback side. The presenter is attached during onCreate,
 * before onResume sends the first request.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.staff

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StoreStaffBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StoreStaffListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.storeSetting.staff.edit.EditStaffActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.customer_activity_staffs.*
import kotlinx.android.synthetic.main.item_empty_view_customer.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 员工档案
 *
 */
class StaffsActivity : BaseActivity(), StaffsContract.View {

    private var mAdapter: StaffsAdapter? = null
    private var mPresenter: StaffsContract.Presenter? = null
    /**
     * Pending debounce coroutine. Each text change cancels it and starts a new one, so only the
     * last change within 500 ms sends a request.
     */
    var searchJob: Job? = null

    //页码
    private var page = 1
    /**
     * Search text sent with every request. An empty string asks for the full list.
     */
    var searchContent: String? = ""

    //刷新
    private var refresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_staffs)
        // The presenter's init block calls setPresenter, so this constructor call alone sets
        // mPresenter. It must run before onResume sends the first request.
        StaffsPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 each time the screen returns, so changes made in EditStaffActivity
        // show up.
        refreshData(true)
    }

    override fun onDestroy() {
        searchJob?.cancel()
        super.onDestroy()
    }

    /**
     * With isRefresh the request restarts at page 1. Without it, as for load-more, it asks for the
     * page that onGetStoreStaffList advanced to after the previous response.
     */
    fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 1
            refresh = isRefresh
        }
        mPresenter?.reqGetStoreStaffList(
            DataHelpUtil.getInstance().getStoreId(),
            page,
            if (searchContent!!.isEmpty()) "" else searchContent!!
        )
    }

    override fun setPresenter(presenter: StaffsContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
    }

    private fun initTopBar() {
        tv_title.text = "员工档案"
        iv_back.clickListener {
            onBackPressed()
        }
        bt_right.visibility = View.VISIBLE
        bt_right.text = "新增"
        bt_right.clickListener {
            // Mode 0 with no staff opens the editor for a new staff member. Item clicks use mode 1
            // with the tapped staff.
            EditStaffActivity.startEditStaffActivity(this, 0, null)
        }

    }

    private fun initView() {
        mAdapter = StaffsAdapter(R.layout.item_adapter_staff_list)
        //初始化RecycleView
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = mAdapter

        mAdapter?.setEmptyView(R.layout.item_empty_view_customer, recyclerView)
        mAdapter?.emptyView!!.tv_empty.text = "暂无员工"
        // The empty view stays off until a first-page response comes back empty, so it does not
        // show while the first request is pending.
        mAdapter?.isUseEmpty(false)
        mAdapter?.bindToRecyclerView(recyclerView)

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val mCustomer = adapter.getItem(position) as StoreStaffBean
            EditStaffActivity.startEditStaffActivity(this, 1, mCustomer)
        }

        //刷新
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }
        })

        et_search_staff?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // When the text has not actually changed, no request is sent.
                    if (searchContent!! == s?.toString()) {
                        searchContent = s?.toString()
                        return
                    }
                    searchContent = s?.toString()
                    searchJob?.cancel()
                    // debounce: search 500 ms after the last change
                    searchJob = GlobalScope.launch(Dispatchers.Main) {
                        delay(500)
                        refreshData(true)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
        }
    }

    override fun onGetStoreStaffList(it: StoreStaffListBean, isSearch: Boolean) {
        mAdapter?.apply {
            // A first page replaces the list, whether it comes from a refresh or a new search.
            // Later pages are appended.
            if (it.current_page == 1) {
                setNewData(it.data)
                // Only an empty first page turns the empty view on.
                if (it.data.isNullOrEmpty()) {
                    isUseEmpty(true)
                }
            } else {
                addData(it.data!!)
            }
        }
        // Ends the pull-to-refresh spinner and clears the no-more-data state, which the check
        // below may set again for this response.
        if (refresh) {
            refreshLayout?.finishRefresh()
            refreshLayout?.setNoMoreData(false)
        }
        // Example: with last_page 3 and current_page 1, load-more finishes normally and page
        // becomes 2 for the next load-more. When current_page reaches 3, the footer switches to no
        // more data.
        if (it.last_page > it.current_page) {
            refreshLayout?.finishLoadMore(true)
            page = it.current_page + 1
        } else {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

}
