/*
 * Runs the sign-in screen: onCreate reads the type, tab position, sub-account and add-sub flags
 * from the start intent, then builds a two-page pager with tabs. When type is 0 it also clears the
 * push alias and broadcasts an exit so other screens close. WeChat login passes through these
 * steps in order: reqWx sends the auth request, the local receiver calls onResultLoginCode, the
 * presenter trades the code for a token and calls onWxLoginSuccess, and a successful login then
 * asks for the store list. Each presenter call uses mPresenter!!, so setPresenter must have run
 * first.
 */
package com.fenvitia.BeanLifeShop.view.login

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.FenviTiaApp
import com.fenvitia.BeanLifeShop.base.util.PushAliasUtils
import com.fenvitia.BeanLifeShop.base.util.clickWithTrigger
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.bean.StoreListBean
import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean
import com.fenvitia.BeanLifeShop.data.bean.wechat.WxLoginBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.wxapi.WxReceiver
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_login_new.*

class LoginActivity : BaseActivity(), LoginContract.View, TabSegment.TypefaceProvider, WxReceiver.onResultDataListener {
    override fun onGetCodeSuccess() {
        //do nothing
    }

    override fun onStoreList(bean: StoreListBean) {
        //do nothing
    }

    // These are the extra names that startLoginActivity writes and onCreate reads. Both sides read
    // these same vars, so they stay in step.
    companion object {
        var KEY_TYPE = "type"
        var KEY_POS = "pos"
        var KEY_SUB_ACCOUNT = "sub_account"
        var KEY_IS_ADD_SUB_ACCOUNT = "is_add_sub_account"

        /**
         * A type of 0 opens the full login screen, and any other value opens a back-arrow screen
         * without the register row. Calling it as startLoginActivity(ctx, 1, 1) opens the second
         * tab with a back arrow.
         */
        fun startLoginActivity(context: Context, type: Int, pos: Int, isAddSub: Boolean = false, subAccount: String? = null,
                               isInvalid: Boolean = false, account: String? = null) {
            // isInvalid (the login was lost, e.g. a removed sub account) needs no extra: it opens the same
            // fresh login; account, when given, fills the account field like subAccount.
            Intent(context, LoginActivity::class.java)
                    .let {
                        // If both are given, subAccount wins over account: subAccount "a" with
                        // account "b" stores "a".
                        context.startActivity(
                                it.putExtra(KEY_TYPE, type).putExtra(KEY_POS, pos).putExtra(KEY_SUB_ACCOUNT, subAccount ?: account).putExtra(KEY_IS_ADD_SUB_ACCOUNT, isAddSub)
                        )
                    }
        }
    }

