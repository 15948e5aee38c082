/*
 * Hosts a QR scanner view and routes each decoded code, from the camera or a picked image, by the
 * entry mode read from the intent. Mode 0 sorts the text by prefix or by fixed length and opens a
 * login, write-off or settlement screen, or asks the presenter to look it up. Modes 1 and 2 treat
 * the text as a payment code and submit an order built from the extras read in onCreate. Presenter
 * replies arrive through the ScaningContract.View callbacks, which either open the next screen or
 * call showErrorAction to resume spotting after one second. The camera runs between onStart and
 * onStop, and onStop also turns the flashlight off.
 */
package com.fenvitia.BeanLifeShop.view.home.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RelativeLayout

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickWithTrigger
import com.fenvitia.BeanLifeShop.data.bean.AvailableInterestListBean
import com.fenvitia.BeanLifeShop.data.bean.CodeSourceBean
import com.fenvitia.BeanLifeShop.data.bean.MobileByPayCode
import com.fenvitia.BeanLifeShop.data.bean.VerifyGiveawayCodeBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionCodeBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionResponse
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.ReqGoodsPayBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.checkout.settle.freegift.FreeGoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.home.scan.login.BackgroundLoginActivity
import com.fenvitia.BeanLifeShop.view.home.scan.scanPay.ScanPayResultActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.WriteOffActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.EquityCardWriteOffActivity
import com.fenvitia.BeanLifeShop.view.home.writeoff.record.WriteOffRecordActivity
import com.lxj.xpopup.core.BasePopupView
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_scanning.*

import me.jessyan.autosize.utils.ScreenUtils

/**
 * 扫码
 */
class ScanningActivity : BaseActivity(), QRCodeView.Delegate, ScaningContract.View {

    companion object {
        var MEMBER_ID = "member_id"//会员id
        var PAY_MONEY = "pay_money"//支付金额
        var REMARK = "remark"//备注
        var SELL_ID = "sell_id"//导购id
        var SCAN_TYPE = "scanType"//扫描进入的类型
        var REQ_GOODSPAYBEAN = "reqGoodsPayBean"//柜台收银参数

        /**
         * Builds the scanType 1 entry; onCreate reads all four strings with !! when scanType is 1,
         * so each must be supplied or onCreate throws.
         */
        fun startScanningActivity(context: Context, scanType: Int, member_id: String, pay_money: String, remark: String, sell_id: String) {
            val intents = Intent(context, ScanningActivity::class.java)
            intents.putExtra(MEMBER_ID, member_id)
            intents.putExtra(PAY_MONEY, pay_money)
            intents.putExtra(REMARK, remark)
            intents.putExtra(SELL_ID, sell_id)
            intents.putExtra(SCAN_TYPE, scanType)//进入的类型
            context.startActivity(intents)
        }

        /**
         * Builds the scanType 2 entry; onCreate reads the bean with getParcelableExtra and only
         * when scanType is 2.
         */
        fun startScanningActivity1(context: Context, scanType: Int, reqGoodsPayBean: ReqGoodsPayBean) {
            val intents = Intent(context, ScanningActivity::class.java)
            intents.putExtra(REQ_GOODSPAYBEAN, reqGoodsPayBean)
            intents.putExtra(SCAN_TYPE, scanType)//进入的类型
            context.startActivity(intents)
        }
    }


    /**
     * Tracks the flashlight so the toggle knows whether to open or close it; onStop resets it to
     * false along with the icon.
     */
    private var isLight = false                    //是否开启灯光

    private var mPresenter: ScaningContract.Presenter? = null
    private var reqGoodsPayBean: ReqGoodsPayBean? = null//柜台收银参数
    /**
     * Entry mode taken from SCAN_TYPE, 0 when the extra is absent; onScanQRCodeSuccess handles
     * only 0, 1 and 2.
     */
    private var scanType = 0                       //扫描进入的类型
    private var showPop: BasePopupView? = null

    /**
     * Each prefix is only honoured when the result is longer than the prefix, and the text after
     * the prefix is what gets passed on.
     */
    private var login_code_prefix = "code="        //后台登录二维码
    private var login_pad_code_prefix = "PadCode="  //平板登录二维码
    private var write_off_code_prefix = "write_off_code="       //核销码前缀
    private var group_goods_code_prefix = "group_goods_code="   //提货码前缀
    private var giveaway_code_prefix = "giveaway_code="         //赠送码前缀
    var member_id = ""                              //会员id
    var pay_money = ""                              //支付金额
    var remark = ""                                 //备注
    var sell_id = ""                                //导购id
    /**
     * Request code for the image picker, matched again in onActivityResult.
     */
    private val PHOTO_CODE = 1111                   //选择照片


