/*
 * Shows one category of a store's coupons as a paged, pull-to-refresh list, where each row can
 * have stock added or be deleted. The category number comes from the "type" argument and is sent
 * with every list request. It also decides whether rows are shown as usable, what status flag they
 * get and whether deletion is allowed. Requests go through the presenter, which is built in
 * onViewCreated and hands itself back through setPresenter; results return through the View
 * callbacks. The page counter and the refresh flag are shared by refreshData and onGetCouponList,
 * and they decide whether a response replaces the list or extends it.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.pagers

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.pop.AddCouponCountBottomPopup
import com.fenvitia.BeanLifeShop.data.bean.CouponBean
import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_coupons.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponFragment : BaseFragment(), CouponFragmentContract.View {

    private var mPresenter: CouponFragmentContract.Presenter? = null
    /**
     * The coupon whose stock popup was opened last; onAddCouponStock changes this same object, so
     * it must still be the row at the stored position when the reply arrives.
     */
    private var mSelectCoupon: CouponItemBean? =null
    /**
     * Coupon category read from the arguments, default 1. Type 2 makes every loaded coupon's
     * couponStatus false, and type 4 blocks deletion and makes setCanntUse receive false.
     */
    private var type=1
    /**
     * Next page to request; a refresh resets it to 1, and onGetCouponList moves it forward only
     * when more pages remain.
     */
    private var page=1
    private var mAdapter: NewCouponAdapter? = null
    private var addCouponCountPop: BasePopupView? = null
    /**
     * Records whether the pending list request is a refresh, so that onGetCouponList knows to
     * close the refresh header.
     */
    private var refresh=true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter's init calls setPresenter, so mPresenter is set here; this must run before
        // initView, because refreshData dereferences mPresenter with !!.
        CouponFragmentPresenter(DataSourceImp.getInstance(), this)
        initView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<String>) {
        // event code 1017 asks for the coupon list to be reloaded
        when (event.code) {
            1017 -> {
            refreshData()
            }
        }
    }

    override fun refreshData() {
        refreshData(true)
    }
    /**
     * With isRefresh false the current page is kept, which is how load-more asks for the page that
     * onGetCouponList prepared.
     */
    fun refreshData(isRefresh:Boolean=false){
        if (isRefresh){
            page=1
        }
        refresh=isRefresh
        mPresenter!!.reqGetCouponList(DataHelpUtil.getInstance().storeId, page, type)
    }
    private fun initView() {
        if (arguments!=null){
            type=arguments!!.getInt("type",1)
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })

        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.layoutManager= LinearLayoutManager(requireActivity())
        mAdapter = NewCouponAdapter(R.layout.item_adapter_coupon_with_delete).apply {
            this?.bindToRecyclerView(recyclerView)
            this?.setEmptyView(LayoutInflater.from(requireActivity()).inflate(R.layout.item_no_coupon_view, null))
            // The empty view stays hidden until a first page arrives empty, so it does not show
            // before any data has loaded.
            this?.isUseEmpty(false)
            this?.setItemChildClickListener(object : NewCouponAdapter.OnItemChildClickListener {
                override fun onItemClick(adapter: NewCouponAdapter, view: View, position: Int) {
                    val  mCoupon= adapter.getItem(position) as CouponItemBean
                    when(view.id){
                        R.id.tv_add_num ->{
                            showAddCountPop(mCoupon,position)
                        }
                        R.id.layout_delete ->{
                            // coupons of type 4 cannot be deleted; close the swipe menu instead
                            if(type==4){
                                ToastUtils.showShort("未到截止时期，无法删除优惠券")
                                val  swipeMenuLayout= adapter.getViewByPosition(position, R.id.swipe_menu_layout) as SwipeMenuLayout
                                swipeMenuLayout.smoothClose()
                                return
                            }
                            showTips(position)
                        }
                    }
                }
            })
        }
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter=mAdapter
        }
        refreshData()
    }
    /**
     * Opens a bottom popup for the chosen row; the confirmed string and the row position pass
     * through reqEditCouponStock and come back unchanged to onAddCouponStock.
     */
    private fun showAddCountPop(bean: CouponItemBean,position: Int) {
        mSelectCoupon=bean
        addCouponCountPop =XPopup.Builder(requireActivity())
            .autoOpenSoftInput(true)
            .asCustom(AddCouponCountBottomPopup(requireActivity(),mSelectCoupon!!).setOnConfirmListener(object : AddCouponCountBottomPopup.OnConfirmListener{
                override fun onConfirm(value: String) {
                    addCouponCountPop?.dismiss()
                    mPresenter?.reqEditCouponStock(DataHelpUtil.getInstance().storeId,mSelectCoupon?.id!!,value,position)
                }
            }))
        addCouponCountPop?.show()
    }

    private fun showTips(position: Int) {
        TipsDialogUtil.getInstance()!!.onCreateDialog(requireActivity(), "确定删除该优惠券吗？")
        TipsDialogUtil.getInstance()!!
            .setMTipsListener(object : TipsDialogUtil.TipsListener{
                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

                override fun onConfirm() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                    // Checks the position against the current list again, because the data may
                    // have changed while the dialog was open; if the position is out of range, no
                    // request is sent.
                    if (null!= mAdapter!!.data&&!mAdapter!!.data.isEmpty()&&mAdapter!!.data.size>position){
                        mPresenter!!.reqDeleteCoupon(DataHelpUtil.getInstance().storeId,(mAdapter!!.data[position] as CouponItemBean).id)
                    }


                }
            })
    }


    override fun isRegisterEventBus(): Boolean {
        return true
    }


    override fun showLoading(isShow: Boolean) {

    }

    /**
     * Ends both refresh and load-more as failed, so that neither indicator keeps spinning after a
     * request error.
     */
    override fun showError(msg: String) {
       ToastUtils.showShort(msg)
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore(false)
    }

    /**
     * Adds the entered count to the selected coupon's balance and redraws that row; for example, a
     * balance of 10 with "5" becomes 15. add_number must parse as a Long.
     */
    override fun onAddCouponStock(position: Int,add_number:String) {
        ToastUtils.showShort("增加张数成功")
        mSelectCoupon?.apply {
            balance_stock+=add_number.toLong()
            mAdapter?.setData(position,this)
        }
    }

    override fun onGetCouponList(bean: CouponBean) {
        mAdapter?.setCanntUse(type!=4)
        // Every coupon on the page gets couponStatus true, except in type 2, where it gets false.
        if (!bean.data.isNullOrEmpty()){
            bean.data.forEach {
                it.couponStatus = type != 2
            }
        }
        // Page 1 replaces the list, and any later page is appended to it.
        if (bean.current_page==1){
            mAdapter?.setNewData(bean.data)
            if(bean.data.isNullOrEmpty()){
                mAdapter?.isUseEmpty(true)
            }
        }else{
            mAdapter?.addData(bean.data!!)
        }
        // After a refresh, the no-more-data state is cleared, so load-more works again even if an
        // earlier load reached the last page.
        if (refresh){
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        // For example, current_page 2 of last_page 5 sets page to 3 for the next load-more; once
        // page 5 arrives, load-more is switched off.
        if (bean.last_page>bean.current_page){
            refreshLayout.finishLoadMore(true)
            page = bean.current_page + 1
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun closeMenuLayout() {
    }

    /**
     * A successful delete reloads the list from page 1 instead of removing the row locally.
     */
    override fun onDeleteCoupon() {
        ToastUtils.showShort("删除成功")
        refreshData()
    }

    override fun setPresenter(presenter: CouponFragmentContract.Presenter?) {
        mPresenter=presenter
    }

    /**
     * Clearing the presenter's subscriptions stops pending replies from calling back into views
     * that are being destroyed.
     */
    override fun onDestroyView() {
        mPresenter?.unsubscribe()
        super.onDestroyView()
    }




}
