/*
 * App-wide settings: the codes that travel through FenviTiaApp's event dispatcher, the broadcast
 * actions, the WeChat app keys and the addresses of the web pages the app opens. Java code reads
 * them through ConfigUtil.Companion.getX(), so the String values that Java reads are plain vals
 * (const vals have no getter). The hosts are placeholders, and the keys are not real ones.
 */
package com.fenvitia.BeanLifeShop.base

class ConfigUtil {
    companion object {
        /** what codes for FenviTiaApp.eventDispatcher / eventController. */
        const val UI_EVENT_NETWORK_CONNECT = 0x1001
        const val UI_EVENT_NETWORK_DISCONNECT = 0x1002
        const val UI_EVENT_TOKEN_NO_USE = 0x1003
        /** obj carries the chosen express company name. */
        const val UI_CHOOSE_EXPRESS_COMPANY = 0x1004

        /** Broadcast that closes every activity except the one named by the "activity" extra. */
        const val INTENT_ACTION_EXIT_APP = "com.fenvitia.BeanLifeShop.action.EXIT_APP"

        /** Local broadcast carrying the WeChat login code (extra "code"). */
        val WXLOGIN_BROADCAST_TAG = "com.fenvitia.BeanLifeShop.action.WX_LOGIN"
        /** Local broadcast carrying the WeChat pay result (extra "code", 0 = paid). */
        val WXPAY_BROADCAST_TAG = "com.fenvitia.BeanLifeShop.action.WX_PAY"

        // WeChat open platform keys (placeholders)
        val APP_ID = "wx0000000000000000"
        val APP_SECRET = "00000000000000000000000000000000"
        // The system property beanlife.apiUrl (as in DataSourceImp) points runs and tests at another server.
        val wxTokenURL get() = (System.getProperty("beanlife.apiUrl") ?: "https://open.wechat.example/") + "sns/oauth2/access_token"
        val wxUserInfoURL get() = (System.getProperty("beanlife.apiUrl") ?: "https://open.wechat.example/") + "sns/userinfo"

        /**
         * Prefix of the image and video keys the server returns (with beanlife.apiUrl set, its
         * files/ path). Its getter has another JVM name, so as not to clash with the function
         * below, which Java calls.
         */
        @get:JvmName("imgUrlValue")
        val imgUrl get() = System.getProperty("beanlife.apiUrl")?.plus("files/") ?: "https://img.shop-backend.example/"

        fun getImgUrl(): String = imgUrl

        // Web pages opened in BrowserActivity
        val aboutUrl = "https://h5.shop-backend.example/about.html"
        val softUrl = "https://h5.shop-backend.example/agreement/software.html"
        val privateUrl = "https://h5.shop-backend.example/agreement/privacy.html"
        val userAgreementUrl = "https://h5.shop-backend.example/agreement/user.html"
        val bankPayUrl = "https://h5.shop-backend.example/agreement/bank_pay.html"
        val equityCardUrl = "https://h5.shop-backend.example/agreement/equity_card.html"

        /** Path and query start appended to the coupon host; callers add "storeId=...". */
        val lobbyUrl = "lobby/index.html?"
        val specialGoodsUrl = "special/goods.html?"

        fun getSupportBankUrl(): String = "https://h5.shop-backend.example/bank/support.html"
    }
}
