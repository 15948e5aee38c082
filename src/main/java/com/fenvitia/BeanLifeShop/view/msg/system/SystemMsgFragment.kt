/*
 * Hosts the system-message list. It inflates the layout, builds a presenter that registers itself
 * back through setPresenter, and wires a pull-to-refresh layout and a recycler view with load-more
 * and item-click listeners. The recycler view's adapter starts with an empty list. Presenter
 * callbacks toggle the loading and error views or run initData. refreshData sends the user-detail
 * request only once a presenter is set, and onDestroyView unsubscribes it before the view is torn
 * down.
 */
package com.fenvitia.BeanLifeShop.view.msg.system

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.base.view.RefreshRecyclerView
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.widget.QMUILoadingView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode


class  SystemMsgFragment : BaseFragment(), SystemMsgContract.View {


    private var mAdapter: SystemMsgAdapter? = null
    private var mPresenter: SystemMsgContract.Presenter? = null

    /**
     * Starts at 1, and each load-more callback raises it by one.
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
        // The presenter's init calls setPresenter(this), so building it here fills mPresenter;
        // until then refreshData returns without requesting anything.
        SystemMsgPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<String>) {

    }

    private fun initData() {

    }

    private fun initView() {
        requireView().findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveTarget(offset: Int) {

            }

            override fun onMoveRefreshView(offset: Int) {

            }

            override fun onRefresh() {
                // Pulling to refresh requests no data; it only ends the refresh animation 2000 ms
                // later.
                requireView().findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).postDelayed({ requireView().findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh() }, 2000)
            }
        })
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter = SystemMsgAdapter(activity!!)
        mAdapter!!.setEmptyView(R.layout.item_empty_view)
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).adapter = mAdapter
        val list = ArrayList<Any>()
        // The adapter starts with an empty list, so no rows are bound until data is added to it.
        mAdapter!!.setDatas(list)

        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                ToastUtils.showShort("加载更多")
                page++
            }
        })
        mAdapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<Any> {
            override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int, view: View, bean: Any?) {
                // Null items are ignored; otherwise the toast names the position, for example
                // "Msg3" for the fourth row.
                if (bean == null) return
                ToastUtils.showShort("Msg$position")
            }})
    }

    override fun showError() {
        requireView().findViewById<ConstraintLayout>(R.id.error_view).visibility = View.VISIBLE

    }

    override fun showLoading(isShow: Boolean) {
        // Delegates to the inherited isShowLoading with the view_loading widget and the requested
        // state.
        isShowLoading(this, requireView().findViewById<QMUILoadingView>(R.id.view_loading), isShow)
    }

    override fun showEmpty() {

    }

    override fun onUserSuccess() {
        initData()
    }

    override fun refreshData() {
        // The Elvis return covers a presenter that was never set, so the non-null assertion on the
        // next line holds.
        mPresenter ?: return
        mPresenter!!.reqUserDetail()
    }

    override fun setPresenter(presenter: SystemMsgContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroyView() {
        // Clearing the presenter's subscriptions before super stops late request callbacks from
        // calling requireView, which throws once the fragment's view is gone.
        mPresenter?.unsubscribe()
        super.onDestroyView()
    }
}
