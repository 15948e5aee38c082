/*
 * Searches goods for one of three page types and shows the results in a paged list with
 * pull-to-refresh and load-more. Typed text is debounced for 500 ms before page 1 is requested
 * through the presenter. The presenter's list callbacks then either replace or append the adapter
 * data and advance searchPage while more pages remain. Row taps open the detail screen, and the
 * shelf, edit and delete buttons lead to confirmation dialogs or editor screens. Presenter success
 * callbacks and EventBus events reload from page 1, and the refresh flag set by refreshData tells
 * the callbacks whether a pull-to-refresh is finishing.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshGoodsDetail
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshGoodsList
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.GoodsBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsLibraryListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsListSelectBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsOfflineListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsOnlineListBean
import com.fenvitia.BeanLifeShop.data.bean.OfflineBean
import com.fenvitia.BeanLifeShop.data.bean.OnlineBean
import com.fenvitia.BeanLifeShop.data.bean.ShelfStatusBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.GoodsLibraryListAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsLibraryContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.GoodsLibraryPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_goods_search.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the View half of GoodsLibraryContract, so every request goes out through mPresenter and
 * every result comes back through the on* callbacks below.
 */
class SearchGoodsActivity : BaseActivity(), GoodsLibraryContract.View, View.OnClickListener {
    private var item: GoodsBean? = null
    /**
     * Set to the tapped row index by the item click listener.
     */
    private var mPos: Int = 0
    private var mPresenter: GoodsLibraryContract.Presenter? = null
    /**
     * Pending debounce coroutine; it is replaced on every new keystroke and cancelled in
     * onDestroy.
     */
    private var searchJob: Job? = null
    private var mPageType: Int = DATA_PAGE_TYPE_LIBRARY//1 库存商品 2 门店货架 3 线上商城
    /**
     * Initial backing list passed to the lazily built adapter; later results go in through
     * setNewData and addData instead.
     */
    private var mgoodsList: List<MultiItemEntity> = ArrayList()
    private val goodsSearchLibraryListAdapter by lazy { GoodsLibraryListAdapter(mgoodsList) }
    /**
     * Last query text seen by the watcher; while it is the empty string, refreshData sends no
     * request.
     */
    private var searchContent: String? = ""
    /**
     * These filters are sent with every list request and are overwritten from the launch intent in
     * initView.
     */
    private var mGroup_id: String = "-1"
    private var mSell_source: String = "1"
    private var mSell_status: String = "1"
    /**
     * Next page number to request: reset to 1 on refresh, and incremented by a list callback only
     * when the server reports pages beyond the current one.
     */
    private var searchPage = 1
    /**
     * Records whether the latest refreshData call was a refresh, so the list callbacks know to
     * finish the pull-to-refresh animation.
     */
    private var refresh = true
    override fun isRegisterEventBus() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        ImmersionBar.with(this)
            .titleBar(R.id.rl_title)
            .init()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_search)
        // The presenter is not stored here; mPresenter is filled only through setPresenter, and
        // until then every mPresenter?. call does nothing.
        GoodsLibraryPresenter(DataSourceImp.getInstance(), this)
        // Must follow setContentView because initView touches synthetic view references from the
        // inflated layout.
        initView()
    }

    private fun initView() {
        intent?.apply {
            // Falls back to the library page type when the extra is absent.
            mPageType = getIntExtra(DATA_PAGE_TYPE, DATA_PAGE_TYPE_LIBRARY)
            getStringExtra(GROUP_ID).also { mGroup_id = it }
            getStringExtra(SELL_SOURCE).also { mSell_source = it }
            getStringExtra(SELL_STATUS).also { mSell_status = it }
        }
        bt_cancel.clickListener {
            onBackPressed()
        }
        et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Identical text, for example when the same value is set again, just updates
                // searchContent and returns without starting a new search.
                if (searchContent?.equals(s?.toString())!!) {
                    searchContent = s?.toString()
                    return
                }
                searchContent = s?.toString()
                //防抖动
                searchJob?.cancel()
                searchJob = GlobalScope.launch(Dispatchers.Main) {
                    delay(500)
                    // This runs on a GlobalScope coroutine on the main thread.
                    refreshData(true)
                }
            }
        })
        recycle_search_list.layoutManager = LinearLayoutManager(this)
        recycle_search_list.adapter = goodsSearchLibraryListAdapter
        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener {
            // Load-more reuses the current searchPage, which the previous result callback already
            // advanced.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }

        })
        goodsSearchLibraryListAdapter.apply {
            // The empty view is attached but switched off, so a blank list shows nothing until a
            // first page actually comes back empty.
            setEmptyView(R.layout.item_empty_view_goods, recycle_search_list)
            isUseEmpty(false)
            setNewData(null)
            // The row object's class depends on mPageType, so the id is read by casting per page
            // type; unknown types are treated as library rows.
            setOnItemClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                     view: View,
                                     position: Int ->
                mPos = position
                val item = adapter.getItem(position)
                if (item != null) {
                    // The keyboard is hidden before leaving for the detail screen.
                    SoftKeyboardUtil.hideSoftKeyboard(this@SearchGoodsActivity, et_search)
                    GoodsDetailActivity.startGoodsDetailActivity(
                        this@SearchGoodsActivity, mPageType.toString(),
                        when (mPageType) {
                            DATA_PAGE_TYPE_LIBRARY -> (item as GoodsBean).id
                            DATA_PAGE_TYPE_STORE_FRONT -> (item as OfflineBean).id
                            DATA_PAGE_TYPE_ONLINE -> (item as OnlineBean).id
                            else -> (item as GoodsBean).id
                        }
                    )
                }
                // Runs on every tap, including when getItem returned null.
                goodsSearchLibraryListAdapter.notifyDataSetChanged()
            }
            setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                if (goodsSearchLibraryListAdapter.IsManager()) {
                    return@OnItemChildClickListener
                }
                when (view.id) {
                    R.id.tv_shelf -> {
                        shelfGoods(adapter.getItem(position))
                    }
                    R.id.tv_edit -> {
                        editGoods(adapter.getItem(position))
                    }
                    R.id.iv_delete -> {
                        deleteGoods(adapter.getItem(position))
                    }
                }
            })
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The "fromType" extra of a re-delivered intent picks a follow-up screen: 0 or a missing
        // extra opens nothing, 1 and 2 open SelectGoodsActivity with 2 and 3, and 3 opens the
        // editor with an empty id and 0. The list is reloaded in every case.
        intent?.apply {
            when (getIntExtra("fromType", 0)) {
                0 -> {
                }
                1 -> {
                    SelectGoodsActivity.startSelectGoodsActivity(this@SearchGoodsActivity, 2)
                }
                2 -> {
                    SelectGoodsActivity.startSelectGoodsActivity(this@SearchGoodsActivity, 3)
                }
                3 -> {
                    EditGoodsInfoActivity.startEditGoodsInfoActivity(this@SearchGoodsActivity, "", 0)
                }
            }
        }
        refreshData(true)
    }

    /**
     * A null row opens no dialog. Otherwise the dialog is created first and its listener attached
     * after, and on confirm the page type and row id go to the presenter, whose success arrives at
     * onGetDeleteGoods.
     */
    internal fun deleteGoods(item: Any?) {
        if (item != null) {
            TipsDialogUtil.getInstance()!!.onCreateDialog(
                this@SearchGoodsActivity,
                "", "确定要删除商品？",
                "确 定", "取 消"
            )
            TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

                override fun onConfirm() {
                    mPresenter?.deleteGoods(
                        mPageType.toString(),
                        when (mPageType) {
                            DATA_PAGE_TYPE_LIBRARY -> (item as GoodsBean).id
                            DATA_PAGE_TYPE_STORE_FRONT -> (item as OfflineBean).id
                            DATA_PAGE_TYPE_ONLINE -> (item as OnlineBean).id
                            else -> (item as GoodsBean).id
                        })
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

            })
        }
    }

    /**
     * Only the store-front and online types have a shelf action; any other page type leaves this
     * method without a dialog.
     */
    internal fun shelfGoods(item: Any?) {
        when (mPageType) {
            DATA_PAGE_TYPE_STORE_FRONT -> {
                item as OfflineBean
                TipsDialogUtil.getInstance()!!.onCreateDialog(
                    this@SearchGoodsActivity,
                    "", "确定要${if (item.shelf_status != 1) "上架" else "下架"}商品？",
                    "确 定", "取 消"
                )
                TipsDialogUtil.getInstance()!!
                    .setMTipsListener(object : TipsDialogUtil.TipsListener {
                        override fun onCancel() {
                            TipsDialogUtil.getInstance()!!.dismissDialog()
                        }

                        override fun onConfirm() {
                            // The requested status toggles: current 1 sends "2", and any other
                            // value sends "1". The second argument "2" equals
                            // DATA_PAGE_TYPE_STORE_FRONT.
                            mPresenter?.reqChangeGoodsShelfStatus(
                                DataHelpUtil.getInstance().storeId,
                                2.toString(),
                                item.id,
                                (if (item.shelf_status == 1) 2 else 1).toString()
                            )
                            TipsDialogUtil.getInstance()!!.dismissDialog()
                        }
                    })
            }
            DATA_PAGE_TYPE_ONLINE -> {
                item as OnlineBean
                TipsDialogUtil.getInstance()!!.onCreateDialog(
                    this@SearchGoodsActivity,
                    "", "确定要${if (item.shelf_status != 1) "上架" else "下架"}商品？",
                    "确 定", "取 消"
                )
                TipsDialogUtil.getInstance()!!
                    .setMTipsListener(object : TipsDialogUtil.TipsListener {
                        override fun onCancel() {
                            TipsDialogUtil.getInstance()!!.dismissDialog()
                        }

                        override fun onConfirm() {
                            // Same toggle as the store-front branch, with "3", the value of
                            // DATA_PAGE_TYPE_ONLINE, as the second argument.
                            mPresenter?.reqChangeGoodsShelfStatus(
                                DataHelpUtil.getInstance().storeId,
                                3.toString(),
                                item.id,
                                (if (item.shelf_status == 1) 2 else 1).toString()
                            )
                            TipsDialogUtil.getInstance()!!.dismissDialog()
                        }
                    })
            }
        }
    }

    /**
     * Each page type opens its own editor with the row id; a page type outside the three constants
     * opens nothing.
     */
    internal fun editGoods(item: Any?) {
        when (mPageType) {
            DATA_PAGE_TYPE_LIBRARY -> {
                EditGoodsInfoActivity.startEditGoodsInfoActivity(
                    this@SearchGoodsActivity,
                    (item as GoodsBean).id,
                    1
                )
            }
            DATA_PAGE_TYPE_STORE_FRONT -> {
                PublishStoreFrontActivity.startPublishStoreFrontActivity(
                    this@SearchGoodsActivity,
                    (item as OfflineBean).id,
                    "2", 2, false
                )
            }
            DATA_PAGE_TYPE_ONLINE -> {
                PublishNewOnlineActivity.startPublishOnlineActivity(
                    this@SearchGoodsActivity,
                    (item as OnlineBean).id,
                    "2", DATA_PAGE_TYPE_ONLINE, false, null
                )
            }
        }
    }

    /**
     * Hides both search containers, empties the list and clears searchContent, so refreshData
     * stops sending requests until text is typed again.
     */
    private fun clearSearchView() {
        ll_search_list.visibility = View.GONE
        ll_search_parent.visibility = View.GONE
        searchContent = ""
        goodsSearchLibraryListAdapter.setNewData(null)
        SoftKeyboardUtil.hideSoftKeyboard(this@SearchGoodsActivity, et_search)
    }

    private fun setSearchView() {
        ll_search_list.visibility = View.VISIBLE
        ll_search_parent.visibility = View.VISIBLE
        SoftKeyboardUtil.showSoftKeyboard(et_search, 1, this@SearchGoodsActivity)
    }

    /**
     * With the default false this loads the next page. With true it restarts at page 1, so after
     * typing "tea" a pull-down requests page "1", and a later load-more requests "2" once the
     * callback has advanced searchPage.
     */
    fun refreshData(isRefresh: Boolean = false) {
        this.refresh = isRefresh
        if (this.refresh) {
            searchPage = 1
        }
        // With no query, only the refresh animation is stopped and no request is made.
        if(searchContent == ""){
            refreshLayout.finishRefresh()
            return
        }
        mPresenter?.reqGetNewGoodsList(
            mPageType.toString(),
            mSell_source,
            mGroup_id,
            mSell_status,
            searchPage.toString(),
            if(searchContent?.isEmpty()!!){""}else{searchContent!!}
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onGetGoodsListSelect(it: ArrayList<GoodsListSelectBean>?) {

    }

    /**
     * The success callbacks show a toast and reload from page 1, so the list reflects the change
     * just made.
     */
    override fun onGetGoodsChangeGroup() {
        ToastUtils.showShort("修改商品分组成功")
        refreshData(true)
    }

    override fun onGetDeleteGoods() {
        ToastUtils.showShort("删除商品成功")
        refreshData(true)
    }

    override fun onChangeGoodsShelfStatus(it: ShelfStatusBean) {
        // The message is chosen from the status the server returns, not from the one that was
        // requested.
        ToastUtils.showShort(if (it.shelf_status == 1) "商品上架成功" else "商品下架成功")
        refreshData(true)
    }

    override fun onGetNewGoodsList(it: GoodsLibraryListBean?, b: Boolean) {
        // Ends the pull-down animation and clears the no-more-data state, so load-more works again
        // after a refresh.
        if (refresh) {
            //下拉刷新
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        it?.apply {
            goodsSearchLibraryListAdapter.apply {
                val data = it.data
                // A first page replaces the data and re-adds a single divider header; removing all
                // headers first keeps a header from stacking on each refresh. An empty first page
                // turns the empty view on.
                if (it.current_page == 1) {
                    removeAllHeaderView()
                    addHeaderView(
                        LayoutInflater.from(this@SearchGoodsActivity).inflate(R.layout.top_divider_list, null)
                    )
                    setNewData(data)
                    if(data.isNullOrEmpty()) goodsSearchLibraryListAdapter.isUseEmpty(true)
                }else{
                    // Later pages are appended, and a null data list on a later page is not
                    // handled here.
                    addData(data!!)
                }
                // With last_page 3 and current_page 1, load-more finishes successfully and
                // searchPage becomes 2; at current_page 3 the footer switches to no-more-data.
                if (it.last_page > it.current_page) {
                    refreshLayout.finishLoadMore(true)
                    searchPage += 1
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }

    }

    /**
     * Same handling as onGetNewGoodsList, applied to GoodsOnlineListBean results.
     */
    override fun onGetOnlineList(it: GoodsOnlineListBean?, b: Boolean) {
        if (refresh) {
            //下拉刷新
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        it?.apply {
            goodsSearchLibraryListAdapter.apply {
                val data = it.data
                if (it.current_page == 1) {
                    removeAllHeaderView()
                    addHeaderView(
                        LayoutInflater.from(this@SearchGoodsActivity).inflate(R.layout.top_divider_list, null)
                    )
                    setNewData(data)
                    if(data.isNullOrEmpty()) goodsSearchLibraryListAdapter.isUseEmpty(true)
                }else{
                    addData(data!!)
                }
                if (it.last_page > it.current_page) {
                    refreshLayout.finishLoadMore(true)
                    searchPage += 1
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    /**
     * Same handling as onGetNewGoodsList, applied to GoodsOfflineListBean results.
     */
    override fun onGetOfflineList(it: GoodsOfflineListBean?, b: Boolean) {
        if (refresh) {
            //下拉刷新
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        it?.apply {
            goodsSearchLibraryListAdapter.apply {
                val data = it.data
                if (it.current_page == 1) {
                    removeAllHeaderView()
                    addHeaderView(
                        LayoutInflater.from(this@SearchGoodsActivity).inflate(R.layout.top_divider_list, null)
                    )
                    setNewData(data)
                    if(data.isNullOrEmpty()) goodsSearchLibraryListAdapter.isUseEmpty(true)
                }else{
                    addData(data!!)
                }
                if (it.last_page > it.current_page) {
                    refreshLayout.finishLoadMore(true)
                    searchPage += 1
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    /**
     * This is the only place mPresenter is assigned.
     */
    override fun setPresenter(presenter: GoodsLibraryContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {

    }

    override fun onBackPressed() {
        finish()
        // Passing 0 and 0 closes the screen with no transition animation.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        // Cancels a pending debounce job, so the GlobalScope coroutine does not call refreshData
        // after the activity is gone.
        searchJob?.cancel()
        super.onDestroy()
    }

    /**
     * Runs on the main thread whenever another screen posts RefreshGoodsList, and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: RefreshGoodsList) {
        refreshData(true)
    }

    /**
     * Same reload for RefreshGoodsDetail events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: RefreshGoodsDetail) {
        refreshData(true)
    }

    /**
     * The extra keys here are shared by startSearchGoodsActivity, which writes them, and initView,
     * which reads them back.
     */
    companion object {
        private const val DATA_PAGE_TYPE = "page_type"
        const val DATA_PAGE_TYPE_LIBRARY = 1//商品库
        const val DATA_PAGE_TYPE_STORE_FRONT = 2//门店货架
        const val DATA_PAGE_TYPE_ONLINE = 3//线上商城
        const val GROUP_ID = "mGroup_id"
        const val SELL_SOURCE = "mSell_source"
        const val SELL_STATUS = "mSell_status"
        //页面跳转
        fun startSearchGoodsActivity(
            context: Context,
            pageType: Int,
            mGroup_id: String,
            mSell_source: String,
            mSell_status: String
        ) {
            // Packs the page type and the three filter strings under the keys that initView
            // expects.
            val intent = Intent(context, SearchGoodsActivity::class.java).apply {
                putExtra(DATA_PAGE_TYPE, pageType)
                putExtra(GROUP_ID, mGroup_id)
                putExtra(SELL_SOURCE, mSell_source)
                putExtra(SELL_STATUS, mSell_status)
            }
            context.startActivity(intent)
        }
    }
}
