/*
 * Shows one tab of a shop's order list, loads it page by page, and handles the buttons on each
 * row. The "type" argument picks a request status, and loadDatas uses that status to choose one of
 * three presenter list requests. The presenter answers through the onGet…List callbacks, which
 * fill a multi-type adapter and move the shared page counter forward. Row buttons can ship an
 * order, reject, agree to or exchange a refund, or finish an appointment. After any successful
 * action, or a retry or pull to refresh, the list reloads from page 1 and an order-count event is
 * posted.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew.common

import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.FenviTiaApp
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.event.listener.UIEventListener
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.bean.OrderCommonListBean
import com.fenvitia.BeanLifeShop.data.bean.OrdersAppointmentListBean
import com.fenvitia.BeanLifeShop.data.bean.OrdersRefundListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.orderManagerNew.express.ExpressCompanyActivity
import com.fenvitia.BeanLifeShop.view.home.orderManagerNew.expressInfo.ExpressInfoActivity
import kotlinx.android.synthetic.main.fragment_order.*

class OrderFragment : BaseLazyFragment(), OrderContract.View, BaseQuickAdapter.OnItemChildClickListener {

    // Tab index from the "type" argument; initView turns it into status, and nothing else reads
    // it.
    private var type: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was created without arguments; type must be set before initView,
        // because status is derived from it.
        type = arguments!!.getInt("type")
        // The new presenter is not stored here; mPresenter is filled only by setPresenter, and
        // every request path returns early while it is null.
        OrderPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    // The first time the tab becomes visible, it loads page 1 with isRefresh false.
    override fun onFirstUserVisible() {
        refreshDatas()
    }

    override fun onUserVisible() {

    }

    override fun refreshData() {

    }

    /**
     *  Request status for the tab type; 3 and 4 select the refund and appointment lists
     */
    private var status = 10
    // For example, type 1 gives status 20, which is sent as "20" to the common list request, while
    // type 7 falls back to 10. Status also becomes the itemType of every loaded row, so it decides
    // which row layout the adapter uses.
    private fun initView() {
        status = when (type) {
            0 -> 10
            1 -> 20
            2 -> 30
            3 -> 3
            4 -> 4
            else -> 10
        }

        qm_refresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveRefreshView(offset: Int) {

            }

            override fun onRefresh() {
                // A pull resets to page 1 with isRefresh true and also asks for updated counts.
                refreshDatas(true)
                refreshOrderCount()
            }

            override fun onMoveTarget(offset: Int) {

            }
        })
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = OrdersAdapter(mList)
        mAdapter!!.bindToRecyclerView(recyclerView)
        recyclerView.adapter = mAdapter
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                // Load-more is skipped while the pull-refresh scroller is still moving, so a
                // next-page request is not sent on top of a refresh that is resetting page to 1.
                if (qm_refresh.mScroller.isFinished) {
                    // Unlike refreshDatas, this keeps the current page value, so the next page is
                    // requested.
                    loadDatas(true)
                    refreshOrderCount()
                }
            }

        })
        mAdapter!!.onItemChildClickListener = this
    }

    // Stays null until initView runs; callbacks reach it with ?. so a missing adapter is skipped.
    private var mAdapter: OrdersAdapter? = null
    // Dispatches on the clicked child id. Each branch casts the row to the bean type of the list
    // this tab shows, so a button on a row of a different type would throw ClassCastException.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.rl_ship_company -> {
                val item = adapter?.getItem(position) as OrderCommonListBean.DataBean
                val application = FenviTiaApp.getAppSelf()
                // The listener is registered before the picker opens, and it captures this row's
                // item, position and clicked view. When the chosen name arrives, it writes the
                // name into the bean and the row, copies the typed tracking number, and updates
                // the ship button.
                application.eventController.addUIEventListener(
                    ConfigUtil.UI_CHOOSE_EXPRESS_COMPANY,
                    object : UIEventListener {
                        override fun handleUIEvent(msg: Message?) {
                            if (msg != null && msg.what == ConfigUtil.UI_CHOOSE_EXPRESS_COMPANY) {
                                item?.expressName = msg.obj.toString()
                                val itemView = view?.findViewById<TextView>(R.id.tv_ship_company)
                                itemView?.text = item?.expressName
                                view?.findViewById<TextView>(R.id.tv_ship_company)
                                    ?.setTextColor(Color.parseColor("#1C1C1C"))
                                val et_ship_number =
                                    adapter?.getViewByPosition(position, R.id.tv_ship_number) as EditText
                                item?.expressNumber = et_ship_number.text.toString()

                                mAdapter?.setData(position, item)

                                val tv_delever_goods =
                                    adapter.getViewByPosition(
                                        position,
                                        R.id.tv_delever_goods
                                    ) as TextView
                                // The ship button is enabled only when both the company name and
                                // the tracking number are non-empty. For example, name "A" with an
                                // empty number gives a disabled button with white text.
                                tv_delever_goods?.isEnabled = !(TextUtils.isEmpty(item?.expressName) || TextUtils.isEmpty(
                                    et_ship_number.text.toString()
                                ))
                                if (TextUtils.isEmpty(item?.expressName) || TextUtils.isEmpty(et_ship_number.text.toString())) {
                                    tv_delever_goods?.setTextColor(Color.parseColor("#FFFFFF"))
                                } else {
                                    tv_delever_goods?.setTextColor(Color.parseColor("#1C1C1C"))
                                }

                            }
                        }
                    })
                // The chosen company comes back through the UI event registered above, not through
                // an activity result.
                startActivity(ExpressCompanyActivity::class.java)
            }
            R.id.tv_delever_goods -> {
                // The company sent is the text shown in the row, not the bean's expressName.
                val info =
                    adapter?.getViewByPosition(position, R.id.tv_ship_company) as TextView
                val et_ship_number =
                    adapter?.getViewByPosition(position, R.id.tv_ship_number) as EditText
                val item = adapter?.getItem(position) as OrderCommonListBean.DataBean
                //执行发货操作
                if (mPresenter != null)
                    // Sends the store id, order id, company text and tracking number; on success
                    // the presenter calls onDoDistributionSuccess.
                    mPresenter!!.reqDoDistribution(
                        DataHelpUtil.getInstance().storeId,
                        item?.id.toString(), info.text.toString(), et_ship_number.text.toString()
                    )
            }
            R.id.rl_view_express_info -> {
                val item = adapter?.getItem(position) as OrderCommonListBean.DataBean
                startActivity(ExpressInfoActivity::class.java, Bundle().apply {
                    // ExpressInfoActivity receives the order id under the key "order_id".
                    putString("order_id", item?.id)
                })
            }
            R.id.tv_reject_refund -> {
                //商家驳回退款
                val item = adapter?.getItem(position) as OrdersRefundListBean.DataBean
                // Mode 1 becomes the refund status "20" when confirmed in
                // showDealWithOrderRefundTips.
                showDealWithOrderRefundTips(item, "确定驳回买家的退款申请？", 1)

            }
            R.id.tv_agree_refund -> {
                //商家同意退款
                val item = adapter?.getItem(position) as OrdersRefundListBean.DataBean
                // Mode 2 becomes the refund status "30" when confirmed.
                showDealWithOrderRefundTips(item, "金额将立即退款至买家账户", 2)

            }
            R.id.tv_exchange_refund -> {
                //换货
                val item = adapter?.getItem(position) as OrdersRefundListBean.DataBean
                if (mPresenter != null)
                    // Sends "30", the same code as agreeing to a refund, but with no confirmation
                    // dialog; item.id!! throws if the id is null.
                    mPresenter!!.reqDealWithOrderRefund(
                        DataHelpUtil.getInstance().storeId,
                        item.id!!, 30.toString()
                    )
            }
            R.id.tv_finish_appointment -> {
                //完成预约
                val item = adapter?.getItem(position) as OrdersAppointmentListBean.DataBean
                if (mPresenter != null)
                    // item.id!! throws if the id is null; on success the presenter calls
                    // onFinishOrderSuccess.
                    mPresenter!!.reqFinishOrder(
                        DataHelpUtil.getInstance().storeId,
                        item.id!!
                    )
            }
        }
    }

    // Builds the shared tips dialog first and then attaches the listener. On confirm, mode 1 sends
    // "20", mode 2 sends "30", and any other mode sends nothing; both buttons dismiss the dialog.
    // The parameter type hides the fragment's type field inside this method.
    private fun showDealWithOrderRefundTips(
        item: OrdersRefundListBean.DataBean,
        tips: String,
        type: Int
    ) {
        TipsDialogUtil.getInstance()!!.onCreateDialog(activity!!, "", tips, "确定", "取消")
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                when (type) {
                    1 ->
                        if (mPresenter != null)
                            mPresenter!!.reqDealWithOrderRefund(
                                DataHelpUtil.getInstance().storeId,
                                item.id!!, 20.toString()
                            )
                    2 -> if (mPresenter != null)
                        mPresenter!!.reqDealWithOrderRefund(
                            DataHelpUtil.getInstance().storeId,
                            item.id!!, 30.toString()
                        )
                }

                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    // The next page number to request. It is reset to 1 by refreshDatas and incremented only after
    // a non-empty page arrives; it is counted locally, not read from current_page.
    private var page = 1
    // Returns before touching page when there is no presenter yet, so an early call leaves the
    // counter unchanged.
    fun refreshDatas(isRefresh: Boolean = false) {
        LogUtils.d("refreshData", type)
        mPresenter ?: return
        page = 1
        loadDatas(isRefresh)
    }

    private fun loadDatas(isRefresh: Boolean) {
        mPresenter ?: return
        // Status 3 goes to the refund list, status 4 to the appointment list with a fixed "1"
        // argument, and any other status goes to the common list as text, for example "20".
        when (status) {
            3 ->
                mPresenter!!.reqGetRefundOrderList(
                    isRefresh,
                    DataHelpUtil.getInstance().storeId,
                    page
                )
            4 ->
                mPresenter!!.reqGetAppointmentOrderList(
                    isRefresh, "1",
                    DataHelpUtil.getInstance().storeId,
                    page
                )
            else ->
                mPresenter!!.reqGetCommonOrderList(
                    isRefresh, status.toString(),
                    DataHelpUtil.getInstance().storeId,
                    page
                )
        }
    }

    fun refreshOrderCount() {
        // Code 1000 on the event bus; this fragment only posts it, and the count display is
        // handled by whoever listens.
        EventBusUtils.post(EventMessage(1000, "刷新订单数量"))
    }

    override fun showNetError() {
        // The retry button on the no-network view reloads page 1 and the counts.
        status_view.showNoNetView(View.OnClickListener {
            refreshDatas(true)
            refreshOrderCount()
        })
    }

    override fun showError(msg: String) {
        // The retry on the error view also reloads page 1 and the counts.
        status_view.showErrorView(msg, View.OnClickListener {
            refreshDatas(true)
            refreshOrderCount()
        })
    }

    override fun showLoading(isShow: Boolean) {
        status_view.showLoading(isShow)
        // Hiding the loading view also ends any pull-refresh animation, so every finished request
        // closes the pull header.
        if (!isShow) {
            qm_refresh.finishRefresh()
        }
    }

    override fun onGetCommonOrderList(bean: OrderCommonListBean) {
        // An empty first page shows the empty view. An empty later page returns without calling
        // notifyMoreFinish or moving page forward.
        if (bean.data.isNullOrEmpty()) {
            if (bean.current_page == 1) {
                status_view.showEmptyView()
            }
            return
        }

        bean.data!!.forEach {
            // Tags every row with the current status so the adapter picks the matching layout.
            it.itemType = status
        }

        // Page 1 replaces the list, as after a refresh, and later pages append to it.
        if (bean.current_page == 1) {
            mAdapter?.setNewData(bean.data!!)
        } else {
            mAdapter?.addData(bean.data!!)
        }

        // More pages remain while last_page differs from current_page. For example, current 2 of 5
        // gives true and page becomes 3, while 5 of 5 gives false.
        recyclerView.notifyMoreFinish(bean.last_page != bean.current_page)

        page++
    }

    // Follows the same empty check, tagging, replace-or-append and paging steps as the common
    // list, but for refund rows.
    override fun onGetRefundOrderList(bean: OrdersRefundListBean) {
        if (bean.data.isNullOrEmpty()) {
            if (bean.current_page == 1) {
                status_view.showEmptyView()
            }
            return
        }

        bean.data!!.forEach {
            it.itemType = status
        }
        if (bean.current_page == 1) mAdapter?.setNewData(bean.data!!)
        else mAdapter?.addData(bean.data!!)
        recyclerView.notifyMoreFinish(bean.last_page != bean.current_page)
        page++
    }

    // Follows the same steps again for appointment rows.
    override fun onGetAppointmentOrderList(bean: OrdersAppointmentListBean) {
        if (bean.data.isNullOrEmpty()) {
            if (bean.current_page == 1) {
                status_view.showEmptyView()
            }
            return
        }

        bean.data!!.forEach {
            it.itemType = status
        }
        if (bean.current_page == 1) mAdapter?.setNewData(bean.data!!)
        else mAdapter?.addData(bean.data!!)
        recyclerView.notifyMoreFinish(bean.last_page != bean.current_page)
        page++
    }

    override fun onDoDistributionSuccess() {
        ToastUtils.showShort("发货成功")
        // After shipping, the list returns to page 1, so the shipped order's new state is
        // reloaded.
        refreshDatas(true)
        refreshOrderCount()
    }

    override fun onDealWithOrderRefundSuccess() {
        // After any refund decision or exchange, page 1 and the counts are reloaded.
        ToastUtils.showShort("成功")
        refreshDatas(true)
        refreshOrderCount()
    }

    override fun onFinishOrderSuccess() {
        ToastUtils.showShort("已完成服务")
        refreshDatas(true)
        refreshOrderCount()
    }


    // Still null when handed to OrdersAdapter in initView; rows arrive later through setNewData
    // and addData.
    private var mList: List<MultiItemEntity>? = null
    private var mPresenter: OrderContract.Presenter? = null

    override fun setPresenter(presenter: OrderContract.Presenter?) {
        // The only place mPresenter is assigned; until then refreshDatas, loadDatas and every
        // button request do nothing.
        mPresenter = presenter
    }
}
