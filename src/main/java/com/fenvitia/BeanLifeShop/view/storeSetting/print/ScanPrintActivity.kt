/*
 * Finds printers over Bluetooth and hands the chosen one to Wi-Fi setup. On each resume, once
 * location permission is granted, the SunmiPrinterClient is created and a 30-second scan starts.
 * Found printers arrive through onPrinterFount, are deduplicated by address and appended to the
 * list. Tapping a row stops the scan and requests that printer's serial number; onSnReceived then
 * opens PrinterWifiConfigActivity with the address and serial and finishes this screen. A single
 * Handler carries both the scan timeout and the serial-number timeout.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.print

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintersListBean
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.sunmi.cloudprinter.bean.PrinterDevice
import com.sunmi.cloudprinter.bean.Router
import com.sunmi.cloudprinter.presenter.SunmiPrinterClient
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_scan_print.*

class  ScanPrintActivity : BaseActivity(), SunmiPrinterClient.IPrinterClient, MatchPrintContract.View {

    private var printerAdapter : PrinterListAdapter? = null
    var sunmiPrinterClient : SunmiPrinterClient ? = null
    var bleAddress : String? = null
    private var mSn : String = ""
    // Scan window in milliseconds: 30000 ms is 30 seconds.
    private var DURATION_SCAN : Long = 30000
    // Addresses already listed in the current scan. It is cleared together with list, so a rescan
    // shows the same printers again.
    private var macSet : HashSet<String> = HashSet()
    private var list = ArrayList<PrinterDevice> ()
    // Set in onSnReceived and read by the 10-second check posted in getSnRequestSuccess; nothing
    // here sets it back to false.
    private var isSnGot = false
    private val mHandler = Handler()
    private var mPresenter : MatchPrintContract.Presenter? = null
    private val mPermissions = arrayOf<String>(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_print)

       // The presenter instance is not stored here; mPresenter is assigned only through
       // setPresenter.
       MatchPrintPresenter(
            MemberDataSourceImp.getInstance(),
            this
        )

        initTopBar()

        initView()
        initData()

    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume. BLE scanning needs location permission, so the printer client is
        // created (once) and a new scan starts only after the permission is granted; onPause stops
        // the scan.
        AndPermission.with(this).runtime().permission(mPermissions)
            .onGranted(Action<List<String>> { initBt() })
            .onDenied(Action<List<String>> { })
            .start()


    }

    // Permission can be granted on every resume, so the client is built once and reused, while
    // each call starts a fresh scan.
    private fun initBt(){
        if (sunmiPrinterClient == null) {
            sunmiPrinterClient =  SunmiPrinterClient( this, this)
        }
        startScan()
    }


    override fun onPause() {
        super.onPause()
        // The safe call makes pausing before permission was granted, when no client exists yet, a
        // no-op.
        sunmiPrinterClient?.stopScan()
    }

    override fun onDestroy() {
        // Drops any pending scan timeout or serial check so they cannot touch views after destroy.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initData() {

    }

    private fun initTopBar() {
        tv_title?.text = "添加设备"
        iv_back?.clickListener {
            onBackPressed()
        }

    }

    private fun initView() {
        printerAdapter = PrinterListAdapter()
        // The tapped address is kept in bleAddress because the later callbacks pass it on to the
        // Wi-Fi setup screen.
        printerAdapter?.setOnItemClickListener { adapter, view, i ->
            val item = printerAdapter?.getItem(i)
            showLoading(true)
            stopScan()
            bleAddress = item?.address
            sunmiPrinterClient!!.getPrinterSn( bleAddress)
        }
        rv_ble.adapter = printerAdapter
        rv_ble.layoutManager = LinearLayoutManager(this)
        // Shows the spinner again; when the timeout fires with results, it hides the spinner and
        // brings this button back.
        btn_refresh.clickListener {
            rl_loading.visibility = View.VISIBLE
            btn_refresh.visibility = View.GONE
            startScan()
        }
        // Restores the list views that an empty scan result hid.
        btn_retry.clickListener {
            tv_top.visibility = View.VISIBLE
            nsv_printer.visibility = View.VISIBLE
            rl_no_device.visibility = View.GONE

            startScan()
        }
    }

    private fun startScan() {
        // list and macSet are cleared together so the duplicate check always matches what the
        // adapter shows.
        list.clear()
        macSet.clear()

        printerAdapter!!.notifyDataSetChanged()
        sunmiPrinterClient!!.startScan()
        // Stop scanning after the timeout and show either the results or the empty view
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({
            stopScan()
            // For example, zero devices after 30 s switches to the empty view with its retry
            // button; two devices hide the spinner and show refresh.
            if (list.size <= 0) {
                tv_top.visibility = View.GONE
                nsv_printer.visibility = View.GONE
                rl_no_device.visibility = View.VISIBLE
            } else {
                rl_loading.visibility = View.GONE
                btn_refresh.visibility = View.VISIBLE

            }
        }, DURATION_SCAN)
    }

    fun stopScan() {
        sunmiPrinterClient!!.stopScan()
    }

    private fun addDevice(bleDevice: PrinterDevice) {
        list.add(bleDevice)
        // The same list object is passed each time, so the adapter redraws the whole list.
        printerAdapter?.setNewData(list)
        printerAdapter!!.notifyDataSetChanged()
    }

    // Hides the loading dialog first; both dialog buttons only dismiss it.
    private fun showErrorDialog(msg:Int) {
        hideLoadingDialog()
        TipsDialogUtil.getInstance()!!.onCreateDialog(
            this@ScanPrintActivity,
            "提示",
            getString(msg),
            1,
            "确认",
            "取 消"
        )
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    override fun onPrinterFount(printerDevice: PrinterDevice?) {
        // A printer that is reported repeatedly during one scan is added only on its first report.
        if (!macSet.contains(printerDevice!!.address)) {
            macSet.add(printerDevice.address)
            addDevice(printerDevice)
        }
    }

    // A received serial ends this screen: it opens Wi-Fi setup with the address and serial, then
    // finishes.
    override fun onSnReceived(sn: String?) {
        isSnGot = true
        mSn = sn!!
        showLoading(false)
        startActivity(
            Intent(this, PrinterWifiConfigActivity::class.java)
            .putExtra(PrinterWifiConfigActivity.BLE_ADDRESS, bleAddress)
            .putExtra(PrinterWifiConfigActivity.SN, mSn))
        finish()
    }

    override fun routerFound(router: Router?) {

    }

    // Every send failure shows the same connect-failed tip; code and msg are not used.
    override fun sendDataFail(code: Int, msg: String?) {
        showErrorDialog(R.string.tip_printer_connect_fail)
    }

    override fun getSnRequestSuccess() {
        // Allows 10 seconds after the request is accepted. If onSnReceived has not fired by then,
        // the info-failed tip is shown.
        mHandler.postDelayed({
            if (!isSnGot) {
                showErrorDialog(R.string.tip_get_printer_info_fail)
            }
        }, 10000)
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog("连接中")
        } else {
            hideLoadingDialog()
        }
    }

    override fun onSetWifiSuccess() {

    }

    override fun wifiConfigSuccess() {

    }

    override fun onWifiConfigFail() {

    }

    override fun onGetWifiListFinish() {

    }

    override fun onGetWifiListFail() {

    }

    // Unlike onSnReceived, this opens Wi-Fi setup with the Bluetooth address only, without a
    // serial.
    override fun onAddPrintersSuccess(it: Any?) {
        showLoading(false)
        startActivity(
            Intent(this, PrinterWifiConfigActivity::class.java)
            .putExtra(PrinterWifiConfigActivity.BLE_ADDRESS, bleAddress)
        )
        finish()
    }

    override fun onDelPrinterSuccess(it: Any?) {

    }

    override fun onGetPrintersSuccess(it: List<PrintersListBean>?) {

    }

    override fun setPresenter(presenter: MatchPrintContract.Presenter?) {
        mPresenter = presenter
    }

}
