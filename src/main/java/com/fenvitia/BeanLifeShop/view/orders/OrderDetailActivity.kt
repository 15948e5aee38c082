/*
 * Shows one order's details in a pull-to-refresh list and lets the merchant print it or approve or
 * reject refund and exchange requests. The launcher passes the order number and type codes as
 * Intent extras, which initView reads before starting an automatic refresh. Each refresh picks one
 * of three presenter detail requests by mEsOrderType, and the matching callback replaces the
 * adapter data with a one-item list and sets the print button's visibility. Refund actions open a
 * TipsDialogUtil dialog whose confirm calls the presenter. The presenter's success callbacks
 * reload the details and post RefreshOrderList on EventBus, and showLoading(false) ends the
 * refresh animation.
 */
package com.fenvitia.BeanLifeShop.view.orders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.DeviceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.SunMiBaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshOrderList
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.PrintReceiptBean
import com.fenvitia.BeanLifeShop.data.bean.orders.ExpressOrderBean
import com.fenvitia.BeanLifeShop.data.bean.orders.NormalOrderBean
import com.fenvitia.BeanLifeShop.data.bean.orders.SafeguardOrderBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.orders.adapter.OrderDetailAdapter
import com.fenvitia.BeanLifeShop.view.orders.contract.OrderDetailContract
import com.fenvitia.BeanLifeShop.view.orders.presenter.OrderDetailPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * 订单详情
 */
class OrderDetailActivity : SunMiBaseActivity(), OrderDetailContract.View, OrderDetailAdapter.OnClickGoodsItemListener {

    /**
     * Filled only by setPresenter. Every request goes through ?., so any call made while this is
     * still null does nothing.
     */
    private var mPresenter: OrderDetailContract.Presenter? = null

    /**
     * Never assigned in this class, so the adapter is built with null data and gets its real rows
     * only through setNewData.
     */
    private var mList: ArrayList<MultiItemEntity>? = null
    /**
     * Created on first access, which is initRecyclerView, after setContentView has run.
     */
    private val mOrderDetailAdapter: OrderDetailAdapter by lazy { OrderDetailAdapter(mList) }

    /**
     * The four fields below are filled from the launch Intent in initView and stay fixed for the
     * screen's lifetime.
     */
    private var mOrderSn: String = ""
    private var mOrderType: Int = 0
    private var mEsOrderType: Int = 0
    private var mEsOrderTypeName: String = ""

    companion object {

        /**
         * These opType codes go to refundOrder. There they choose the dialog title and text, and
         * the refund type code sent on confirm.
         */
        const val DATA_TYPE_EXCHANGE_GOODS = 1 //换货
        const val DATA_TYPE_DRAWBACK = 2 //退款

        const val DATA_TYPE_EXCHANGE_GOODS_REFUSE = 3 //驳回换货
        const val DATA_TYPE_DRAWBACK_REFUSE = 4 //驳回退款

        /**
         * Keys shared by startOrderDetailActivity and initView. Both must use the same constant,
         * or the extra reads back as its default.
         */
        private const val DATA_ORDER_SN = "orderSn"
        private const val DATA_ORDER_TYPE = "orderType"
        private const val DATA_ES_ORDER_TYPE = "esOrderType"
        private const val DATA_ES_ORDER_TYPE_NAME = "orderTypeName"

        /**
         * The parameter order is (orderTypeName, esOrderType), unlike the order of the putExtra
         * calls, so callers must pass the name before the int.
         */
        fun startOrderDetailActivity(context: Context, orderSn: String, orderType: Int, orderTypeName: String, esOrderType:Int) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra(DATA_ORDER_SN, orderSn)
            intent.putExtra(DATA_ORDER_TYPE, orderType)
            intent.putExtra(DATA_ES_ORDER_TYPE, esOrderType)
            intent.putExtra(DATA_ES_ORDER_TYPE_NAME, orderTypeName)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order_detail)

