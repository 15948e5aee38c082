/*
 * Bottom popup where the user picks one of three payment methods for a member recharge and submits
 * it. The three option rows act as a radio group by setting pos and their selected states
 * together. Submit then either asks for camera permission and opens the scanner, or opens
 * MemberPayTypeActivity with pos. The amount, member id, remark and sell id from the constructor
 * are passed along unchanged, and the amount is shown as given.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.Manifest
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.view.customer.recharge.MemberPayTypeActivity
import com.fenvitia.BeanLifeShop.view.home.scan.ScanningActivity
import com.lxj.xpopup.core.BottomPopupView
import com.yanzhenjie.permission.AndPermission

class MemberRechargeBottomPopup(context: Context, money: String, member_id: String, remark: String, sell_id: String)
    : BottomPopupView(context) {
   var num: String = ""
    var store_name: String = ""
    /**
     * -1 means nothing is chosen yet. The click handlers set 0, 1 or 3, and submit stops with a
     * toast while it is still -1.
     */
    var pos = -1
    var mContext = context
    var mMoney = money
    var mMember_id = member_id
    var mRemark = remark
    var mSell_id = sell_id
    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_wx_pay).setOnClickListener {
            pos = 0
            findViewById<LinearLayout>(R.id.ll_wx_pay).isSelected = true
            findViewById<LinearLayout>(R.id.ll_ali_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_scan_pay).isSelected = false
        }
        findViewById<LinearLayout>(R.id.ll_ali_pay).setOnClickListener {
            pos = 1
            findViewById<LinearLayout>(R.id.ll_wx_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_ali_pay).isSelected = true
            findViewById<LinearLayout>(R.id.ll_scan_pay).isSelected = false
        }
        findViewById<LinearLayout>(R.id.ll_scan_pay).setOnClickListener {
            pos = 3
            findViewById<LinearLayout>(R.id.ll_wx_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_ali_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ll_scan_pay).isSelected = true
        }
        findViewById<MainButton>(R.id.tv_submit).setOnClickListener {
            if (pos == -1) {
                ToastUtils.showShort("请选择支付方式")
                return@setOnClickListener
            }
            // Checks the scan row's selected state instead of pos. The handlers above always
            // change the two together, so this matches pos == 3.
            if (findViewById<LinearLayout>(R.id.ll_scan_pay).isSelected) {
                AndPermission.with(mContext!!)
                        .runtime()
                        .permission(Manifest.permission.CAMERA)
                        .onGranted {
                            // Runs only after the camera permission is granted. The leading 1 is
                            // passed through to ScanningActivity as is.
                            ScanningActivity.startScanningActivity(mContext, 1, mMember_id, mMoney, mRemark, mSell_id)
                        }
                        .onDenied { ToastUtils.showLong(mContext.getString(R.string.str_camera_permissions_hint)) }.start()
            } else {
                MemberPayTypeActivity.startMemberPayTypeActivity(mContext, mMember_id, mMoney, mRemark, mSell_id, pos)
            }
            // Runs right after the permission request is started, so the popup closes without
            // waiting for the grant or deny callback.
            dismiss()
        }
        findViewById<TextView>(R.id.tv_pay_money).text = mMoney
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getMaxHeight(): Int {
        // Caps the popup at 65% of the screen height, so a 2000px screen gives 1300px.
        return (ScreenUtils.getScreenHeight() * 0.65).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.member_recharge_bottom_popup
    }
}
