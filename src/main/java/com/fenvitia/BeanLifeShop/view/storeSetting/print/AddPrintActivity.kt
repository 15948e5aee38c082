/*
 * Starts the add-printer flow: tapping search asks for coarse and fine location permissions, then
 * checks Bluetooth before opening ScanPrintActivity. If the adapter is off, a dialog offers to
 * open the system Bluetooth settings; otherwise the scan screen opens at once. A state-change
 * receiver, kept for the activity's lifetime, opens the scan screen whenever Bluetooth reaches
 * STATE_ON, which covers the user switching it on from settings and coming back.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.print

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener

import com.yanzhenjie.permission.AndPermission

class AddPrintActivity : BaseActivity() {
    var btAdapter: BluetoothAdapter? = null
    var blueToothValueReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // 1000 is only the fallback for a missing extra; it is not STATE_ON, so nothing
                // happens in that case.
                val blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 1000)
                when (blueState) {
                    // Intermediate states such as turning on or turning off are ignored, so the
                    // scan screen opens only once the adapter is fully on.
                    BluetoothAdapter.STATE_ON -> gotoPrinterConfig()
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_print)
        initTopBar()
        initView()
        initData()
        // The receiver is registered in onCreate and unregistered in onDestroy, so the pair stays
        // balanced. It also reacts while the user is away in the Bluetooth settings screen.
        registerReceiver(blueToothValueReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(blueToothValueReceiver)
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title)?.apply {
            text = "添加设备".toString()
        }
        findViewById<ImageView>(R.id.iv_back)?.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_search).clickListener {
            // A denied request does nothing, so the user stays on this screen with no message and
            // can tap search again.
            AndPermission.with(this as Context).runtime().permission(mPermissions).onGranted {
                checkBtStatus()
            }.onDenied {
            }.start()
        }
    }

    private fun checkBtStatus() {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        btAdapter = bluetoothManager.adapter
        // Only STATE_OFF shows the dialog; any other state, including turning on, goes straight to
        // the scan screen.
        if (btAdapter!!.state == BluetoothAdapter.STATE_OFF) {
            /*确保蓝牙开启*/
            val dialog = AlertDialog.Builder(this)
                    .setTitle("开启蓝牙")
                    .setMessage(R.string.str_tip_start_blue)
                    .setNegativeButton("取消") { dialog, _ -> dialog.cancel() }
                    .setPositiveButton("去设置") { dialog, _ ->
                        dialog.cancel()
                        openSetting()
                    }
                    .create()
            dialog.show()
            // Dialog buttons exist only after show(), so their colours have to be set after that
            // call.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        } else {
            gotoPrinterConfig()
        }
    }

    private fun gotoPrinterConfig() {
        startActivity(ScanPrintActivity::class.java)

    }

    private fun openSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_BLUETOOTH_SETTINGS
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // A failure to launch settings is only logged, leaving the user on this screen with
        // Bluetooth still off.
        try {
            startActivity(intent)
        } catch (e1: ActivityNotFoundException) {
            e1.printStackTrace()
        } catch (e3: Exception) {
            e3.printStackTrace()
        }
    }

    private fun initData() {

    }

    /**
     * As a property this is filled in at construction, so it is ready before the search button can
     * be tapped even though it is declared last.
     */
    val mPermissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)


}
