/*
 * Runs a checkout screen. It reads an order number, an amount and a mode from the launching
 * intent, and lets the user pick exactly one payment method. It then asks the presenter for
 * payment data in one of two modes. The presenter answers through onPayQRCode or onPayBail. For
 * Alipay, the SDK call runs on a worker thread and its result map is posted to mHandler on the
 * main thread. For any other method, WxPayUtil starts a WeChat payment whose outcome comes back as
 * a local broadcast to mReceiver. Both routes meet in onPaySuccess, which leaves the screen in a
 * different way for each mode.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.pay

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.WxPayUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.AliPayResult
import com.fenvitia.BeanLifeShop.data.bean.PayInfoBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.capital.pay.result.PayResultActivity
import com.fenvitia.BeanLifeShop.wxapi.WxPayReceiver
import kotlinx.android.synthetic.main.activity_pay_center.*

class PayCenterActivity : BaseActivity(), PayCenterContract.View {

    // Written only by setPresenter, and submit dereferences it with !!, so it has to be set before
    // the button is tapped.
    private var mPresenter: PayCenterContract.Presenter? = null
    // Kept so that onDestroy unregisters the same instance that initView registered.
    private var mReceiver: WxPayReceiver? = null

    // Mode from the intent. With "1", submit calls reqPayQRCode and success opens
    // PayResultActivity. With "2", submit calls reqPayBail and success shows a toast. With any
    // other value, no rows are hidden and submit does nothing.
    private var type = ""
    private var order_sn = ""
    private var price = ""
    // Empty until a method row is tapped. "1" is Alipay, "2" is WeChat and "3" is goods payment;
    // the presenter echoes it back as pay_type.
    private var payType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_center)
        // The presenter is created before initView wires up the submit button that uses it.
        PayCenterPresenter(DataSourceImp.getInstance() as DataSource, this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "收银台"
        iv_back.clickListener { showTips() }
    }

    private fun initView() {

        // 获取值
        intent.extras?.let {
            // All three keys have to be present, because a missing one throws at the !!. If the
            // intent has no extras at all, the fields keep their empty defaults.
            type = it.getString("type")!!
            order_sn = it.getString("order_sn")!!
            price = it.getString("price")!!
        }
        LogUtils.d(type)
        LogUtils.d(order_sn)
        LogUtils.d(price)

        // 设置价格
        tv_payment_price.text = price

        // 判断类型设置不同布局隐藏
        when (type) {
            "1" -> {
                ll_bank_card.visibility = View.GONE
                view_line1.visibility = View.GONE
                ll_goods_payment.visibility = View.GONE
                view_line2.visibility = View.GONE
            }
            "2" -> {
                ll_bank_card.visibility = View.GONE
                view_line1.visibility = View.GONE
                ll_goods_payment.visibility = View.VISIBLE
                view_line2.visibility = View.VISIBLE
            }
        }

        // 提交支付
        tv_submit.clickListener {
            // Blocks submission until one of the method rows has set payType.
            if (payType.isEmpty()) {
                ToastUtils.showShort("请选择支付方式")
            } else {
                when (type) {
                    "1" -> {
                        mPresenter!!.reqPayQRCode(order_sn, payType, this)
                    }
                    "2" -> {
                        mPresenter!!.reqPayBail(order_sn, payType, this)
                    }
                }
            }
        }

        // 去绑卡
        ll_bank_card.clickListener {
            ToastUtils.showShort("去绑卡")
        }

        // 货款支付
        ll_goods_payment.clickListener {
            // The three rows behave as a radio group: each click checks its own box, clears the
            // other two and overwrites payType.
            cb_button_goods.isChecked = true
            cb_button_wx.isChecked = false
            cb_button_ali.isChecked = false
            payType = "3"
        }

        // 微信支付
        ll_wx_pay.clickListener {
            cb_button_goods.isChecked = false
            cb_button_wx.isChecked = true
            cb_button_ali.isChecked = false
            payType = "2"
        }

        // 支付宝支付
        ll_ali_pay.clickListener {
            cb_button_goods.isChecked = false
            cb_button_wx.isChecked = false
            cb_button_ali.isChecked = true
            payType = "1"
        }

        // A WeChat result arrives as a local broadcast. Only code 0 counts as success; any other
        // code is ignored and the user stays on this screen.
        mReceiver = WxPayReceiver()
        mReceiver!!.setMListener(object : WxPayReceiver.onWxPayListener {
            override fun onPay(code: Int) {
                if (code == 0) {
                    onPaySuccess()
                }
            }
        })
        // Paired with the unregister in onDestroy so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver!!, IntentFilter(ConfigUtil.WXPAY_BROADCAST_TAG))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver!!)
        }
    }

    private fun showTips() {
        // The back arrow asks for confirmation first. Confirm closes the dialog and goes back;
        // cancel only closes the dialog.
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "确认退出支付吗？", "当前支付未完成，离开后交易将取消确认退出吗？", "确认退出", "继续支付")
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                onBackPressed()
            }
        })
    }

    // The what-tag that marks Alipay result messages for mHandler.
    private var SDK_PAY_FLAG = 1
    // Created while the activity is constructed on the main thread, so handleMessage runs there
    // and can show toasts and finish the activity.
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                @Suppress("UNCHECKED_CAST")
                val aliPayResult = AliPayResult(msg.obj as Map<String, String>)
                // Only "9000" counts as success. For example, "6001" shows the cancel toast and
                // leaves the screen open so the user can pay again.
                if (aliPayResult.resultStatus == "9000") {
                    onPaySuccess()
                } else if (aliPayResult.resultStatus == "8000") {
                    ToastUtils.showShort("正在处理中")
                } else if (aliPayResult.resultStatus == "4000") {
                    ToastUtils.showShort("支付失败")
                } else if (aliPayResult.resultStatus == "6001") {
                    ToastUtils.showShort("用户取消支付")
                } else if (aliPayResult.resultStatus == "6002") {
                    ToastUtils.showShort("网络连接失败，请稍后重试！")
                } else {
                    ToastUtils.showShort("未知错误")
                }
            }
        }
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        // Toggles the view_loading overlay through the BaseActivity helper.
        isShowLoading(this as AppCompatActivity, view_loading, isShow)
    }

    override fun onPayQRCode(bean: PayInfoBean, pay_type: String) {
        if (pay_type == "1") {
            // payV2 blocks until the Alipay flow ends, so it runs on its own thread. Its result
            // map reaches the main thread through mHandler after a 1000 ms delay.
            val payRunnable = Runnable {
                val alipay = PayTask(this as Activity)
                val result = alipay.payV2(bean.paystring, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessageDelayed(msg, 1000)
            }
            val payThread = Thread(payRunnable)
            payThread.start()
        } else {
            // Any pay_type other than "1" goes to WxPayUtil, and its outcome returns through
            // mReceiver.
            WxPayUtil.newInstance(this).onReqWechatPay(bean)
        }
    }

    // Same routing as onPayQRCode, used for the reqPayBail response.
    override fun onPayBail(bean: PayInfoBean, pay_type: String) {
        if (pay_type == "1") {
            val payRunnable = Runnable {
                val alipay = PayTask(this as Activity)
                val result = alipay.payV2(bean.paystring, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessageDelayed(msg, 1000)
            }
            val payThread = Thread(payRunnable)
            payThread.start()
        } else {
            WxPayUtil.newInstance(this).onReqWechatPay(bean)
        }
    }

    // Reached from mHandler on "9000" or from mReceiver on code 0. Mode "1" opens
    // PayResultActivity with result "1" and closes this screen. Mode "2" shows a toast and closes.
    // Any other mode stays open.
    override fun onPaySuccess() {
        when (type) {
            "1" -> {
                val bundle = Bundle()
                bundle.putString("result", "1")
                val intent = Intent(this, PayResultActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                finish()
            }
            "2" -> {
                ToastUtils.showShort("充值成功")
                finish()
            }
        }
    }

    // The only place mPresenter is assigned.
    override fun setPresenter(presenter: PayCenterContract.Presenter?) {
        mPresenter = presenter
    }

}
