package com.fenvitia.BeanLifeShop.view.msg.order

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.base.view.RefreshRecyclerView
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.bean.MsgListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.widget.QMUILoadingView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订单消息
 */
class OrderMsgFragment : BaseFragment(), OrderMsgContract.View {

    private var mPresenter: OrderMsgContract.Presenter? = null

    private var mAdapter: OrderMsgAdapter? = null

    /**
     * This is the next page to request. A value of 1 makes the response replace the list instead
     * of appending to it.
     */
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_msg, container, false)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter calls setPresenter from its init block, so mPresenter is already set when
        // initView runs, and the new object needs no local reference.
        OrderMsgPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Shown and hidden changes from fragment transactions do not reach onResume, so the list
        // is reloaded here when the fragment becomes visible again.
        if (hidden.not()) {
            refreshData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage<String>) {
        // Only events whose code is 1028 reload the list. Others are ignored.
        if (eventMessage.code == 1028) {
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped while hidden, so a hidden fragment does not fetch on resume.
        if (isHidden.not()) refreshData()
    }

    private fun initView() {
        view!!.findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onRefresh() {
                refreshData()
            }

            override fun onMoveTarget(offset: Int) {

            }

            override fun onMoveRefreshView(offset: Int) {

            }

        })

        view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter = OrderMsgAdapter(activity!!)
        mAdapter?.setEmptyView(R.layout.item_empty_view)
        view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView).setAdapter(mAdapter)

        view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView).setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                val mScroller = view!!.findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).mScroller
                // Load-more fires only after the pull-refresh scroller has finished, so it does
                // not start during a pull-refresh animation.
                if (mScroller.isFinished) {
                    LogUtils.d("onLoadMore", page)
                    // This requests the stored page, which onGetMsgList has already advanced past
                    // the last loaded page.
                    mPresenter!!.reqGetMsgList(DataHelpUtil.getInstance().storeId, "0", page)
                }
            }
        })

        mAdapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<MsgListBean.DataBean> {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int, view: View?, bean: MsgListBean.DataBean?) {
                if (bean == null) return
                if (bean.type == 0) {
                    when (bean.style) {
                    }
                }
            }
        })
    }

    override fun refreshData() {
        // This may run before onViewCreated has created the presenter, for example from
        // onHiddenChanged, so it returns without fetching.
        if (mPresenter == null) return
        // Resetting to 1 makes the reply's current_page equal 1, so the adapter data is replaced.
        page = 1
        mPresenter!!.reqGetMsgList(DataHelpUtil.getInstance().storeId, "0", page)
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view!!.findViewById<QMUILoadingView>(R.id.view_loading), isShow)
        if (isShow.not()) {
            // Both success and error call showLoading(false), so the pull-refresh indicator is
            // ended either way.
            view!!.findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh()
        }
    }

    override fun onGetMsgList(bean: MsgListBean) {
        if (bean.list.current_page == 1) {
            mAdapter!!.setDatas(bean.list.data!!)
        } else {
            mAdapter!!.addDatas(bean.list.data!!)
        }
        // With current_page 2 of last_page 3, true is passed, so more can load and page becomes 3.
        // At page 3 of 3, false is passed.
        view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyMoreFinish(bean.list.last_page != bean.list.current_page)
        // Set from each response, so the next load-more asks for current_page + 1.
        page = bean.list.current_page + 1
    }

    override fun setPresenter(presenter: OrderMsgContract.Presenter?) {
        mPresenter = presenter
    }


}
