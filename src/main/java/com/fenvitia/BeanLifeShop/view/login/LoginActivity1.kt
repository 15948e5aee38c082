/*
 * Runs the login screen, where a user signs in either with a phone number and a 6-character code
 * or through WeChat authorization, and then picks a store. Edits to the two fields re-check the
 * input and switch the login button between enabled and disabled. Taps call the presenter, and the
 * presenter answers through the View callbacks. A successful login asks for the store list, and
 * choosing a store saves it, opens the main screen, sets the push alias and finishes this page.
 * The WeChat path registers a local broadcast receiver whose code goes to onResultLoginCode, then
 * reqAccessToken, then onWxLoginSuccess and finally reqWxLogin.
 */
package com.fenvitia.BeanLifeShop.view.login

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.FenviTiaApp
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.PhoneCodeCountDownTimer
import com.fenvitia.BeanLifeShop.base.util.PushAliasUtils
import com.fenvitia.BeanLifeShop.base.util.TagAliasOperatorHelper
import com.fenvitia.BeanLifeShop.base.util.WheelDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickWithTrigger
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.StoreListBean
import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean
import com.fenvitia.BeanLifeShop.data.bean.wechat.WxLoginBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.browser.BrowserActivity
import com.fenvitia.BeanLifeShop.wxapi.WxReceiver
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_login_version_second.*

import java.util.ArrayList

class LoginActivity1 : BaseActivity(), LoginContract.View, WxReceiver.onResultDataListener {  //登录页面

    /**
     * Assigned only in setPresenter, yet every handler dereferences it with !!, so setPresenter
     * must have run before the user can tap anything.
     */
    private var mPresenter: LoginContract.Presenter? = null
    /**
     * Built in initView, cancelled and set to null in onStop, and rebuilt lazily by the code
     * button handler.
     */
    private var mDownTimer: PhoneCodeCountDownTimer? = null



    private var canNext = false  //是否可跳转

    /**
     * Last WeChat auth code passed to the presenter, kept so that a repeated delivery of the same
     * code is ignored.
     */
    private var mCode = ""

    private val rCode = 100

    /**
     * Requested at startup by requestPermissions.
     */
    private val mPermissions = arrayOf(
        "android.permission.INTERNET",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_PHONE_STATE"
    )

