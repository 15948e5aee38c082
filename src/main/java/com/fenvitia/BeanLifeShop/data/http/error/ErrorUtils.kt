/*
 * Turns a Throwable from a network call into an Int (handleError), a String (handleErrorString) or
 * an ApiErrorException (handleErrorCode). Each method tests IOException, then retrofit's
 * HttpException, then ApiErrorException, and the first match decides. Along the way a branch may
 * show a toast, post UI_EVENT_TOKEN_NO_USE to the app's eventDispatcher, start an activity or open
 * the verify dialog.
 */
package com.fenvitia.BeanLifeShop.data.http.error

import android.app.Activity
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonParseException
import com.fenvitia.BeanLifeShop.BuildConfig
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.FenviTiaApp
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.view.MainActivity
import com.fenvitia.BeanLifeShop.view.my.applyVerify.verify.ApplyVerifyActivity1

import java.io.IOException

import retrofit2.HttpException

object ErrorUtils {
    /**
     * -1 网络IO错误
     * 0 已提示或未单独处理
     * 其余为对应的错误码
     */
    fun handleError(error: Throwable): Int {
        // IO failures return -1 with no toast, so the caller shows its own message.
        if (error is IOException) {
            //网络IO错误
            return -1
        } else if (error is HttpException) {
            //网络错误
            val code = error.code()
            // A 401 posts UI_EVENT_TOKEN_NO_USE and returns 401 without a toast; the other two
            // methods post the same event.
            if (code == 401) {
                //token失效
                FenviTiaApp.getAppSelf().eventDispatcher.sendEmptyMessage(ConfigUtil.UI_EVENT_TOKEN_NO_USE)
                return 401
            } else if (code == 500) {
                ToastUtils.showShort("服务器错误")
                return 500
            } else {
                // Any other HTTP status toasts the exception message and returns 0, meaning it has
                // already been shown.
                ToastUtils.showShort(error.message)
                return 0
            }
        } else if (error is JsonParseException) {
            //解析异常
            if (BuildConfig.IS_RELEASE) return 0
            ToastUtils.showShort(error.message)
            return 0
        } else if (error is ApiErrorException) {
            // Listed API codes return themselves. 850, 851 and 2000 return silently, leaving the
            // message to the caller, while the others toast first. Codes not listed fall out of
            // the when.
            when (error.code) {
                1001 -> {
                    //二维码过期
                    ToastUtils.showShort("二维码过期")
                    return 1001
                }
                1002 -> {
                    ToastUtils.showShort("数据异常")
                    return 1002
                }
                850 -> {
                    return 850
                }
                851 -> {
                    return 851
                }
                2000 -> {
                    return 2000
                }
                10001 -> {
                    // For 10001, if the current activity is not MainActivity, MainActivity is
                    // started with FLAG_ACTIVITY_CLEAR_TOP. Otherwise reqVersion is called on it
                    // directly.
                    var activity = FenviTiaApp.getCurrentActivity()
                    if(activity !is MainActivity){
                        val intent = Intent(activity, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity.startActivity(intent)
                    }else{
                        activity.reqVersion()
                    }
                    return 10001
                }
                424 -> {
                    ToastUtils.showShort(error.message)
                    return 424
                }
                300 -> {
                    ToastUtils.showShort("网络错误")
                    return 300
                }
                //门店未认证
                303 -> {
                    // A 303 opens the verify dialog and returns 0, not 303, so callers treat it as
                    // handled.
                    var activity = FenviTiaApp.getCurrentActivity()
                    showUnVerifyTips(activity, error.message)
                    return 0
                }
                4->{
                    ToastUtils.showShort(error.message)
                    return 4
                }
            }



            // An unlisted API code, for example 999, toasts the server message and returns 0.
            ToastUtils.showShort(error.message)
        } else {
            if (BuildConfig.IS_RELEASE) return 0

        }
        return 0
    }
    /**
     * Returns "" after a toast or the token event, and "0" for other HTTP statuses, unlisted API
     * codes and unknown throwables. Unlike handleError, IO errors toast here, 10001 toasts instead
     * of navigating, 444 is silent and 303 gets only a toast.
     */
    fun handleErrorString(error: Throwable):String?{
        if (error is IOException) {
            ToastUtils.showShort("网络故障，请检查网络")
            return "";
        } else if (error is HttpException) {
            //网络错误
            val code = error.code()
            if (code == 401) {
                //token失效
                FenviTiaApp.getAppSelf().eventDispatcher.sendEmptyMessage(ConfigUtil.UI_EVENT_TOKEN_NO_USE)
                return ""
            } else if (code == 500) {
                ToastUtils.showShort("服务器错误")
                return ""
            } else {
                ToastUtils.showShort(error.message)
                return "0"
            }
        } else if (error is ApiErrorException) {
            when (error.code) {
                1001 -> {
                    //二维码过期
                    ToastUtils.showShort("二维码过期")
                    return ""
                }
                1002 -> {
                    ToastUtils.showShort("数据异常")
                    return ""
                }
                444 -> {
                    return ""
                }
                10001 -> {
                    ToastUtils.showShort("app需要更新后才能使用，请去应用市场下载最新版本")
                    return ""
                }
                424 -> {
                    // A 424 returns the server message without a toast, leaving display to the
                    // caller.
                    return error.message
                }
                300 -> {
                    ToastUtils.showShort("网络错误")
                    return ""
                }
            }
            ToastUtils.showShort(error.message)
        } else {
            if (BuildConfig.IS_RELEASE) return "0"

        }
        return "0";
    }

    /**
     * Shows no toasts and turns every input into an ApiErrorException: -1 for IO, -2 for 401, -3
     * for 500, and -4 for other statuses and unknown throwables. An ApiErrorException passes
     * through with its server code.
     */
    fun handleErrorCode(error: Throwable): ApiErrorException {
        if (error is IOException) {

            return ApiErrorException("网络故障，请检查网络", -1)
        } else if (error is HttpException) {
            //网络错误
            val code = error.code()
            if (code == 401) {
                //token失效
                FenviTiaApp.getAppSelf().eventDispatcher.sendEmptyMessage(ConfigUtil.UI_EVENT_TOKEN_NO_USE)
                return ApiErrorException("登录过期", -2)
            } else if (code == 500) {
                return ApiErrorException("服务器错误", -3)
            } else {
                return ApiErrorException("未知错误", -4)
            }
        } else if (error is ApiErrorException) {
            return error;
        } else {
            if (BuildConfig.IS_RELEASE)
                return ApiErrorException("未知错误", -4)
            return ApiErrorException("未知错误", -4)
        }

    }

    /**
     * Does nothing when activity is null. A dialog is built only if none exists or the current one
     * is hidden, so repeated 303 errors don't stack dialogs, and a blank message uses default
     * text.
     */
    private fun showUnVerifyTips(activity: Activity?, message: String?) {
        activity?.let {
            if (TipsDialogUtil.instance!!.dialog == null || !TipsDialogUtil.instance!!.dialog!!.isShowing) {
                TipsDialogUtil.instance!!.onCreateDialog(activity, "", if(message.isNullOrBlank()) "店铺尚未认证" else message
                        , "立即认证", "取 消")
                // This listener replaces any earlier one. Both buttons dismiss the dialog, and
                // confirm first opens ApplyVerifyActivity1.
                TipsDialogUtil.instance!!.mTipsListener = object : TipsDialogUtil.TipsListener {

                    override fun onConfirm() {
                        var intent = Intent(activity, ApplyVerifyActivity1::class.java)
                        activity.startActivity(intent)
                        TipsDialogUtil.instance!!.dismissDialog()
                    }

                    override fun onCancel() {
                        TipsDialogUtil.instance!!.dismissDialog()
                    }
                }
            }
        }

    }
}
