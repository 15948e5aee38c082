/*
 * Shows a paged list of equity cards that can be linked to a joint equity-card invitation, lets
 * the user pick one, and then either hands the pick back or submits it. The launch extras read in
 * initData set the mode. mType decides whether confirming posts the card on the event bus (0) or
 * asks the presenter to join it to the invitation (1). mIsAdd decides whether the bottom bar shows
 * and rows can be selected. Requests go from refreshData through the presenter to
 * onGetInterestCardList, which fills mAdapter and drives the SmartRefreshLayout, with page and
 * refresh as the paging state they share; every onResume reloads from page 1.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.AbleBindCardBean
import com.fenvitia.BeanLifeShop.data.bean.AbleBindCardListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.adapter.AssociatedEdListAdapter
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.contract.AssociateEdContract
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.presenter.AssociateEdPresenter
import com.fenvitia.BeanLifeShop.view.customer.equitycard.list.EquityCardListActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class AssociatedEdActivity : BaseActivity(), AssociateEdContract.View, View.OnClickListener {

    private var mAdapter: AssociatedEdListAdapter? = null
    /**
     * Next page to request. It is reset to 1 on refresh and moves forward only after a response
     * reports more pages.
     */
    private var page: Int = 1
    /**
     * Passed unchanged to the adapter and to every list request; nothing here changes it from 1.
     */
    private var type = 1
    /**
     * Records whether the request in flight was a pull-to-refresh, so the response knows to end
     * the refresh animation and re-enable loading more.
     */
    private var refresh = true
    /**
     * When false, the bottom bar is hidden and row taps don't change the selection, so the list is
     * read-only.
     */
    private var mIsAdd = true
    //0 邀请:得到卡的数据  1邀请详情:传给后台数据卡的id
    private var mType = 0
    //邀请或卡的id
    private var mInvitedId = 0
    //已绑定的卡的id
    private var mBindCardId: String? = null

    /**
     * Assigned only through setPresenter. Every use is a safe call, so requests are skipped while
     * it is null.
     */
    private var mPresenter: AssociateEdContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invited_associated_ed)
        // The new presenter is not stored here; mPresenter is filled only when setPresenter is
        // called.
        AssociateEdPresenter(DataSourceImp.instance, this)
        initData()
        initView()
    }

    private fun initData() {
        // Missing extras fall back to mode 0, id 0, no preselected card and an editable list.
        mType = intent.getIntExtra(TYPE, 0)
        mInvitedId = intent.getIntExtra(KEY_INVITED, 0)
        mBindCardId = intent.getStringExtra(KEY_BIND_ID)
        mIsAdd = intent.getBooleanExtra(KEY_IS_Add, true)

        findViewById<View>(R.id.view_line_bottom).visibility = if (mIsAdd) View.VISIBLE else View.GONE
        findViewById<FrameLayout>(R.id.fr_bottom).visibility = if (mIsAdd) View.VISIBLE else View.GONE
    }

    private fun initView() {

        findViewById<TextView>(R.id.tv_title).text = "联合权益卡邀请"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_close_tips).clickListener {
            findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_link_selected_card).clickListener(this)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }

        })

        // 消除RecyclerView改变数据时的闪烁动画
        (findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)

        mAdapter = AssociatedEdListAdapter(type).apply {
            this.apply {
                bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                emptyView = LayoutInflater.from(this@AssociatedEdActivity).inflate(R.layout.item_no_equity_card_view1, null).apply {
                    findViewById<TextView>(R.id.tv_add_equity_card).apply {
                        visibility = View.VISIBLE
                        clickListener {
                            // 跳转到权益卡列表界面
                            startActivity(EquityCardListActivity::class.java)
                        }
                    }
                }
                // The empty view stays off until a response arrives, so it doesn't flash during
                // the first load; onGetInterestCardList turns it on only when page 1 has no cards.
                isUseEmpty(false)
            }.setOnItemClickListener { adapter, view, position ->
                if(mIsAdd) {
                    // Single selection: all rows are cleared before the tapped one is marked, so
                    // at most one card is ever selected, and notifyDataSetChanged redraws every
                    // row.
                    val info = (adapter.getItem(position) as AbleBindCardListBean)
                    for (mutableList in mAdapter!!.data) {
                        mutableList.is_selected = false
                    }
                    info.is_selected = true
                    mAdapter!!.notifyDataSetChanged()
                }
            }

        }
        findViewById<RecyclerView>(R.id.recyclerView)?.run {
            layoutManager = LinearLayoutManager(this@AssociatedEdActivity)
            adapter = mAdapter
        }

    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }


    /**
     * True restarts at page 1; false, from load more, reuses page as the last response advanced
     * it. After page 1 reports last_page 3, page is 2, so load more fetches page 2.
     */
    private fun refreshData(isRefresh: Boolean = true) {
        if (isRefresh) {
            page = 1
        }
        refresh = isRefresh
        mPresenter?.reqInterestCardList(page,type)
    }

    /**
     * Only the hide signal is handled, by ending the pull-to-refresh animation; no spinner is
     * shown for true.
     */
    override fun showLoading(b: Boolean) {
        if (!b) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    override fun showError(message: String) {
       ToastUtils.showShort(message)
    }

    override fun onGetInterestCardList(it: AbleBindCardBean?) {
        it?.let {
            mAdapter?.apply {
                it.data.run {
                    this.forEach {
                        // When a bound card id was passed in, each card in the response is marked
                        // selected exactly when its id string equals that id; with no id, the
                        // server's flags are kept.
                        if (!mBindCardId.isNullOrEmpty()) {
                            it.is_selected = it.id.toString() == mBindCardId
                        }
                    }
                }
                // Page 1 replaces the whole list and decides whether the empty view shows; later
                // pages are appended.
                if (it.current_page == 1) {
                    setNewData(it.data)
                    isUseEmpty(it.data == null || it.data.isEmpty())
                } else {
                    addData(it.data!!)
                }
            }
            // The no-more-data flag is cleared here so the page-count check below can set it again
            // for the fresh first page.
            if (refresh) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
            }
            // With current_page 2 and last_page 3, page becomes 3 and loading more stays enabled.
            // With 3 of 3, page is left alone and the footer switches to no more data.
            if (it.last_page > it.current_page) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                page++
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * Any non-null result counts as success: the user sees the card list and this screen closes.
     */
    override fun onGetInterestJoinCard(it: Any?) {
        it?.let {
            ToastUtils.showShort("关联成功")
            startActivity(EquityCardListActivity::class.java)
            finish()
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when(v.id) {
                R.id.tv_link_selected_card -> {
                    // The item click handler keeps at most one card selected, so it[0] below is
                    // the chosen card.
                    val selectedCards =  mAdapter?.data?.filter { it.is_selected }
                    selectedCards?.let {
                        if (it.isEmpty()) {
                            ToastUtils.showShort("请选择权益卡")
                        } else {
                            // Mode 0 sends the card to whoever handles event code 1027 and closes.
                            // Mode 1 submits the invitation id and card id, and success comes back
                            // in onGetInterestJoinCard. Any other mode does nothing.
                            when (mType) {
                                0 -> {
                                    EventBusUtils.post(EventMessage(1027, it[0]))
                                    finish()
                                }
                                1 -> {
                                    mPresenter?.reqGetInterestJoinCard(mInvitedId.toString(),it[0].id.toString())
                                }
                                else -> {}
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }


    override fun setPresenter(presenter: AssociateEdContract.Presenter?) {
        this.mPresenter = presenter
    }

    companion object {

        private const val TYPE = "type"
        private const val KEY_INVITED = "invited_id"
        private const val KEY_BIND_ID = "bind_card_id"
        private const val KEY_IS_Add = "is_add"

        /**
         * Writes the extras that initData reads; type here becomes mType, not the type field used
         * for paging requests.
         */
        fun startAssociatedEdActivity(context: Context, type: Int, mInvitedLogId: Int?, isAdd: Boolean, bindCardId: String?) {
            context.startActivity(Intent(context,AssociatedEdActivity::class.java).apply {
                putExtra(TYPE,type)
                putExtra(KEY_INVITED,mInvitedLogId)
                putExtra(KEY_BIND_ID,bindCardId)
                putExtra(KEY_IS_Add,isAdd)
            })
        }
    }
}
