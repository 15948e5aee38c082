/*
 * Runs the SMS code check that confirms a pay order. On create it builds the presenter, reads the
 * amount, order id, number and view store id from the intent, and asks for a code at once. When
 * the code arrives, a countdown starts on the code button and the masked phone is shown. A keypad
 * dialog writes digits into a six-digit box, and when input finishes the box hands the code to the
 * presenter for payment. Success opens the result screen; failure offers a dialog that leads to
 * the store detail screen.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.PasswordDialogUtil
import com.fenvitia.BeanLifeShop.base.util.PhoneCodeCountDownTimerSet
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.PayEditTextNoBox6
import com.fenvitia.BeanLifeShop.data.bean.PayInfoBean
import com.fenvitia.BeanLifeShop.data.bean.PingAnCodeBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.businessLeague.contract.SafeVerifyContract
import com.fenvitia.BeanLifeShop.view.home.businessLeague.presenter.SafeVerifyPresenter
import com.fenvitia.BeanLifeShop.view.my.capital.pay.result.PayResultActivity
import com.qmuiteam.qmui.widget.QMUILoadingView

class SafeVerifyActivity : BaseActivity(),SafeVerifyContract.View{

    private var mPresenter: SafeVerifyContract.Presenter? = null
    private var mDownTimer: PhoneCodeCountDownTimerSet? = null


    private var code = ""
    private var canNext = false
    /**
     * Countdown length in milliseconds, ticking every interval: 120000 / 1000 gives 120 one-second
     * ticks on the code button.
     */
    private var retryTime: Long = 120000
    private var interval: Long = 1000
    private var retryText: String = "重新获取"
    private var initText: String = ""
    /**
     * These hold color resource ids, not resolved colors; the timer receives them as they are.
     */
    private var retryTextColor: Int = R.color.colorTextBlue
    private var initTextColor: Int = R.color.color_787878
    private var id = ""
    private var number = ""
    private var view_store_id = ""
    private var money = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_verify)
        // The new presenter is not kept here; mPresenter is set only in setPresenter, so the
        // presenter must call it before initView dereferences mPresenter.
        SafeVerifyPresenter(DataSourceImp.getInstance(),this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "输入验证码"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initView(){
        // All four extras are read with the companion keys, so callers must put them under those
        // same names.
        money = intent.getStringExtra(KEY_MONEY)
        id = intent.getStringExtra(KEY_Id)
        number = intent.getStringExtra(KEY_NUMBER)
        view_store_id = intent.getStringExtra(KEY_VIEW_STORE_ID)
        // Built before the first request so that onGetCodeSuccess can start it.
        mDownTimer = PhoneCodeCountDownTimerSet(this@SafeVerifyActivity, retryTime, interval, findViewById<TextView>(R.id.tv_code), retryText, initText, retryTextColor, initTextColor)
        findViewById<TextView>(R.id.tv_code).clickListener {
            if (DoubleUtils.isFastDoubleClick()) return@clickListener
            // onPause cancels and nulls the timer, so it is rebuilt here when the user comes back
            // and taps for a new code.
            if (mDownTimer == null) {
                mDownTimer = PhoneCodeCountDownTimerSet(this@SafeVerifyActivity, retryTime, interval, findViewById<TextView>(R.id.tv_code), retryText, initText, retryTextColor, initTextColor)
            }
            mPresenter!!.reqGetCode(DataHelpUtil.getInstance().getStoreId(),money,view_store_id)
        }
        // The first code is requested on entry without a tap, so the fast-double-click guard does
        // not apply to it.
        mPresenter!!.reqGetCode(DataHelpUtil.getInstance().getStoreId(),money,view_store_id)
        findViewById<PayEditTextNoBox6>(R.id.edit_box).setIsPassword(false)
        findViewById<PayEditTextNoBox6>(R.id.edit_box).clickListener {
            showPwdDialog()
        }
        findViewById<PayEditTextNoBox6>(R.id.edit_box).setOnInputFinishedListener(object : PayEditTextNoBox6.OnInputFinishedListener{
            override fun onInputFinished(s: String) {
                // Sends the entered code s with the intent's id and number; the store id comes
                // from the shared data helper, not from the intent.
                mPresenter!!.payGoodsCode(DataHelpUtil.getInstance().getStoreId(),"3",id,number,s)
            }
        })
        showPwdDialog()
    }
    private fun showPwdDialog(){
        // A fresh dialog is created on each call, and the listener is set again on the shared
        // instance, so each box tap re-wires the keypad to this screen.
        PasswordDialogUtil.getInstance().onCreateNoTitleDialog(this)
        PasswordDialogUtil.getInstance().setMPasswordListener(object : PasswordDialogUtil.PassWordListener{
            override fun onKeyDown(its: String?) {
                // an empty key means delete the last digit
                if (its.isNullOrEmpty()){
                    findViewById<PayEditTextNoBox6>(R.id.edit_box).remove()
                }else{
                    findViewById<PayEditTextNoBox6>(R.id.edit_box).add(its)
                }
                // Only an exact six-digit entry stores code and sets canNext. Deleting one digit
                // clears canNext, but code keeps the last full value.
                if (findViewById<PayEditTextNoBox6>(R.id.edit_box).text != null && findViewById<PayEditTextNoBox6>(R.id.edit_box).text.length == 6) {
                    code = findViewById<PayEditTextNoBox6>(R.id.edit_box).text
                    canNext = true
                } else {
                    canNext = false
                }
                // Each keypress resets the tip to the grey hint, which replaces any red error set
                // by showError or showMessage.
                findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip).text = "请查看短信并输入验证码"
                findViewById<TextView>(R.id.tv_tip).setTextColor(ContextCompat.getColor(this@SafeVerifyActivity,R.color.color_787878))
            }
            override fun onAutoFinish(word: String) {
            }
            override fun onForgetPassword() {
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Re-enables the code button after returning, because onPause cancelled the timer that
        // would otherwise have restored it.
        resetCodeButton()
    }

    /** The code button's idle state: the retry label and tappable. */
    private fun resetCodeButton() {
        findViewById<TextView>(R.id.tv_code).text = retryText
        findViewById<TextView>(R.id.tv_code).isEnabled = true
    }

    override fun onResume() {
        super.onResume()
        // A pause without a stop skips onStart, so the code button is re-enabled here when no
        // countdown is running.
        if (mDownTimer == null) resetCodeButton()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen closes the keypad dialog and stops the countdown together.
        PasswordDialogUtil.getInstance().cancelDialog()
        mDownTimer?.cancel()
        mDownTimer = null
    }


    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, findViewById<QMUILoadingView>(R.id.view_loading), isShow)
    }

    override fun onGetCodeSuccess(it: PingAnCodeBean) {
        if (mDownTimer == null) {
            mDownTimer = PhoneCodeCountDownTimerSet(this@SafeVerifyActivity, retryTime, interval, findViewById<TextView>(R.id.tv_code), retryText, initText, retryTextColor, initTextColor)
        }
        mDownTimer?.start()
        findViewById<TextView>(R.id.tv_code).isEnabled = false
        // Only the masked form of the receiving mobile number is shown.
        findViewById<TextView>(R.id.tv_phone).text = StrUtils.HideMobile(it.info.receiveMobile)
    }

    override fun onPaySuccess(it: PayInfoBean) {
        // Closes the pay center screen first, so going back from the result does not land on it.
        ActivityUtils.finishActivity(CouponPayCenterActivity::class.java)
        val mBundle = Bundle()
        // These extras tell PayResultActivity what to show; finish removes this screen from the
        // back stack.
        mBundle.putString("result", "1")
        mBundle.putInt("type",1)
        mBundle.putInt("orderId",it.order_id)
        val intent = Intent(this@SafeVerifyActivity, PayResultActivity::class.java)
        intent.putExtras(mBundle)
        startActivity(intent)
        finish()
    }

    override fun closeGoodsOrderSuccess() {
    }

    override fun showError(message: String) {
        findViewById<TextView>(R.id.tv_tip).text = message
        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).setTextColor(ContextCompat.getColor(this@SafeVerifyActivity,R.color.colorSubRed))
    }

    /**
     * Unlike showError, this also clears every entered digit, so the user must type the full code
     * again.
     */
    override fun showMessage(message: String?) {
        findViewById<TextView>(R.id.tv_tip).text = message
        findViewById<TextView>(R.id.tv_tip).setTextColor(ContextCompat.getColor(this@SafeVerifyActivity,R.color.colorSubRed))
        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        findViewById<PayEditTextNoBox6>(R.id.edit_box).removeALL()
    }
    override fun payFail(message: String?) {
        commonTip(message!!)
    }

    fun commonTip(content: String){
        // Shows a single-button dialog that uses "重新下单" as its confirm label; confirming opens
        // StoreDetailActivity without passing any extras.
        TipsDialogUtil.getInstance()!!.onCreateDialog(this@SafeVerifyActivity, "", content, 1, "重新下单", "")
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener{
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                startActivity(Intent(this@SafeVerifyActivity,StoreDetailActivity::class.java))
            }
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    override fun setPresenter(presenter: SafeVerifyContract.Presenter?) {
        this.mPresenter = presenter
    }

    companion object {
        /**
         * Shared intent keys; the launching screen must use them to supply the values initView
         * reads.
         */
        var KEY_Id = "id"
        var KEY_NUMBER = "number"
        var KEY_MONEY = "money"
        var KEY_VIEW_STORE_ID = "view_store_id"
    }
}
