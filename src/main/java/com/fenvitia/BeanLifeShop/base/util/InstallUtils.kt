package com.fenvitia.BeanLifeShop.base.util

import android.content.Context
import android.os.Environment
import com.blankj.utilcode.util.AppUtils
import java.io.File

/**
 * Where the app update is downloaded to, and its installation.
 */
object InstallUtils {

    private const val APK_NAME = "BeanLifeShop.apk"

    /**
     * Path of the downloaded update in the app's own download folder (no storage permission
     * needed).
     */
    fun getApkDec(context: Context): String {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?: File(context.filesDir, "download")
        if (!dir.exists()) dir.mkdirs()
        return File(dir, APK_NAME).absolutePath
    }

    fun isApkFileExists(context: Context): Boolean {
        val file = File(getApkDec(context))
        return file.isFile && file.length() > 0
    }

    /**
     * Opens the system installer for the downloaded update, when there is one.
     */
    fun installApp(context: Context) {
        if (isApkFileExists(context)) {
            AppUtils.installApp(getApkDec(context))
        }
    }

    fun removeApkFile(context: Context) {
        File(getApkDec(context)).delete()
    }
}
