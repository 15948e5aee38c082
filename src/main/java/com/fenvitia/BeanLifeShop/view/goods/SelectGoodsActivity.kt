/*
 * Shows the store's library goods as a paged, searchable list and lets the user pick one item.
 * Depending on the type extra, picking an item either opens the store-front publish screen or
 * returns the item's id to the caller. Pull-to-refresh, load-more, debounced search input and
 * RefreshLibraryGoodsList events all go through refreshData, which asks the presenter for a page.
 * The answer comes back in onGetLibraryGoodsList, which fills the adapter and advances page. page
 * and refresh are shared between the request and the response: both are set before the call and
 * read when the result arrives.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshLibraryGoodsList
import com.fenvitia.BeanLifeShop.base.util.click
import com.fenvitia.BeanLifeShop.data.bean.goods.LibraryGoodsItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.LibraryGoodsListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.SelectStoreGoodsAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.SelectGoodsContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.SelectGoodsPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_select_goods.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectGoodsActivity: BaseActivity(), SelectGoodsContract.View{
    private var mPresenter: SelectGoodsContract.Presenter ?= null

    /**
     * The adapter is built on first access with the mPublishType of that moment, so initView must
     * read the type extra before initRecyclerView touches the adapter.
     */
    private val mSelectStoreGoodsAdapter: SelectStoreGoodsAdapter by lazy { SelectStoreGoodsAdapter(mPublishType) }

    /**
     * A value of 2 leads to the publish screen and hides items already published offline from
     * selection; 3 returns the picked id as a result.
     */
    private var mPublishType = 2

    /**
     * Records whether the last request was a reload from page 1; onGetLibraryGoodsList reads it to
     * end the refresh animation.
     */
    private var refresh = true

    /**
     * The next page to request; it is reset to 1 on reload and advanced only when a response
     * reports more pages.
     */
    private var page = 1

    private var mSearchContent: String = ""

    /**
     * The pending debounced search load, if any.
     */
    var searchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_goods)
        // The presenter instance is not kept here; mPresenter is filled only through setPresenter.
        SelectGoodsPresenter(DataSourceImp.getInstance(),this)
        initView()
    }

    fun initView() {
        mPublishType = intent.getIntExtra(DATA_TYPE, 2)
        mNot_async = intent.getStringExtra(NOT_ASYNC)!!
        tv_title.text = "选择库存商品"
        bt_right.text = "添加"
        bt_right.visibility = View.VISIBLE
        bt_right.click{
            EditGoodsInfoActivity.startEditGoodsInfoActivity(this@SelectGoodsActivity,"",0)
        }
        iv_back.click {
            onBackPressed()
        }
        initRecyclerView()
        // The refresh listener is registered in initRecyclerView just above, so the automatic
        // refresh reaches refreshData(true) and loads page 1.
        refreshLayout.autoRefresh()
        //搜索框输入文本监听
        et_search_goods?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Skips a reload when the text is the same as the last one seen.
                if (mSearchContent == s.toString()) {
                    //搜索框中文本未改变 无需刷新
                    mSearchContent = s.toString()
                    return
                } else {
                    //文本变化
                    mSearchContent = s.toString()
                    searchJob?.cancel()
                    // Debounce: each new text cancels the pending job, so only a 500 ms pause in
                    // typing loads page 1 again. The job runs on the main thread in GlobalScope
                    // and is not tied to this screen.
                    searchJob = GlobalScope.launch(Dispatchers.Main) {
                        delay(500L)
                        refreshData(true)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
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

    private var mNot_async = "0"

    /**
     * Load-more calls this with false and keeps the current page, which the previous response has
     * already advanced; page size is fixed at 20.
     */
    fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh){
            page = 1
        }
        refresh = isRefresh
        mPresenter?.reqGetLibraryGoodsList(
            DataHelpUtil.getInstance().getStoreId(),
            page, if (mSearchContent.isEmpty()) "" else mSearchContent, 20
        )
    }

    private fun initRecyclerView() {

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }
        })

        recycler_view_store_goods.layoutManager = LinearLayoutManager(this)
        recycler_view_store_goods.adapter = mSelectStoreGoodsAdapter
        mSelectStoreGoodsAdapter.apply {
            setEmptyView(R.layout.item_empty_view_goods, recycler_view_store_goods)
            // The empty view stays off until a first page actually comes back empty, so it does
            // not show before loading.
            isUseEmpty(false)
        }
        mSelectStoreGoodsAdapter.setOnItemClickListener(object :
            BaseQuickAdapter.OnItemClickListener {
            // The list is single-select: tapping an item clears every other item's mark and
            // toggles its own.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                val libraryGoodsItemBean = adapter?.getItem(i) as LibraryGoodsItemBean
                if (mPublishType == 2 && libraryGoodsItemBean.published_offline == 1) {
                    return
                }
                val goodsBean = adapter!!.data as ArrayList<LibraryGoodsItemBean>
                goodsBean.forEach {
                    if (it != libraryGoodsItemBean){
                        it.localSelect = false
                    }
                }
                libraryGoodsItemBean.localSelect = !libraryGoodsItemBean.localSelect
                mSelectStoreGoodsAdapter.setNewData(goodsBean)
                // Only picking an item moves on; unselecting just updates the list.
                if (libraryGoodsItemBean.localSelect){
                    if (mPublishType == 2) {
                        // The selected id is passed on to the publish screen.
                        PublishStoreFrontActivity.startPublishStoreFrontActivity(
                            this@SelectGoodsActivity,
                            libraryGoodsItemBean.id,
                            "1",
                            1,
                            true
                        )
                    } else if (mPublishType == 3) {
                        // For type 3, the id goes back under "goods_id" and this screen closes.
                        val intent = Intent()
                        intent.putExtra("goods_id", libraryGoodsItemBean.id)
                        this@SelectGoodsActivity.setResult(Activity.RESULT_OK, intent)
                        onBackPressed()
                    }
                }
            }
        })
    }




    /**
     * Only ends the refresh animation, on the hide call (isShow false).
     */
    override fun showLoading(isShow: Boolean) {
        if (!isShow) {
            refreshLayout.finishRefresh()
        }
    }

    /**
     * A response for page 1 replaces the list, and any later page is appended to it.
     */
    override fun onGetLibraryGoodsList(bean: LibraryGoodsListBean) {
        when {
            bean.current_page == 1 -> {
                mSelectStoreGoodsAdapter.setNewData(bean.data)
                if (bean.data.isNullOrEmpty()) {
                    mSelectStoreGoodsAdapter.isUseEmpty(true)
                }
            }
            else -> {
                mSelectStoreGoodsAdapter.addData(bean.data!!)
            }
        }
        // After a reload, the no-more-data state is cleared, so load-more works again even if an
        // earlier page list had ended.
        if (refresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        // For example, with last_page 3 and current_page 1, page becomes 2 for the next load-more;
        // when current_page reaches 3, load-more is closed.
        if (bean.last_page > bean.current_page) {
            refreshLayout.finishLoadMore(true)
            page++
        } else
            refreshLayout.finishLoadMoreWithNoMoreData()
    }


    override fun setPresenter(presenter: SelectGoodsContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * Registering with EventBus lets onMessage receive RefreshLibraryGoodsList.
     */
    override fun isRegisterEventBus() = true

    /**
     * Each RefreshLibraryGoodsList post reloads from page 1 on the main thread, keeping the
     * current search text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: RefreshLibraryGoodsList) {
        refreshData(true)
    }

    companion object {
        const val DATA_TYPE = "type"
        const val NOT_ASYNC = "not_async"

        /**
         * The type is read back in initView, which falls back to 2 when the extra is missing;
         * not_async defaults to "0".
         */
        fun startSelectGoodsActivity(context: Context, type: Int, not_async: String = "0") {
            with(Intent(context, SelectGoodsActivity::class.java)) {
                putExtra(DATA_TYPE, type)
                putExtra(NOT_ASYNC, not_async)
                context.startActivity(this)
            }
        }
    }
}
