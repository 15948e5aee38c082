/*
 * Shows one of three seller coupon lists (whole-shop, single-item or exchange coupons), chosen by
 * the "type" argument, and lets the user delete a coupon or open gift-rule settings for an
 * exchange coupon. mPresenter is set only through setPresenter, and until then refreshDatas does
 * nothing. Requests start from refreshDatas on first visibility, on every resume, on
 * pull-to-refresh, on an error retry and after a delete. Results come back through the contract's
 * success callbacks. The whole-shop and single-item lists replace the adapter data through
 * bindAdapter, while the exchange list is paged, with page shared between refreshDatas and
 * onExchangeCouponListSuccess.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.RefreshRecyclerView
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.base.view.qmui.QMUIStatusLayout
import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.SellerSingleCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.SellerWholeShopCouponListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.businessLeague.adapter.CouponAdapter
import com.fenvitia.BeanLifeShop.view.home.businessLeague.contract.CouponContract
import com.fenvitia.BeanLifeShop.view.home.businessLeague.presenter.CouponPresenter

class CouponFragment : BaseLazyFragment(), CouponContract.View, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Assigned only in setPresenter; every list request and delete goes through it.
     */
    private var mPresenter: CouponContract.Presenter? = null
    /**
     * Raw "type" argument; initView maps it onto status.
     */
    private var type: Int = 0
    /**
     * List kind: 0 whole-shop, 1 single-item, 2 exchange coupons. The starting 10 matches no
     * branch and is replaced in initView.
     */
    private var status = 10
    /**
     * Next exchange page to ask for; a refresh resets it to 1, and it advances only after a
     * non-empty exchange page arrives.
     */
    private var page = 1
    private var mAdapter:CouponAdapter?=null
    /**
     * Most recently received list; it starts empty so the adapter can be built before any data
     * arrives.
     */
    private var mList: List<MultiItemEntity?>? = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout must contain qm_refresh, recyclerView and status_view, which are looked up by
        // id each time they are used.
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 when the key is absent, which selects the whole-shop list, but a null
        // arguments bundle makes the !! throw.
        val param = arguments?.getInt("type")
        type = param!!
        CouponPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    override fun onFirstUserVisible() {
        refreshDatas()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from the first page, so the list is fresh whenever the fragment
        // comes back to the foreground.
        refreshDatas(true)
    }

    private fun initView() {
        // Types 1 and 2 keep their value; 0 and any other value fall back to the whole-shop list
        // (0).
        status = when (type) {
            0 -> {
                0
            }
            1 -> {
                1
            }
            2 -> {
                2
            }
            else -> {
                0
            }
        }
        // Only onRefresh acts, reloading from page 1; the move callbacks are left empty.
        view!!.findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh)
                .setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
                    override fun onMoveRefreshView(offset: Int) {

                    }

                    override fun onMoveTarget(offset: Int) {

                    }

                    override fun onRefresh() {
                        refreshDatas(true)
                    }

                })
        // Only the exchange list pages, so load-more is wired only for it; the other two requests
        // carry no page number.
        if (status == 2) {
            view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView)
                    .setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
                        override fun onLoadMore() {
                            // only load more once the pull-to-refresh animation has settled
                            when (view!!.findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh)
                                    .mScroller.isFinished) {
                                true ->
                                    refreshDatas(false)
                                false -> {
                                }
                            }
                        }
                    })
        }
        view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // Built over the initially empty mList; later data is swapped in with setNewData or
        // appended with addData.
        mAdapter = CouponAdapter(mList)
        mAdapter!!.bindToRecyclerView(view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView))
        view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter!!.onItemChildClickListener = this@CouponFragment
        mAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<out Any, out BaseViewHolder>?, view: View?, position: Int) {
                // Clicks act only on the exchange list, where each item is an
                // ExchangeCouponListBean.ListBean.DataBean.
                if (status == 2) {
                    var item = adapter?.getItem(position) as ExchangeCouponListBean.ListBean.DataBean
                    // Only an is_expired() of 0 opens the gift-rule screen, and any other value
                    // ignores the click. The whole item is passed as a Serializable under the key
                    // "ExchangeCouponListBean".
                    when (item.is_expired()) {
                        0 -> {
                            val bundle = Bundle()
                            bundle.putSerializable("ExchangeCouponListBean", item)
                            startActivity(SetGiftRulesActivity::class.java, bundle)
                        }
                    }
                }
            }

        }
    }

    /**
     * 优惠券删除
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The item is cast to the current list's bean type before the view id is checked, so an
        // item of another type throws ClassCastException on any child click.
        val selected:MultiItemEntity =
        when(status){
            0->adapter?.getItem(position) as SellerWholeShopCouponListBean.ListBean
            1->adapter?.getItem(position) as SellerSingleCouponListBean.ListBean
            2->adapter?.getItem(position) as ExchangeCouponListBean.ListBean.DataBean
            else -> adapter?.getItem(position) as SellerWholeShopCouponListBean.ListBean
        }
        when (view?.id) {
            R.id.tv_del -> {
                TipsDialogUtil.getInstance()!!.onCreateDialog(activity!!, "", "确认删除吗？", "确定", "取 消")
                // The listener is set on the instance returned by getInstance after the dialog is
                // created, and onConfirm captures selected so the tapped coupon is the one
                // deleted.
                TipsDialogUtil.getInstance().setMTipsListener(object :TipsDialogUtil.TipsListener{
                    override fun onConfirm() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                        when(status){
                            // Whole-shop and single-item coupons share delCoupon, while exchange
                            // coupons use delExchangeCoupon; each call sends the store id from
                            // DataHelpUtil and the coupon id as a string.
                            0->mPresenter!!.delCoupon(DataHelpUtil.getInstance().storeId, (selected as SellerWholeShopCouponListBean.ListBean).id.toString())
                            1->mPresenter!!.delCoupon(DataHelpUtil.getInstance().storeId, (selected as SellerSingleCouponListBean.ListBean).id.toString())
                            2->mPresenter?.delExchangeCoupon(DataHelpUtil.getInstance().storeId, (selected as ExchangeCouponListBean.ListBean.DataBean).id.toString())

                        }
                    }

                    override fun onCancel() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }

                })
            }
        }
    }

    /**
     * Sends the request that matches status; the first two requests get only the refresh flag and
     * the store id, while the exchange request also carries the current page.
     */
    fun refreshDatas(isRefresh: Boolean = false) {
        LogUtils.d("refreshData", type)
        // Calls made before setPresenter has run are dropped, not queued.
        if (mPresenter == null) return
        // A refresh resets page to 1; the load-more path in the listener above keeps the current
        // page, so the exchange request here asks for the next page.
        if (isRefresh) page = 1
        when (status) {
            0 -> {
                mPresenter?.reqSellerWholeShopCouponList(isRefresh, DataHelpUtil.getInstance().storeId)
            }
            1 -> {
                mPresenter?.reqSellerSingleCouponList(isRefresh, DataHelpUtil.getInstance().storeId)
            }
            2 -> {
                mPresenter?.reqExchangeCouponList(isRefresh, DataHelpUtil.getInstance().storeId, "10", page)
            }
        }
    }

    /**
     * 断网
     */
    override fun showNetError() {
        // Both error views retry with a full refresh from page 1.
        view!!.findViewById<QMUIStatusLayout>(R.id.status_view).showNoNetView { refreshDatas(true) }
    }

    /**
     * 错误信息
     *
     * @param msg
     */
    override fun showError(msg: String) {
        view!!.findViewById<QMUIStatusLayout>(R.id.status_view).showErrorView(msg) { refreshDatas(true) }
    }

    /**
     * 显示loading
     *
     * @param isShow
     */
    override fun showLoading(isShow: Boolean) {
        view!!.findViewById<QMUIStatusLayout>(R.id.status_view).showLoading(isShow)
        // Hiding the loader also ends any pull-to-refresh animation started through onRefresh.
        if (!isShow) {
            view!!.findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh()
        }
    }

    override fun delCouponSuccess(it: Any?) {
        ToastUtils.showShort("删除优惠券成功")
        // Reloads from page 1 so the deleted coupon drops out of the list.
        refreshDatas(true)
    }

    override fun onSellerSingleCouponListSuccess(it: SellerSingleCouponListBean) {
        // list!! throws if the response has no list, and the boolean from bindAdapter is not used
        // here.
        mList = it.list!!
        when (bindAdapter()) {
            else -> {}
        }
    }

    override fun onSellerWholeShopCouponListSuccess(it: SellerWholeShopCouponListBean) {
        mList = it.list!!
        when (bindAdapter()) {
            else -> {}
        }
    }

    override fun onExchangeCouponListSuccess(it: ExchangeCouponListBean?) {
        // The response, its list and its data must all be non-null, or this throws.
        this.mList = it!!.list!!.data!!
        when {
            // Example: a refresh asks for page 1, a non-empty reply with current_page 1 replaces
            // the adapter data and page becomes 2; the next load-more asks for page 2, that reply
            // is appended, and page becomes 3.
            !mList.isNullOrEmpty() -> {
                when  {
                    it!!.list!!.current_page == 1 -> {
                        /**
                         * 下拉刷新
                         */
                        mList = it!!.list!!.data!!
                        mAdapter?.setNewData(mList)
                    }
                    else -> {
                        /**
                         * 加载
                         */
                        mAdapter?.addData(this@CouponFragment.mList!!)

                    }
                }
                view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView)
                        .notifyMoreFinish(it.list?.last_page != it.list?.current_page)
                page++
            }
            else -> when (it?.list?.current_page) {
                1 -> {
                    /**
                     * 没有数据
                     */
                    view!!.findViewById<QMUIStatusLayout>(R.id.status_view).showEmptyView("暂无兑换劵", R.drawable.icon_goods_empty)
                }
            }
        }
    }

    override fun delExchangeCouponSuccess() {
        ToastUtils.showShort("删除兑换券成功")
        refreshDatas(true)
    }

    /**
     * 绑定adapter
     * @return Boolean  true  没有数据 false 有数据
     */
    private fun bindAdapter(): Boolean {
        return when {
            mList.isNullOrEmpty() -> {
                when (status) {
                    0 -> {
                        view!!.findViewById<QMUIStatusLayout>(R.id.status_view).showEmptyView("暂无满减劵", R.drawable.icon_goods_empty)
                    }
                    1 -> {
                        view!!.findViewById<QMUIStatusLayout>(R.id.status_view).showEmptyView("暂无单品劵", R.drawable.icon_goods_empty)
                    }
                    2 -> {
                        view!!.findViewById<QMUIStatusLayout>(R.id.status_view).showEmptyView("暂无兑换劵", R.drawable.icon_goods_empty)
                    }
                }
                true
            }
            else -> {
                mAdapter?.setNewData(mList)
                view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
                false
            }
        }
    }


    /**
     * Later visibility changes do not reload; reloads come from onResume, the pull listener and
     * the retry views.
     */
    override fun onUserVisible() {

    }

    override fun setPresenter(presenter: CouponContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * Left empty; loading goes through refreshDatas instead.
     */
    override fun refreshData() {

    }
}
