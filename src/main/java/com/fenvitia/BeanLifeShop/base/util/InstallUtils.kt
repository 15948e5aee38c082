package com.fenvitia.BeanLifeShop.base.util

import android.content.Context
import android.os.Environment
import com.blankj.utilcode.util.AppUtils
import java.io.File

/**
 * Where the app update is downloaded to, and its installation.
 */
object InstallUtils {

    private const val APK_NAME = "BeanLifeShop"

    /**
     * The download link of the release offered (MainActivity sets it from the version check): the
     * downloaded file is that release's, so a file of an earlier release is never taken for it.
     */
    var release: String? = ""

    private fun apkDir(context: Context): File {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?: File(context.filesDir, "download")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * Path of the offered release's download in the app's own download folder (no storage
     * permission needed).
     */
    fun getApkDec(context: Context): String {
        return File(apkDir(context), APK_NAME + "-" + Integer.toHexString(release.hashCode()) + ".apk").absolutePath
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

    /** Removes every downloaded release. */
    fun removeApkFile(context: Context) {
        apkDir(context).listFiles { file -> file.name.startsWith(APK_NAME) }?.forEach { it.delete() }
    }
}
