/*
 * Shows a paged list of the store's goods and lets the user pick one, returning it to the caller
 * as a result. onResume asks the presenter for page 1. The presenter answers through
 * onGetSingleGoodsList, which fills the adapter, tags each item with this screen's two filter
 * flags and advances page. Item taps keep at most one item checked. Confirm scans the adapter data
 * for the checked item and finishes with RESULT_OK. The page, the refresh flag and the two flags
 * are state shared by the request and response paths.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single.goods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.SingleGoodsListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.SelectGoodsActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_single_goods.*

class SingleGoodsActivity : BaseActivity(), SingleGoodsContract.View {

    // Set true only by pull-to-refresh and false by load-more. onGetSingleGoodsList reads it to
    // decide whether to close the refresh spinner and re-enable load-more.
    private var refresh = false
    // Next page to request. refreshData resets it to 1, and a response raises it to current_page +
    // 1 only while more pages remain.
    private var page = 1
    // Both flags start as "0" and are replaced from the launching intent in initView. They are
    // sent with every request and copied onto every returned item.
    private var is_promotion = "0"
    private var is_exchange_coupon = "0"

    private var mPresenter: SingleGoodsContract.Presenter? = null
    private var mAdapter: SingleGoodsAdapter?= null
    private var mSelectGoods: SingleGoodsListBean.DataBean ?= null

    // Extra keys the launching intent uses; initView reads the same literal strings.
    companion object {
        const val IS_PROMOTION = "is_promotion"
        const val IS_EXCHANGE_COUPON = "is_exchange_coupon"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_goods)
        // The presenter registers itself through setPresenter
        SingleGoodsPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        (tv_title as TextView).text = "选择单品"

        iv_back.setOnClickListener(clickListener(iv_back, {
            onBackPressed()
        }))
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    fun refreshData() {
        // Nothing is requested until setPresenter has stored a presenter.
        mPresenter?: return
        page = 1
        mPresenter?.reqGetSingleGoodsList(DataHelpUtil.getInstance().storeId, is_promotion, is_exchange_coupon, page)
    }

    private fun initView() {
        // These extras decide which row layout SingleGoodsAdapter shows and which goods the
        // request asks for.
        is_promotion = intent.getStringExtra("is_promotion")
        is_exchange_coupon = intent.getStringExtra("is_exchange_coupon")
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = SingleGoodsAdapter(R.layout.item_adapter_single_goods)
        recyclerView.adapter = mAdapter
        mAdapter!!.bindToRecyclerView(recyclerView)

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            // Requests page as already advanced by the last response, so it fetches the page after
            // the one shown.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refresh = false
                mPresenter!!.reqGetSingleGoodsList(DataHelpUtil.getInstance().storeId, is_promotion, is_exchange_coupon, page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh = true
                refreshData()
            }

        })

        // Keeps the last checked item found. Because the item click handler leaves at most one
        // item checked, this is the single selection.
        tv_confirm?.setOnClickListener(clickListener(tv_confirm, {
            mAdapter!!.data.forEach {
                if (it.isCheckedLocal)
                    mSelectGoods = it
            }

            if (mSelectGoods == null) {
                ToastUtils.showShort("请选择单品")
            } else {
                val returnIntent = Intent().apply {
                    // The chosen bean travels as a Parcelable extra under single_goods.
                    putExtra("single_goods", mSelectGoods as Parcelable)
                }
                setResult(Activity.RESULT_OK, returnIntent)
                onBackPressed()
            }

        }))

        // Single selection: the tapped item flips and every other item is cleared. For example,
        // with A checked, tapping B gives A false and B true; tapping A again leaves nothing
        // checked. setNewData then redraws every row.
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = adapter?.getItem(position) as SingleGoodsListBean.DataBean
                val list = adapter.data as ArrayList<SingleGoodsListBean.DataBean>

                list.forEach {
                    if (item == it) {
                        item.isCheckedLocal = !item.isCheckedLocal
                    } else {
                        it.isCheckedLocal = false
                    }
                }
                mAdapter?.setNewData(list)
            }

        })
    }

    override fun onGetSingleGoodsList(bean: SingleGoodsListBean) {
        // An empty first page shows the empty state and hides the bottom bar; an empty later page
        // adds nothing, and both finish the refresh and load-more spinners.
        if (bean.data.isNullOrEmpty()) {
            if (bean.current_page == 1) {
                // The button opens SelectGoodsActivity with the argument 3.
                status_view.showStatusView(R.drawable.icon_error_g, "暂无在售商品", "立即发布商品", object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        SelectGoodsActivity.startSelectGoodsActivity(this@SingleGoodsActivity, 3)
                    }
                })
                status_view.setErrorViewTopMargin()
                status_view.setButtonViewTopMargin(35)
                fr_bottom.visibility = View.GONE
            }
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore(true)
            return
        }
        fr_bottom.visibility = View.VISIBLE
        status_view.showContent()

        // Copies the screen flags onto each item so the adapter can pick the title and stock
        // layout per row.
        bean.data!!.forEach {
            it.set_promotion(this.is_promotion)
            it.set_exchange_coupon(this.is_exchange_coupon)
        }
        // Page 1 replaces the list. Removing headers first keeps each refresh from stacking
        // another header above the rows. Later pages append.
        if (bean.current_page == 1) {
            mAdapter?.let {
                it.removeAllHeaderView()
                it.addHeaderView(LayoutInflater.from(this).inflate(R.layout.header_view_15, null))
                it.setNewData(bean.data!!)
            }
        } else {
            mAdapter!!.addData(bean.data!!)
        }
        // Only a pull-to-refresh closes its spinner and clears the no-more-data state, so
        // load-more works again after reaching the end.
        if (refresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        // With current_page 1 and last_page 3, page becomes 2. With current_page 3 and last_page
        // 3, load-more shows no more data and page is unchanged.
        if (bean.last_page > bean.current_page) {
            refreshLayout.finishLoadMore(true)
            page = bean.current_page + 1
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }

    }

    override fun setPresenter(presenter: SingleGoodsContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
    }

}
