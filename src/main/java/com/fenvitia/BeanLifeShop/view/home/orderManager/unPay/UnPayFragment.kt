/*
 * Shows a paged, pull-to-refresh list of unpaid orders for the current store. Creating
 * UnPayPresenter in onViewCreated hands it back through setPresenter, after which each onResume,
 * pull-to-refresh and scroll-to-end asks it for a page with the fixed status "10". Replies reach
 * onGetOrderPayList, which replaces the list for the first page, appends later pages and advances
 * page, while showLoading(false) also ends the pull-to-refresh animation. Pending requests are
 * dropped in onDestroyView.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManager.unPay

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.bean.OrderPayListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import kotlinx.android.synthetic.main.fragment_order_manager.*

/**
 * 待付款订单
 */
class UnPayFragment : BaseFragment(), UnPayContract.View {

    private var mPresenter: UnPayContract.Presenter? = null
    private var mAdapter: UnPayAdapter? = null

    //页码
    private var page = 1


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_order_manager, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter's constructor calls setPresenter(this), so mPresenter is already set when
        // onResume runs refreshData.
        UnPayPresenter(DataSourceImp.getInstance(), this)

        initView()
    }

    override fun onResume() {
        super.onResume()
        refreshData()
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

        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = UnPayAdapter(activity!!)
        recyclerView.adapter = mAdapter
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                // Load-more is ignored while the pull-to-refresh scroller is still moving, so a
                // refresh and a next-page request don't overlap.
                if (qm_refresh.mScroller.isFinished) {
                    LogUtils.d("onLoadMore", page)
                    mPresenter!!.reqGetOrderPayList(DataHelpUtil.getInstance().storeId, "10", page)

                }
            }
        })
    }

    override fun refreshData() {
        mPresenter ?: return

        // Restarting at page 1 makes the reply replace the adapter's data instead of appending to
        // it.
        page = 1
        mPresenter!!.reqGetOrderPayList(DataHelpUtil.getInstance().storeId, "10", page)
        LogUtils.d("refreshData", page)
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)

        if (!isShow) {
            qm_refresh.finishRefresh()
        }
    }

    override fun onGetOrderPayList(bean: OrderPayListBean) {
        // An empty page does not advance page; it clears the list on a page 1 reply and ends
        // load-more.
        if (bean.list.data.isNullOrEmpty()) {
            if (page == 1) mAdapter!!.setDatas(bean.list.data ?: ArrayList())
            recyclerView.notifyMoreFinish(false)
            return
        }
        // The server's current_page, not the local page counter, chooses between replacing and
        // appending.
        if (bean.list.current_page == 1) {
            //请求成功
            mAdapter!!.setDatas(bean.list.data!!)
        } else {
            //更多请求成功
            mAdapter!!.addDatas(bean.list.data!!)
        }
        // More pages remain while last_page differs from current_page; for example current_page 1
        // with last_page 3 keeps load-more on and moves page to 2, while current_page 3 turns it
        // off.
        recyclerView.notifyMoreFinish(bean.list.last_page != bean.list.current_page)
        page++
    }

    override fun setPresenter(presenter: UnPayContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroyView() {
        // Clearing the presenter's subscriptions stops late replies from reaching views that are
        // being torn down.
        mPresenter?.unsubscribe()
        super.onDestroyView()
    }
}