    /**
     * These three callbacks are empty, so loading and errors reported by the presenter show
     * nothing here.
     */
    override fun showLoading(isShow: Boolean) {}

    override fun showError(msg: String) {}

    override fun showNetError() {}


    /**
     * Opens the pay result screen with type 2; payType is not used, and order_id or order_sn being
     * null throws here.
     */
    override fun onAddMemberPayOrder(it: AddMemberPayOrderBean?, payType: Int) {
        it?.apply {
            ScanPayResultActivity.startScanPayResultActivity(this@ScanningActivity, 2, order_id!!, order_sn!!, 1, "")
        }
    }

    override fun onDelPendedOrder(it: Any?, orderId: String) {}

    /**
     * Does nothing unless both the response and reqGoodsPayBean are non-null; a non-empty
     * pend_order_id selects the starter that also carries the pended order id.
     */
    override fun onAddCounterOrder(it: AddMemberPayOrderBean?) {
        it?.apply {
            reqGoodsPayBean?.apply {
                if (pend_order_id.isNotEmpty()) {
                    ScanPayResultActivity.startScanPayResultActivity1(this@ScanningActivity, 4, order_id!!, pend_order_id, order_sn!!, this.is_printer)
                } else {
                    ScanPayResultActivity.startScanPayResultActivity(this@ScanningActivity, 4, order_id!!, order_sn!!, this.is_printer, reqGoodsPayBean?.pend_order_id)
                }
            }
        }
    }


    /**
     * Maps the looked-up source of a CIVC code to an interest type, member_card to "3" and
     * interest_card to "4"; any other source shows a toast and resumes scanning.
     */
    override fun onCodeSource(it: CodeSourceBean?, code: String) {
        it?.apply {
            when (code_source) {
                "member_card" -> mPresenter?.getAvailableInterestList(code, "3")    //会员
                "interest_card" -> mPresenter?.getAvailableInterestList(code, "4") //权益卡
                else -> {
                    ToastUtils.showShort("暂不支持该功能")
                    showErrorAction()

                }
            }
        }
    }


    //可用权益
    override fun onAvailableInterestList(it: AvailableInterestListBean?, mContent: String, mType: String) {
        // Passes on the same code and type that were sent in the lookup; a null result opens
        // nothing.
        if (it != null) {
            EquityCardWriteOffActivity.startEquityCardWriteOffActivity(this, mContent, mType)
        }
    }

    /**
     * A non-null reply opens write-off with the returned mobile and type "1" and closes the
     * scanner; a null reply does nothing.
     */
    override fun onMobileByPayCode(it: MobileByPayCode?) {
        if (it != null) {
            //核销码
            WriteOffActivity.startWriteOffActivity(this, it?.mobile, "1")
            finish()
        }
    }


    override fun onVerifyPromotionCode(it: VerifyPromotionCodeBean?, code: String) {
    }

    /**
     * Wraps the single giveaway item in a one-element list and uses its num as the quantity;
     * nothing happens if the response or its goods is null.
     */
    override fun onVerifyGiveawayCode(it: VerifyGiveawayCodeBean?, code: String) {
        it?.apply {
            goods?.apply {
                val list = ArrayList<CartItemBean>()
                list.add(goods!!)
                FreeGoodsSettlementActivity.startFreeGoodsSettlementActivity(this@ScanningActivity, "0", list, goods!!.num, member, code)
            }
        }
    }

    /**
     * After the success toast, scanning restarts so the next code can be read without leaving the
     * screen.
     */
    override fun onFinishVerifyPromotionCode(it: VerifyPromotionResponse?) {
        ToastUtils.showLong("核销成功")
        showErrorAction()
    }

    /**
     * Waits 1000 ms before resuming, so a rejected code is not read again at once; posting on the
     * view runs the restart on the UI thread.
     */
    override fun showErrorAction() {
        zv_scanning_view.postDelayed({
            zv_scanning_view.startSpotAndShowRect()
        }, 1000)
    }


    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    /**
     * Paired with stopCamera in onStop, so the camera is reopened each time the screen becomes
     * visible again.
     */
    override fun onStart() {
        super.onStart()
        zv_scanning_view.startCamera()
        zv_scanning_view.startSpotAndShowRect()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanning)
        // The presenter is built with both data sources and this view; mPresenter is filled only
        // by setPresenter, and every request below is skipped while it is null.
        ScanningPresenter(MemberDataSourceImp.getInstance(), DataSourceImp.getInstance(), this)
        ImmersionBar.with(this).transparentStatusBar().init()