        // The returned object is not kept here. mPresenter is set only when setPresenter is
        // called.
        OrderDetailPresenter(MemberDataSourceImp.getInstance(), DataSourceImp.getInstance(), this)

        tv_title.text = "订单详情"
        bt_right.text = "打印标签"
        // The print button either asks the presenter for printable text to print on this device,
        // or asks for a server-side print.
        bt_right.clickListener {
            if (mOrderSn != null) {
                // V2 devices print locally
                val model = DeviceUtils.getModel()
                if (model.contains("V2")) {
                    // The result arrives in onLocalPrintReceipt.
                    mPresenter?.reqLocalPrintReceipt(mOrderSn, "0", "1")
                } else {
                    mPresenter?.reqPrintReceipt(mOrderSn)
                }
            }
        }

        iv_back.clickListener {
            onBackPressed()
        }
        initView()
    }

    /**
     * A server-side print needs no follow-up on this screen.
     */
    override fun onPrintReceipt() {}

    override fun onLocalPrintReceipt(it: PrintReceiptBean?) {
        if (it != null) {
            // Hands both strings from the presenter's result to the base class's printerBill.
            printerBill(it.str, it.msg_str)
        }
    }

    /**
     * Maps the type code to one detail request. For example, 15 goes to the express request. 3, or
     * -1 when the extra was missing, matches no branch, so no request is made.
     */
    private fun refreshData() {
        when (mEsOrderType) {
            1 -> mPresenter?.reqGetNormalOrderDetail(mOrderSn, mOrderType, mEsOrderType)
            2, 15, 100 -> mPresenter?.reqGetExpressOrderDetail(mOrderSn, mOrderType, mEsOrderType)
            4 -> mPresenter?.reqGetSafeguardOrderDetail(mOrderSn, mOrderType, mEsOrderType)
        }
    }

    /**
     * The button is shown only for code 1 and hidden for 2, 3, 4 and 100. Any other code, such as
     * 15, leaves the visibility from the layout unchanged.
     */
    private fun setPrintLabel() {
        if (mEsOrderType == 1) {
            bt_right.visibility = View.VISIBLE
        } else if (mEsOrderType == 2 || mEsOrderType == 3 || mEsOrderType == 4 || mEsOrderType == 100) {
            bt_right.visibility = View.GONE
        }
    }

    /**
     * The extras must be read before autoRefresh, because autoRefresh fires onRefresh, and
     * onRefresh checks mOrderSn and calls refreshData with these fields.
     */
    fun initView() {
        val it = intent
        if (it != null) {
            mOrderSn = it.getStringExtra(DATA_ORDER_SN)
            // -1 marks a missing extra. refreshData has no branch for it.
            mOrderType = it.getIntExtra(DATA_ORDER_TYPE, -1)
            mEsOrderType = it.getIntExtra(DATA_ES_ORDER_TYPE, -1)
            mEsOrderTypeName = it.getStringExtra(DATA_ES_ORDER_TYPE_NAME)
        }
        initRecyclerView()
        refreshLayout.autoRefresh()
    }

    private fun initRecyclerView() {
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // With a blank order number there is nothing to load, so the animation is ended at
                // once instead of waiting for showLoading(false).
                if (mOrderSn.isBlank()) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshData()
                }
            }
        })

        mOrderDetailAdapter?.let {

            // The inflated footer adds empty space below the last card.
            it.addFooterView(LayoutInflater.from(this).inflate(R.layout.recycler_bottom_safe_empty_60_layout, null))
            // Goods-row taps in normal orders come back to onClick below.
            it.setOnClickGoodsItemListener(this)
            // Child clicks on an order card. The item at i is treated as a SafeguardOrderBean.
            // tv_operation_service approves its request and tv_other_operation rejects it, and
            // refund_type picks exchange or refund.
            it.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {

                    val data = adapter.getItem(i) as SafeguardOrderBean

                    when (view.id) {
                        R.id.tv_operation_service -> {
                            data?.let {
                                val refundInfo = it.refund_info
                                refundInfo?.let {
                                    when (it.refund_type) {
                                        1 -> {//换货
                                            // "0" is passed as the amount because the exchange
                                            // dialog text never shows the amount.
                                            refundOrder(refundInfo.refund_id, "0", DATA_TYPE_EXCHANGE_GOODS)
                                        }

                                        2 -> {//退款
                                            refundOrder(refundInfo.refund_id, refundInfo.refund_amount, DATA_TYPE_DRAWBACK)
                                        }
                                    }
                                }
                            }
                        }

                        R.id.tv_other_operation -> {
                            data?.let {
                                val refundInfo = it.refund_info
                                refundInfo?.let {
                                    when (it.refund_type) {
                                        1 -> {//换货
                                            refundOrder(refundInfo.refund_id, "0", DATA_TYPE_EXCHANGE_GOODS_REFUSE)
                                        }

                                        2 -> {//退款
                                            refundOrder(refundInfo.refund_id, refundInfo.refund_amount, DATA_TYPE_DRAWBACK_REFUSE)
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            })
        }

        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = mOrderDetailAdapter
        }
    }

    /**
     * Builds the dialog title and message from opType and opens an edit dialog for a review note.
     * On confirm it sends refundId, a type code and the note to the presenter. For example,
     * DATA_TYPE_DRAWBACK with amount "12.50" shows "¥12.50" in the message and sends "30".
     */
    private fun refundOrder(refundId: String, totalAmount: String, opType: Int) {
        val refundContent: String
        val refundTips: String

        when (opType) {
            DATA_TYPE_EXCHANGE_GOODS -> {
                refundContent = "换货确认"
                refundTips = "点击“确认”后，将同意买家的换货申请，请确认！"
            }

            DATA_TYPE_DRAWBACK -> {
                refundContent = "退款确认"
                refundTips = "点击“确认”后，合计退款金额¥${totalAmount}将立即退款至买家账户，请确认！"
            }

            DATA_TYPE_EXCHANGE_GOODS_REFUSE -> {
                refundContent = "驳回换货确认"
                refundTips = "点击“确认”后，将驳回买家的换货申请，\n买家可再次发起申请，请确认！"
            }

            DATA_TYPE_DRAWBACK_REFUSE -> {
                refundContent = "驳回退款确认"
                refundTips = "点击“确认”后，将驳回买家的退款申请，\n买家可再次发起申请，请确认！"
            }

            else -> {
                // An unknown opType opens a dialog with empty texts, and its confirm sends an
                // empty type code.
                refundTips = ""
                refundContent = ""
            }
        }

        TipsDialogUtil!!.getInstance()!!.onCreateEditDialog(this, refundContent, refundTips, "请输入审核留言", "确 认", "取 消")
        // The dialog helper is a shared instance, so each call replaces the previous listener. It
        // must be set after the dialog is created for this request.
        TipsDialogUtil!!.getInstance().setMEditListener(object : TipsDialogUtil.EditListener {
            override fun onCancel() {
                TipsDialogUtil!!.getInstance()!!.dismissDialog()
            }

            override fun onConfirm(edit: String) {
                var refundType = when (opType) {
                    // Both approvals map to "30" and both rejections map to "20". The refund type
                    // itself (exchange or refund) is not sent.
                    DATA_TYPE_EXCHANGE_GOODS, DATA_TYPE_DRAWBACK -> "30"

                    DATA_TYPE_EXCHANGE_GOODS_REFUSE, DATA_TYPE_DRAWBACK_REFUSE -> "20"

                    else -> ""
                }

                mPresenter?.reqDealWithOrderRefund(refundId, refundType, edit)
                TipsDialogUtil!!.getInstance()!!.dismissDialog()
            }
        })
    }

    /**
     * Called by the adapter for a goods row of a normal order. position indexes bean.order_goods.
     */
    override fun onClick(bean: NormalOrderBean?, view: View?, position: Int) {
        if (bean == null) {
            return
        }
        if (bean?.order_goods == null || bean?.order_goods.isEmpty()) {
            return
        }

        // position must be within order_goods. The list was only checked for being non-empty.
        val refundItemBean = bean?.order_goods?.get(position)
        when (view?.id) {
            R.id.tv_refund -> {
                // The confirm dialog shows that single item's refund_amount.
                TipsDialogUtil!!.getInstance()!!.onCreateDialog(
                        this,
                        "",
                        "点击\"确认\"后，\n合计退款金额¥${refundItemBean?.refund_amount}\n" +
                                "将立即退款至买家账户，请确认！",
                        "确 认", "取 消")
                TipsDialogUtil!!.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
                    override fun onCancel() {
                        TipsDialogUtil!!.getInstance()!!.dismissDialog()
                    }

                    override fun onConfirm() {
                        bean?.let {
                            val orderSn = it.order_id

                            // Only order_type 11 ("2") and 10 ("1") produce a source. For any
                            // other type the source is "0", and the check below then skips the
                            // request.
                            val source = when (it.order_type) {
                                11 -> "2"
                                10 -> "1"
                                else -> "0"
                            }

                            it.order_goods?.let {
                                if (it.isNotEmpty() && source != "0") {
                                    val orderBean = bean.order_goods[position]
                                    mPresenter?.reqRefundCounterOrder(source, orderSn, orderBean.order_goods_id)
                                }
                            }
                        }
                        // The dialog closes whether or not a request was sent.
                        TipsDialogUtil!!.getInstance()!!.dismissDialog()
                    }
                })
            }
        }
    }

    override fun onGetNormalOrderDetail(normalOrderBean: NormalOrderBean) {
        val orderList = ArrayList<MultiItemEntity>()
        orderList.add(normalOrderBean)
        // The type name is set before setNewData, so it is in place when the new row binds.
        mOrderDetailAdapter.setEsOrderTypeName(mEsOrderTypeName)
        // The list is replaced rather than appended, so a reload never duplicates the card.
        mOrderDetailAdapter.setNewData(orderList)
        setPrintLabel()
    }

    override fun onGetExpressOrderDetail(expressOrderBean: ExpressOrderBean) {
        val orderList = ArrayList<MultiItemEntity>()
        orderList.add(expressOrderBean)
        mOrderDetailAdapter.setEsOrderTypeName(mEsOrderTypeName)
        mOrderDetailAdapter.setNewData(orderList)
        setPrintLabel()
    }

    override fun onGetSafeguardOrderDetail(safeguardOrderBean: SafeguardOrderBean) {
        val orderList = ArrayList<MultiItemEntity>()
        orderList.add(safeguardOrderBean)
        mOrderDetailAdapter.setEsOrderTypeName(mEsOrderTypeName)
        mOrderDetailAdapter.setNewData(orderList)
        setPrintLabel()
    }

    /**
     * After a refund succeeds, this screen reloads and RefreshOrderList is posted so other screens
     * listening for it can update.
     */
    override fun onRefundCounterOrder() {
        refreshData()
        EventBus.getDefault().post(RefreshOrderList())
    }

    /**
     * Same follow-up as onRefundCounterOrder, for approve and reject results.
     */
    override fun onDealWithOrderRefund() {
        refreshData()
        EventBus.getDefault().post(RefreshOrderList())
    }

    /**
     * Used only to end the pull-to-refresh animation, which a hide call (isShow false) finishes
     * once the presenter reports back.
     */
    override fun showLoading(isShow: Boolean) {
        if (!isShow) {
            refreshLayout.finishRefresh()
        }
    }

    override fun setPresenter(presenter: OrderDetailContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        // The adapter's cleanup runs before super.onDestroy. The adapter always exists by now
        // because initRecyclerView accessed it.
        mOrderDetailAdapter.cancelDownTimer()
        super.onDestroy()
    }

}
