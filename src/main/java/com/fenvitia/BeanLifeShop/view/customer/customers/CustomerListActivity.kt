package com.fenvitia.BeanLifeShop.view.customer.customers

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.MemberListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.detail.MemberDetailActivity
import com.fenvitia.BeanLifeShop.view.customer.join.phone.JoinMembershipPhoneActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.customer_activity_customer_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomerListActivity : BaseActivity(), CustomerListContract.View {

    private var mDatas : ArrayList<MemberListBean.DataBean> = arrayListOf()

    private var firstItemPosition = 0

    private var scrollY = 0

    private var mPresenter: CustomerListContract.Presenter? = null

    private var mAdapter: CustomerListAdapter? = null

    private var page = 1

    var searchContent: String? = ""

    var searchJob: Job? = null

    private var refresh = true

    /**
     * Returning true here subscribes the activity to the event bus, so that onDiscountMessageEvent
     * can receive messages.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * The presenter is built with this view, and mPresenter stays null until setPresenter is
     * called; every request goes through mPresenter?. and is skipped while it is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_customer_list)
        CustomerListPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }


    /**
     * The first page is reloaded each time the screen comes back to the foreground, so the list
     * reflects changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        refreshData(true)
    }


    /**
     * In search mode (iv_right hidden) an empty query only stops the refresh spinner and sends no
     * request. For example, refreshData(true) with searchContent "" just calls finishRefresh.
     * Otherwise the current page is requested, with "" as the query for the full list.
     */
    fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 1
            refresh = isRefresh
            if (iv_right.visibility == View.GONE) {
                if (searchContent?.isNullOrEmpty()!!) {
                    refreshLayout.finishRefresh()
                    return
                }
            }
        }
        mPresenter?.reqGetMemberList(DataHelpUtil.getInstance().storeId, page, if (searchContent?.isNullOrEmpty()!!) "" else searchContent!!)
    }


    private fun initTopBar() {
        tv_title.text = "客户"
        iv_back.clickListener {
            onBackPressed()
        }
        // bt_right is shown only while searching, and its visibility serves as the search-mode
        // flag in the scroll listener and in onGetMemberList.
        bt_right.clickListener {
            setAllDataView()
            SoftKeyboardUtil.hideSoftKeyboard(this, et_search)
        }
        iv_right.clickListener {
            setSearchView()
            SoftKeyboardUtil.showSoftKeyboard(et_search, 1, this)
        }
        tv_confirm.setText("办理会员")
        tv_confirm.clickListener {
            startActivity(JoinMembershipPhoneActivity::class.java)
        }
    }


    /**
     * The search empty view is installed but disabled, and the list is cleared. A blank search
     * therefore shows nothing until results arrive.
     */
    fun setSearchView() {
        ll_search.visibility = View.VISIBLE
        tv_title.visibility = View.GONE
        iv_back.visibility = View.GONE
        ll_button.visibility = View.GONE
        top_count_view.visibility = View.GONE
        bt_right.visibility = View.VISIBLE
        iv_right.visibility = View.GONE
        mAdapter?.let {
            it.setEmptyView(R.layout.item_empty_view_customer_search, recyclerView)
            it.isUseEmpty(false)
            it.setNewData(null)
        }
        mAdapter?.emptyView?.findViewById<TextView>(R.id.tv_create_member)?.let {
            it.clickListener {
                startActivity(JoinMembershipPhoneActivity::class.java)
            }
        }
        recyclerView.scrollToPosition(0)
    }


    /**
     * Clearing the text first matters. If a query was typed, the TextWatcher runs setSearchView
     * synchronously and sets searchContent to "", and the lines after it then override that layout
     * with the full-list layout.
     */
    private fun setAllDataView() {
        et_search?.setText("")
        SoftKeyboardUtil.hideSoftKeyboard(this)
        ll_search.visibility = View.GONE
        tv_title.visibility = View.VISIBLE
        iv_back.visibility = View.VISIBLE
        ll_button.visibility = View.VISIBLE
        // The count line is shown only if the saved full list has entries. It keeps the text set
        // by the last full-list load.
        top_count_view.visibility = if (mDatas.isEmpty()) View.GONE else View.VISIBLE
        bt_right.visibility = View.GONE
        iv_right.visibility = View.VISIBLE

        // The snapshot in mDatas is put back without a request, and the list then returns to the
        // position saved by the scroll listener.
        mAdapter?.let {
            it.setEmptyView(R.layout.item_empty_view_customer, recyclerView)
            it.isUseEmpty(true)
            it.setNewData(mDatas)
        }

        if (!mDatas.isEmpty()) {
            recyclerView?.scrollToPosition(firstItemPosition)
        }
    }


    private fun initView() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The position is recorded only when the scroll state changes and only in full-list
            // mode. Search scrolling resets it to 0, so setAllDataView restores the full-list
            // position and not a search position.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                var linearLayoutManager = recyclerView.layoutManager
                if (linearLayoutManager is LinearLayoutManager) {
                    if (bt_right.visibility == View.VISIBLE) {
                        firstItemPosition = 0
                        scrollY = 0
                    } else {
                        scrollY = recyclerView.computeVerticalScrollOffset()
                        firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    }

                }
            }
        })
        mAdapter = CustomerListAdapter(R.layout.item_adapter_customers_list)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = mAdapter
        mAdapter?.let {
            it.setEmptyView(R.layout.item_empty_view_customer, recyclerView)
            // The empty view stays off until a first page comes back empty, so it does not flash
            // before the first load.
            it.isUseEmpty(false)
            it.bindToRecyclerView(recyclerView)
            it.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                    // Items are MemberListBean.DataBean, and the member's id is passed to the
                    // detail screen.
                    val item = adapter.getItem(i) as MemberListBean.DataBean
                    MemberDetailActivity.startMemberDetailActivity(this@CustomerListActivity, item.id)
                }
            }
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) { // 上拉加载
                refreshData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }

        })
        et_search?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An unchanged value returns early, so no repeated search is started. This also
                // covers setText("") when the field is already empty.
                if (searchContent?.equals(s?.toString())!!) {
                    searchContent = s?.toString()
                    return
                }
                searchContent = s?.toString()
                // Deleting the whole query clears the results through setSearchView and starts no
                // request.
                if (searchContent?.isNullOrEmpty()!!) {
                    setSearchView()
                } else {
                    // debounce: search only after typing pauses for 500 ms
                    searchJob?.cancel()
                    // Each keystroke cancels the pending job. Only the last change within 500 ms
                    // reaches refreshData(true), which restarts at page 1.
                    searchJob = GlobalScope.launch(Dispatchers.Main) {
                        delay(500)
                        refreshData(true)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun setPresenter(presenter: CustomerListContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun onGetMemberList(it: MemberListBean, isSearch: Boolean) {
        // Search results that arrive after leaving search mode are dropped.
        if (isSearch && bt_right.visibility != View.VISIBLE) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore(true)
            return
        }
        // The total-count line appears only in full-list mode and only when this page has data.
        top_count_view.visibility = if (it.data.isNullOrEmpty()) View.GONE else {
            if (bt_right.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        if (bt_right.visibility != View.VISIBLE) {
            if (!it.data.isNullOrEmpty()) {
                top_count_view.text = "会员数量总数${it.total_member_num}位"
            }
        }
        mAdapter?.let { adapter ->
            if (it.current_page == 1) {
                adapter.setNewData(it.data)
                if (it.data.isNullOrEmpty()) {
                    adapter.isUseEmpty(true)
                }
            } else {
                adapter.addData(it.data!!)
            }
        }
        // refresh is set to true by every refreshData(true) call and is never set back in this
        // class.
        if (refresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        // If more pages remain, page is advanced for the next load-more. For example, current_page
        // 2 and last_page 3 set page to 3. On the last page, a bottom spacer footer replaces any
        // earlier footer, and further loading is disabled.
        if (it.last_page > it.current_page) {
            refreshLayout.finishLoadMore(true)
            page++
        } else {
            mAdapter?.let {
                it.removeAllFooterView()
                it.addFooterView(LayoutInflater.from(this).inflate(R.layout.recycler_bottom_safe_empty_layout, null))
            }
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        // Only full-list results are copied into mDatas, so leaving search restores every page
        // loaded so far and not the search hits.
        if (bt_right.visibility != View.VISIBLE) {
            mDatas.clear()
            mDatas.addAll(mAdapter!!.data)
        }
    }


    /**
     * Event code 1006 switches the screen back to the full list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiscountMessageEvent(event: EventMessage<String>) {
        when (event.code) {
            // setAllDataView only restores the saved list and does not reload it; fresh data comes
            // from the next onResume or refresh.
            1006 -> {
                setAllDataView()
            }
        }
    }
}