        // Pushes the title bar below the transparent status bar by its height; the cast requires
        // the title bar to sit inside a RelativeLayout.
        val params: RelativeLayout.LayoutParams = title_bar.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = ScreenUtils.getStatusBarHeight()

        scanType = intent!!.getIntExtra(SCAN_TYPE, 0)

        if (scanType == 1) {
            // Each !! throws if the extra is missing, so the scanType 1 starter must be used for
            // this mode.
            this.member_id = intent!!.getStringExtra(MEMBER_ID)!!
            this.pay_money = intent!!.getStringExtra(PAY_MONEY)!!
            this.sell_id = intent!!.getStringExtra(SELL_ID)!!
            this.remark = intent!!.getStringExtra(REMARK)!!
        }

        if (scanType == 2) {
            this.reqGoodsPayBean = intent!!.getParcelableExtra(REQ_GOODSPAYBEAN)
        }


        //设置核销记录按钮
        bt_right.isEnabled = false
        // The record button is disabled just above and re-enabled by onResume after 1000 ms,
        // blocking taps right after the screen appears.
        bt_right.visibility = View.VISIBLE
        bt_right.text = "核销记录"
        bt_right.clickWithTrigger {
            WriteOffRecordActivity.startWriteOffRecordActivity(this, "1")
        }

