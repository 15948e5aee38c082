package com.fenvitia.BeanLifeShop.view

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.NotificationManagerCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.InstallUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.UpgradeDialogUtil
import com.fenvitia.BeanLifeShop.base.util.downApp.DownLoadService
import com.fenvitia.BeanLifeShop.base.util.downApp.DownloadListener
import com.fenvitia.BeanLifeShop.data.bean.AppVersionBean
import com.fenvitia.BeanLifeShop.data.bean.DataBean
import com.fenvitia.BeanLifeShop.data.bean.JMessageExtraBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.HomeFragment
import com.fenvitia.BeanLifeShop.view.login.LoginActivity
import com.fenvitia.BeanLifeShop.view.msg.MsgFragment
import com.fenvitia.BeanLifeShop.view.my.MyFragment
import com.fenvitia.BeanLifeShop.view.tools.ToolsFragment
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), MainContract.View {

    private val requestMainCode = 1022 //返回值

    private var showMsgFragment = false

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun setPresenter(presenter: MainContract.Presenter?) {
        mPresenter = presenter
    }

    private var mPresenter: MainContract.Presenter? = null // 声明Presneter

    private var currFragment: BaseFragment? = null
    private var homeFragment: HomeFragment? = null
    private var msgFragment: MsgFragment? = null
    private var toolsFragment: ToolsFragment? = null
    private var myFragment: MyFragment? = null

    private var exitTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        LogUtils.d("onCreate")
        setContentView(R.layout.activity_main)

        // The presenter registers itself through setPresenter, so mPresenter must be set before
        // initView requests the version.
        MainPresenter(DataSourceImp.getInstance(), this)
        requestPermissions()
        initView()

        // Extra showPage == 1 opens the message page, with showPageTab choosing the tab,
        // defaulting to 0.
        if (intent.getIntExtra("showPage", 0) == 1) {  //true 显示消息列表
            showMsgFragment(intent.getIntExtra("showPageTab", 0))
        }

        handleOpenClick()
    }

    /**
     * 处理点击事件
     * 点击的是通知，则会触发当前的intent，内容为json串
     */
    private fun handleOpenClick() {
        Log.d("11111", "用户点击打开了通知")


        //从intent的data中获取推送信息
        var data = intent.data?.toString()
        Log.d("11111", data + "")
        if (TextUtils.isEmpty(data)) {
            var extras = intent.extras

            if (extras != null) {
                data = extras?.getString("JMessageExtra")
                Log.d("11111vivo", data + "")

            }
        }

        Log.d("11111", data + "")
        //获取极光推送的内容
        if (TextUtils.isEmpty(data)) return

        //获取极光推送的消息
        val jmBean = GsonUtils.fromJson(data, JMessageExtraBean::class.java)
        //上报点击事件
        JPushInterface.reportNotificationOpened(this, jmBean.msg_id, jmBean.rom_type.toByte())

        // Mark "01" opens the message page on its first tab and "15" opens it on tab 1; both send
        // a logged-out user to login first, and any other mark only reports the open.
        when (jmBean?.n_extras?.mark) {

            "01" -> {
                Log.d("11111_01", data + "")
                if (TextUtils.isEmpty(DataHelpUtil.getInstance().token)) { // 未登录时跳转登录页
                    this.startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                    return
                } else {
                    Log.d("11111_消息", data + "")
                    // 显示 消息
                    showMsgFragment()
                    return
                }
            }

            "15" -> {


                Log.d("11111_15", data + "")
                if (TextUtils.isEmpty(DataHelpUtil.getInstance()!!.token)) { // 未登录时跳转登录页
                    this.startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                    return
                } else {
                    Log.d("11111_消息", data + "")
                    // 显示 消息
                    showMsgFragment(1)
                    return
                }


            }
        }

        Log.d("11111_消息111", data + "")

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused instance gets the same showPage handling as onCreate and also re-checks the app
        // version.
        if (intent?.getIntExtra("showPage", 0) == 1) {  //true 显示消息列表
            showMsgFragment(intent?.getIntExtra("showPageTab", 0)!!)
        }
        reqVersion()
    }


    fun reqVersion() {
        // The version request is skipped while an upgrade dialog is showing, so onNewIntent or
        // initView cannot stack a second dialog over it.
        if (UpgradeDialogUtil.instance!!.dialog != null) {
            if (UpgradeDialogUtil.instance!!.dialog!!.isShowing) {
                return
            }
        }
        mPresenter?.reqGetAppVersion("YOUR_APP_VERSION_KEY")
    }

    override fun onStart() {
        LogUtils.d("onStart")
        super.onStart()
        val bundle = intent.extras
        if (bundle != null) {
            // The flag persists across onStart calls until a new bundle overrides it, so once set,
            // every return to the foreground reselects the message tab.
            showMsgFragment = bundle.getBoolean("showMsgFragment", false)
        }

        if (showMsgFragment) showMsgFragment()
        LogUtils.d("onStart", showMsgFragment)
    }

    private fun initView() {
        reqVersion()

        val navigation = findViewById<BottomNavigationView>(R.id.main_navigation)
        navigation.setItemIconTintList(null)
        //设置选中时的文字样式
        navigation.setItemTextAppearanceActive(R.style.bottom_selected_text)
        //设置未被选中时的文字样式
        navigation.setItemTextAppearanceInactive(R.style.bottom_normal_text)

        (findViewById<View>(R.id.main_navigation) as BottomNavigationView).setOnNavigationItemSelectedListener(
                onNavigationItemSelectedListener)

        if (homeFragment == null)
            homeFragment = HomeFragment()
        switchFragment(homeFragment!!)
        // Home uses status mode false and every other tab true; the same mapping is repeated in
        // the navigation listener.
        setStatus(false)

    }

    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->

        when (item.itemId) {
            R.id.tab_msg -> {
                if (msgFragment == null)
                    msgFragment = MsgFragment()
                setStatus(true)
                switchFragment(msgFragment!!)
            }
            R.id.tab_tools -> {
                if (toolsFragment == null)
                    toolsFragment = ToolsFragment()
                setStatus(true)
                switchFragment(toolsFragment!!)

            }
            R.id.tab_my -> {
                if (myFragment == null)
                    myFragment = MyFragment()
                setStatus(true)
                switchFragment(myFragment!!)
            }
            else -> {
                if (homeFragment == null)
                    homeFragment = HomeFragment()
                setStatus(false)
                switchFragment(homeFragment!!)
            }
        }
        true
    }

    fun setShowMsgFragment(showMsgFragment: Boolean) {
        this.showMsgFragment = showMsgFragment
        val handler = Handler()
        // The delay gives time before switching to the message tab, and runOnUiThread keeps the
        // fragment transaction on the main thread.
        handler.postDelayed({ runOnUiThread(Runnable { showMsgFragment() }) }, 500)

    }

    fun showMsgFragment(tabPos: Int = 0) {
        LogUtils.d("showMsgFragment")
        val navigation = findViewById<BottomNavigationView>(R.id.main_navigation)
        // Index 1 of the bottom menu is taken to be the message tab; the checked state is set here
        // by hand because the selection listener is not triggered by this path.
        val navigationItem = navigation.menu.getItem(1)
        navigationItem.isChecked = true

        if (msgFragment == null)
            msgFragment = MsgFragment()
        setStatus(true)
        switchFragment(msgFragment!!)
        // selectTab runs right after a commit that is not yet executed, so on the first visit the
        // fragment keeps the tab until its view is created.
        msgFragment!!.selectTab(tabPos)

    }

    private fun switchFragment(targetFragment: BaseFragment) {
        // Every tab switch refreshes the unread count, and opening the message tab also marks
        // messages read for the current store, whose callback re-fetches the count.
        getMsgListCount()
        if (targetFragment == msgFragment)
            mPresenter!!.reqReadMsg(DataHelpUtil.getInstance().storeId)

        val transaction = supportFragmentManager.beginTransaction()
        // The first visit to a tab adds its fragment, and later visits only toggle visibility, so
        // each fragment keeps its state and is never rebuilt while the activity lives.
        if (!targetFragment.isAdded) {
            if (null != currFragment)
                transaction.hide(currFragment!!)
            transaction.add(R.id.main_frame_layout, targetFragment).commit()
        } else {
            // Only reached for an already added fragment, which implies some earlier switch set
            // currFragment; if the target is also the current one, hide and show apply to the same
            // fragment in one transaction.
            transaction.hide(currFragment!!).show(targetFragment).commit()
        }
        currFragment = targetFragment
    }


    private fun destroyFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        if (currFragment != null)
            transaction.remove(currFragment!!)
        if (homeFragment != null)
            transaction.remove(homeFragment!!)
        if (msgFragment != null)
            transaction.remove(msgFragment!!)
        if (toolsFragment != null)
            transaction.remove(toolsFragment!!)
        if (myFragment != null)
            transaction.remove(myFragment!!)
        // commitAllowingStateLoss is used because this runs in onDestroy, after state may already
        // have been saved, where a plain commit could throw.
        transaction.commitAllowingStateLoss()
    }


    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.fixSoftInputLeaks(this)
        destroyFragment()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Clearing the support-fragment state stops the system from restoring old fragments on
        // recreation; this activity always re-adds its fragments itself, and restored copies would
        // sit hidden or overlap the new ones.
        outState?.putParcelable("android:support:fragments", null)
    }

    fun getMsgListCount() {
        mPresenter!!.reqGetMsgListCount(DataHelpUtil.getInstance().storeId)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms ends the process; otherwise the press only shows
            // a hint and restarts the window, and returning true keeps the activity from closing
            // on the first press.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShort("再按一次退出程序")
                exitTime = System.currentTimeMillis()
            } else {
                finish()
                System.exit(0)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private val rCode = 100

    private val mPermissions = arrayOf<String>(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

    /**
     * 申请运行时权限，并检查通知权限是否已打开
     */
    private fun requestPermissions() {
        AndPermission.with(this)
                .runtime()
                .permission(mPermissions)
                .onGranted { permissions ->
                }
                .onDenied { permissions ->
                }
                .start()

        // The notification check runs alongside the runtime permission request, and it only leads
        // to the app details screen, since the user has to enable notifications there by hand.
        val notification = NotificationManagerCompat.from(this@MainActivity).areNotificationsEnabled()
        if (!notification) {
            val alertDialog = AlertDialog.Builder(this@MainActivity)
                    .setTitle("提示")
                    .setMessage("请在“通知”中打开通知权限")
                    .setNegativeButton("取消") { dialog, which -> dialog.cancel() }
                    .setPositiveButton("去设置") { dialog, which ->
                        dialog.cancel()
                        val intent = Intent()
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(intent)
                    }
                    .create()
            alertDialog.show()
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        }

    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    private var appVersion: AppVersionBean? = null
    override fun onGetAppVersion(bean: AppVersionBean) {

        appVersion = bean
        InstallUtils.release = bean.info.new_link

        if (this.appVersion == null) {
            InstallUtils.removeApkFile(this@MainActivity)///删除已经下载安装包
            return
        }
        // An upgrade is offered only when prompt or force is positive and both the description and
        // the download link are present; every other case deletes any APK that was downloaded
        // before.
        if (this.appVersion!!.info.prompt_update > 0 || this.appVersion!!.info.force > 0) {
            if (!TextUtils.isEmpty(this.appVersion!!.info.new_desc) && !TextUtils.isEmpty(this.appVersion!!.info.new_link)) {
                AndPermission.with(this)
                        .runtime()
                        .permission(Permission.Group.STORAGE)
                        .onGranted { permissions ->
                            if (bean.info.force > 0) {//强制更新
                                showForceUpgrade(appVersion!!)
                            } else if (bean.info.prompt_update > 0) {//提示更新
                                showPromptUpgrade(appVersion!!)
                            }
                        }
                        .onDenied { permissions ->
                            onPermissionsBanHint()
                        }
                        .start()
            } else {
                InstallUtils.removeApkFile(this@MainActivity)///删除已经下载安装包
            }
        } else {
            InstallUtils.removeApkFile(this@MainActivity)///删除已经下载安装包
        }
    }


    private fun showPromptUpgrade(bean: AppVersionBean) {
        UpgradeDialogUtil.instance!!.onCreatePromptDialog(this, bean.info.new_desc,
                if (InstallUtils.isApkFileExists(this@MainActivity)) "立马安装" else "立即升级")
        UpgradeDialogUtil.instance.setMTipsListener(object : UpgradeDialogUtil.TipsListener {
            override fun onConfirm(messageTv: TextView) {
                if (InstallUtils.isApkFileExists(this@MainActivity)) {
                    installApk()
                } else {
                    // The prompt upgrade starts the download service and closes the dialog without
                    // waiting, while the force upgrade keeps its dialog open and shows progress.
                    val intent = Intent(this@MainActivity, DownLoadService::class.java)
                    intent.putExtra("download", bean.info.new_link)
                    startService(intent)
                }
                UpgradeDialogUtil.instance!!.dismissDialog()
            }

            override fun onLinkWeb() {}

            override fun onCancel() {
                UpgradeDialogUtil.instance!!.dismissDialog()
            }
        })
    }

    private fun showForceUpgrade(bean: AppVersionBean) {
        UpgradeDialogUtil.instance!!.onCreateForceDialog(this, bean.info.new_desc, bean.info.new_link,
                if (InstallUtils.isApkFileExists(this@MainActivity)) "立马安装" else "马上更新")
        UpgradeDialogUtil.instance.setMTipsListener(object : UpgradeDialogUtil.TipsListener {
            override fun onConfirm(messageTv: TextView) {
                if (InstallUtils.isApkFileExists(this@MainActivity)) {
                    installApk()
                } else {
                    startDownloadService(messageTv, bean)
                }
            }

            override fun onLinkWeb() {
                val mIntent = Intent()
                mIntent.action = "android.intent.action.VIEW"
                val contentUrl = Uri.parse(bean.info.new_link)
                mIntent.data = contentUrl
                startActivity(mIntent)
            }

            override fun onCancel() {
            }
        })
    }

    private val INSTALL_PERMISS_CODE = 1001

    internal fun installApk() {
        // From Android O, installing an APK needs the unknown-sources permission; without it the
        // settings screen is opened and the install resumes in onActivityResult on RESULT_OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//先获取是否有安装未知来源应用的权限
            val haveInstallPermission = packageManager.canRequestPackageInstalls()
            if (!haveInstallPermission) {//没有权限
                val uri = Uri.parse("package:$packageName")
                startActivityForResult(Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri), INSTALL_PERMISS_CODE)
                return
            }
            InstallUtils.installApp(this)//有权限，开始安装应用程序
        } else {
            InstallUtils.installApp(this)
        }
    }

    private var mForceUpgradeConnection: ServiceConnection? = null
    var downloadService: DownLoadService? = null

    private fun startDownloadService(messageTv: TextView, bean: AppVersionBean) {
        val intent = Intent(this@MainActivity, DownLoadService::class.java)
        intent.putExtra("download", bean.info.new_link)

        mForceUpgradeConnection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                downloadService = (service as DownLoadService.DownLoadBinder).service
                downloadService!!.setResultCallback(object : DownloadListener {
                    override fun onStartDownload() {
                        runOnUiThread { messageTv.text = "玩儿命下载中 0%" }
                    }

                    override fun onProgress(progress: Int) {
                        runOnUiThread { messageTv.text = "玩儿命下载中 $progress%" }
                    }

                    // The install starts when the download finishes, and the button text then
                    // reads as an install action for any later tap.
                    override fun onFinishDownload() {
                        runOnUiThread {
                            installApk()
                            messageTv.text = "立马安装"
                        }

                    }

                    override fun onFail(errorInfo: String) {
                        runOnUiThread { messageTv.text = "更新失败" }
                    }
                })
            }
        }
        // Binding rather than only starting lets the force-upgrade dialog show progress through
        // the service callback; the callbacks may come from a worker thread, so each label update
        // is posted to the UI thread.
        bindService(intent, mForceUpgradeConnection, Context.BIND_AUTO_CREATE)
    }


    /**
     * 权限禁用提示
     */
    private fun onPermissionsBanHint() {
        TipsDialogUtil.instance!!.onCreateDialog(this, "权限禁用",
                this.getString(R.string.str_file_read_write_hint), "去设置", "暂不设置")
        TipsDialogUtil.instance.setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                TipsDialogUtil.instance!!.dismissDialog()
                val mIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                mIntent.data = Uri.fromParts("package", packageName, null)
                startActivityForResult(mIntent, requestMainCode)
            }

            override fun onCancel() {
                TipsDialogUtil.instance!!.dismissDialog()
            }
        })
    }

    /**
     * 返回当前activity的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestMainCode == requestCode)
            // Returning from the app settings screen opened by the storage-permission hint re-runs
            // the version check, so the upgrade dialog can appear once permission is granted;
            // appVersion was set by the call that led there.
            onGetAppVersion(appVersion!!)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                INSTALL_PERMISS_CODE -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val haveInstallPermission = packageManager.canRequestPackageInstalls()
                    if (haveInstallPermission) {//权限允许
                        InstallUtils.installApp(this@MainActivity)
                    }
                }
            }
        }
    }


    override fun onGetMsgListCount(bean: DataBean) {
        val tv_msg_num = findViewById<TextView>(R.id.tv_msg_num)
        if (bean.msg_count > 0) {
            homeFragment?.showPoint(true)
            tv_msg_num.visibility = View.VISIBLE
            // Counts above 99 are capped at "99+" to fit the badge; zero or less hides the badge
            // and the home dot.
            if (bean.msg_count > 99)
                tv_msg_num.text = ("99+")
            else
                tv_msg_num.text = (bean.msg_count.toString() + "")
        } else {
            homeFragment?.showPoint(false)
            tv_msg_num.visibility = View.GONE
        }

    }


    //接受订阅（发布者发送消息，回调该方法）
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJobMessageEvent(eventMessage: EventMessage<String>) {
        // Code 1016 sets the My fragment state to 1 only if that fragment has been created.
        if (eventMessage.code == 1016) {
            myFragment?.setState(1)
        }
    }

    override fun onReadMsg() {
        getMsgListCount()
    }
}
