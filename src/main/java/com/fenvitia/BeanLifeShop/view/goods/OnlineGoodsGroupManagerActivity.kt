/*
 * Lets the user tick one or more online goods groups from a paged list and returns the ticked ones
 * in an EventBus message. onResume and the pull-to-refresh listener call refreshData, which asks
 * the presenter for one page. The presenter answers through onGetOnlineGoodsChangeGroup, which
 * advances page, replaces or appends adapter data, and pre-ticks the group whose id came in the
 * intent. mPresenter is assigned only in setPresenter, and refreshData sends no request while it
 * is still null.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupBean
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.OnlineGoodsGroupAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsGroupManagerContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.GoodsGroupManagerPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class OnlineGoodsGroupManagerActivity : BaseActivity(), GoodsGroupManagerContract.View,
        View.OnClickListener {

    private var mFromType = 0
    private val goodsGroupAdapter: OnlineGoodsGroupAdapter by lazy { OnlineGoodsGroupAdapter() }
    /**
     * Group id to pre-tick when pages arrive; it is -1 when the intent carries no id.
     */
    private var mSelectId = -1
    private var mPresenter: GoodsGroupManagerContract.Presenter? = null

    private var mPageType = -1
    /**
     * Next page number to request. It is reset to 1 on refresh and incremented after each response
     * that reports further pages.
     */
    private var page = 1
    // 是否刷新状态
    private var refresh: Boolean = true
    /**
     * The presenter is built before the layout, but the first request only goes out in onResume,
     * after initView has attached the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GoodsGroupManagerPresenter(DataSourceImp.getInstance(), this)
        setContentView(R.layout.activity_online_goods_group_manager)
        initView()
    }

    private fun initView() {
        mFromType = intent.getIntExtra(FromType, 0)
        mSelectId = intent.getIntExtra(SELECTID, -1)
        findViewById<TextView>(R.id.tv_title).text = "选择分组"
        findViewById<TextView>(R.id.bt_right).text = "完成"
        findViewById<TextView>(R.id.bt_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).clickListener(this)
        findViewById<TextView>(R.id.bt_right).clickListener(this)

        // 监听SmartRefreshLayout刷新组件
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) { // 上拉加载
                refreshData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {//下拉刷新
                refreshData(true)
            }
        })

        // Tapping a row only flips its flag and redraws the list, so several groups can be ticked
        // at once; nothing is sent until the done button is pressed.
        goodsGroupAdapter.setOnItemClickListener { adapter, view, i ->
            val selectGroupBean = goodsGroupAdapter.getItem(i) as SelectGroupBean
            selectGroupBean.localSelect = !selectGroupBean.localSelect
            goodsGroupAdapter.notifyDataSetChanged()
        }

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = goodsGroupAdapter
    }

    /**
     * Reloads from page 1 every time the screen resumes, so the list is rebuilt when the user
     * comes back to it.
     */
    override fun onResume() {
        super.onResume()
        refreshData(true)
    }

    /**
     * 刷新数据
     */
    fun refreshData(isRefresh: Boolean = false) {
        // Stores the mode so the response handler knows whether to close the refresh indicator. A
        // load-more request keeps page as it is, because the previous response already advanced
        // it.
        refresh = isRefresh
        if (refresh) {
            page = 1
        }
        mPresenter?.reqOnlineGoodsChangeGroup(page.toString())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_right -> {
                // Only items with localSelect set are posted under code 1019; if nothing is
                // ticked, the list is empty.
                val list = goodsGroupAdapter.data.filter { it.localSelect }
                EventBusUtils.post(EventMessage(1019, list))
                finish()
            }
            R.id.iv_back ->{
                finish()
            }
        }
    }


    /**
     * Handles a non-null page with the same steps as onGetOnlineGoodsChangeGroup.
     */
    override fun onGetGoodsGroups(it: SelectGroupListBean) {
        // 完成刷新
        if (refresh) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
        }
        // Example: current_page 2 of last_page 5 moves page to 3 and keeps load-more open. On page
        // 5 the footer switches to no more data and page stays at 5.
        if (it.last_page > it.current_page) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            page++
        } else {
            // 到底了
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        }


        // Ids are converted to Int before the comparison, so the intent's group is ticked on
        // whichever page it arrives.
        it.data.forEach { item ->
            if (item.id.toInt() == mSelectId) {
                item.localSelect = true
            }
        }

        val adep = goodsGroupAdapter
        // Page 1 replaces the whole list, and later pages are appended to it.
        if (it.current_page == 1) {
            adep.setNewData(it.data)
            if (it.data == null || it.data.isEmpty()) {
                adep.isUseEmpty(true)
            }
        } else {
            adep.addData(it.data!!)
        }
    }

    override fun onGetGoodsChangeGroup() {
    }

    override fun onGetGoodsGroupsAdd() {
    }

    override fun onGetGoodsGroupsDelete() {
        ToastUtils.showShort("删除成功")
        refreshData(true)
    }

    /**
     * A null bean still closes the refresh indicator but leaves page and the list untouched.
     */
    override fun onGetOnlineGoodsChangeGroup(it: SelectGroupListBean?) {

        super.onGetOnlineGoodsChangeGroup(it)
        // 完成刷新
        if (refresh) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
        }


        if (it != null) {
            if (it.last_page > it.current_page) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                page++
            } else {
                // 到底了
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }


            it.data.forEach { item ->
                if (item.id.toInt() == mSelectId) {
                    item.localSelect = true
                }
            }

            val adep = goodsGroupAdapter
            if (it.current_page == 1) {
                adep.setNewData(it.data)
                if (it.data == null || it.data.isEmpty()) {
                    adep.isUseEmpty(true)
                }
            } else {
                adep.addData(it.data!!)
            }
        }

    }

    override fun setPresenter(presenter: GoodsGroupManagerContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
    }

    companion object {
        const val FromType = "mFromType"
        const val SELECTID = "selectid"

         /**
          * initView reads both extras back, with 0 and -1 as the defaults when they are missing.
          */
         fun startOnlineGoodsGroupManagerActivity(context: Context, mFromType: Int,selectid:Int) {
            var intent = Intent(context, OnlineGoodsGroupManagerActivity::class.java)
             intent.putExtra(FromType, mFromType)
             intent.putExtra(SELECTID, selectid)
            context.startActivity(intent)
        }
    }
}