        //核销码按钮
        tv_et_writeoff_code.clickWithTrigger {
            // Opens manual write-off with empty code and type and closes the scanner.
            WriteOffActivity.startWriteOffActivity(this, "", "")
            finish()
        }
        //返回键
        iv_back.clickWithTrigger {
            onBackPressed()
        }
        //选择照片
        iv_imgs.clickWithTrigger {
            startImage(PHOTO_CODE)
        }
        //开灯关灯
        iv_light.clickWithTrigger {
            // Flag and icon change only after the flashlight call returns, so a thrown exception
            // leaves them matching the old state.
            try {
                if (!isLight) {
                    zv_scanning_view.openFlashlight()
                    iv_light.setImageResource(R.drawable.icon_open_sys)
                    isLight = true
                } else {
                    zv_scanning_view.closeFlashlight()
                    iv_light.setImageResource(R.drawable.icon_close_sys)
                    isLight = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //启动二维码扫描器
        zv_scanning_view.setDelegate(this)
    }

    override fun setPresenter(presenter: ScaningContract.Presenter?) {
        mPresenter = presenter
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }


    /**
     * Vibrates, then routes the text by scanType; any exception is only printed, and scanning is
     * not restarted in that case.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()

        try {
            LogUtils.d("二维码", result)

            // A scanType outside 0, 1 and 2 matches no branch and the result is ignored.
            when (scanType) {
                0 -> {
                    if (result.isNullOrEmpty()) {
                        ToastUtils.showShort("不能识别的二维码")
                        showErrorAction()
                        return
                    }
                    //扫后台登录码
                    if (result?.startsWith(login_code_prefix)!! && result!!.length > login_code_prefix.length) {
                        val bundle = Bundle()
                        bundle.putString("code", result.substring(login_code_prefix.length))
                        bundle.putInt("loginType", 0)
                        startActivity(BackgroundLoginActivity::class.java, bundle)
                        this.finish()
                        return
                    }

                    //平板端登录二维码
                    if (result?.startsWith(login_pad_code_prefix)!! && result!!.length > login_pad_code_prefix.length) {
                        val bundle = Bundle()
                        bundle.putString("code", result.substring(login_pad_code_prefix.length))
                        bundle.putInt("loginType", 1)
                        startActivity(BackgroundLoginActivity::class.java, bundle)
                        this.finish()
                        return
                    }

                    // Write-off codes open write-off with type "1", group goods codes below with
                    // type "2", and both close the scanner.
                    if (result?.startsWith(write_off_code_prefix)!! && result!!.length > write_off_code_prefix.length) {
                        WriteOffActivity.startWriteOffActivity(this, result.substring(write_off_code_prefix.length), "1")
                        finish()
                        return
                    }

                    if (result?.startsWith(group_goods_code_prefix)!! && result!!.length > group_goods_code_prefix.length) {
                        WriteOffActivity.startWriteOffActivity(this, result.substring(group_goods_code_prefix.length), "2")
                        finish()
                        return
                    }

                    // Giveaway codes are verified by the presenter and the scanner stays open;
                    // onVerifyGiveawayCode continues the flow.
                    if (result?.startsWith(giveaway_code_prefix)!! && result!!.length > giveaway_code_prefix.length) {
                        mPresenter?.reqVerifyGiveawayCode(result.substring(giveaway_code_prefix.length))
                        return
                    }

                    //会员码
                    if (result.startsWith("MCN") && result!!.length == 19) {
                        mPresenter?.getAvailableInterestList(result!!.trim(), "1")
                        return
                    }
                    //体验卡

                    if (result.startsWith("ICN") && result!!.length == 19) {
                        mPresenter?.getAvailableInterestList(result!!.trim(), "2")
                        return
                    }

                    //获取二维码属性
                    if (result.startsWith("CIVC") && result!!.length == 20) {
                        // A 20-character CIVC code first asks the presenter for its source, and
                        // onCodeSource then chooses type "3" or "4".
                        mPresenter?.getCodeSource(result)
                        return
                    }

                    // Any 16-character code is settled here: only codes starting 50 to 55 go to
                    // write-off type "1", e.g. "5012345678901234" passes while "6012345678901234"
                    // is rejected.
                    if (result?.length!! == 16) {
                        if (!result.startsWith("50") && !result.startsWith("51") && !result.startsWith("52") && !result.startsWith("53") && !result.startsWith("54") && !result.startsWith("55")) {
                            ToastUtils.showShort("暂不支持该功能")
                            showErrorAction()
                            return
                        } else {
                            WriteOffActivity.startWriteOffActivity(this, result, "1")
                            finish()
                            return
                        }

                    }

                    //固码
                    if (result.startsWith("7") && result!!.length == 19 || result.startsWith("8") && result!!.length == 19) {
                        mPresenter?.reqMobileByPayCode(result)
                        return
                    }
                    // Anything that matched no rule above is rejected and scanning resumes after
                    // the delay.
                    ToastUtils.showShort("暂不支持该功能")
                    showErrorAction()
                    return
                }

                1 -> {
                    if (!result.isNullOrEmpty()) {
                        // Submits a member pay order with the store id, pay type 3, the intent
                        // fields and the scanned text as payment code; an empty result returns
                        // without resuming scanning.
                        mPresenter?.reqAddMemberPayOrder(DataHelpUtil.getInstance().getStoreId(), 3, this.member_id, this.pay_money, this.remark, result, this.sell_id)
                        return
                    }
                    return
                }

                2 -> {
                    if (!result.isNullOrEmpty()) {
                        reqGoodsPayBean?.apply {
                            mPresenter?.run {
                                // Every order field comes from reqGoodsPayBean except the fixed
                                // "3" and the scanned text; if the bean is null no order is sent.
                                addCounterOrder(store_id, type, source, pend_order_id, "3", use_bean, result,
                                        input_money, pay_money, discount, coupon_id, red_coupon_id, member_id, point_setting_id,
                                        wipe, remark, salesperson_id, relation_id, relation_type, is_member_discount)
                            }

                        }
                        return
                    }
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Created with the activity; onDestroy clears its pending callbacks.
     */
    private var mHandler: Handler = Handler()
    override fun onResume() {
        super.onResume()
        // Each resume posts a new 1000 ms delay before the record button is enabled again.
        mHandler.postDelayed(Runnable {
            bt_right.isEnabled = true
        }, 1000)
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.showLong("打开相机出错！")
    }


    private fun vibrate() {
        val vibrator: Vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Gives a 200 ms buzz as feedback that a code was read.
        vibrator.vibrate(200)
    }

    override fun onStop() {
        super.onStop()
        // The flashlight is closed before the camera is stopped, and isLight and the icon are
        // reset to match.
        zv_scanning_view.closeFlashlight()
        isLight = false
        iv_light.setImageResource(R.drawable.icon_close_sys)
        zv_scanning_view.stopCamera()
        // Dismisses any toast still showing once the screen is hidden.
        ToastUtils.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        zv_scanning_view.onDestroy()
        // Drops a pending button enable from onResume so it cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null)

    }

    private fun startImage(requestCode: Int) {
        // Single image selection with cropping off, so the crop size has no effect; the picked
        // path comes back through onActivityResult.
        val config = ISListConfig.Builder()
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .multiSelect(false)                             //是否多选
                .backResId(R.drawable.ic_nav_back)
                .title("选择图片")
                .titleColor(ContextCompat.getColor(this, R.color.colorWhite))
                .titleBgColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .needCrop(false)                          //是否裁剪
                .cropSize(1, 1, 400, 400)
                .build()
        ISNav.getInstance().toListActivity(this, config, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for PHOTO_CODE is handled; each returned path that exists as a
        // file is handed to the scanner view to decode, and a missing result list throws and is
        // caught below.
        if (requestCode == PHOTO_CODE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                val pathList = data.getStringArrayListExtra("result")
                for (path in pathList) {

                    LogUtils.d("path", path)
                    if (FileUtils.isFileExists(path)) {
                        zv_scanning_view.decodeQRCode(path)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
