/*
 * Shows one upgrade dialog at a time from a lazily created shared instance, either a forced
 * variant with content, a link and a confirm button, or a prompt variant with content, confirm and
 * cancel. Taps are only forwarded to the registered TipsListener, and neither dialog closes
 * itself. The listener or dismissDialog must end it, and dismissDialog clears both listener and
 * dialog.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.fenvitia.BeanLifeShop.R

/**
* app版本自动更新
 */
class UpgradeDialogUtil private constructor() {

    //点击弹窗事件
    interface TipsListener {
        fun onConfirm(messageTv: TextView)                //立即更新
        fun onLinkWeb()
        fun onCancel()            //取消
    }

    /**
     * Handlers dereference this with !!, so a tap while it is null throws.
     */
    private var mTipsListener: TipsListener? = null

    fun setMTipsListener(mTipsListener: TipsListener?) {
        this.mTipsListener = mTipsListener
    }

    /**
     * The JVM names keep these accessors apart from the explicit getDialog and setDialog methods,
     * which would otherwise share their signatures.
     */
    @get:JvmName("dialogValue") @set:JvmName("dialogSet") // callers also write .dialog
    var dialog: Dialog? = null

    fun getMTipsListener(): TipsListener? {
        return mTipsListener
    }
    fun getDialog(): Dialog? {
        return dialog
    }
    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }
    //强制更新弹窗，已在显示时不再创建
    fun onCreateForceDialog(context: Context,contextStr: String,newLink: String,buttonStr: String) {
        // Only a dialog that is currently showing blocks this call; a held but hidden one is
        // replaced.
        if (dialog != null && dialog!!.isShowing) return
        //初始化
        dialog = Dialog(context, R.style.BottomDialog2)
        //加载布局
        var inflate = LinearLayout.inflate(context, R.layout.item_dialog_force_upgrade, null)
        //将布局设置给Dialog
        dialog!!.setContentView(inflate)
        // The inflated view gets layout params when setContentView attaches it. Width is 86% of
        // the screen, truncated, so 1080 px gives 928.
        val layoutParams: ViewGroup.LayoutParams = inflate.layoutParams
        layoutParams.width = (ScreenUtils.getScreenWidth() * 0.86).toInt()
        inflate.layoutParams = layoutParams
        val contentTv = inflate.findViewById<TextView>(R.id.contentTv)
        val linkTv = inflate.findViewById<TextView>(R.id.tv_link)
        val okBtn = inflate.findViewById<TextView>(R.id.enterBtn)
        contentTv.text = contextStr
        okBtn.text = buttonStr
        linkTv.text = newLink

        okBtn.clickListener {
            // The button itself is passed, so the listener can update its text while the dialog
            // stays open.
            mTipsListener!!.onConfirm(okBtn)
        }

        linkTv.clickListener {
            mTipsListener!!.onLinkWeb()
        }

        // With back-key cancel disabled and no cancel button, only dismissDialog or the listener
        // closes this variant.
        dialog!!.setCancelable(false)
        //显示Dialog
        dialog!!.show()
    }
        //提示更新弹窗
        fun onCreatePromptDialog(context: Context,contextStr: String,buttonStr: String) {
        if (dialog != null && dialog!!.isShowing) return
        //初始化
        dialog = Dialog(context, R.style.BottomDialog2)
        //加载布局
        var inflate = LinearLayout.inflate(context, R.layout.item_dialog_prompt_upgrade, null)
        //将布局设置给Dialog
        dialog!!.setContentView(inflate)
        val layoutParams: ViewGroup.LayoutParams = inflate.layoutParams
        layoutParams.width = (ScreenUtils.getScreenWidth() * 0.86).toInt()
        inflate.layoutParams = layoutParams

        val contentTv = inflate.findViewById<TextView>(R.id.contentTv)
        val okBtn = inflate.findViewById<TextView>(R.id.enterBtn)
        val cancelBtn = inflate.findViewById<TextView>(R.id.tv_cancel)
        contentTv.text = contextStr
        okBtn.text = buttonStr

        okBtn.clickListener {
            mTipsListener!!.onConfirm(okBtn)
        }
        cancelBtn.clickListener {

            // Only reports the cancel; closing the dialog is left to the listener.
            mTipsListener!!.onCancel()
        }

        dialog!!.setCancelable(false)
        //显示Dialog
        dialog!!.show()
    }

    fun dismissDialog(){
        dialog?.dismiss()
        // Clearing the listener means the next dialog needs a new setMTipsListener call before its
        // buttons are tapped.
        mTipsListener = null
        dialog = null
    }
    companion object {
        val instance: UpgradeDialogUtil by lazy { UpgradeDialogUtil() }
    }

}
