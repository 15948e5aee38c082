/*
 * Shows the outcome of a payment. For types that still need it, it polls the server once a second
 * until the order reports success or failure. The launcher methods pack the type, order id, order
 * sn, pended-order id and print flag into the intent, and initView reads them back. For types 5, 6
 * and 7 initView shows a final result at once; for other types it sends a first status query and
 * schedules runnable3s. Replies come back through onGetOrderInfo (type 2) or onGetOrderPayStatus
 * (types 3 and 4). These update the image and text, set isPayFinish and, on success, stop the
 * handler, may delete a pended order and may request a receipt. onBackPressed uses isPayFinish to
 * choose between leaving and opening a dialog that cancels the order.
 */
package com.fenvitia.BeanLifeShop.view.home.scan.scanPay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.SunMiBaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.data.bean.PrintReceiptBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderDetailBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderPayStatusBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.checkout.CheckoutActivity
import com.fenvitia.BeanLifeShop.view.customer.CustomerManagerActivity
import com.qmuiteam.qmui.widget.QMUILoadingView

class ScanPayResultActivity : SunMiBaseActivity(), MemberPayResultContract.View {

    /**
     * Assigned only in setPresenter. Every call goes through ?., so a request made before that
     * assignment is skipped without error.
     */
    private var mPresenter: MemberPayResultContract.Presenter? = null


    companion object {
        /**
         * These keys are shared by the launchers and initView; changing one on only one side makes
         * initView read nothing for that extra.
         */
        var ORDER_ID = "orderId"
        var ORDER_SN = "orderSN"
        var IS_PRINTER = "is_printer"
        var TYPE = "type"
        var PEND_ORDER_ID = "pendOrderId"

        /**
         * Puts every extra under its key and starts the screen from the given context;
         * pending_order_id may be null.
         */
        fun startScanPayResultActivity(
            context: Context,
            orderType: Int,
            order_id: String,
            order_sn: String,
            isPrinter: Int,
            pending_order_id: String?
        ) {
            val intent = Intent(context, ScanPayResultActivity::class.java)
            intent.putExtra(TYPE, orderType)
            intent.putExtra(ORDER_ID, order_id)
            intent.putExtra(ORDER_SN, order_sn)
            intent.putExtra(PEND_ORDER_ID, pending_order_id)
            intent.putExtra(IS_PRINTER, isPrinter)
            context.startActivity(intent)
        }

        /**
         * Puts the same extras as the method above, but takes pendOrderId before order_sn. Both
         * are strings, so a call written for the other overload still compiles with the two values
         * swapped.
         */
        fun startScanPayResultActivity1(
            context: Context,
            type: Int,
            order_id: String,
            pendOrderId: String?,
            order_sn: String,
            is_printer: Int
        ) {
            val intent = Intent(context, ScanPayResultActivity::class.java)
            intent.putExtra(TYPE, type)
            intent.putExtra(ORDER_ID, order_id)
            intent.putExtra(PEND_ORDER_ID, pendOrderId)
            intent.putExtra(ORDER_SN, order_sn)
            intent.putExtra(IS_PRINTER, is_printer)
            context.startActivity(intent)
        }

    }

    /**
     * Selects the flow: 2 queries a member recharge, 3 and 4 query pay status, 5 and 7 show
     * success at once, and 6 shows failure at once. Any other value only shows the spinner, and
     * the runnable reposts itself without querying.
     */
    private var type = 0
    private var orderId = ""
    private var orderSn = ""
    private var pendOrderId = ""

    /**
     * Created while the activity is built, so it posts to the main looper; runnable3s and the
     * status callbacks all touch views on that thread.
     */
    private var mHandler: Handler? = Handler()

    //轮询间隔
    private var req3sTime = 1000L   //1s

    //是否支付结束
    private var isPayFinish: Boolean = false

    /**
     * Set to 1 to request a receipt once payment succeeds; 0 is the default when the extra is
     * absent.
     */
    private var isPrinter = 0

