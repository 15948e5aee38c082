/*
 * Shows the same camera, album and cancel bottom sheet for a host that is either a
 * BasicSetActivity or a UnitedBasicSetActivity. Every action tests the host type with is-checks
 * before calling that activity's startImage or startActivityForResult. A host of any other type
 * therefore gets no image request and no settings page, though the sheet still closes on a granted
 * permission. Both image buttons request the camera permission group. A denial goes through
 * onPermissionsBanHint, which builds a tip dialog on the shared TipsDialogUtil instance and
 * attaches a listener that dismisses it and can open the app's system settings.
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
import com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.BasicSetActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.united.UnitedBasicSetActivity
import com.lxj.xpopup.core.BottomPopupView
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

@SuppressLint("ViewConstructor")
class ChooseCardBgBottomPopup(context: Context,private var requestCode: Int) : BottomPopupView(context) {

    private var activity: Context? = null
    override fun onCreate() {
        super.onCreate()
        initView()
        // The two checks are independent ifs rather than else-if. Unlike an unconditional cast,
        // none of these casts can fail, since each one follows a matching is-test.
        if (context is BasicSetActivity) {
            activity = context as BasicSetActivity
        }
        if (context is UnitedBasicSetActivity) {
            activity = context as UnitedBasicSetActivity
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.item_dialog_img
    }

    private fun initView() {
        // The layout from getImplLayoutId must supply this view as well as tv_album and tv_cancel.
        findViewById<TextView>(R.id.tv_take_pictures).clickListener {
            AndPermission.with(context)
                    .runtime()
                    .permission(Permission.Group.CAMERA)
                    .onGranted {
                        // Passes source flag 0 for this button. dismiss runs after whichever
                        // branch matches, or after neither if the host matches neither type.
                        if (context is BasicSetActivity) {
                            (context as BasicSetActivity).startImage(requestCode, 0)
                        }
                        if (context is UnitedBasicSetActivity) {
                            (context as UnitedBasicSetActivity).startImage(requestCode, 0)
                        }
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
                        // Same dispatch as the take-pictures button, but with flag 1 for the album
                        // button.
                        if (context is BasicSetActivity) {
                            (context as BasicSetActivity).startImage(requestCode, 1)
                        }
                        if (context is UnitedBasicSetActivity) {
                            (context as UnitedBasicSetActivity).startImage(requestCode, 1)
                        }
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
        // The listener is set on the same singleton after the dialog is built, so its buttons
        // reach the handlers below.
        TipsDialogUtil.getInstance()!!.onCreateDialog(context!!, "权限禁用", context.getString(R.string.str_camera_permissions_hint), "去设置", "暂不设置")

        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package URI targets this app's details page. Only a matching host launches
                // it, under request code 1022; otherwise confirm just closes the tip.
                intent.data = Uri.fromParts("package", context.packageName, null)
                if (context is BasicSetActivity) {
                    (context as BasicSetActivity).startActivityForResult(intent, 1022)
                }
                if (context is UnitedBasicSetActivity) {
                    (context as UnitedBasicSetActivity).startActivityForResult(intent, 1022)
                }

            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }
}
