/*
 * Shows a bottom sheet offering a camera shot, an album pick or cancel, hosted by an
 * ApplyVerifyActivity1. Each of the two image buttons requests the camera permission group. When
 * granted, it hands the stored requestCode and a source flag to the host's startImage and closes
 * the sheet. When denied, it shows a tip dialog whose confirm button opens this app's system
 * settings page.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.view.my.applyVerify.verify.ApplyVerifyActivity1
import com.lxj.xpopup.core.BottomPopupView
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

@SuppressLint("ViewConstructor")
class ChoicePictureBottomPopup(context: Context,private var requestCode: Int) : BottomPopupView(context) {

    private var applyVerifyActivity1: ApplyVerifyActivity1? = null

    override fun onCreate() {
        super.onCreate()
        initView()
        // The cast throws ClassCastException if the popup is shown from any other context, so only
        // ApplyVerifyActivity1 can host it. Assigning it after initView does no harm, because the
        // field is only read inside click callbacks.
        applyVerifyActivity1 = context as ApplyVerifyActivity1


    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_take_pictures).clickListener {
            AndPermission.with(context)
                    .runtime()
                    .permission(Permission.Group.CAMERA)
                    .onGranted {
                        // Flag 0 marks the take-pictures button; the album button below passes 1.
                        applyVerifyActivity1?.startImage(requestCode, 0)
                        dismiss()
                    }
                    .onDenied {
                        onPermissionsBanHint()
                    }
                    .start()
        }
        findViewById<TextView>(R.id.tv_album).clickListener {
            AndPermission.with(context)
                    .runtime()
                    .permission(Permission.Group.CAMERA)
                    .onGranted {
                        applyVerifyActivity1?.startImage(requestCode, 1)
                        dismiss()
                    }
                    .onDenied {
                        onPermissionsBanHint()
                    }
                    .start()
        }
        findViewById<TextView>(R.id.tv_cancel).clickListener {
            dismiss()
        }
    }

    //提示打开权限
    internal fun onPermissionsBanHint() {
        // The dialog is built on the shared TipsDialogUtil instance first, and the listener is
        // then set on that same instance, so its two buttons call the handlers below.
        TipsDialogUtil.getInstance()!!.onCreateDialog(context!!, "权限禁用", context.getString(R.string.str_camera_permissions_hint), "去设置", "暂不设置")

        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                // Builds a package URI from this app's package name, which the settings action
                // needs to open this app's details page; the host receives the result under
                // request code 1022.
                intent.data = Uri.fromParts("package", context.packageName, null)
                applyVerifyActivity1?.startActivityForResult(intent, 1022)
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * This layout must contain tv_take_pictures, tv_album and tv_cancel, which initView looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.item_dialog_img
    }

}
