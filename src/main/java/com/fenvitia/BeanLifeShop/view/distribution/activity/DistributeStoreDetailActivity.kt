/*
 * Shows one distribution-market store: a collapsing header with the store's name, logo, background
 * and score, and a two-column grid of its goods that pages through the presenter. The store
 * arrives as a parcelable extra, and each request is keyed by that store's id plus the current
 * page and sort. onClick picks a sort tab and triggers autoRefresh, whose listener maps the tab to
 * order and sort arguments for refreshDatas. The presenter's reply comes back in
 * onReqDistributeShowList, which advances the page and either replaces or appends the grid data.
 */
package com.fenvitia.BeanLifeShop.view.distribution.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeCategoryBean
import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeShowData
import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeShowListBean
import com.fenvitia.BeanLifeShop.data.bean.goods.DetailStoreInfoBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.distribution.DistributeMarketContract
import com.fenvitia.BeanLifeShop.view.distribution.DistributeMarketPresenter
import com.fenvitia.BeanLifeShop.view.distribution.SpaceItemDecoration
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_distribute_market_store_detail.*
import kotlin.math.abs

/**
 * 分销市场店铺详情
 */
class DistributeStoreDetailActivity : BaseActivity(), DistributeMarketContract.View, View.OnClickListener {

    private var mPresenter: DistributeMarketContract.Presenter? = null

    private var mDetailStoreInfoBean: DetailStoreInfoBean? = null

    private var source_store_id: Int = 0

    override fun onDistributeCategoryListSuccess(it: MutableList<DistributeCategoryBean>?) {
        super.onDistributeCategoryListSuccess(it)
    }

    /**
     * initView must run before refreshDatas, because it reads the store extra and builds the
     * adapter that the first reply fills; without the store, refreshDatas sends nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_distribute_market_store_detail)
        ImmersionBar.with(this).fitsSystemWindows(false).init()
        ImmersionBar.setTitleBar(this, tb_title)
        DistributeMarketPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
        refreshDatas()
    }

    private fun initTopBar() {
        iv_back1.clickListener {
            onBackPressed()
        }
        iv_back2.clickListener {
            onBackPressed()
        }
        tv_time.clickListener(this)
        tv_sell.clickListener(this)
        ll_price.clickListener(this)
    }

    private var page = 1
    /**
     * On a refresh the page resets to 1; on load-more the current page is reused, since
     * onReqDistributeShowList already advanced it. The order and sort defaults give newest first.
     */
    fun refreshDatas(isRefresh: Boolean = true, order: String = "created_at", sort: String = "desc") {
        // mPresenter is assigned only in setPresenter, so no request goes out until that has been
        // called.
        if (mPresenter == null) return
        if (isRefresh) {
            page = 1
        }
        mDetailStoreInfoBean?.let {
            mPresenter?.reqDistributeShowList("0", page.toString(), it.id, order, sort)
        }
    }

    companion object {
        const val DATA_STORE_INFO = "store_info"
        fun startDistributeStoreDetailActivity(context: Context, storeInfo: DetailStoreInfoBean?) {
            val intent = Intent(context, DistributeStoreDetailActivity::class.java)
            intent.putExtra(DATA_STORE_INFO, storeInfo)
            context.startActivity(intent)
        }
    }


