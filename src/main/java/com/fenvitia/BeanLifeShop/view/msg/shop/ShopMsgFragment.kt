/*
 * Shows the store's message list with pull-to-refresh and paging, and sends taps on invitation
 * messages to the matching screen. The presenter is built in onViewCreated and hands itself back
 * through setPresenter. refreshData, load-more and item taps send requests through the presenter,
 * and its replies arrive in onGetMsgList and onGetInvitedStatus. The page field carries paging
 * state from each reply to the next load-more, and mItem carries the tapped message to the later
 * invitation reply.
 */
package com.fenvitia.BeanLifeShop.view.msg.shop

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
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.bean.InvitedStatusBean
import com.fenvitia.BeanLifeShop.data.bean.MsgListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.CreateAndInvitedResultActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.InvitedUnitedEdActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.list.EquityCardListActivity

import kotlinx.android.synthetic.main.fragment_order_msg.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopMsgFragment : BaseFragment(), ShopMsgContract.View {

    private var mPresenter: ShopMsgContract.Presenter? = null

    private var mAdapter: ShopMsgAdapter? = null

    override fun isRegisterEventBus(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_msg, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The new presenter is not stored here: its constructor calls setPresenter, which fills
        // mPresenter. This must run before any refresh, because refreshData does nothing while
        // mPresenter is null.
        ShopMsgPresenter(
            DataSourceImp.getInstance(),
            this
        )
        initView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshData()
        }
    }


    /**
     * Main-thread EventBus subscriber. Only an event with code 1028 reloads the list, and other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage<String>) {
        if (eventMessage.code == 1028){
            refreshData()
        }
    }
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            refreshData()
        }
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
        mAdapter =
            ShopMsgAdapter(
                activity!!
            )
        mAdapter!!.setEmptyView(R.layout.item_empty_view)
        recyclerView.adapter = mAdapter
        // Load-more requests the stored next page, so it relies on onGetMsgList having advanced
        // page after the previous reply.
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                // only load the next page once the pull-to-refresh animation has settled
                if (qm_refresh.mScroller.isFinished) {
                    LogUtils.d("onLoadMore",page)
                    mPresenter!!.reqGetMsgList(DataHelpUtil.getInstance().storeId,"1",page)
                }
            }
        })
        mAdapter!!.setOnItemClickListener(object :
            RecyclerBaseAdapter.OnItemClickListener<MsgListBean.DataBean> {
            override fun onItemClick(
                holder: RecyclerView.ViewHolder,
                position: Int,
                view: View?,
                item: MsgListBean.DataBean?
            ) {
                // Only messages with type 1 and style 5 react to taps. The tapped item is kept in
                // mItem because the invitation reply arrives later and reads it.
                if (null != item) {
                    mItem = item
                    if (item.type ==1 && item.style == 5){
                        // Statuses 0 and 1 query the server first and pass the status along.
                        // Status 2 opens the result screen in mode 0 with the log, card and
                        // message ids. Status 3 opens the card list, and any other status does
                        // nothing.
                        when (item.status) {
                            0 -> mPresenter?.reqGetInvitedStatus(item.id, item.mixed.united_interest_card,item.status)
                            1 -> mPresenter?.reqGetInvitedStatus(item.id, item.mixed.united_interest_card,item.status)
                            2 -> CreateAndInvitedResultActivity.startCreateAndInvitedResultActivity(
                                requireActivity(), 0,
                                item.mixed.invited_log_id.toInt(),
                                item.mixed.united_interest_card.toInt(),
                                item.id.toInt()
                            )
                            3 -> startActivity(EquityCardListActivity::class.java)
                        }
                    }
                }
            }
        })
    }

    /**
     * Overwritten on every tap, so a reply reads whichever item was tapped last.
     */
    private var mItem: MsgListBean.DataBean? = null

    /**
     * page is the next page to request; onGetMsgList sets it after each successful load.
     */
    private var page = 1    //消息列表page
    /**
     * Resets paging to the first page and reloads. It does nothing until the presenter has been
     * set.
     */
    override fun refreshData() {
        mPresenter?.let {
            page = 1
            it.reqGetMsgList(DataHelpUtil.getInstance().storeId,"1",page)
        }
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    /**
     * Hiding the loader also ends the pull-to-refresh animation, so every finished list request
     * releases both.
     */
    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
        if (!isShow) {
            qm_refresh.finishRefresh()
        }
    }

    /**
     * Page 1 replaces the adapter data and later pages append. page is set from every response,
     * including page 1, so the next load-more asks for current_page + 1.
     */
    override fun onGetMsgList(bean: MsgListBean) {

        if (bean.list.current_page == 1) {
            mAdapter!!.setDatas(bean.list.data!!)
        } else {
            mAdapter!!.addDatas(bean.list.data!!)
        }

        // Tells the list whether more pages remain. With last_page 3, replies for pages 1 and 2
        // pass true and the reply for page 3 passes false.
        recyclerView.notifyMoreFinish(
            bean.list.last_page != bean.list.current_page
        )

        // After a reply for page 2, the next load-more requests page 3.
        page = bean.list.current_page + 1
    }

    /**
     * Server statuses "0" and "1" both pick the screen by the tapped status. Tapped status 0 opens
     * the invitation editor with the card, message and log ids, and 1 opens the result screen in
     * mode 1. Server status "2" opens the card list, and a null reply or any other status does
     * nothing. mItem must already have been set by a tap.
     */
    override fun onGetInvitedStatus(bean: InvitedStatusBean?, status: Int) {
        if (null != bean) {
            when (bean.status) {
                "0" -> when(status){
                    0 -> InvitedUnitedEdActivity.startInvitedUnitedEdActivity(requireActivity(),
                        mItem!!.mixed.united_interest_card.toInt(),
                        mItem!!.id.toInt(),
                        mItem!!.mixed.invited_log_id.toInt()
                    )
                    1 -> CreateAndInvitedResultActivity.startCreateAndInvitedResultActivity(requireActivity(), 1,
                        mItem!!.mixed.invited_log_id.toInt(),
                        mItem!!.mixed.united_interest_card.toInt(),
                        mItem!!.id.toInt())
                }
                "1"-> when(status){
                    0 -> InvitedUnitedEdActivity.startInvitedUnitedEdActivity(requireActivity(),
                        mItem!!.mixed.united_interest_card.toInt(),
                        mItem!!.id.toInt(),
                        mItem!!.mixed.invited_log_id.toInt()
                    )
                    1 -> CreateAndInvitedResultActivity.startCreateAndInvitedResultActivity(requireActivity(), 1,
                        mItem!!.mixed.invited_log_id.toInt(),
                        mItem!!.mixed.united_interest_card.toInt(),
                        mItem!!.id.toInt())
                }
                "2"-> startActivity(EquityCardListActivity::class.java)
            }
        }
    }

    override fun setPresenter(presenter: ShopMsgContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * Clearing the presenter's subscriptions before the views go away keeps late replies from
     * reaching destroyed views. A new presenter is built on the next onViewCreated.
     */
    override fun onDestroyView() {
        mPresenter?.unsubscribe()
        super.onDestroyView()
    }

}