    var mType = 0
    var isAddSub = false
    // This is the start index for both the pager and the tabs. Only two tabs are added, so 0 and 1
    // are the values that match a tab.
    private var checkPosition = 0
    var mSubAccount: String? = null
    private var mPagerAdapter: LoginPagerAdapter? = null
    private var mPresenter: LoginContract.Presenter? = null
    private var mReceiver: WxReceiver? = null
    // Holds the last WeChat code sent to the presenter, so that repeated deliveries of the same
    // code are dropped.
    private var mCode = ""
    private val rCode = 100
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_new)
        // Asks for permissions on every creation, before the extras are read. Nothing below waits
        // for the result.
        requestPermissions()
        mType = intent.getIntExtra(KEY_TYPE, 0)
        checkPosition = intent.getIntExtra(KEY_POS, 0)
        mSubAccount = intent.getStringExtra(KEY_SUB_ACCOUNT)
        isAddSub = intent.getBooleanExtra(KEY_IS_ADD_SUB_ACCOUNT, false)
        if (mType == 0) {
            //关闭别名
            PushAliasUtils.clearAlias(FenviTiaApp.appSelf)
            //退出上一次登陆的用户
            Intent().let {
                it.action = ConfigUtil.INTENT_ACTION_EXIT_APP
                it.putExtra("activity", javaClass.name)//用于退出app
                sendBroadcast(it)
            }
            //修改UI
            tv_text.visibility = View.INVISIBLE
            iv_back.visibility = View.GONE
            rl_register.visibility = View.VISIBLE
            tabSegment.visibility = View.VISIBLE
        } else {
            tv_text.visibility = View.VISIBLE
            iv_back.visibility = View.VISIBLE
            rl_register.visibility = View.GONE
            tabSegment.visibility = View.INVISIBLE
            // Only this branch wires up the back arrow. The type 0 screen hides it instead.
            iv_back.clickWithTrigger {
                finish()
            }
        }
        // This line does not keep the new presenter; mPresenter is assigned only in setPresenter.
        LoginPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    // Unregisters the WeChat receiver and clears the field. A later reqWx call would then register
    // a new one.
    override fun onDestroy() {
        super.onDestroy()
        mReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
            mReceiver = null
        }
    }

    private fun initView() {
        tv_register.clickWithTrigger {
            RegisterActivity.startRegisterActivity(this)
        }
        initViewPager()
    }

    private fun initViewPager() {
        mPagerAdapter = LoginPagerAdapter(this.supportFragmentManager)
        // Swiping is turned off, so the only way to change pages is by tapping a tab.
        viewPager.setScroll(false)
        viewPager.adapter = mPagerAdapter

        // Passing false jumps straight to the page with no animation.
        viewPager.setCurrentItem(checkPosition, false)

        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(this, R.color.colorMainButton))
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 70), QMUIDisplayHelper.dp2px(this, 2))
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, R.color.color_BBBBBB))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, R.color.color_3C80EB))
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this, 20))
        tabSegment.setIsScale(false)
        tabSegment.mode = TabSegment.MODE_FIXED
        tabSegment.setTypefaceProvider(this)
        // The range 0..1 is inclusive and adds two tabs, so the adapter's titles need at least two
        // entries.
        for (i in 0..1) {
            val tab = TabSegment.Tab(this.mPagerAdapter!!.titles[i])
            tabSegment.addTab(tab)
        }
        tabSegment.setupWithViewPager(viewPager, false)
        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {

            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {
            }

        })
        // Selects the tab that matches the page chosen above, so the indicator starts in line with
        // the pager.
        tabSegment.selectTab(checkPosition, true)
    }

    ///////////////////////////////////////////View层处理逻辑////////////////////////////////
    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        this.isShowLoading(view_loading, isShow)
    }

    // The loginBean is not used here; success only leads on to the store list request. This
    // class's onStoreList does nothing.
    override fun onLoginSuccess(loginBean: LoginBean) {
        mPresenter!!.reqStoreList()
    }

    ///////////////////////////////////////////////////////////////////

    fun reqWx() {
        // The receiver is created and registered only once, so repeated taps reuse it and do not
        // stack up listeners.
        if (mReceiver == null) {
            mReceiver = WxReceiver()
            mReceiver!!.setMListener(this)
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver!!, IntentFilter(ConfigUtil.WXLOGIN_BROADCAST_TAG))
        }
        // A new API object is created and registered with the app id on every call before the
        // request is sent.
        val msgApi = WXAPIFactory.createWXAPI(this, ConfigUtil.APP_ID, true)
        msgApi.registerApp(ConfigUtil.APP_ID)
        val req = SendAuth.Req()
        // The snsapi_userinfo scope asks WeChat for user-info access. WeChat returns the state
        // value with its reply.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_life"
        msgApi.sendReq(req)
    }

    override fun onResultLoginCode(code: String) {
        // Empty codes are ignored. A code equal to the last one is also dropped: if "abc" arrives
        // twice, only the first is sent on. mCode is never reset, so a later attempt that gets the
        // same code is dropped too.
        if (code.isEmpty())
            return
        if (mCode == code) {
            return
        }
        mCode = code
        LogUtils.d("onResultLoginCode")
        mPresenter!!.reqAccessToken(code)
    }

    override fun onWxLoginSuccess(wx: WxLoginBean) {
        LogUtils.d("WxLoginBean", wx.toString())
        // Only the unionid from the WeChat reply is passed on, and the two other arguments are
        // sent as empty strings.
        mPresenter!!.reqWxLogin(wx.unionid, "", "")
    }

    override fun onWxLoginFailure(cause: String) {
        ToastUtils.showShort(cause)
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    override fun setPresenter(presenter: LoginContract.Presenter?) {
        this.mPresenter = presenter
    }

    private fun closeOtherActivity() {
        // Returns when the intent carries no extras. The alias is cleared and the exit broadcast
        // sent only when the "bundle" extra equals INTENT_ACTION_EXIT_APP, which repeats the type
        // 0 steps in onCreate.
        val extras = intent.extras ?: return
        when (extras.getString("bundle")) {
            ConfigUtil.INTENT_ACTION_EXIT_APP -> {
                //关闭别名
                PushAliasUtils.clearAlias(FenviTiaApp.appSelf)
                Intent().let {
                    it.action = ConfigUtil.INTENT_ACTION_EXIT_APP
                    it.putExtra("activity", javaClass.name)//用于退出app
                    sendBroadcast(it)
                }
            }
        }
    }

    private val mPermissions = arrayOf(
            "android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * 权限申请
     */
    private fun requestPermissions() {
        // The granted and denied callbacks are empty, so whatever the user answers does not change
        // the login flow.
        AndPermission.with(this)
                .runtime()
                .permission(arrayOf(*mPermissions))
                .onGranted { }
                .onDenied { }
                .start()

    }

    // A null value leaves the tabs in the default typeface, and both methods below make normal and
    // selected tabs bold.
    override fun getTypeface(): Typeface? {
        return null
    }

    override fun isNormalTabBold(): Boolean {
        return true
    }

    override fun isSelectedTabBold(): Boolean {
        return true
    }
}
