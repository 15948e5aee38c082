/*
 * Offers a bottom dialog that opens an address in whichever of two map apps is installed, and
 * shows nothing if neither is. A shared instance checks each package with the package manager and
 * builds a dialog with one row per installed app. Tapping a row launches that app through a VIEW
 * intent carrying the URL-encoded address. The single dialog reference is shared by the click
 * handlers and cancelDialog, which all dismiss it and then set it to null.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R

/**
 * Process-wide singleton built lazily through instance; it holds at most one dialog at a time, and
 * a new call dismisses the previous dialog before replacing the reference.
 */
class StartMapDialogUtil private constructor(){

    private var dialog: Dialog? = null
    private val gaodePackageName = "com.autonavi.minimap"
    private val baiduPackageName = "com.baidu.BaiduMap"

    //创建弹窗
    fun onCreateMapDialog(context: Context, address: String) {
        // If neither package is found, the call returns before touching the previous dialog, so
        // nothing is shown and no message is given.
        var gaodeIsExist = checkMapAppsIsExist(context,gaodePackageName)
        var baiduIsExist = checkMapAppsIsExist(context,baiduPackageName)
        if (!gaodeIsExist && !baiduIsExist){
            return
        }
        // Dismissing first keeps an earlier dialog from staying on screen once its reference is
        // overwritten.
        dialog?.dismiss()
        dialog = Dialog(context, R.style.BottomDialog2)
        //加载布局
        val inflate = LinearLayout.inflate(context, R.layout.item_dialog_map, null)
        //将布局设置给Dialog
        dialog!!.setContentView(inflate)
        //获取Dialog所在的窗体
        val dialogWindow = dialog!!.window
        //设置Dialog从窗体底部弹出
        var lp = dialogWindow!!.attributes
        // Full screen width plus bottom gravity lays the dialog out as a sheet along the bottom
        // edge.
        lp.width = ScreenUtils.getScreenWidth()
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation)
        val tvGaode = inflate.findViewById<TextView>(R.id.tv_gaode)
        val tvBaidu = inflate.findViewById<TextView>(R.id.tv_baidu)
        val tvCancel = inflate.findViewById<TextView>(R.id.tv_cancel)
        val viewLine = inflate.findViewById<View>(R.id.view_line)
        if (gaodeIsExist){
            tvGaode.visibility = View.VISIBLE
        } else {
            tvGaode.visibility = View.GONE
        }
        if (baiduIsExist){
            tvBaidu.visibility = View.VISIBLE
        } else {
            tvBaidu.visibility = View.GONE
        }
        // The divider separates the two app rows, so it shows only when both are listed; with one
        // app installed, only that row and the cancel row remain.
        if (gaodeIsExist && baiduIsExist){
            viewLine.visibility = View.VISIBLE
        } else {
            viewLine.visibility = View.GONE
        }

        tvGaode.clickListener {
            try {
                // The address is encoded before interpolation, so characters such as & or # in it
                // stay part of the keyword.
                val uri: Uri = Uri.parse("androidamap://poi?sourceApplication=softname&keywords=${Uri.encode(address)}&dev=0")// 商家位置（例如：北京市昌平区回龙观地铁站）
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // If startActivity throws, the catch shows a toast and the dialog stays open for
                // another choice.
                context.startActivity(intent)
                dialog?.dismiss()
                dialog = null
            } catch (e: Exception) {
                ToastUtils.showShort("打开高德地图失败")
            }
        }

        tvBaidu.clickListener {
            try {
                val uri: Uri = Uri.parse("baidumap://map/geocoder?src=andr.baidu.openAPIdemo&address=${Uri.encode(address)}")// 商家位置（例如：北京市昌平区回龙观地铁站）
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
                dialog?.dismiss()
                dialog = null
            } catch (e: Exception) {
                ToastUtils.showShort("打开百度地图失败")
            }
        }

        tvCancel.clickListener {
            dialog?.dismiss()
            dialog = null
        }

        // Not cancelable, so the back key does not close it; only cancel, a successful launch or
        // cancelDialog do.
        dialog!!.setCancelable(false)
        //显示Dialog
        dialog!!.show()
    }

    //取消弹窗
    fun cancelDialog() {
        dialog?.dismiss()
        dialog = null
    }
    /**
     * 检测地图应用是否安装
     * @param context
     * @param packagename
     * @return
     */
    fun checkMapAppsIsExist(context: Context, packagename: String): Boolean {
        // getPackageInfo throws for a package that is not installed; the catch logs it and leaves
        // packageInfo null, so the result is false.
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(packagename, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return packageInfo != null
    }


    companion object {
        /**
         * Renaming the getter on the JVM keeps it from clashing with the explicit getInstance
         * function, which would otherwise have the same signature.
         */
        @get:JvmName("instance") // callers also write getInstance()
        val instance: StartMapDialogUtil by lazy { StartMapDialogUtil() }
        fun getInstance(): StartMapDialogUtil = instance
    }

}
