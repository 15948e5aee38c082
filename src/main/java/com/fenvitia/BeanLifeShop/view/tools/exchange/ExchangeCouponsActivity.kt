/*
 * Shows the store's exchange-coupon promotions as a paged, pull-to-refresh list and lets each one
 * be paused or resumed. Requests go out through the presenter and come back through
 * onExchangeCouponPromotionList, onChangeExchangeCouponPromotionStatus and showLoading. The page
 * counter is shared by refresh, load-more and the list callback: refresh resets it, and each
 * non-empty response advances it. onResume reloads page 1, so the list is current after returning
 * from ExchangeInfoActivity.
 */
package com.fenvitia.BeanLifeShop.view.tools.exchange

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponPromotionListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.tools.exchange.info.ExchangeInfoActivity
import kotlinx.android.synthetic.main.activity_exchange_coupons.*

class ExchangeCouponsActivity : BaseActivity(), ExchangeCouponsContract.View {

    private var mPresenter: ExchangeCouponsContract.Presenter? = null

    override fun setPresenter(presenter: ExchangeCouponsContract.Presenter?) {
        mPresenter = presenter
    }

    private var mAdapter: ExchangeCouponsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value already holds while the base class's onCreate
        // runs.
        isWhiteStatusBar = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_coupons)
        // The constructor calls setPresenter from its init block, which is how mPresenter gets
        // set; until then refreshData returns early.
        ExchangeCouponsPresenter(DataSourceImp.getInstance(),this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "商品推广"
        iv_back.clickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    // Next page to request: reset to 1 by refreshData, then one higher after each response that
    // carries rows.
    private var page = 1
    fun refreshData() {
        if (mPresenter == null) return
        page = 1
        mPresenter!!.reqExchangeCouponPromotionList(DataHelpUtil.getInstance().getStoreId(), page)
    }

    private fun initView() {
        qm_refresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {

            override fun onMoveTarget(offset: Int) {
            }

            override fun onMoveRefreshView(offset: Int) {
            }

            override fun onRefresh() {
                refreshData()
            }
        })
        this.recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = ExchangeCouponsAdapter(R.layout.item_adapter_exchange_coupon)
        this.recyclerView.adapter = mAdapter
        mAdapter!!.bindToRecyclerView(this.recyclerView)

        this.recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                // Load-more is skipped while the pull-refresh scroller is still moving.
                if (qm_refresh.mScroller.isFinished()) {
                    mPresenter!!.reqExchangeCouponPromotionList(DataHelpUtil.getInstance().getStoreId(), page)
                }
            }
        })

        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ExchangeCouponPromotionListBean.DataBean
            // Rows open ExchangeInfoActivity with 2 and their promotion_id; the publish button
            // uses 1 and an empty id.
            ExchangeInfoActivity.startExchangeInfoActivity(this,2,item.promotion_id)
        }

        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_status_handel -> {
                    val item = adapter.getItem(position) as ExchangeCouponPromotionListBean.DataBean
                    // Status 2 sends "1" and status 1 sends "2"; any other status, such as 3, does
                    // nothing on tap.
                    if (item.status == 2) {
                        //恢复推广
                        if (mPresenter != null) {
                            mPresenter!!.reqChangeExchangeCouponPromotionStatus(DataHelpUtil.getInstance().getStoreId(), item.promotion_id, "1")
                        }
                    } else if (item.status == 1) {
                        //暂停推广
                        if (mPresenter != null) {
                            mPresenter!!.reqChangeExchangeCouponPromotionStatus(DataHelpUtil.getInstance().getStoreId(), item.promotion_id, "2")
                        }
                    }
                }

            }
        }


        tv_publish?.clickListener {
            ExchangeInfoActivity.startExchangeInfoActivity(this,1,"")
        }
    }

    // The status argument is unused; reloading from page 1 shows the changed row.
    override fun onChangeExchangeCouponPromotionStatus(status: String) {
        refreshData()
    }

    override fun showLoading(isShow: Boolean) {
        status_view.showLoading(isShow)
        if (!isShow) {
            // The presenter calls this with false after success and error alike, so the refresh
            // header always closes when a request ends.
            qm_refresh.finishRefresh()
        }
    }


    override fun onExchangeCouponPromotionList(bean: ExchangeCouponPromotionListBean) {

        // An empty later page leaves both the rows and page unchanged; only an empty first page
        // shows the empty view.
        if (bean.data.isNullOrEmpty()) {
            if (bean.current_page == 1) {
                status_view.showEmptyView("暂未添加特价推广商品", R.drawable.icon_error_g)
            }
            return
        }

        status_view.showContent()
        if (bean.current_page == 1) {
            mAdapter!!.setNewData(bean.data as MutableList<ExchangeCouponPromotionListBean.DataBean>)
        } else {
            mAdapter!!.addData(bean.data!!)
        }
        // Example: with last_page 3, a response for current_page 1 keeps load-more on and moves
        // page to 2; at current_page 3 load-more turns off and the footer is added.
        recyclerView.notifyMoreFinish(if (bean.last_page == bean.current_page) false else true)

        page++
        if (bean.last_page <= bean.current_page) {
            mAdapter?.run {
                // Clearing footers first keeps a single bottom spacer.
                removeAllFooterView()
                addFooterView(LayoutInflater.from(this@ExchangeCouponsActivity).inflate(R.layout.recycler_bottom_safe_empty_layout, null))
            }

        }
    }

    companion object {
        fun startExchangeCouponsActivity(context: Context) {
            Intent(context, ExchangeCouponsActivity::class.java)
                    .run { context.startActivity(this) }
        }
    }
}
