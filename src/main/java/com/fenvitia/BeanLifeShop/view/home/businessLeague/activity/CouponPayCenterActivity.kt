/*
 * Runs the pay screen for a coupon or goods order. It reads the amount, name and ids from the
 * launching intent and lets the user pick Alipay, WeChat Pay or goods payment balance. Alipay and
 * WeChat ask the presenter for payment data and then hand off to the matching SDK. Alipay's result
 * comes back through mHandler and WeChat's through a local broadcast, and both end in onPaySuccess
 * or onPayFailed, which open PayResultActivity with orderid. Balance payment is passed to
 * SafeVerifyActivity instead. A 30-minute countdown and onMyData's refresh on every resume control
 * when the balance option can be used.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.GoodsOrderCountDownTimer
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.WxPayUtil
import com.fenvitia.BeanLifeShop.data.bean.AliPayResult
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean
import com.fenvitia.BeanLifeShop.data.bean.PayInfoBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.businessLeague.contract.CouponPayCenterContract
import com.fenvitia.BeanLifeShop.view.home.businessLeague.presenter.CouponPayCenterPresenter
import com.fenvitia.BeanLifeShop.view.my.capital.edit.EditBankCardActivity
import com.fenvitia.BeanLifeShop.view.my.capital.pay.result.PayResultActivity
import com.fenvitia.BeanLifeShop.wxapi.WxPayReceiver
import com.qmuiteam.qmui.widget.QMUILoadingView

class CouponPayCenterActivity:BaseActivity(),CouponPayCenterContract.View {

    /**
     * Set only by onMyData from the store's bank-card flag; while false, tapping the balance row
     * opens card binding instead of selecting it.
     */
    private var is_bind_bank_card=false
    private var price=""
    private var goods_name=""
    /**
     * Stays empty until a payment row is tapped, and the submit handler refuses to proceed while
     * it is empty; it then holds "1", "2" or "3" and is passed to the presenter as the pay type.
     */
    private var payType=""
    /**
     * Tags the Alipay result message so mHandler can recognise it.
     */
    private var SDK_PAY_FLAG=1
    private var id_2 = ""
    private var number = ""
    private var view_store_id = ""
    private var mPresenter: CouponPayCenterContract.Presenter?=null
    /**
     * Set from the presenter's response in onPayCoupon; both result screens read it with !!, so a
     * payment must have been started before any result arrives.
     */
    private var orderid:Int? = 0
    /**
     * Intent extra keys that callers use to pass the order data read in initView.
     */
    companion object {
        var KEY_Id="id"
        var KEY_NUMBER="number"
        var KEY_MONEY="money"
        var KEY_STORENAME="store_name"
        var KEY_VIEW_STORE_ID="view_store_id"
    }
    private var mReceiver: WxPayReceiver?=null



    override fun onCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.Color_F8F8F8)
            .statusBarDarkFont(true).init()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_pay_center)
        // The presenter is given this view, and mPresenter is assigned only when setPresenter is
        // called with it.
        CouponPayCenterPresenter(DataSourceImp.getInstance(),this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        val mTitle = findViewById<TextView>(R.id.tv_title)
        mTitle.text = "支付订单"
        val mBack = findViewById<ImageView>(R.id.iv_back)
        // Back asks for confirmation instead of leaving straight away, because the order is still
        // unpaid.
        mBack.clickListener {
            showTips()
        }
        findViewById<RelativeLayout>(R.id.title_bar).setBackgroundColor(ContextCompat.getColor(this,R.color.Color_F8F8F8))
    }

    private fun initView() {
        price=intent.getStringExtra(KEY_MONEY)
        goods_name = intent.getStringExtra(KEY_STORENAME)
        id_2 = intent.getStringExtra(KEY_Id)
        number = intent.getStringExtra(KEY_NUMBER)
        view_store_id = intent.getStringExtra(KEY_VIEW_STORE_ID)
        findViewById<TextView>(R.id.tv_payment_price).text = price
        findViewById<TextView>(R.id.tv_goods_name).text = goods_name
        findViewById<TextView>(R.id.tv_submit).clickListener {
            if (payType.isEmpty()) {
                ToastUtils.showShort("请选择支付方式")
                return@clickListener
            }
            // "1" Alipay, "2" WeChat Pay, "3" goods payment balance
            when (payType) {
                "1" -> {
                    // Alipay and WeChat send the same request, differing only in payType;
                    // onPayCoupon branches on the pay type it receives.
                    mPresenter!!.payGoodsCode(DataHelpUtil.getInstance().storeId, payType,
                        id_2, number, "", "", this)
                }
                "2" -> {
                    mPresenter!!.payGoodsCode(DataHelpUtil.getInstance().storeId, payType,
                        id_2, number, "", "", this)
                }
                "3" -> {
                    // No payment request is made here for balance; SafeVerifyActivity receives the
                    // order ids, number, price and store id.
                    startActivity(
                        Intent(this, SafeVerifyActivity::class.java)
                            .putExtra(SafeVerifyActivity.KEY_Id, id_2)
                            .putExtra(SafeVerifyActivity.KEY_NUMBER, number)
                            .putExtra(SafeVerifyActivity.KEY_MONEY, price)
                            .putExtra(SafeVerifyActivity.KEY_VIEW_STORE_ID, view_store_id)

                    )
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_goods_payment).clickListener {
            // Tapping the row has effect only if the row is still enabled; onMyData disables it
            // when the balance is too low.
            if (is_bind_bank_card){
                // The three check boxes act as one radio group, so each row checks its own box and
                // clears the other two.
                findViewById<CheckBox>(R.id.cb_button_goods).isChecked=true
                findViewById<CheckBox>(R.id.cb_button_wx).isChecked=false
                findViewById<CheckBox>(R.id.cb_button_ali).isChecked=false
                payType="3"
            }else{
                val bundle = Bundle()
                // FROM_TYPE 1 tells EditBankCardActivity where it was opened from; onResume then
                // refreshes the store data on return, so a newly bound card enables this row.
                bundle.putInt(EditBankCardActivity.FROM_TYPE,  1)
                startActivity(EditBankCardActivity::class.java, bundle)
            }
        }
        findViewById<LinearLayout>(R.id.ll_wx_pay).clickListener {
            findViewById<CheckBox>(R.id.cb_button_goods).isChecked=false
            findViewById<CheckBox>(R.id.cb_button_wx).isChecked=true
            findViewById<CheckBox>(R.id.cb_button_ali).isChecked=false
            payType="2"
        }
        findViewById<LinearLayout>(R.id.ll_ali_pay).clickListener {
            findViewById<CheckBox>(R.id.cb_button_goods).isChecked=false
            findViewById<CheckBox>(R.id.cb_button_wx).isChecked=false
            findViewById<CheckBox>(R.id.cb_button_ali).isChecked=true
            payType="1"
        }
        mReceiver = WxPayReceiver()
        // The WeChat result arrives as a code in a broadcast: 0 counts as success and any other
        // value as failure.
        mReceiver!!.setMListener(object : WxPayReceiver.onWxPayListener {
            override fun onPay(code: Int) {
                if (code==0){
                    onPaySuccess()
                }else{
                    onPayFailed()
                }
            }
        })
        // Registered on the local broadcast manager under ConfigUtil.WXPAY_BROADCAST_TAG and
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver!!, IntentFilter(ConfigUtil.WXPAY_BROADCAST_TAG))
        mDownTimer = null
        // 30*60*1000 = 1,800,000 ms, which is 30 minutes, counted down in 1000 ms ticks on
        // tv_time; when it ends, the timeout dialog's confirm leaves the screen.
        mDownTimer = GoodsOrderCountDownTimer(this,30*60*1000,1000,findViewById(R.id.tv_time),object : GoodsOrderCountDownTimer.SimpleCallback(){
            override fun onFinish() {
                commonTip("订单超时，请重新下单")
            }
        })
        mDownTimer?.start()
    }


    private var mDownTimer: GoodsOrderCountDownTimer? = null

    override fun onResume() {
        super.onResume()
        // mPresenter is null until setPresenter runs, so the store data request is skipped until
        // then.
        if (mPresenter!=null){
            mPresenter!!.reqMyData(DataHelpUtil.getInstance().storeId)
        }
    }

    /**
     * Differs from onPaySuccess only in result "0" rather than "1"; both finish this screen so
     * Back does not return to an order that is already settled.
     */
    private fun onPayFailed() {
        val bundle = Bundle()
        bundle.putString("result", "0")
        bundle.putInt("type", 1)
        bundle.putInt("orderId",orderid!!)
        val intent = Intent(this, PayResultActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the map returned by payV2 in onPayCoupon.
                val payResult = AliPayResult(msg.obj as Map<String, String>)
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    onPaySuccess()
                } else {
                    onPayFailed()
                }
            }
        }
    }
    /**
     * A one-button dialog used both for the order timeout and for server error messages;
     * confirming dismisses it and backs out of the screen.
     */
    fun commonTip(content:String){
        TipsDialogUtil.getInstance().onCreateDialog(this, "", content, 1, "重新下单", "")
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance().dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance().dismissDialog()
                onBackPressed()
            }
        })
    }

    override fun onMyData(bean: MyDataBean) {
        // Example: with a bound card, available_payment "50.00" and price "68.00", 50.0 < 68.0, so
        // the balance row and box are disabled and marked insufficient. With "80.00", the balance
        // is shown and the row is enabled.
        if (bean.store_info.bind_bank_card==1){
            is_bind_bank_card=true
            if (bean.store_info.available_payment.toDouble()<price.toDouble()){
                findViewById<TextView>(R.id.tv_payment_money).text="可用余额不足"
                findViewById<LinearLayout>(R.id.ll_goods_payment).isEnabled=false
                findViewById<CheckBox>(R.id.cb_button_goods).isEnabled=false
                findViewById<TextView>(R.id.tv_bind_card).visibility=View.GONE
                findViewById<CheckBox>(R.id.cb_button_goods).visibility=View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tv_payment_money).text="可用余额：¥${bean.store_info.available_payment}"
                findViewById<LinearLayout>(R.id.ll_goods_payment).isEnabled=true
                findViewById<CheckBox>(R.id.cb_button_goods).isEnabled=true
                findViewById<TextView>(R.id.tv_bind_card).visibility=View.GONE
                findViewById<CheckBox>(R.id.cb_button_goods).visibility=View.VISIBLE
            }

        }else{
            // With no card bound, the check box is hidden and the bind prompt shown, so the user
            // cannot select balance payment.
            is_bind_bank_card=false
            findViewById<TextView>(R.id.tv_payment_money).text="未绑定银行卡，无法使用"
            findViewById<TextView>(R.id.tv_bind_card).visibility=View.VISIBLE
            findViewById<CheckBox>(R.id.cb_button_goods).visibility=View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so its onFinish cannot open the timeout dialog after the screen is gone.
        mDownTimer?.cancel()
        mDownTimer = null
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver!!)
    }

    private fun showTips() {
        // Confirming "cancel order" only finishes this screen; no cancel request is sent from
        // here.
        TipsDialogUtil.getInstance().onCreateDialog(this, "", "订单还未支付，是否取消？", "取消下单", "再看看")
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance().dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance().dismissDialog()
                finish()
            }
        })
    }
    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    /**
     * Server-supplied messages go through commonTip, so confirming them also leaves the screen.
     */
    override fun showError(message: String) {
        commonTip(message)
    }

    override fun closeGoodsOrderSuccess() {
        onBackPressed()
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, findViewById<QMUILoadingView>(R.id.view_loading), isShow)
    }

    override fun onPayCoupon(bean: PayInfoBean?, pay_type:String) {
        if (pay_type == "1") {
            // payV2 blocks while the Alipay app handles payment, so it runs on a new thread, and
            // its result map is posted to mHandler after 1000 ms.
            Thread(Runnable {
                val alipay = PayTask(this)
// 调用支付接口，获取支付结果
                val result = alipay.payV2(bean!!.paystring, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessageDelayed(msg, 1000)
            }).start()
        } else {
            // For WeChat, only the request is started here; the outcome comes later through
            // mReceiver.
            WxPayUtil.newInstance(this).onReqWechatPay(bean!!)
        }
        // Assigned after the payment is started; the result paths read it later through mHandler
        // or the broadcast.
        orderid=bean?.order_id
    }

    override fun onPaySuccess() {
        val bundle = Bundle()
        bundle.putString("result", "1")
        bundle.putInt("type",  1)
        bundle.putInt("orderId",orderid!!)
        val intent = Intent(this, PayResultActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    override fun setPresenter(presenter: CouponPayCenterContract.Presenter?) {
        // The only place mPresenter is assigned; the submit handler and onResume depend on it.
        mPresenter=presenter
    }
}