    /**
     * Registered on the first reqWx call and unregistered in onDestroy.
     */
    private var mReceiver: WxReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        setIsWhiteStatusBar(false)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_version_second)

        requestPermissions()

        // Reads the launch extras, so it works on the intent that started this page before the
        // presenter is created.
        closeOtherActivity()

        // The new presenter is not stored here; mPresenter is filled only through setPresenter.
        LoginPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Inside run, this is the receiver itself, so the unregister call removes exactly the
        // instance registered in reqWx.
        mReceiver?.run {
            LocalBroadcastManager.getInstance(this@LoginActivity1).unregisterReceiver(this)
            mReceiver = null
        }

        // WheelDialogUtil is a shared instance, and its listener captures this activity through
        // onChooseStore. Clearing the listener stops the instance from holding this activity after
        // it is destroyed.
        WheelDialogUtil.getInstance().cancelDialog()
        WheelDialogUtil.getInstance().setMDialogListener(null)

        tv_code.clickWithTrigger {

        }

    }

    private fun initView() {

        // Counts 60 seconds in 1-second ticks and updates tv_code as it goes.
        mDownTimer = PhoneCodeCountDownTimer(this, 60 * 1000, 1 * 1000, tv_code)

        tv_code.clickWithTrigger {
            // Drops a second tap that comes too soon, so one press sends one code request.
            if (!DoubleUtils.isFastDoubleClick()) {
                if (null == mDownTimer) {
                    mDownTimer = PhoneCodeCountDownTimer(this, 60 * 1000, 1 * 1000, tv_code)
                }
                // Only an 11-character number asks for a code. A 10-character entry, for example,
                // shows the invalid-number toast instead.
                if (et_account.text.isNotEmpty() && et_account.text.length == 11) {
                    mPresenter!!.reqGetCode(et_account.text.toString(), "user_verify_")
                } else {
                    ToastUtils.showShort("请输入正确手机号")
                }
            }
        }

        tv_login.clickWithTrigger {
            // The click is ignored unless checkCanNext last found both fields valid.
            if (canNext) {
                mPresenter!!.reqLogin(et_account.text.toString(), et_pwd.text.toString())
            }
        }

        iv_wx_login.clickWithTrigger {
            reqWx()
        }


        // Both watchers run checkCanNext after every edit, so canNext and the button state always
        // match the current text.
        et_account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkCanNext()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        et_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkCanNext()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })


        // Each agreement link opens BrowserActivity with its own URL and with the title hidden.
        tv_soft_agreement.clickWithTrigger {
            val bundle = Bundle()
            bundle.putString("links", ConfigUtil.softUrl)
            bundle.putBoolean("show_title", false)
            startActivity(BrowserActivity::class.java, bundle)
        }

        tv_private_agreement.clickWithTrigger {
            val bundle = Bundle()
            bundle.putString("links", ConfigUtil.privateUrl)
            bundle.putBoolean("show_title", false)
            startActivity(BrowserActivity::class.java, bundle)
        }

        tv_bank_agreement.clickWithTrigger {
            val bundle = Bundle()
            bundle.putString("links", ConfigUtil.bankPayUrl)
            bundle.putBoolean("show_title", false)
            startActivity(BrowserActivity::class.java, bundle)
        }

    }

    /**
     * Allows login only when the account has exactly 11 characters and the password exactly 6. An
     * 11-character account with a 5-character password, for example, leaves the button disabled.
     */
    private fun checkCanNext() {

        if (et_account.text.isNotEmpty() &&
            et_pwd.text.isNotEmpty() &&
            et_account.text.length == 11 &&
            et_pwd.text.length == 6
        ) {
            canNext = true

            tv_login.setButtonState(MainButton.State.STATE_ENABLE)

        } else {
            canNext = false
            tv_login.setButtonState(MainButton.State.STATE_NOT_ENABLE)
        }

    }

    override fun onStart() {
        super.onStart()
        // Resetting the code button here matches onStop: any countdown was cancelled, so the
        // button must be usable again when the page returns.
        tv_code.text = "获取验证码"
        tv_code.isEnabled = true
        tv_code.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlue))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // The timer is dropped on stop and rebuilt on the next code request (see the null check
        // in the tv_code handler), so a countdown never survives leaving the screen.
        mDownTimer?.cancel()
        mDownTimer = null
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
    }

    /**
     * A login response does not open the main screen yet; the store list comes first.
     */
    override fun onLoginSuccess(loginBean: LoginBean) {
        mPresenter!!.reqStoreList()
    }

    /**
     * Starts the countdown only after the request succeeds. onStart turns the button back on once
     * the page returns.
     */
    override fun onGetCodeSuccess() {
        mDownTimer?.start()
        tv_code.isEnabled = false
    }

    /**
     * Kept so that onChooseStore can look up the chosen store by index after the dialog closes.
     */
    private var store_list: StoreListBean? = null
    override fun onStoreList(bean: StoreListBean) {
        store_list = bean
        // With no stores the user stays here with a toast. With one store it is chosen at once,
        // and with several the login form is hidden and a wheel dialog lists the store names.
        if (bean.store_list.isNotEmpty()) {
            if (bean.store_list.size == 1) {
                onChooseStore(0)

            } else {
                ll_login.visibility = View.GONE
                tv_text.text = "选择店铺"
                // The names are added in the same order as store_list, so the position the dialog
                // returns indexes store_list directly.
                val dataS = ArrayList<String>()
                bean.store_list.forEach {
                    dataS.add(it.store_name)
                }

                WheelDialogUtil.getInstance()
                    .onCreateWheelDialog(this@LoginActivity1, dataS)
                WheelDialogUtil.getInstance().setMDialogListener(object : WheelDialogUtil.DialogListener {
                    override fun onButtonClick(position: Int) {
                        onChooseStore(position)
                        WheelDialogUtil.getInstance().cancelDialog()
                    }
                })

            }
        }else{
            ToastUtils.showShort("未查询到店铺信息，无法登录")
        }
    }

    /**
     * Needs store_list to be set by onStoreList, and position must be within its range.
     */
    fun onChooseStore(position: Int) {
        DataHelpUtil.getInstance().saveStoreId(store_list!!.store_list[position])
        ToastUtils.showLong("登录成功")
        startActivity(MainActivity::class.java)

        // Runs after the main screen is started and before this page finishes.
        setAlias()
        finish()
    }

    private fun setAlias() {
        PushAliasUtils.setAlias(FenviTiaApp.getAppSelf())
    }

    fun reqWx() {
        // The receiver is created and registered only once, so later taps reuse it rather than
        // registering duplicates.
        if (mReceiver == null) {
            mReceiver = WxReceiver()
            mReceiver?.setMListener(this)
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(mReceiver!!, IntentFilter(ConfigUtil.WXLOGIN_BROADCAST_TAG))
        }
        // A fresh API handle is made and registered with the app id on each tap before the auth
        // request goes out.
        val api = WXAPIFactory.createWXAPI(this, ConfigUtil.APP_ID, true)
        api.registerApp(ConfigUtil.APP_ID)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_life"
        api.sendReq(req)
    }


    override fun onResultLoginCode(code: String) {

        // An empty code is skipped, and so is a code equal to the last one. If the same code
        // arrives twice, only one access-token request is made.
        if (code.isNotEmpty() && mCode != code) {
            mCode = code
            LogUtils.d("onResultLoginCode")
            mPresenter!!.reqAccessToken(code)
        }

    }

    override fun onWxLoginSuccess(wx: WxLoginBean) { //微信授权登陆成功
        LogUtils.d("WxLoginBean")

        // Only the unionid from the WeChat result is sent; the other two arguments are empty
        // strings.
        mPresenter!!.reqWxLogin(wx.unionid, "", "")
    }

    override fun onWxLoginFailure(cause: String) { //微信授权登陆失败
        ToastUtils.showShort(cause)
    }

    override fun setPresenter(presenter: LoginContract.Presenter?) {
        mPresenter = presenter
    }


    private fun closeOtherActivity() {
        val bundle = intent.extras
        // When the launch extra "bundle" equals the exit action, the user data is cleared and the
        // push alias removed. The exit broadcast is then sent.
        if (null != bundle) {
            val close_activity = bundle.getString("bundle")
            if (ConfigUtil.INTENT_ACTION_EXIT_APP == close_activity) {
                DataHelpUtil.getInstance().clearUserData()
                //移除推送别名
                val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
                tagAliasBean.action = 3
                tagAliasBean.isAliasAction = true
                // The shared sequence is increased before use, so each alias request carries a new
                // number.
                TagAliasOperatorHelper.sequence++
                TagAliasOperatorHelper.getInstance()
                    .handleAction(applicationContext, TagAliasOperatorHelper.sequence, tagAliasBean)

                val intent = Intent()
                intent.action = ConfigUtil.INTENT_ACTION_EXIT_APP
                // The broadcast names this activity's class in the "activity" extra.
                intent.putExtra("activity", this.javaClass.name)
                sendBroadcast(intent)
            }
        }
    }

    /**
     * Asks for the runtime permissions in mPermissions. Both callbacks are empty, so the result
     * does not change the login flow.
     */
    private fun requestPermissions() {
        AndPermission.with(this)
            .runtime()
            .permission(mPermissions)
            .onGranted { permissions ->

            }
            .onDenied { permissions ->
            }.start()
    }

}