    private fun initView() {
        intent?.extras?.run {
            mDetailStoreInfoBean = getParcelable(DATA_STORE_INFO)
        }
        mDetailStoreInfoBean?.let {
            tv_name.text = it.name
            tv_name1.text = it.name
            GlideLoadUtils.loadImg(this, iv_img, it.logo)
            GlideLoadUtils.loadBackgroundImg(this, iv_back_img, it.background_image)
            // An empty star value is replaced with "5" before toFloat, so an unrated store shows
            // full stars.
            if (it.star.isEmpty()) {
                it.star = "5"
            }
            sv_score.setScore(it.star.toFloat())
        }
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (null != appBarLayout) {
                    // The fraction of the header collapsed, from 0 to 1. With totalScrollRange 400
                    // and an offset of -100 this is 0.25, so the small back icon and title are at
                    // 25% opacity, the toolbar is 25% white, and the expanded-header group sits at
                    // 75%.
                    val alphaValue = abs(verticalOffset) * 1.0 / appBarLayout.totalScrollRange
                    iv_back1.alpha = alphaValue.toFloat()
                    tv_name1.alpha = alphaValue.toFloat()
                    tb_title.setBackgroundColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.white), alphaValue.toFloat()))
                    // Past the halfway point the toolbar is mostly white, so the status bar
                    // switches to dark icons.
                    if (alphaValue > 0.5) {
                        ImmersionBar.with(this@DistributeStoreDetailActivity).statusBarDarkFont(true).init()
                    } else {
                        ImmersionBar.with(this@DistributeStoreDetailActivity).statusBarDarkFont(false).init()
                    }

                    rl_home_scroll_before.alpha = (1 - alphaValue).toFloat()
                }
            }
        })

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pos is the sort tab chosen in onClick: 0 sorts by created_at, 1 by sell_num, and
                // 2 by price in the direction held by isDesc. Load-more keeps that sort so the
                // pages stay consistent.
                when (pos) {
                    0 -> {
                        refreshDatas(false)
                    }
                    1 -> {
                        refreshDatas(false, "sell_num")
                    }
                    2 -> {
                        if (isDesc)
                            refreshDatas(false, "price", "desc")
                        else
                            refreshDatas(false, "price", "asc")
                    }
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh uses the same tab mapping as load-more, but resets to page 1.
                when (pos) {
                    0 -> {
                        refreshDatas(true)
                    }
                    1 -> {
                        refreshDatas(true, "sell_num")
                    }
                    2 -> {
                        if (isDesc)
                            refreshDatas(true, "price", "desc")
                        else
                            refreshDatas(true, "price", "asc")
                    }
                }
            }
        })
        recycler_view.addItemDecoration(SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 10), QMUIDisplayHelper.dp2px(this, 10), 0, 0))
        recycler_view.layoutManager = GridLayoutManager(this, 2)
        mAdapter = DistributeMarketDetailAdapter(mList)
        // The adapter is bound to the RecyclerView here and also set as its adapter on the next
        // line.
        mAdapter!!.bindToRecyclerView(recycler_view)
        recycler_view.adapter = mAdapter
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val data = adapter?.getItem(position) as DistributeShowData
            //跳转详情页面
            DistributeGoodsDetailActivity.startSpreadGoodsDetailActivity(this@DistributeStoreDetailActivity, data.id)

        }

        // The empty view is attached but kept off, so the grid does not flash "empty" before the
        // first reply; onReqDistributeShowList turns it on only when page 1 comes back empty.
        mAdapter!!.setEmptyView(LayoutInflater.from(this@DistributeStoreDetailActivity).inflate(R.layout.item_empty_view, null))
        mAdapter!!.isUseEmpty(false)
    }

    /**
     * Null until initView creates it; replies use safe calls on it.
     */
    private var mAdapter: DistributeMarketDetailAdapter? = null
    /**
     * Holds the most recent page from the server, not the whole accumulated list; the adapter
     * keeps the full list.
     */
    private var mList: MutableList<DistributeShowData>? = mutableListOf()

    override fun onReqDistributeShowList(it: DistributeShowListBean?) {
        super.onReqDistributeShowList(it)
        it?.let {
            mList = it.data
            // With current_page 1 and last_page 3, loading finishes and page becomes 2 for the
            // next load-more; when the last page is reached, load-more is disabled.
            if (it.last_page > it.current_page) {
                refreshLayout.finishLoadMore(true)
                page++
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
            // An empty page after the first is ignored, so rows already in the grid stay there.
            if (mList == null || mList!!.isEmpty()) {
                if (it.current_page == 1) {
                    mAdapter?.let { adapter ->
                        adapter.isUseEmpty(true)
                        adapter.setNewData(mList)
                    }
                } else {
                }
            } else {
                // Page 1 replaces everything shown, which clears rows left from an earlier sort;
                // later pages are appended.
                if (it.current_page == 1) {
                    mList = it.data!!
                    mAdapter?.setNewData(mList)
                } else {
                    mAdapter?.addData(mList!!)
                }
            }
        }
    }

    /**
     * The end of loading stops the pull-to-refresh animation, so a later sort tab's autoRefresh
     * runs; a failed request also ends the load-more in showNetError.
     */
    override fun showLoading(isShow: Boolean) {
        if (!isShow) refreshLayout.finishRefresh()
    }

    override fun showError(msg: String) {
    }

    override fun showNetError() {
        refreshLayout.finishLoadMore(false)
    }

    override fun setPresenter(presenter: DistributeMarketContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * pos selects the sort tab for the refresh listeners; isDesc is the price direction, used only
     * when pos is 2.
     */
    private var pos: Int = 0
    private var isDesc: Boolean = true
    /**
     * Each tab resets all tab styles, highlights itself and calls autoRefresh, whose onRefresh
     * reads pos and isDesc; so both must be set before autoRefresh runs.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_time -> {
                pos = 0
                setDefaultText()
                tv_time.setTextColor(ColorUtils.getColor(R.color.color_333333))
                tv_time.setTypeface(null, Typeface.BOLD)
                refreshLayout.autoRefresh()
            }
            R.id.tv_sell -> {
                pos = 1
                setDefaultText()
                tv_sell.setTextColor(ColorUtils.getColor(R.color.color_333333))
                tv_sell.setTypeface(null, Typeface.BOLD)
                refreshLayout.autoRefresh()
            }
            R.id.ll_price -> {
                pos = 2
                setDefaultText()
                tv_price.setTextColor(ColorUtils.getColor(R.color.color_333333))
                tv_price.setTypeface(null, Typeface.BOLD)
                // Every tap on price flips the direction. isDesc starts true, so the first tap
                // sorts ascending with image level 2, and the next tap sorts descending with level
                // 1.
                isDesc = !isDesc
                if (isDesc) {
                    refreshLayout.autoRefresh()
                    iv_price.setImageLevel(1)
                } else {
                    refreshLayout.autoRefresh()
                    iv_price.setImageLevel(2)
                }
            }
        }
    }


    /**
     * Greys and unbolds all three tabs and sets the price arrow to level 0, the neutral state; the
     * tapped tab then restyles itself.
     */
    private fun setDefaultText() {
        tv_time.setTextColor(ColorUtils.getColor(R.color.color_787878))
        tv_sell.setTextColor(ColorUtils.getColor(R.color.color_787878))
        tv_price.setTextColor(ColorUtils.getColor(R.color.color_787878))
        tv_time.setTypeface(null, Typeface.NORMAL)
        tv_sell.setTypeface(null, Typeface.NORMAL)
        tv_price.setTypeface(null, Typeface.NORMAL)
        iv_price.setImageLevel(0)
    }
}
