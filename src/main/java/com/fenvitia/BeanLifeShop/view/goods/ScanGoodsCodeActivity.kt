/*
 * Scans codes with a ZXingView camera and passes the cleaned result to other screens through
 * EventBus. The activity registers itself as the view's delegate. The camera and spotting run from
 * onStart until onStop, which also turns off the flashlight, and the view is released in
 * onDestroy. A successful scan vibrates, strips everything but ASCII letters and digits, and posts
 * a GoodsScanInfoEvent, then finishes only if at most 50 characters remain. Image paths returned
 * for PHOTO_CODE are decoded through the same view, so their results come back through the same
 * success callback.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.GoodsScanInfoEvent
import com.fenvitia.BeanLifeShop.base.util.clickListener
import me.jessyan.autosize.utils.ScreenUtils
import org.greenrobot.eventbus.EventBus

class ScanGoodsCodeActivity : BaseActivity(), QRCodeView.Delegate {
    /**
     * Request code that onActivityResult accepts for returned image paths.
     */
    private val PHOTO_CODE=1111

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_goods_code)
        initView()
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .init()
        // The status bar is transparent, so the title bar is pushed down by the status bar height
        // to keep it clear of the bar.
        val linearLayoutParams = findViewById<RelativeLayout>(R.id.title_bar).layoutParams as RelativeLayout.LayoutParams
        linearLayoutParams.topMargin = ScreenUtils.getStatusBarHeight()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        findViewById<ZXingView>(R.id.zv_scanning_view).setDelegate(this)
    }

    override fun onStart() {
        super.onStart()
        findViewById<ZXingView>(R.id.zv_scanning_view).startCamera()
        findViewById<ZXingView>(R.id.zv_scanning_view).startSpotAndShowRect()
    }

    override fun onStop() {
        super.onStop()
        findViewById<ZXingView>(R.id.zv_scanning_view).closeFlashlight()
        findViewById<ZXingView>(R.id.zv_scanning_view).stopCamera()
        ToastUtils.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<ZXingView>(R.id.zv_scanning_view).onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()
        if (result != null) {
            // For example, "690-1234 5678" becomes "69012345678"; spaces, punctuation and
            // non-ASCII characters are all removed.
            val str=result.replace("[^0-9a-zA-Z]".toRegex(),"");
            //如果长度大于50，条码字段长度不对
            if(str.length<=50){
                // The event carries the fixed value 3 together with the cleaned code.
                EventBus.getDefault().post(GoodsScanInfoEvent(3, str))
                finish()
            }
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onScanQRCodeOpenCameraError() {
        // Shown as a long toast, which onStop cancels.
        ToastUtils.showLong("打开相机出错！")
    }

    private fun vibrate() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 200 milliseconds as scan feedback.
        vibrator.vibrate(200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==PHOTO_CODE&&resultCode == Activity.RESULT_OK&&data!=null){
            try{
                // The "result" extra is read as a list of file paths; if it is missing, the loop
                // throws and the catch below swallows the error.
                val pathList= data!!.getStringArrayListExtra("result");
                for(path in pathList){
                    LogUtils.d("path",path)
                    if(FileUtils.isFileExists(path)) {
                        // Missing files are skipped, so only paths that exist reach the decoder.
                        findViewById<ZXingView>(R.id.zv_scanning_view).decodeQRCode(path)
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
            }

        }
    }
}
