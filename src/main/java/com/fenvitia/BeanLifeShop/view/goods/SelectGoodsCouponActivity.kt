/*
 * Shows a paged list of the store's coupons, lets the user check one, and returns it to the caller
 * as an activity result. Pull-to-refresh and load-more both go through refreshData, which sets the
 * page and the refresh flag before asking the presenter. onGetCouponList pre-checks the coupon
 * whose id came in the CouponId extra. It then replaces or appends adapter data depending on
 * current_page, and advances page only while more pages remain. Selection is kept in each item's
 * checkLocal flag, and mPresenter must be set through setPresenter before autoRefresh fires.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.CouponBean
import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.SelectGoodsCouponAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.SelectGoodsCouponContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.SelectGoodsCouponPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_select_goods_coupon.*

class SelectGoodsCouponActivity : BaseActivity(), SelectGoodsCouponContract.View {
    private var mPresenter: SelectGoodsCouponContract.Presenter? = null
    private val mSelectGoodsCouponAdapter by lazy { SelectGoodsCouponAdapter() }
    // Records whether the pending request is a refresh, so onGetCouponList knows to end the
    // refresh indicator and reset the no-more-data state.
    private var refresh = true
    // Next page to request: reset to 1 on refresh and incremented only after a response that has
    // later pages.
    private var page = 1
    // Id of the previously chosen coupon; items with a matching id arrive already checked.
    private var mCouponId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_goods_coupon)
        SelectGoodsCouponPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    fun initView() {
        // The !! throws if the caller did not pass the CouponId extra.
        mCouponId = intent.getStringExtra("CouponId")!!
        tv_title.text = "选择优惠券"
        iv_back.clickListener {
            onBackPressed()
        }

        tv_confirm.clickListener {
            val list = mSelectGoodsCouponAdapter.data as ArrayList<CouponItemBean>
            var coupon: CouponItemBean? = null
            if (list != null && list.isNotEmpty()) {
                // If several items were checked, the last one in list order is the one returned.
                for (i in list) {
                    if (i.checkLocal) {
                        coupon = i
                    }
                }
            }
            if (coupon == null) {
                ToastUtils.showShort("请选择优惠券")
            } else {
                val resultIntent = Intent()
                resultIntent.putExtra("coupon_id", coupon.id)
                // The stock is sent as a string, and coupon_info joins the name and the
                // preferential content, so name "A" with content "B" gives "A(B)".
                resultIntent.putExtra("coupon_stock", coupon.balance_stock.toString())
                resultIntent.putExtra("coupon_info", "${coupon.name}(${coupon.preferential_content})")
                setResult(RESULT_OK, resultIntent)
                onBackPressed()
            }
        }

        initRecyclerView()
        // autoRefresh triggers onRefresh, so the first load goes through refreshData(true).
        refreshLayout.autoRefresh()
    }

    fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 1
        }
        refresh = isRefresh
        // Asks for four coupons per page for the current store.
        mPresenter!!.reqGetCouponList(DataHelpUtil.getInstance().getStoreId(), page, 4)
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
        val itemAnimator = recycler_view.itemAnimator as SimpleItemAnimator
        // Turned off so that rows rebound by setNewData after a selection toggle redraw without
        // the change animation.
        itemAnimator.supportsChangeAnimations = false
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mSelectGoodsCouponAdapter
        val adapter = mSelectGoodsCouponAdapter
        adapter.setEmptyView(R.layout.item_empty_view_freight, recycler_view)
        // The empty view stays hidden until a first page arrives with no data.
        adapter.isUseEmpty(false)
        mSelectGoodsCouponAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CouponItemBean
            val list = adapter.data as ArrayList<CouponItemBean>
            when (view.id) {
                R.id.tv_modify -> {
                    startActivity(InitUniformFreightActivity::class.java)
                }
                R.id.rbSelect -> {
                    if (list != null && list.isNotEmpty()) {
                        for (i in list) {
                            // Clears every other item before toggling the tapped one, so at most
                            // one stays checked and tapping the checked item clears the selection.
                            if (i != item) {
                                i.checkLocal = false
                            }
                        }
                        item.checkLocal = !item.checkLocal
                    }
                    mSelectGoodsCouponAdapter.setNewData(list)
                }
            }
        }
    }


    override fun onGetCouponList(bean: CouponBean) {
        mSelectGoodsCouponAdapter?.let { it ->
            val list = bean.data
            list?.let {
                for (i in it) {
                    // The pre-check runs on every page, so the matching coupon is checked even
                    // when it arrives on a later page.
                    if(mCouponId == i.id){
                        i.checkLocal = true
                    }
                }
            }
            // Page 1 replaces the adapter data, and later pages append to it.
            if (bean.current_page == 1) {
                it.setNewData(bean.data)
                if (bean.data.isNullOrEmpty()) {
                    it.isUseEmpty(true)
                }
            } else {
                it.addData(bean.data!!)
            }
        }
        if (refresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        // With current_page 2 and last_page 3, load-more stays enabled and page becomes 3; at
        // current_page 3 the list is marked as having no more data.
        if (bean.last_page > bean.current_page) {
            refreshLayout.finishLoadMore(true)
            page++
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun showLoading(isShow: Boolean) {
        if (!isShow) {
            // Only the hide case is handled, ending the refresh indicator; a request to show does
            // nothing.
            refreshLayout.finishRefresh()
        }
    }

    override fun setPresenter(presenter: SelectGoodsCouponContract.Presenter?) {
        mPresenter = presenter
    }
}
