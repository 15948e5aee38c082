/*
 * Finds the Wi-Fi routers near a printer and sends it the chosen router's password, then registers
 * the printer with the store. A client from the printer SDK is created in initView and starts a
 * scan at once, and each router it reports is added to wifiList. A 46 s timer then decides whether
 * to show the list or the failure view. Tapping a row asks for a password and calls
 * setPrinterWifi, which starts a 45 s timeout. A config success cancels that timeout and calls the
 * presenter's addPrinter, and onAddPrintersSuccess then returns to MatchPrintActivity.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.print

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintersListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.sunmi.cloudprinter.bean.PrinterDevice
import com.sunmi.cloudprinter.bean.Router
import com.sunmi.cloudprinter.presenter.SunmiPrinterClient

/**
 * description:展示周边的路由；配置路由
 *
 */
class PrinterWifiConfigActivity : BaseActivity(),
        SunmiPrinterClient.IPrinterClient ,MatchPrintContract.View {
    override fun onAddPrintersSuccess(it: Any?) {
        // A no-argument Handler posts to the current thread's looper, so the loading dialog stays
        // up for 1.5 s before the success dialog. FLAG_ACTIVITY_CLEAR_TOP brings an existing
        // MatchPrintActivity in the task to the front and finishes the activities above it.
        Handler().postDelayed(
                {
                    showLoading(false)
                    showSuccessDialog("添加成功")
                    val intent = Intent(this@PrinterWifiConfigActivity,MatchPrintActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } ,1500)
    }

    override fun onGetPrintersSuccess(it: List<PrintersListBean>?) {
    }

    override fun onDelPrinterSuccess(it: Any?) {

    }

    override fun setPresenter(presenter: MatchPrintContract.Presenter?) {
        // This is the only place mPresenter is assigned. wifiConfigSuccess reads it with ?., so a
        // missing presenter skips addPrinter quietly.
        mPresenter=presenter
    }

    private var mPresenter: MatchPrintContract.Presenter? = null

    private var sunmiPrinterClient: SunmiPrinterClient? = null
    private var wifiListTimer: CountDownTimer? = null
    private var wifiConfigTimer: CountDownTimer? = null
    /**
     * Both values are read from the intent in initView. Every client call uses bleAddress:
     * getPrinterWifiList, setPrinterWifi, quitConfig and disconnect.
     */
    private var bleAddress:String=""
    private var sn:String=""

    /**
     * The scan waits 46 s and the config waits 45 s. Both timers have empty onTick bodies, so the
     * 2 s interval has no visible effect.
     */
    private val TIMEOUT_GET_LIST: Long = 1000 * 46
    private val TIMEOUT_GET_WIFI_CONFIG: Long = 1000 * 45
    private val INTERVAL_COUNTDOWN: Long = 1000 * 2

    private var mAdapter: RouterListAdapter? = null
    /**
     * Shared state: getWifiList clears it, routerFound appends to it and hands it to the adapter,
     * and onGetWifiListFinish checks its size.
     */
    private val wifiList = ArrayList<Router>()

    companion object {
        // These are the intent extra keys a caller must set before starting this activity.
        val BLE_ADDRESS="bleAddress"
        val SN="sn"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_wifi_config)
        // The new instance is not kept here; mPresenter is set only through setPresenter.
        MatchPrintPresenter(MemberDataSourceImp.getInstance(),this)
        initTopBar()
        initView()
        // initView runs before initData because it creates the SDK client and starts the first
        // scan.
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData(){

    }
    
    private fun initTopBar() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle?.text = "添加设备"

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack?.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        bleAddress = intent.getStringExtra(BLE_ADDRESS)
        sn=intent.getStringExtra(SN)

        mAdapter = RouterListAdapter()
        // The tapped router goes to showInputDialog; a null item from the adapter is ignored.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val router = mAdapter?.getItem(position)
            if (router == null)
                return@setOnItemClickListener
            val name=router.name
            showInputDialog(router,name)
        }
        val rvRouters = findViewById<RecyclerView>(R.id.rv_ble)
        rvRouters.adapter = mAdapter
        rvRouters.layoutManager = LinearLayoutManager(this)

        val btnRefresh = findViewById<Button>(R.id.btn_refresh)
        // Cancelling the old timer stops its onFinish from judging the old scan, and getWifiList
        // then starts a new one.
        btnRefresh.clickListener {
            wifiListTimer?.cancel()
            findViewById<RelativeLayout>(R.id.rl_loading).visibility =View.VISIBLE
            findViewById<Button>(R.id.btn_refresh).visibility=View.GONE
            getWifiList()
        }

        val btnRetry = findViewById<Button>(R.id.btn_retry)
        // Retry is used from the failure view. It restores the list views and hides the no-device
        // view before scanning again.
        btnRetry.clickListener {
            wifiListTimer?.cancel()
            findViewById<TextView>(R.id.tv_top).visibility= View.VISIBLE
            findViewById<NestedScrollView>(R.id.nsv_printer).visibility = View.VISIBLE
            findViewById<NestedScrollView>(R.id.rl_no_device).visibility = View.GONE
            getWifiList()
        }

        //SDK初始化蓝牙配网客户端并注册回调
        sunmiPrinterClient = SunmiPrinterClient(this, this)
        // getWifiList dereferences sunmiPrinterClient with !!, so it must run after the client is
        // created.
        getWifiList()
    }

    fun showInputDialog(router: Router,name:String) {
        //输入打印机wifi的密码
        TipsDialogUtil.getInstance()!!.onInputWifiDialog(this@PrinterWifiConfigActivity, "输入密码",router.isHasPwd,name,2, "确定", "取 消",0,0)

        // The dialog helper is a shared instance, so each call replaces its listener with one
        // bound to this router.
        TipsDialogUtil.getInstance()!!.mWifiSetListener= object : TipsDialogUtil.WifiSetListener{
            override fun onConfirm(wifipwd: String) {
                // A blank password is rejected only when isHasPwd is set; open networks send an
                // empty string.
                if(router.isHasPwd&&TextUtils.isEmpty(wifipwd)){
                    showErrorDialog(R.string.hint_input_router_pwd)
                    return
                }
                //发送连接
                if (sunmiPrinterClient != null) {
                    // The row shows name, but the printer is given the router's essid.
                    sunmiPrinterClient!!.setPrinterWifi(bleAddress, router.essid, wifipwd)
                    showLoading(true)
                }
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

        }
    }

    private fun getWifiList() {
        //超时后结束获取列表
        wifiList.clear()
        mAdapter?.notifyDataSetChanged()
        // Results are not judged as they arrive; the list is checked only when this timer
        // finishes.
        wifiListTimer = object : CountDownTimer(TIMEOUT_GET_LIST, INTERVAL_COUNTDOWN) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                onGetWifiListFinish()
            }
        }
        wifiListTimer?.start()
        // The request is sent after the timer starts, so the 46 s timeout also covers the SDK
        // call.
        sunmiPrinterClient!!.getPrinterWifiList(bleAddress)
    }

    private fun showErrorDialog(msg: Int) {
        // The loading dialog is hidden first so the tip dialog is not left behind it. Both buttons
        // only dismiss.
        hideLoadingDialog()
        TipsDialogUtil.getInstance()!!.onCreateDialog(this@PrinterWifiConfigActivity, "提示", getString(msg), 1, "确认", "取 消")

        TipsDialogUtil.getInstance()!!.mTipsListener = object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        }
    }

    override fun getSnRequestSuccess() {
    }

    override fun onGetWifiListFail() {
        // This swaps the list and header for the no-device view; btnRetry swaps them back.
        hideLoadingDialog()
        findViewById<NestedScrollView>(R.id.rl_no_device).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_top).visibility= View.GONE
        findViewById<NestedScrollView>(R.id.nsv_printer).visibility = View.GONE

    }

    override fun onSetWifiSuccess() {
        // The constructor arguments are total = TIMEOUT_GET_WIFI_CONFIG (45 s) and tick =
        // INTERVAL_COUNTDOWN (2 s). onFinish shows the timeout dialog unless a result
        // arrives first and cancels the timer.
        wifiConfigTimer?.cancel()
        wifiConfigTimer = object : CountDownTimer(TIMEOUT_GET_WIFI_CONFIG, INTERVAL_COUNTDOWN) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                showLoading(false)
                showErrorDialog(R.string.tip_get_wifi_config_timeout)
            }
        }
        wifiConfigTimer?.start()
    }

    override fun wifiConfigSuccess() {
        wifiConfigTimer?.cancel()
        // The timeout is cancelled before registering, so the timeout dialog cannot follow a
        // success. The call passes the store id from DataHelpUtil, sn from the intent, and a fixed
        // model string.
        mPresenter?.addPrinter(DataHelpUtil.getInstance().storeId, sn, "NT211")
    }

    override fun onGetWifiListFinish() {
        // Any router collected in the current scan counts as success. An
        // empty list falls through to the failure view.
        if (wifiList.size>0) {
            // This hides the spinner and shows the refresh button with the list.
            findViewById<RelativeLayout>(R.id.rl_loading).visibility= View.GONE
            findViewById<Button>(R.id.btn_refresh).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_top).visibility= View.VISIBLE
            findViewById<NestedScrollView>(R.id.nsv_printer).visibility = View.VISIBLE
        }else{
            onGetWifiListFail()
        }
    }

    override fun onWifiConfigFail() {
        // Cancelling the timer stops the timeout dialog from appearing after this failure dialog.
        wifiConfigTimer?.cancel()
        showLoading(false)
        showErrorDialog(R.string.tip_connect_wifi_fail)
    }

    override fun sendDataFail(code: Int, msg: String?) {
        // The code and msg arguments are not used, and neither timer is touched here.
        showErrorDialog(R.string.tip_printer_connect_fail)
    }

    /**
     * Routers are appended during a scan; each refresh or retry clears the earlier results
     * first. A null router still triggers a redraw.
     */
    override fun routerFound(router: Router?) {
        if (router != null) {
            wifiList.add(router)
        }
        // The same wifiList instance is passed each time, so the adapter shows the live list.
        mAdapter?.setNewData(wifiList)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun showLoading(isShow: Boolean) {
        // true shows the "连接中" dialog and false hides it; the presenter side and the timers both
        // call this.
        if (isShow) {
            showLoadingDialog("连接中")
        } else {
            hideLoadingDialog()
        }
    }

    override fun onBackPressed() {
        // The SDK is told to stop configuring this printer before the screen closes.
        sunmiPrinterClient?.quitConfig(bleAddress)
        finish()
    }

    override fun onDestroy() {
        // The timers are cancelled first so their onFinish callbacks can't touch views after
        // destruction. The BLE link is disconnected after super.onDestroy.
        wifiListTimer?.cancel()
        wifiConfigTimer?.cancel()
        super.onDestroy()
        sunmiPrinterClient?.disconnect(bleAddress)
    }

    override fun onSnReceived(sn: String?) {

    }
    override fun onPrinterFount(printerDevice: PrinterDevice?) {

    }
}