    private var result: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)
        // The presenter gets this view; mPresenter is only filled when setPresenter is called
        // back.
        MemberPayResultPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }


    private fun initTopBar() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "收款结果"
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.clickListener { onBackPressed() }
    }

    private fun initView() {
        // 获取type
        val bundle = intent.extras
        if (bundle != null) {
            type = bundle.getInt(TYPE) //获取type

            // Throws if the extra is missing. Both launchers take non-null strings for order id
            // and sn, so they always supply it.
            orderId = bundle.getString(ORDER_ID)!!

            orderSn = bundle.getString(ORDER_SN)!!

            // A launcher may store null here; getString with a default returns "" for a null
            // value, so the isNotEmpty checks below can rely on a non-null string.
            pendOrderId = bundle.getString(PEND_ORDER_ID, "")!!

            isPrinter = bundle.getInt(IS_PRINTER, 0)
        }

        // Result image and text stay hidden behind the spinner until an outcome is known.
        findViewById<ImageView>(R.id.iv_img).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        showLoading(true)

        // The first query is sent here so the status does not wait a full interval; runnable3s
        // then repeats it every req3sTime.
        when (type) {
            2 -> {  // 会员卡充值
                mPresenter?.reqGetOrderInfo(DataHelpUtil.getInstance().storeId, orderId)   //查询会员充值状态
            }
            3 -> {
                mPresenter?.getOrderPayStatus(DataHelpUtil.getInstance().storeId, orderId)
            }
            4 -> {
                mPresenter?.getOrderPayStatus(DataHelpUtil.getInstance().storeId, orderId)
            }
            5 -> {  //直接成功
                showLoading(false)
                findViewById<ImageView>(R.id.iv_img).setImageResource(R.drawable.icon_pay_success)
                findViewById<TextView>(R.id.tv_tips).text = "收款成功"
                findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

                //支付已结束
                isPayFinish = true
                // 判断是否有有待支付的订单id,如果有,删除此id
                if (pendOrderId.isNotEmpty()) {
                    // The pended order is removed once the sale is final; onDelPendedOrder ignores
                    // the reply.
                    mPresenter?.reqDelPendedOrder(
                        DataHelpUtil.getInstance().storeId,
                        this.pendOrderId
                    )
                }

                if (isPrinter == 1) {
                    // Per the comment in onGetOrderInfo, the last argument 1 means a
                    // payment-success receipt and 2 a member-recharge receipt.
                    mPresenter?.reqPrintReceipt(orderSn, "1", "1")
                }
            }
            6 -> {//收款失败
                showLoading(false)
                findViewById<ImageView>(R.id.iv_img).setImageResource(R.drawable.icon_pay_fail)
                findViewById<TextView>(R.id.tv_tips).text = "收款失败"
                findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

                //支付已结束
                isPayFinish = true
            }
            7 -> { //直接成功
                showLoading(false)
                findViewById<ImageView>(R.id.iv_img).setImageResource(R.drawable.icon_pay_success)
                findViewById<TextView>(R.id.tv_tips).text = "收款成功"
                findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

                //支付已结束
                isPayFinish = true

                // 判断是否有有待支付的订单id,如果有,删除此id
                if (pendOrderId.isNotEmpty()) {
                    mPresenter?.reqDelPendedOrder(
                        DataHelpUtil.getInstance().storeId,
                        this.pendOrderId
                    )
                }

                if (isPrinter == 1) {
                    mPresenter?.reqPrintReceipt(orderSn, "1", "1")
                }
            }
        }

        // 5、7 直接成功，无需轮询
        if (type != 5 && type != 7) {
            // The first poll runs 1000 ms later. Each run reposts itself, so queries go out at
            // about 0 ms (above), 1000 ms, 2000 ms and so on.
            mHandler?.postDelayed(runnable3s, req3sTime)
        }
    }

    /**
     * Builds the dialog on the shared TipsDialogUtil instance and then installs the listener.
     * Cancel only dismisses it, so polling goes on; confirm sends the cancel request that matches
     * the type.
     */
    fun commonTipDialog() {
        TipsDialogUtil.getInstance()!!.onCreateDialog(
            this, "操作提醒",
            "订单未收款成功，返回将取消订单",
            "取消并返回",
            "继续收款"
        )
        // The instance is shared, so this listener replaces any listener set earlier by another
        // screen.
        TipsDialogUtil.getInstance()
            .setMTipsListener(object : TipsDialogUtil.TipsListener {

                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

                override fun onConfirm() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                    // Any type other than 2 is cancelled as a checkout order; the activity
                    // finishes in onCheckoutCancelOrder or onCloseRechargeOrder.
                    if (type != 2) { //取消订单
                        mPresenter?.checkoutCancelOrder(
                            DataHelpUtil.getInstance().storeId,
                            orderId
                        )
                    } else {
                        //2 取消会员充值订单
                        mPresenter?.reqCloseRechargeOrder(
                            DataHelpUtil.getInstance().storeId,
                            orderId
                        )
                    }
                }
            })

    }

    /**
     * Until isPayFinish is true, back opens the cancel dialog instead of leaving. Once it is true,
     * type 2 goes to customer management, 7 just closes, and all others return to checkout.
     */
    override fun onBackPressed() {
        if (isPayFinish) {
            when (type) {

                2 -> {
                    startActivity(CustomerManagerActivity::class.java)
                    finish()
                }
                7 -> {
                    finish()
                }
                else -> {
                    startActivity(CheckoutActivity::class.java)
                    finish()
                }
            }
        } else {
            commonTipDialog()
        }
    }


    /**
     * Shows the failure image and text only; it leaves isPayFinish unchanged, so back still asks
     * whether to cancel.
     */
    override fun showError() {
        findViewById<ImageView>(R.id.iv_img).setImageResource(R.drawable.icon_pay_fail)
        findViewById<TextView>(R.id.tv_tips).text = "收款失败"
        findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
    }

    /**
     * Uses a safe call, so a layout without view_loading does nothing.
     */
    override fun showLoading(isShow: Boolean) {
        findViewById<QMUILoadingView>(R.id.view_loading)
            ?.setVisibility(if (isShow) View.VISIBLE else View.GONE)
    }

    /**
     * Handles the reply for type 2. Status 10 means unpaid, 20 success and 30 failure; a null bean
     * or any other status leaves the screen as it is.
     */
    override fun onGetOrderInfo(it: OrderDetailBean?) {
        if (it != null) {
            when (it.order_info?.status) {
                10 -> {
                    isPayFinish = false
                }
                20 -> {//成功
                    // runnable3s reposts itself on every run, so clearing all queued posts is what
                    // ends the polling loop.
                    mHandler?.removeCallbacksAndMessages(null)
                    findViewById<ImageView>(R.id.iv_img).setImageResource(R.drawable.icon_pay_success)
                    findViewById<TextView>(R.id.tv_tips).text = "收款成功"
                    findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                    //已支付完成不需要轮询
                    isPayFinish = true

                    // For example, with isPrinter 1 and type 2, the request is
                    // reqPrintReceipt(orderSn, "1", "2").
                    if (isPrinter == 1) {
                        //   打印小票，1.支付成功   2.会员充值成功
                        if (type != 2) {
                            mPresenter?.reqPrintReceipt(orderSn, "1", "1")
                        } else {
                            mPresenter?.reqPrintReceipt(orderSn, "1", "2")
                        }
                    }

                }
                30 -> {//失败
                    isPayFinish = true
                    findViewById<ImageView>(R.id.iv_img).setImageResource(R.drawable.icon_pay_fail)
                    findViewById<TextView>(R.id.tv_tips).text = "收款失败"
                    findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Finishes the screen once the cancel request from the dialog has been answered.
     */
    override fun onCloseRechargeOrder(it: Any?) {
        finish()
    }

    override fun onCheckoutCancelOrder(it: Any?) {
        finish()
    }

    /**
     * Handles the reply for types 3 and 4, using the same status codes as onGetOrderInfo. It also
     * deletes the pended order on success.
     */
    override fun onGetOrderPayStatus(it: OrderPayStatusBean?) {
        if (it != null) {
            when (it.pay_status) {
                10 -> {
                    isPayFinish = false
                }
                20 -> {//成功
                    mHandler?.removeCallbacksAndMessages(null)
                    findViewById<ImageView>(R.id.iv_img).setImageResource(R.drawable.icon_pay_success)
                    findViewById<TextView>(R.id.tv_tips).text = "收款成功"
                    findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

                    //已支付完成不需要轮询
                    isPayFinish = true
                    // 判断是否有有待支付的订单id,如果有,删除此id
                    if (pendOrderId.isNotEmpty()) {
                        mPresenter?.reqDelPendedOrder(
                            DataHelpUtil.getInstance().storeId,
                            this.pendOrderId
                        )
                    }

                    if (isPrinter == 1) {
                        //   打印小票，1.支付成功   2.会员充值成功
                        if (type != 2) {
                            mPresenter?.reqPrintReceipt(orderSn, "1", "1")
                        } else {
                            mPresenter?.reqPrintReceipt(orderSn, "1", "2")
                        }
                    }
                }
                30 -> {//失败
                    isPayFinish = true
                    findViewById<ImageView>(R.id.iv_img).setImageResource(R.drawable.icon_pay_fail)
                    findViewById<TextView>(R.id.tv_tips).text = "收款失败"
                    findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Declares RemoteException for Java callers, since Kotlin has no checked exceptions; the
     * receipt text goes to the inherited printerBill.
     */
    @Throws(RemoteException::class)
    override fun onPrintReceipt(it: PrintReceiptBean?) {
        if (it != null) {
            printerBill(it.str, it.msg_str)
        }
    }

    /**
     * 定时轮询支付状态
     */
    private val runnable3s: Runnable = object : Runnable {
        // Sends one query that matches the type, then always reposts itself. The loop stops only
        // when removeCallbacksAndMessages runs, either in a success branch or in onDestroy.
        override fun run() {
            when (type) {
                2 -> { //会员卡充值
                    mPresenter?.reqGetOrderInfo(DataHelpUtil.getInstance().storeId, orderId)
                }
                3 -> {
                    mPresenter?.getOrderPayStatus(DataHelpUtil.getInstance().storeId, orderId)
                }
                4 -> {
                    mPresenter?.getOrderPayStatus(DataHelpUtil.getInstance().storeId, orderId)
                }
            }

            if (mHandler != null) mHandler!!.postDelayed(this, req3sTime)  //按间隔再次查询
        }
    }


    override fun onDestroy() {
        // Clears queued posts before teardown so no query is sent after the activity is gone.
        if (mHandler != null) mHandler!!.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * The only place mPresenter is assigned.
     */
    override fun setPresenter(presenter: MemberPayResultContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * Deleting a pended order needs no change on screen, so the reply is ignored.
     */
    override fun onDelPendedOrder(it: Any?) {
    }


}
