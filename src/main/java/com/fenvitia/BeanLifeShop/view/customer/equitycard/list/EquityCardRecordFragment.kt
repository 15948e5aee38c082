/*
 * Shows a paged list of interest card records for one type, taken from the fragment arguments.
 * onViewCreated creates an EquityCardRecordFragmentPresenter, which registers itself through
 * setPresenter, and then initView wires the refresh layout and adapter and requests the first
 * page. Each response arrives in onGetInterestCardLogList, which replaces or appends rows, ends
 * the refresh or load-more animation and advances page when more pages exist. An event bus message
 * with code 1017 triggers a full reload.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.data.bean.equity.InterestCardLogBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 领取记录
 *
 */
class EquityCardRecordFragment : BaseFragment(), EquityCardRecordFragmentContract.View {
    private var mPresenter: EquityCardRecordFragmentContract.Presenter? = null
    private var mAdapter: EquityCardRecordListAdapter? = null
    /**
     * Record type sent to the server and used to pick the empty text; read from the "type"
     * argument in initView, defaulting to 1.
     */
    private var type = 1
    /**
     * Next page to request; reset to 1 on refresh and incremented only after a response reports
     * more pages.
     */
    private var page = 1
    /**
     * Whether the pending request is a refresh, so the response knows to finish the refresh
     * animation.
     */
    private var refresh = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_equity_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter constructor calls setPresenter, so mPresenter is set before initView calls
        // refreshData.
        EquityCardRecordFragmentPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<String>) {
        when (event.code) {
            1017 -> {
                refreshData()
            }
        }
    }


    /**
     * With isRefresh false the current page is kept, so this loads the next page; after page 1
     * reports last_page 3, page is 2 and this requests page 2.
     */
    fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 1
        }
        refresh = isRefresh
        mPresenter!!.reqInterestCardLogList(page, type)
    }

    /**
     * A call with no arguments resolves to this overload rather than the default-argument one, so
     * onRefresh, the 1017 event and initView all reload from page 1.
     */
    override fun refreshData() {
        refreshData(true)
    }


    private fun initView() {
        arguments?.let {
            type = it.getInt("type", 1)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_bottom_btn).visibility = View.GONE
        //刷新控件
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    refreshData(false)
                }
            })

        view!!.findViewById<RecyclerView>(R.id.recyclerView).let { recyclerView ->
            val la = LinearLayoutManager(requireActivity())
            // Turning off change animations stops rows from cross-fading when items are updated.
            val simpleItemAnimator = recyclerView.itemAnimator as SimpleItemAnimator
            simpleItemAnimator.supportsChangeAnimations = false
            recyclerView.layoutManager = la
            mAdapter = EquityCardRecordListAdapter(type).also {
                it.bindToRecyclerView(recyclerView)
                val emptyView =
                    LayoutInflater.from(requireActivity())
                        .inflate(R.layout.item_no_equity_card_view, null)
                it.emptyView = emptyView
                emptyView.findViewById<TextView>(R.id.tv_empty).text = when (type) {
                    1 -> {
                        "暂无领卡记录"
                    }
                    2 -> {
                        "暂无退卡记录"
                    }
                    else -> {
                        "暂无领卡记录"
                    }
                }
                emptyView.findViewById<TextView>(R.id.tv_add_equity_card).visibility = View.GONE
                emptyView.findViewById<ImageView>(R.id.iv_empty)
                    .setImageResource(R.drawable.icon_no_capital_detail)
                // The empty view stays hidden until a first page comes back empty, so it does not
                // flash during the initial load.
                it.isUseEmpty(false)
            }
            recyclerView.layoutManager = LinearLayoutManager(requireActivity())
            recyclerView.adapter = mAdapter
        }

        refreshData()
    }


    override fun showError(msg: String) {
        //报错toast
        ToastUtils.showShort(msg)
    }

    override fun showLoading(isShow: Boolean) {

    }


    override fun onGetInterestCardLogList(it: InterestCardLogBean?) {
        it?.let {
            mAdapter?.let { adapter ->
                if (it.current_page == 1) {
                    adapter.setNewData(it.data)
                    if (it.data.isNullOrEmpty()) {
                        adapter.isUseEmpty(true)
                    }
                } else {
                    adapter.addData(it!!.data!!)
                }
            }
            // Only a refresh ends the pull-to-refresh animation and re-enables loading more after
            // an earlier no-more-data state.
            if (refresh) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh()
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .setNoMoreData(false)

            }
            // For example, current_page 2 with last_page 2 ends loading with no more data and
            // leaves page unchanged.
            if (it.last_page > it.current_page) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore(true)
                page++
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun setPresenter(presenter: EquityCardRecordFragmentContract.Presenter?) {
        mPresenter = presenter
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
