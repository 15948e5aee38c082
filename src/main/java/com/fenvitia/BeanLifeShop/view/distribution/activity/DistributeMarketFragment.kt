/*
 * Shows one category's distribution goods as a paged two-column grid with pull-to-refresh and
 * load-more. The category comes from the "type" argument. refreshDatas asks the presenter for the
 * page stored in page, and onReqDistributeShowList either replaces the rows (page 1) or appends
 * them, moving page forward while more pages remain. The error callbacks clear the grid and turn
 * on the empty view. Requests need mPresenter, which only setPresenter assigns.
 */
package com.fenvitia.BeanLifeShop.view.distribution.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeCategoryBean
import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeShowData
import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeShowListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.distribution.DistributeMarketContract
import com.fenvitia.BeanLifeShop.view.distribution.DistributeMarketPresenter
import com.fenvitia.BeanLifeShop.view.distribution.SpaceItemDecoration
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_distribute.*

class DistributeMarketFragment : BaseLazyFragment(), DistributeMarketContract.View {

    private var mPresenter: DistributeMarketContract.Presenter? = null
    private var mAdapter: DistributeMarketAdapter? = null
    // Category key sent with every list request; it is "0" unless the fragment arguments carry
    // "type".
    private var type: String = "0"
    // Next page to request; refresh resets it to 1, and it moves forward only when a response
    // reports more pages.
    private var page = 1
    // Holds only the rows of the latest response; the adapter keeps its own accumulated data.
    private var mList: MutableList<DistributeShowData>? = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_distribute, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be set, or the !! throws here.
        type = arguments!!.getString("type", "0")
        DistributeMarketPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    override fun onFirstUserVisible() {
        refreshDatas()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, so coming back to the screen replaces the grid with
        // fresh first-page data.
        refreshDatas(true)
    }

    override fun onUserVisible() {
    }

    override fun refreshData() {

    }

    /**
     * 初始化页面
     */
    private fun initView() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshDatas(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more keeps page as the last response advanced it.
                refreshDatas()
            }
        })
        recycler_view.addItemDecoration(
            SpaceItemDecoration(
                QMUIDisplayHelper.dp2px(activity, 10),
                0,
                QMUIDisplayHelper.dp2px(activity, 10),
                0
            )
        )
        recycler_view.layoutManager = GridLayoutManager(activity, 2)
        mAdapter = DistributeMarketAdapter(mList!!)
        mAdapter!!.bindToRecyclerView(recycler_view)
        recycler_view.adapter = mAdapter
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter?.getItem(position) as DistributeShowData
            DistributeGoodsDetailActivity.startSpreadGoodsDetailActivity(
                activity!!,
                item.id
            )
        }
        val emptyView =
            LayoutInflater.from(requireActivity()).inflate(R.layout.item_empty_view, null)
        mAdapter!!.emptyView = emptyView
        // The empty view stays hidden until an error or an empty first page turns it on, so a grid
        // that starts empty shows nothing.
        mAdapter!!.isUseEmpty(false)
    }

    /**
     * 刷新
     */
    fun refreshDatas(isRefresh: Boolean = false) {
        LogUtils.d("refreshData", type)
        // Requests are dropped silently until setPresenter has run.
        if (mPresenter == null) return
        if (isRefresh) {
            page = 1
        }
        // Asks for the current page of this category, with created_at and desc passed as the sort
        // arguments.
        mPresenter?.reqDistributeShowList(type, page.toString(), "0", "created_at", "desc")
    }

    override fun setPresenter(presenter: DistributeMarketContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
        // Only the end of loading is handled, by stopping the pull-to-refresh animation; starting
        // to load does nothing.
        if (!isShow) refreshLayout.finishRefresh()
    }

    override fun showNetError() {
        refreshLayout.finishLoadMore(false)
        mAdapter?.let {
            // Turning on the empty view before setNewData(null) clears the rows, so the empty
            // layout appears in their place.
            it.isUseEmpty(true)
            it.setNewData(null)
        }
    }

    override fun showError(msg: String) {
        refreshLayout.finishLoadMore(false)
        mAdapter?.let {
            it.isUseEmpty(true)
            it.setNewData(null)
        }
    }

    override fun onDistributeCategoryListSuccess(list: MutableList<DistributeCategoryBean>?) {
        super.onDistributeCategoryListSuccess(list)
    }

    override fun onReqDistributeShowList(it: DistributeShowListBean?) {
        super.onReqDistributeShowList(it)
        it?.let {
            // mList now points at this page's rows only, not at everything shown so far.
            mList = it.data
            // Example: last_page 3 with current_page 1 ends the load-more normally and sets page
            // to 2; at current_page 3 the footer switches to the no-more-data state.
            if (it.last_page > it.current_page) {
                refreshLayout.finishLoadMore(true)
                page++
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
            val list = mList
            // With non-empty rows, page 1 replaces the grid and later pages are appended; an empty
            // later page changes nothing.
            if (list != null && list.isNotEmpty()) {
                if (it.current_page == 1) {
                    mList = it.data!!
                    mAdapter?.setNewData(mList)
                } else {
                    mAdapter?.addData(mList!!)
                }
            } else if (it.current_page == 1) {
                mAdapter?.let { adapter ->
                    adapter.isUseEmpty(true)
                    adapter.setNewData(mList)
                }
            } else {
            }
        }

    }
}
