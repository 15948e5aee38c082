/*
 * Shows one list of coupons or red envelopes inside GoodsSettlementActivity. Two fragment
 * arguments choose whether the list holds usable or unusable items and whether it holds coupons or
 * red envelopes. onViewCreated reads those arguments, builds a ChooseEnvelopePresenter with this
 * view, and sets up the adapter and pull-to-refresh. mPresenter itself is filled only through
 * setPresenter. A load starts on first visibility, on pull-to-refresh or on an event with code
 * 1014. refreshDatas then picks one of four presenter queries from the host's state, and the
 * matching callback flags the item already chosen in the host before filling the adapter.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.data.bean.GoodsListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.Coupon
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CouponListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_choose_envelope.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseEnvelopeFragment : BaseLazyFragment(), ChooseEnvelopeContract.View {

    /**
     * Left empty. Every load goes through refreshDatas instead.
     */
    override fun refreshData() {

    }


    /**
     * Assigned in initView. refreshDatas and the usable-list callbacks read member, amount and
     * current selection from it, so they need initView to have run.
     */
    private lateinit var goodsSettlementActivity: GoodsSettlementActivity


    /**
     * Stays null until setPresenter is called. Every query goes through ?.let, so no request is
     * sent while it is null.
     */
    private var mPresenter: ChooseEnvelopeContract.Presenter? = null
    private var newStatus = 0
    //可用还是不可用的类型 0是可用 1是不可用
    private var type = 0
    //优惠券还是红包的类型 0 为优惠券 1 为红包
    private var fromType = 0
    //选中的id
    private var selected_id = ""
    private var pageLimit = 10
    private var page = 1
    //刷新
    private var refresh = true

    /**
     * Built in initView from type and fromType. The callbacks dereference it with !!, so a result
     * arriving before initView would throw.
     */
    private var mAdapter: ChooseCouponAdapter? = null

    private var mList: List<GoodsListBean.DataBean>? = null

    /**
     * Reloads the list only for event code 1014 and ignores any other code. It runs on the main
     * thread because it touches refreshLayout and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: EventMessage<Boolean>) {
        when (event.code) {
            1014 -> {
                refreshDatas(true)
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choose_envelope, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was created without a bundle. A missing key reads as
        // 0, which means a usable coupon list.
        type = arguments!!.getInt("type")
        fromType = arguments!!.getInt("FromType")
        // The presenter object is not kept here. mPresenter is set only when setPresenter is
        // called with it.
        ChooseEnvelopePresenter(MemberDataSourceImp.getInstance() as MemberDataSource, this)
        initView()

    }


    /**
     * The first load is started here, not in onViewCreated.
     */
    override fun onFirstUserVisible() {
        refreshDatas(true)
    }

    private fun initView() {

        mAdapter = ChooseCouponAdapter(type, fromType)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = mAdapter
        }
        // The cast throws if the fragment sits in any other activity.
        this.goodsSettlementActivity = activity as GoodsSettlementActivity
        mAdapter?.let {
            it.setEmptyView(R.layout.item_empty_view, recyclerView)
            // The empty view is enabled only while isAuthorize() returns 0. Otherwise it stays off
            // until a callback receives an empty list.
            if ((activity as GoodsSettlementActivity).isAuthorize() == 0) {
                it.isUseEmpty(true)
            } else {
                it.isUseEmpty(false)
            }
            it.bindToRecyclerView(recyclerView)
            //选择可用优惠券/红包的点击
            if (type == 0) {
                // Only usable lists (type 0) react to taps. The tapped Coupon is posted with code
                // 1009 from a coupon list or 1008 from a red-envelope list.
                it.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                        // Assumes every adapter item is a Coupon. The cast throws otherwise.
                        val coupon = adapter.getItem(position) as Coupon
                        EventBusUtils.post(EventMessage(if (fromType == 0) {
                            1009//优惠券
                        } else {
                            1008 //红包
                        }, coupon))
                    }
                }
            }
        }
