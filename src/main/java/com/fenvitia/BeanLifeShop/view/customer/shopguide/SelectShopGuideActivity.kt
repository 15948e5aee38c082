/*
 * Lets the user pick one or several shop guides for the current store and hands the choice back by
 * posting an event with code 1015. onCreate builds the presenter, sets up the title bar and list,
 * then requests the staff list. onGetStaffSalesList flattens each job group into a header row
 * followed by its staff rows. The page switches between a full-list mode and a search mode, and
 * mDatas caches the full list so leaving search can restore it and the saved scroll position.
 * Typing in the search box waits 500 ms before a new request is sent.
 */
package com.fenvitia.BeanLifeShop.view.customer.shopguide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StaffListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StaffSalesListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.customer_activity_select_shop_guide.*

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelectShopGuideActivity : BaseActivity(), SelectShopGuideContract.View {

    private var mPresenter: SelectShopGuideContract.Presenter? = null
    private var mAdapter: SelectShopGuideAdapter? = null

    /**
     * When true, onGetStaffSalesList ends the pull-to-refresh animation; it starts true so the
     * first load also ends it, and refreshData only ever sets it to true.
     */
    private var mRefresh = true

    /**是否单选，单选”SINGLE_CHOICE“为true*/
    var mIsSingleChose: Boolean = true

    /**
     * The previously single-picked row and its adapter position, marked unselected when another
     * row is picked; -1 means nothing picked yet.
     */
    private var mLastSingleChoice: StaffListBean? = null
    private var mLastSingleChoicePos = -1
    /**
     * True while the search bar is shown; it decides how a tap is handled and whether results are
     * cached into mDatas.
     */
    var mStateSearch = false
    /**
     * First visible row of the full list, saved when scrolling settles outside search and used to
     * scroll back after leaving search.
     */
    var mFirstItemPosition: Int = 0

    /**
     * Cached full list, including header rows, restored by setAllDataView without a new request.
     */
    var mDatas: ArrayList<StaffListBean> = arrayListOf()
    /**
     * Filled on confirm from every adapter row whose select flag is set.
     */
    private var mSelectGuides: ArrayList<StaffListBean> = arrayListOf()
    private var searchContent = ""
    /**
     * Pending delayed search request, cancelled whenever the text changes again.
     */
    private var searchJob: Job? = null

    companion object {
        /**
         * 选择单个导购员
         */
        const val DATA_IS_SINGLE = "SINGLE_CHOICE"

        fun startSelectShopGuideActivity(context: Context, isSingle: Boolean) {
            val intent = Intent(context, SelectShopGuideActivity::class.java)
            intent.putExtra(DATA_IS_SINGLE, isSingle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_select_shop_guide)
        // The new presenter is not kept here; mPresenter is set only through setPresenter, so that
        // must happen before refreshData runs or the safe call skips the request.
        SelectShopGuidePresenter(
            MemberDataSourceImp.getInstance() as MemberDataSource,
            this
        )
        initTopBar()
        initView()
        refreshData()

    }

    /**
     * Requests the list for the current store, filtered by searchContent, which is empty on the
     * first load and in full mode.
     */
    fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh) mRefresh = isRefresh
        mPresenter?.reqGetStaffSalesList(DataHelpUtil.getInstance().storeId, searchContent)
    }

    /**
     * 初始化标题栏
     * */
    private fun initTopBar() {
        // Falls back to single choice when the extra is missing.
        mIsSingleChose = intent.getBooleanExtra(DATA_IS_SINGLE, mIsSingleChose)
        tv_title.text = "选择导购"

        iv_back.clickListener { onBackPressed() }
        bt_right.clickListener { setAllDataView() }
        iv_right.clickListener { setSearchView() }
        tv_confirm.visibility = if (mIsSingleChose) View.GONE else View.VISIBLE

    }

    /**
     * Enters search mode: it shows the search bar and cancel button, hides the title, back,
     * confirm and search icon, and empties the list until results arrive.
     */
    private fun setSearchView() {
        SoftKeyboardUtil.showSoftKeyboard(et_search, 1, this)

        ll_search_guide.visibility = View.VISIBLE
        tv_title.visibility = View.GONE
        iv_back.visibility = View.GONE
        tv_confirm.visibility = View.GONE
        bt_right.visibility = View.VISIBLE
        iv_right.visibility = View.GONE
        mStateSearch = true

        //改变尾部，增加安全区
        val footer = LayoutInflater.from(this)
            .inflate(R.layout.recycler_bottom_safe_empty_layout, null)
        mAdapter?.run {
            setEmptyView(R.layout.item_empty_view_shop_guide, recyclerView)
            emptyView.findViewById<TextView>(R.id.tv_empty).text = "没有搜索到结果"
            // The empty view stays hidden until a search comes back empty, which turns it on in
            // onGetStaffSalesList.
            isUseEmpty(false)
            // Old footers are removed first so exactly one safe-area footer remains.
            removeAllFooterView()
            addFooterView(footer)
            setNewData(null)
            // Keeps the adapter's state_search flag in step with mStateSearch.
            state_search = true
        }
        recyclerView.scrollToPosition(0)
    }

    /**
     * Clearing the text first fires the watcher, which may call setSearchView; the lines after it
     * then undo those view changes and restore full mode.
     */
    private fun setAllDataView() {
        et_search?.setText("")
        SoftKeyboardUtil.hideSoftKeyboard(this, et_search)

        ll_search_guide.visibility = View.GONE
        tv_title.visibility = View.VISIBLE
        iv_back.visibility = View.VISIBLE
        tv_confirm.visibility = if (mIsSingleChose) View.GONE else View.VISIBLE
        bt_right.visibility = View.GONE
        iv_right.visibility = View.VISIBLE
        mStateSearch = false

        //改变尾部，增加安全区
        val footer = LayoutInflater.from(this)
            .inflate(R.layout.recycler_bottom_safe_empty_layout, null)
        mAdapter?.run {
            setEmptyView(R.layout.item_empty_view_shop_guide, recyclerView)
            emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无导购员"
            isUseEmpty(true)
            removeAllFooterView()
            addFooterView(footer)
            // Restores the cached full list instead of requesting it again.
            setNewData(mDatas)
            state_search = false
        }
        // Returns to the row saved by the scroll listener.
        if (mDatas.isNotEmpty()) recyclerView?.scrollToPosition(mFirstItemPosition)
    }

    private fun initView() {
        mAdapter = SelectShopGuideAdapter(R.layout.item_adapter_shop_guide)
        recyclerView?.run {
            layoutManager = LinearLayoutManager(this@SelectShopGuideActivity)
            adapter = mAdapter
            // Scroll position is recorded only when the scroll state changes; in search mode it is
            // reset to 0 so search results never overwrite the full-list position.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    if (layoutManager is LinearLayoutManager) {
                        if (mStateSearch) {
                            mFirstItemPosition = 0
                            scrollY = 0
                        } else {
                            scrollY = recyclerView.computeVerticalScrollOffset()
                            mFirstItemPosition = layoutManager.findFirstVisibleItemPosition()
                        }
                    }
                }
            })
        }
        //改变尾部，增加安全区
        val footer = LayoutInflater.from(this)
            .inflate(R.layout.recycler_bottom_safe_empty_layout, null)

        mAdapter?.run {
            setEmptyView(R.layout.item_empty_view_shop_guide, recyclerView)
            emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无导购员"
            // The empty view stays off at first so it does not show before the first load
            // finishes.
            isUseEmpty(false)
            removeAllFooterView()
            addFooterView(footer)
            bindToRecyclerView(recyclerView)
            // Only taps on the tv_guide_item child select a guide.
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as StaffListBean
                when (view.id) {
                    R.id.tv_guide_item -> {
                        selectShopItems(item, position)
                    }
                }
            }
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Loading more does nothing; the whole list comes from one request.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }
        })

        et_search?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                startSearchJob(s)
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        // Confirm is shown only in multi-select mode; it gathers every selected row, shows a toast
        // if there are none, and otherwise posts the list and leaves the page.
        tv_confirm?.clickListener {
            mAdapter!!.data.forEach {
                if (it.select) mSelectGuides.add(it)
            }
            if (mSelectGuides.isEmpty()) {
                ToastUtils.showShort("请选择导购员")
            } else {
                EventBusUtils.post(
                    EventMessage(
                        1015, mSelectGuides
                    )
                )
                SoftKeyboardUtil.hideSoftKeyboard(this@SelectShopGuideActivity, et_search)
                onBackPressed()

            }

        }
    }

    /**
     * Debounces typing: for example, "a" then "ab" within 500 ms cancels the first job, so only
     * "ab" is requested. Unchanged text returns early, and empty text shows the empty search view
     * without a request.
     */
    private fun startSearchJob(s: Editable?) {
        if (searchContent == s?.toString()) {
            searchContent = s.toString()
            return
        }

        searchContent = s?.toString()!!

        searchJob?.cancel()
        if (searchContent.isEmpty()) {
            setSearchView()
            return
        }
        searchJob = GlobalScope.launch {
            delay(500)
            refreshData(true)
        }
    }

    /**选择导购员*/
    private fun selectShopItems(item: StaffListBean, position: Int) {
        // Single-pick handling applies in single mode and also in search mode, even when the page
        // was opened for multi-select.
        if (mIsSingleChose || mStateSearch) {
            //单选或搜索状态
            if (DoubleUtils.isFastDoubleClick()) return

            item.select = true

            // The new row is marked before the previous one is cleared.
            mAdapter?.setData(position, item)
            mLastSingleChoice?.run {
                select = false
                if (mAdapter?.data?.getOrNull(mLastSingleChoicePos) === this) {
                    mAdapter?.setData(mLastSingleChoicePos, this)
                }
            }
            mLastSingleChoice = item
            mLastSingleChoicePos = position

            // The 500 ms delay leaves the highlighted row visible before the event is posted and
            // the page changes.
            GlobalScope.launch {
                delay(500)
                //搜索状态下仅单选时发布事件
                if (mStateSearch) {
                    if (mStateSearch && mIsSingleChose) {
                        SoftKeyboardUtil.hideSoftKeyboard(
                            this@SelectShopGuideActivity, et_search
                        )
                        EventBusUtils.post(
                            EventMessage(
                                1015, item
                            )
                        )
                    }
                } else {//非搜索状态：发布事件后关闭页面
                    EventBusUtils.post(
                        EventMessage(
                            1015, item
                        )
                    )
                }

                // The coroutine runs off the main thread, so view changes are sent back to the UI
                // thread.
                runOnUiThread {
                    if (mStateSearch) {
                        if (mStateSearch && mIsSingleChose) {
                            SoftKeyboardUtil.hideSoftKeyboard(
                                this@SelectShopGuideActivity, et_search
                            )
                            onBackPressed()
                        } else {
                            //恢复初始view数据，并选中该导购
                            mDatas.forEach {
                                if (it.id == item.id) it.select = true
                            }
                            // Runs setAllDataView, which shows mDatas with this guide now
                            // selected.
                            bt_right.performClick()
                        }
                    } else {
                        finish()
                    }
                }
            }

        } else {
            //多选
            item.select = !item.select
            // Multi-select only toggles the row; nothing is posted until confirm.
            mAdapter?.setData(position, item)
        }
    }


    /**
     * Example: groups X with staff A and B, and Y with staff C, become rows X, A, B(last), Y,
     * C(last). Header rows use job_id as id and blank contact fields.
     */
    override fun onGetStaffSalesList(salesList: ArrayList<StaffSalesListBean>) {
        val datas: ArrayList<StaffListBean> = arrayListOf()
        salesList.forEach {
            val guideNameJob = StaffListBean(
                job_name = it.job_name,
                id = it.job_id,
                username = "",
                phone = "",
                avatar = "",
                select = false,
                last = false
            )
            datas.add(guideNameJob)
            it.staff_list.forEachIndexed { index, staffListBean ->
                staffListBean.last = (index == it.staff_list.size - 1)
                datas.add(staffListBean)
            }
        }
        mAdapter?.run {
            setNewData(datas)
            // Turns on the empty view only when the result has no rows.
            if (datas.isEmpty()) isUseEmpty(true)
        }
        if (mRefresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        //非搜索状态下缓存全部导购数据
        if (bt_right.visibility != View.VISIBLE) {
            mDatas.clear()
            mDatas.addAll(mAdapter!!.data)
        }

    }

    /**
     * Does nothing; no loading indicator is shown.
     */
    override fun showLoading(isShow: Boolean) {

    }

    /**
     * The only place mPresenter is assigned.
     */
    override fun setPresenter(presenter: SelectShopGuideContract.Presenter?) {
        mPresenter = presenter
    }
}
