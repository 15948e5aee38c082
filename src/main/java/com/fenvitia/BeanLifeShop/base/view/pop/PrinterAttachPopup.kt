/*
 * Attaches to an anchor view and offers one row that unbinds the printer identified by sn. Tapping
 * the row closes the popup and opens the shared tips dialog, which asks for confirmation. Confirm
 * closes the dialog and calls delPrinter(sn) on the host MatchPrintActivity. Cancel only closes
 * the dialog. The popup has a custom background and is capped at 150 by 45 dp.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.view.storeSetting.print.MatchPrintActivity
import com.lxj.xpopup.core.AttachPopupView
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.printer_attach_popup.view.*

class PrinterAttachPopup constructor(val mContext: Context, private val sn: String) : AttachPopupView(mContext) {
    private var item: View? = null
    override fun onCreate() {
        super.onCreate()
        // The popup closes before the dialog opens, so only the dialog is left on screen.
        ll_item.clickListener {
            dismiss()
            TipsDialogUtil.instance!!.onCreateDialog(mContext,
                    "解除绑定",
                    "是否解除该设备绑定？",
                    2, "确认", "取 消")
            // The listener is set again on every tap, replacing any listener an earlier caller
            // left on the shared instance.
            TipsDialogUtil.instance.setMTipsListener(object : TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    TipsDialogUtil.instance!!.dismissDialog()
                }

                // Requires mContext to be a MatchPrintActivity, since the cast throws a
                // ClassCastException for any other host.
                override fun onConfirm() {
                    TipsDialogUtil.instance!!.dismissDialog()
                    (mContext as MatchPrintActivity).delPrinter(sn)

                }
            })

        }
    }
    /**
     * 返回弹窗的背景
     */
    override fun getPopupBackground(): Drawable {
        return resources.getDrawable(R.drawable.ic_del_printer_bg)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.printer_attach_popup
    }

    override fun getMaxWidth(): Int {
        // Converts dp to pixels for the screen density, so 150 dp at density 2.0 gives 300 px.
        return QMUIDisplayHelper.dp2px(mContext, 150)
    }

    override fun getMaxHeight(): Int {
        return QMUIDisplayHelper.dp2px(mContext, 45)
    }
}
