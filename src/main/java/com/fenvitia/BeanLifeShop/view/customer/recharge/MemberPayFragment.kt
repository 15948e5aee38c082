/*
 * Shows a QR code for a member payment order and polls the host activity until the order reports
 * as paid. initView resets the screen, asks the host MemberPayTypeActivity to create an order and
 * starts a runnable that re-posts itself on mHandler every three seconds. bindPayOrderData takes
 * the created order, stores orderId and renders its paystring as a QR bitmap. bindOrderInfo or
 * bindOrderInfo1 switch to the success panel, stop the poll and report back to the activity when
 * status 20 arrives. Hiding the fragment also stops the poll.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderDetailBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderPayStatusBean

class MemberPayFragment : BaseLazyFragment() {

    private var type: Int = 0
    private var from_type: Int = 0
    /**
     * Created with the looper of the thread that constructs the fragment, so polled runnables run
     * on that thread. Each removal below clears all of this handler's pending work at once.
     */
    private var mHandler: Handler? = Handler()
    /**
     * Poll interval in milliseconds: 3000 gives one request every three seconds.
     */
    private var req3sTime: Long = 3000
    /**
     * Stays empty until bindPayOrderData runs. While it is empty, the poll ticks without sending a
     * request.
     */
    private var orderId: String = ""

    /**
     * Re-posts itself after every tick, whether or not a request was sent, so polling stops only
     * through removeCallbacksAndMessages. The cast throws ClassCastException if any other activity
     * hosts the fragment.
     */
    private val runnable3s = object : Runnable {
        override fun run() {
            if (orderId.isNotEmpty()){
                (activity as MemberPayTypeActivity).reqGetOrderInfo(orderId, type)
            }
            mHandler?.postDelayed(this, req3sTime)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return  inflater.inflate(R.layout.fragment_member_pay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was created without a bundle. A missing key reads as
        // 0.
        type = arguments!!.getInt("type")
        from_type = arguments!!.getInt("from_type")
    }

    override fun onFirstUserVisible() {
        initView()
    }
    override fun onUserVisible() {
        //每隔三秒查询订单详情信息是否已支付
        mHandler?.postDelayed(runnable3s, req3sTime)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // A null token removes runnable3s and every other pending message, so no poll runs while
        // the fragment is hidden.
        mHandler?.removeCallbacksAndMessages(null)
    }

    private fun initView(){
        // Returns to the scan state before a new order is requested, hiding any earlier success
        // panel.
        view!!.findViewById<ImageView>(R.id.iv_scan_code).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_scan_success).visibility = View.GONE
        refreshData()

        //每隔三秒刷新订单详情信息
        mHandler?.postDelayed(runnable3s, req3sTime)
    }

    override fun refreshData() {
        (activity as MemberPayTypeActivity).reqCreateOrder(type)
    }

    /**
     * it.order_id!! throws on a null id before any QR work starts.
     */
    fun bindPayOrderData(it: AddMemberPayOrderBean){
        orderId = it.order_id!!
        // Encoding runs on a background thread. onPostExecute runs back on the main thread, where
        // views may be touched.
        object : AsyncTask<Void, Void, Bitmap?>() {
            override fun doInBackground(vararg params: Void): Bitmap? {
                // The size is 150 dp converted to pixels, for example about 450 px on a density
                // 3.0 screen, drawn in opaque black.
                return QRCodeEncoder.syncEncodeQRCode(
                    it.paystring,
                    BGAQRCodeUtil.dp2px(activity, 150F),
                    Color.parseColor("#ff000000")
                )
            }

            override fun onPostExecute(bitmap: Bitmap?) {
                if (bitmap != null) {
                    // The fragment's view can be gone by the time encoding finishes, and the ?.
                    // calls then skip the update.
                    view?.findViewById<ImageView>(R.id.iv_scan_code)?.setImageBitmap(bitmap)
                }else{
                    ToastUtils.showShort("生成二维码失败")
                }
            }

        }.execute()
    }

    fun bindOrderInfo(it: OrderDetailBean){
        val order_info = it.order_info
        // order_info!! throws when the response lacks it. Status 10 and unlisted values change
        // nothing and leave the poll running.
        when(order_info!!.status){
            10 ->{//ROrderStatusWaitPay	:	10, // 待支付
            }
            20 ->{//ROrderStatusComplete 订单已完成,支付成功
                // INVISIBLE rather than GONE keeps the image's space in the layout.
                view!!.findViewById<ImageView>(R.id.iv_scan_code).visibility = View.INVISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_scan_success).visibility = View.VISIBLE

                //支付成功后移除定时器
                mHandler?.removeCallbacksAndMessages(null)

                (activity as MemberPayTypeActivity).onPaySuccess(type, order_info.order_sn!!)
            }
            else ->{

            }
        }
    }

    /**
     * Closes whatever orderId holds at the moment, which is still empty if no order has been
     * created.
     */
    fun cancelOrder(){
        (activity as MemberPayTypeActivity).reqCloseRechargeOrder(orderId, type)
    }

    fun bindOrderInfo1(it: OrderPayStatusBean){
        // Follows the same success path as bindOrderInfo but reads pay_status straight from the
        // pay-status response. Any value other than 20 leaves polling on.
        when(it.pay_status){
            10 ->{}
            20 ->{
                view!!.findViewById<ImageView>(R.id.iv_scan_code).visibility = View.INVISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_scan_success).visibility = View.VISIBLE

                //支付成功后移除定时器
                mHandler?.removeCallbacksAndMessages(null)
                (activity as MemberPayTypeActivity).onPaySuccess(type, it.order_sn)
            }
        }
    }

    fun showLoading(isShow: Boolean) {
    }

    fun showError(msg: String) {
    }

    fun showNetError() {
    }

}
