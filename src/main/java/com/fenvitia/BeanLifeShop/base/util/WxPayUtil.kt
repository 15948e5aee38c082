/*
 * Turns a pay string from a PayInfoBean into a WeChat PayReq, signs it and sends it through the
 * WeChat SDK. The constructor registers ConfigUtil.APP_ID with the API before any request can be
 * sent. onReqWechatPay picks the partner, prepay and nonce values out of the string and adds a
 * fresh timestamp. signNum then hashes those fields, together with the app id and package value,
 * into the request's signature.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.content.Context

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.data.bean.PayInfoBean
import com.fenvitia.BeanLifeShop.data.bean.wechatPay.WechatPayAdvanceBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WxPayUtil(private val mContext: Context){
    private val msgApi: IWXAPI = WXAPIFactory.createWXAPI(mContext, null)

    init {
        msgApi.registerApp(ConfigUtil.APP_ID)
    }

    companion object {
        fun newInstance(context: Context) = WxPayUtil(context)
    }

    fun onReqWechatPay(bean: PayInfoBean){
        LogUtils.d("PayInfoBean", bean.paystring)
        // Splitting on a quote followed by a comma drops the closing quote from every piece except
        // the last, e.g. "prepayid":"wx1.
        val split = bean.paystring.split("\",")
        LogUtils.d("split",split)
        // Fields not found in the string keep the empty values given here.
        val bean1 = WechatPayAdvanceBean("", "", "", "")
        for (item in split) {
            LogUtils.d("item",item)
            if (item.startsWith("\"partnerid\"")) {
                // Skips the 11-character quoted key plus the colon and the opening quote, so
                // "partnerid":"123 yields 123.
                val mch_id = item.substring(13)
                bean1.mch_id = mch_id
                LogUtils.d(bean1.mch_id)
            }
            if (item.startsWith("\"prepayid\"")) {
                // The quoted key is 10 characters, plus the colon and the opening quote, which
                // makes 12.
                val prepay_id = item.substring(12)
                bean1.prepay_id = prepay_id
                LogUtils.d(bean1.prepay_id)
            }
            if (item.startsWith("\"noncestr\"")) {
                val nonce_str = item.substring(12)
                bean1.nonce_str = nonce_str
                LogUtils.d(bean1.nonce_str)
            }
        }
        val req = PayReq()
        req.appId = ConfigUtil.APP_ID
        req.partnerId = bean1.mch_id
        req.prepayId = bean1.prepay_id
        req.packageValue = "Sign=WXPay"
        req.nonceStr = bean1.nonce_str
        // Seconds since the epoch, not milliseconds.
        req.timeStamp = (System.currentTimeMillis() / 1000).toString()
        req.sign = signNum(
            req.appId,
            req.partnerId,
            req.prepayId,
            req.packageValue,
            req.nonceStr,
            req.timeStamp
        )
        msgApi.sendReq(req)
    }

    private fun signNum(
        appid: String,
        partnerId: String,
        prepayId: String,
        packageValue: String,
        nonceStr: String,
        timeStamp: String
    ): String {
        // The keys are listed in alphabetical order and joined as key=value pairs separated by &.
        val encodedSign = "appid=" + appid + "&" + "noncestr=" + nonceStr + "&" + "package=" + packageValue + "&" + "" +
                "partnerid=" + partnerId + "&" + "prepayid=" + prepayId + "&" + "timestamp=" + timeStamp
        val byteArray = encodedSign.toByteArray()
        // MD5 over the UTF-8 bytes, returned as hex and then forced to upper case.
        val s = EncryptUtils.encryptMD5ToString(byteArray)
        return s.uppercase()
    }
}
