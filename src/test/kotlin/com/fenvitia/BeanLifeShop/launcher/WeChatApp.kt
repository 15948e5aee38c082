package com.fenvitia.BeanLifeShop.launcher

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy
import standin.backend.BackendStandIn

/**
 * The WeChat app's part, which no app here plays. The WeChat SDK (the real one) hands its requests
 * to the WeChat app in IWXAPI.sendReq; this shadow of WXAPIFactory (robolectric.properties names
 * it) gives the app the SDK's own IWXAPI with sendReq taken instead: the request waits in [sent]
 * until the launcher answers it ([answer]) as WeChat does, by starting the app's wxapi entry
 * activity with the response: a SendAuth.Resp with a code the WeChat platform (the backend
 * stand-in) issued for the WeChat user, or a PayResp that is always "cancelled" (paying is
 * billing, and it stays unpaid here).
 */
@Implements(WXAPIFactory::class, isInAndroidSdk = false)
class WeChatApp {
    companion object {
        /** The requests the app sent and WeChat has not answered yet, with the app's appid. */
        val sent = ArrayList<Pair<BaseReq, String>>()

        @JvmStatic
        @Implementation
        fun createWXAPI(context: Context, appId: String?, checkSignature: Boolean, launchMode: Int): IWXAPI {
            val real = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplV10").declaredConstructors[0]
                    .apply { isAccessible = true }.newInstance(context, appId, checkSignature, launchMode) as IWXAPI
            return Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
                if (method.name == "sendReq") {
                    synchronized(sent) { sent.add(Pair(args[0] as BaseReq, appId ?: "")) }
                    true
                } else {
                    method.invoke(real, *(args ?: emptyArray()))
                }
            } as IWXAPI
        }

        /**
         * Answers the request as WeChat does, as the WeChat user [user], and says what it answered.
         * WeChat starts the entry activity of the app's wxapi package with the response and its
         * checksum, from its own package.
         */
        fun answer(context: Context, request: Pair<BaseReq, String>, user: String, backend: BackendStandIn): String {
            val (req, appId) = request
            val resp: BaseResp
            val entry: String
            val said: String
            when (req) {
                is SendAuth.Req -> {
                    resp = SendAuth.Resp().apply {
                        code = backend.weChat.authorize(user, appId)
                        state = req.state
                    }
                    entry = ".wxapi.WXEntryActivity"
                    said = "login allowed by $user, code ${resp.code}"
                }
                is PayReq -> {
                    resp = PayResp().apply {
                        errCode = BaseResp.ErrCode.ERR_USER_CANCEL
                        prepayId = req.prepayId
                        extData = req.extData
                    }
                    entry = ".wxapi.WXPayEntryActivity"
                    said = "payment ${req.prepayId} cancelled"
                }
                else -> return "${req.javaClass.simpleName} not answered"
            }
            resp.transaction = req.transaction
            val bundle = Bundle()
            resp.toBundle(bundle)
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
            val args = MMessageActV2.Args()
            args.targetPkgName = context.packageName
            args.targetClassName = context.packageName + entry
            args.bundle = bundle
            args.content = "weixin://sendresp?appid=$appId"
            MMessageActV2.send(object : ContextWrapper(context) {
                override fun getPackageName() = "com.tencent.mm"
            }, args)
            return said
        }
    }
}