//        是否允许加载更多数据
        refreshLayout.setEnableLoadMore(false)

        // Load more is turned off just above, so pulling always reloads the whole list from the
        // start.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshDatas(true)
            }

        })
    }

    /**
     * isRefresh is never read, so every call reloads in the same way.
     */
    fun refreshDatas(isRefresh: Boolean = false) {

        // When isAuthorize() returns 0, it ends the refresh animation and clears the list so the
        // empty view shows. It then returns without sending any request.
        if ((activity as GoodsSettlementActivity).isAuthorize() == 0) {
            refreshLayout.finishRefresh()
            mAdapter?.let {
                it.isUseEmpty(true)
                it.setNewData(null)

            }
            return
        }
        // Can be null. A null member sends an empty member id.
        val memberListBean = goodsSettlementActivity.memberListBean
        //获取列表接口
        when (fromType) {
            //优惠券
            0 -> when (type) {
                //可用
                0 -> {
                    mPresenter?.let {
                        // Example: with from_type 0 the type argument is "1" and the pending order
                        // id is "0". With from_type 1 the type is "2" and pending_order_id is
                        // sent, or "0" if it is null.
                        it.getUserMayCoupon(DataHelpUtil.getInstance().storeId, memberListBean?.id
                                                                                ?: "", goodsSettlementActivity.pay_money, goodsSettlementActivity.sku_id_all, (goodsSettlementActivity.from_type + 1).toString(), if (goodsSettlementActivity.from_type == 0) "0" else goodsSettlementActivity.pending_order_id
                                                                                                                                                                                                                                                                                                                                            ?: "0")
                    }
                }
                //不可用
                1 -> {
                    mPresenter?.let {
                        // Takes the same arguments as the usable coupon query, so both lists
                        // describe the same order.
                        it.getUserNoCoupon(DataHelpUtil.getInstance().storeId, memberListBean?.id
                                                                               ?: "", goodsSettlementActivity.pay_money, goodsSettlementActivity.sku_id_all, (goodsSettlementActivity.from_type + 1).toString(), if (goodsSettlementActivity.from_type == 0) "0" else goodsSettlementActivity.pending_order_id
                                                                                                                                                                                                                                                                                                                                            ?: "0")
                    }
                }
            }
            //红包
            1 -> when (type) {
                //可用
                0 -> {
                    mPresenter?.let {
                        // Red-envelope queries send only the store, member id and payment amount.
                        it.getUserMayRedEnvelope(DataHelpUtil.getInstance().storeId, memberListBean?.id
                                                                                     ?: "", goodsSettlementActivity.pay_money)
                    }
                }
                //不可用
                1 -> {
                    mPresenter?.let {
                        it.getUserNoMayRedEnvelope(DataHelpUtil.getInstance().storeId, memberListBean?.id
                                                                                       ?: "", goodsSettlementActivity.pay_money)
                    }

                }
            }
        }


    }


    /**
     * Only the end of loading is acted on: it stops the pull-to-refresh animation.
     * showLoading(true) does nothing.
     */
    override fun showLoading(isShow: Boolean) {
        if (isShow.not()) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onGetUserMayCoupon(it: CouponListBean?) {
        if (it != null) {
            // Holds the id of the coupon already chosen in the host, or an empty string when
            // nothing is chosen.
            selected_id = if (goodsSettlementActivity.selectCouponData == null) "" else goodsSettlementActivity.selectCouponData!!.id.toString()
            //没有记录设置为true
            if (it.coupon_list.isEmpty()) {
                // Enables the empty view for an empty list. A non-empty list leaves the flag as it
                // was, and setNewData runs in both cases.
                mAdapter!!.isUseEmpty(true)
            }
            // Example: if the chosen coupon has id 12, selected_id is "12" and only items whose id
            // prints as "12" get selected = true. No item is unflagged here.
            if (selected_id.isNotEmpty()) {
                it.coupon_list.forEach {
                    if (it.id.toString() == selected_id) {
                        it.selected = true
                    }
                }
            }
            //设置数据源
            mAdapter!!.setNewData(it.coupon_list)
        }
    }

    /**
     * Unusable coupons are shown without marking any selection. A null result leaves the current
     * list untouched.
     */
    override fun onGetUserNoCoupon(it: CouponListBean?) {
        if (it != null) {
            //没有记录设置为true
            if (it.coupon_list.isEmpty()) {
                mAdapter!!.isUseEmpty(true)
            }
            //设置数据源
            mAdapter!!.setNewData(it.coupon_list)
        }
    }

    override fun onGetUserMayRedEnvelope(it: CouponListBean?) {
        if (it != null) {
            // Works like the coupon callback, but it matches against the red envelope chosen in
            // the host.
            selected_id = if (goodsSettlementActivity.selectRedEnvelopedData == null) "" else goodsSettlementActivity.selectRedEnvelopedData!!.id.toString()
            //没有记录设置为true
            if (it.coupon_list.isEmpty()) {
                mAdapter!!.isUseEmpty(true)
            }
            if (selected_id.isNotEmpty()) {
                it.coupon_list.forEach {
                    if (it.id.toString() == selected_id) {
                        it.selected = true
                    }
                }
            }
            //设置数据源
            mAdapter!!.setNewData(it.coupon_list)
        }
    }

    /**
     * Works like onGetUserNoCoupon: no selection is marked, and a null result keeps the current
     * list.
     */
    override fun onGetUserNoMayRedEnvelope(it: CouponListBean?) {
        if (it != null) {
            //没有记录设置为true
            if (it.coupon_list.isEmpty()) {
                mAdapter!!.isUseEmpty(true)
            }
            //设置数据源
            mAdapter!!.setNewData(it.coupon_list)
        }
    }

    /**
     * Until this runs, refreshDatas sends no queries.
     */
    override fun setPresenter(presenter: ChooseEnvelopeContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroyView() {
        // The presenter is unsubscribed before the views are torn down, because the callbacks use
        // refreshLayout and the adapter.
        mPresenter?.unsubscribe()
        super.onDestroyView()
    }


}
