/*
 * Implements DataSource by forwarding each call to a Retrofit proxy of HttpRequest, which is built
 * once in the init block over an OkHttp client with 60-second timeouts and four interceptors. Most
 * overrides pass their arguments straight through. Others flatten a bean into separate fields, add
 * fixed values such as a page size of 20 or 40, fill in the current store id from DataHelpUtil,
 * build multipart bodies for image and video uploads, or map login replies into LoginBean. Every
 * override returns a cold RxJava2 Observable, so no request goes out until something subscribes,
 * and each subscription sends its own request. Callers share one object through instance or
 * getInstance().
 */
package com.fenvitia.BeanLifeShop.data.http.common

import com.blankj.utilcode.util.FileUtils
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.FenviTiaApp
import com.fenvitia.BeanLifeShop.data.bean.AbleBindCardBean
import com.fenvitia.BeanLifeShop.data.bean.AddCouponResBean
import com.fenvitia.BeanLifeShop.data.bean.AddLibraryGoodsResponse
import com.fenvitia.BeanLifeShop.data.bean.AddNewCouponBean
import com.fenvitia.BeanLifeShop.data.bean.AddStepOneBean
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.AppVersionBean
import com.fenvitia.BeanLifeShop.data.bean.ApplyVerifyBean
import com.fenvitia.BeanLifeShop.data.bean.AreaBean
import com.fenvitia.BeanLifeShop.data.bean.AvailableInterestBean
import com.fenvitia.BeanLifeShop.data.bean.AvailableInterestListBean
import com.fenvitia.BeanLifeShop.data.bean.BailInfoBean
import com.fenvitia.BeanLifeShop.data.bean.BailListBean
import com.fenvitia.BeanLifeShop.data.bean.BalanceTypeBean
import com.fenvitia.BeanLifeShop.data.bean.BankCardBean
import com.fenvitia.BeanLifeShop.data.bean.BankListBean
import com.fenvitia.BeanLifeShop.data.bean.BannerListBean
import com.fenvitia.BeanLifeShop.data.bean.BillInfoBean
import com.fenvitia.BeanLifeShop.data.bean.BillListBean
import com.fenvitia.BeanLifeShop.data.bean.BizLicenseInfoBean
import com.fenvitia.BeanLifeShop.data.bean.CapitalInfoBean
import com.fenvitia.BeanLifeShop.data.bean.CashOrderInfo
import com.fenvitia.BeanLifeShop.data.bean.CategoryListBean
import com.fenvitia.BeanLifeShop.data.bean.ChangeShelfStatusBean
import com.fenvitia.BeanLifeShop.data.bean.CodeSourceBean
import com.fenvitia.BeanLifeShop.data.bean.CouponBean
import com.fenvitia.BeanLifeShop.data.bean.CouponGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.CouponGoodsListBean
import com.fenvitia.BeanLifeShop.data.bean.CouponListBean
import com.fenvitia.BeanLifeShop.data.bean.CouponTypeBean
import com.fenvitia.BeanLifeShop.data.bean.DataBean
import com.fenvitia.BeanLifeShop.data.bean.DataCenterBean
import com.fenvitia.BeanLifeShop.data.bean.DataCenterItemBean
import com.fenvitia.BeanLifeShop.data.bean.DetectSellerBean
import com.fenvitia.BeanLifeShop.data.bean.EditGoodsInfoBean
import com.fenvitia.BeanLifeShop.data.bean.EqCardTypeBean
import com.fenvitia.BeanLifeShop.data.bean.EquityVerificationLogBean
import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponPromotionListBean
import com.fenvitia.BeanLifeShop.data.bean.ExpressCompanyBean
import com.fenvitia.BeanLifeShop.data.bean.ExpressInfoBean
import com.fenvitia.BeanLifeShop.data.bean.GenerateMiniShareCodeBean
import com.fenvitia.BeanLifeShop.data.bean.GoodInfoBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsInfoByCodeBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsLibraryListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsListSelectBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsOfflineListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsOnlineListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsStockNumberBean
import com.fenvitia.BeanLifeShop.data.bean.HomeDataBean
import com.fenvitia.BeanLifeShop.data.bean.IDCardInfoBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.InvitedStatusBean
import com.fenvitia.BeanLifeShop.data.bean.LiveCodeBean
import com.fenvitia.BeanLifeShop.data.bean.LivenessCompareBean
import com.fenvitia.BeanLifeShop.data.bean.MarkCashierListBean
import com.fenvitia.BeanLifeShop.data.bean.MobileByPayCode
import com.fenvitia.BeanLifeShop.data.bean.MsgListBean
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean
import com.fenvitia.BeanLifeShop.data.bean.MyUserBean
import com.fenvitia.BeanLifeShop.data.bean.OldStoreAccountInfoBean
import com.fenvitia.BeanLifeShop.data.bean.OrderCommonListBean
import com.fenvitia.BeanLifeShop.data.bean.OrderPayListBean
import com.fenvitia.BeanLifeShop.data.bean.OrderRefundListBean
import com.fenvitia.BeanLifeShop.data.bean.OrdersAppointmentListBean
import com.fenvitia.BeanLifeShop.data.bean.OrdersRefundListBean
import com.fenvitia.BeanLifeShop.data.bean.PayInfoBean
import com.fenvitia.BeanLifeShop.data.bean.PaymentInfoBean
import com.fenvitia.BeanLifeShop.data.bean.PaymentListBean
import com.fenvitia.BeanLifeShop.data.bean.PingAnCodeBean
import com.fenvitia.BeanLifeShop.data.bean.PostUnitedCardResponse
import com.fenvitia.BeanLifeShop.data.bean.PromoteCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.PromotionInfoBean
import com.fenvitia.BeanLifeShop.data.bean.PromotionListBean
import com.fenvitia.BeanLifeShop.data.bean.ReceiveCodeInfoBean
import com.fenvitia.BeanLifeShop.data.bean.SearchStoreBean
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupListBean
import com.fenvitia.BeanLifeShop.data.bean.SellerSingleCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.SellerWholeShopCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.ShareMemberButtonStatusBean
import com.fenvitia.BeanLifeShop.data.bean.ShelfStatusBean
import com.fenvitia.BeanLifeShop.data.bean.ShopPromoteCouponBean
import com.fenvitia.BeanLifeShop.data.bean.SingleGoodsListBean
import com.fenvitia.BeanLifeShop.data.bean.StoreListBean
import com.fenvitia.BeanLifeShop.data.bean.StoresInfoBean
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.UploadTokenBean
import com.fenvitia.BeanLifeShop.data.bean.VerificationLogBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyCustomizeInterestBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyGiveawayCodeBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionCodeBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionResponse
import com.fenvitia.BeanLifeShop.data.bean.WithdrawBankcardBean
import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeCategoryBean
import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeShowListBean
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeInterestBean
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeInterestListBean
import com.fenvitia.BeanLifeShop.data.bean.equity.InterestCardBean
import com.fenvitia.BeanLifeShop.data.bean.equity.InterestCardLogBean
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrBean
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrValueBean
import com.fenvitia.BeanLifeShop.data.bean.goods.EditLibraryDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.FreightItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.FrontGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.GoodsDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.GoodsTypeItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.LibraryGoodsListBean
import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.PostOnlineGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.goods.PublishFrontGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.goods.PublishGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.goods.SpreadGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardAttrsItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StockUnitBean
import com.fenvitia.BeanLifeShop.data.bean.goods.SupplierBean
import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CardStyleItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestCountBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostEquityCardBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostUnitedEquityCardBean
import com.fenvitia.BeanLifeShop.data.bean.wechat.WxLoginBean
import com.fenvitia.BeanLifeShop.data.bean.wechat.WxUserInfoBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.LenientGsonConverterFactory
import com.fenvitia.BeanLifeShop.data.http.interceptor.HttpDefaultInterceptor
import com.fenvitia.BeanLifeShop.data.http.interceptor.HttpLogInterceptor
import com.fenvitia.BeanLifeShop.data.http.interceptor.HttpPublicParameterInterceptor
import com.readystatesoftware.chuck.ChuckInterceptor

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * The no-argument constructor is public, so each direct DataSourceImp() call builds its own client
 * and proxy. Shared callers use the companion's instance, which keeps the one object created by
 * lazy.
 */
class DataSourceImp : DataSource {

    /**
     * Holds one lazily built DataSourceImp in static storage, so every caller that goes through it
     * shares one OkHttpClient, with its connection pool, and one HttpRequest proxy.
     */
    companion object {
        /**
         * Renaming the Java getter to instance() frees the JVM name getInstance() for the explicit
         * function below; without the rename the two would clash as platform declarations. lazy
         * uses its default synchronized mode, so threads that race on first access still get a
         * single object.
         */
        @get:JvmName("instance") // callers also write getInstance()
        val instance: DataSourceImp by lazy { DataSourceImp() }
        /**
         * Returns the same object as instance. Both names go through the one lazy delegate, so
         * whichever is touched first runs init.
         */
        fun getInstance(): DataSourceImp = instance
    }

    /**
     * Set only in init and read by every override; each override calls one method on it and
     * returns or maps that Observable.
     */
    private var mRequest: HttpRequest

    /**
     * Runs once, on first access to instance, and builds the whole network stack.
     * FenviTiaApp.getAppSelf() is read at that moment for the Chuck interceptor, not again per
     * request.
     */
    init {
        // Connect, read and write timeouts are each 60 seconds; a phase that stalls longer fails
        // the call, and the Observable reports the error. These are application interceptors and
        // run in the order they are added: HttpPublicParameterInterceptor sees each request first
        // and Chuck sees it last, after any changes made by the others. Responses pass back
        // through them in reverse order.
        val client = OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(HttpPublicParameterInterceptor())
                .addInterceptor(HttpDefaultInterceptor())
                .addInterceptor(HttpLogInterceptor())
                .addInterceptor(ChuckInterceptor(FenviTiaApp.getAppSelf()))
                .build()


        // Every call made through mRequest shares this base URL, the lenient Gson converter for
        // response bodies and the RxJava2 adapter, which is what lets HttpRequest methods return
        // Observable. The WeChat calls pass a full URL of their own from ConfigUtil instead.
        // The system property beanlife.apiUrl points runs and tests at another server.
        val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("beanlife.apiUrl") ?: "https://api.shop-backend.example/")
                .addConverterFactory(LenientGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
        // retrofit.create returns a dynamic proxy. Each HttpRequest method call on it makes a
        // fresh Call wrapped in a cold Observable, so building an Observable here sends nothing
        // until it is subscribed.
        mRequest = retrofit.create(HttpRequest::class.java)
    }

    /**
     * LoginMapper is handed to map as a function object, turning the raw login reply into
     * LoginBean. Anything it throws reaches the subscriber as onError instead of escaping this
     * method.
     */
    override fun reqLogin(mobile: String, code: String): Observable<LoginBean> {
        return mRequest.reqLogin(mobile, code).map(LoginMapper)
    }

    override fun reqAddSubAccount(
            nickname: String,
            password: String,
            mobile: String,
            code: String,
            device_no: String,
            isAdd: Boolean
    ): Observable<LoginBean> {
        // Only nickname, password, mobile, code and device_no go to the server. password,
        // device_no and nickname are also given to a new AddSubAccountMapper, so the mapper can
        // combine the values the caller sent with the reply when it builds the LoginBean.
        return mRequest.reqAddSubAccount(nickname, password, mobile, code, device_no)
                .map(AddSubAccountMapper(password, device_no, nickname))
    }

    override fun reqSubAccountLogin(nickname: String, password: String, device_no: String, isAdd: Boolean): Observable<LoginBean> {
        // Mirrors reqAddSubAccount without mobile and code: the same three values are sent and
        // also given to a new SubAccountLoginMapper, which builds the LoginBean.
        return mRequest.reqSubAccountLogin(nickname, password, device_no)
                .map(SubAccountLoginMapper(password, device_no, nickname))
    }

    override fun reqWxLogin(union_id: String, nickname: String, headimgurl: String): Observable<LoginBean> {
        // union_id, nickname and headimgurl are the fields carried by WeChat's user-info reply,
        // which reqWxUserInfo fetches. The server's answer goes through WxLoginMapper like the
        // other logins.
        return mRequest.reqWxLogin(union_id, nickname, headimgurl).map(WxLoginMapper)
    }

    override fun reqLogout(): Observable<ArrayList<Any>> {
        return mRequest.reqLogout()
    }

    override fun reqGetCode(mobile: String, type: String): Observable<ArrayList<Any>> {
        return mRequest.reqGetCode(mobile, type)
    }

    override fun reqStoreList(): Observable<StoreListBean> {
        return mRequest.reqStoreList()
    }

    override fun reqAccessToken(code: String): Observable<WxLoginBean> {
        // This is the OAuth authorization-code exchange with WeChat. The app id and secret from
        // ConfigUtil and the literal grant type "authorization_code" trade the one-time code from
        // the WeChat login for a WxLoginBean. An authorization code is single-use, so subscribing
        // twice to the same Observable repeats the request with a code that has already been
        // spent.
        return mRequest.reqAccessToken(
                ConfigUtil.wxTokenURL,
                ConfigUtil.APP_ID,
                ConfigUtil.APP_SECRET,
                "authorization_code",
                code
        )
    }

    override fun reqWxUserInfo(access_token: String, openid: String): Observable<WxUserInfoBean> {
        // access_token and openid are the values returned by the code exchange in reqAccessToken.
        // The request goes to ConfigUtil.wxUserInfoURL rather than the base URL.
        return mRequest.reqWxUserInfo(ConfigUtil.wxUserInfoURL, access_token, openid)
    }

    override fun reqScanCodeLogin(code: String, store_id: String, pad: String): Observable<ArrayList<Any>> {
        // code, store_id and pad are forwarded unchanged. Nothing here checks that the scanned
        // code belongs to store_id.
        return mRequest.reqScanCodeLogin(code, store_id, pad)
    }

    override fun reqGetBanner(type: String, source: String): Observable<BannerListBean> {
        return mRequest.reqGetBanner(type, source)
    }

    override fun reqGetBailPrompt(store_id: String): Observable<DataBean> {
        return mRequest.reqGetBailPrompt(store_id)
    }

    override fun reqGetHomeData(store_id: String): Observable<HomeDataBean> {
        return mRequest.reqGetHomeData(store_id)
    }

    override fun reqGetArea(parent_id: String): Observable<ArrayList<AreaBean>> {
        return mRequest.reqGetArea(parent_id)
    }

    override fun reqGetCouponType(): Observable<ArrayList<CouponTypeBean>> {
        return mRequest.reqGetCouponType()
    }

    override fun reqGetCouponList(store_id: String, page: Int, type: Int): Observable<CouponBean> {
        // page and type are Ints here, while store_id stays a String. All three go through
        // unchanged.
        return mRequest.reqGetCouponList(store_id, page, type)
    }

    override fun reqGetCouponOfflineGoodsList(
            store_id: String,
            page: Int
    ): Observable<CouponGoodsBean> {
        // A fixed "1" is sent between store_id and page, so callers cannot choose a different
        // value for that parameter.
        return mRequest.reqGetCouponOfflineGoodsList(store_id, "1", page)
    }

    override fun reqGetCouponOnlineGoodsList(
            store_id: String,
            page: Int
    ): Observable<CouponGoodsBean> {
        // Two fixed "1" values are sent between store_id and page. Otherwise this matches the
        // offline variant above.
        return mRequest.reqGetCouponOnlineGoodsList(store_id, "1", "1", page)
    }

    override fun reqDeleteCoupon(store_id: String, id: String): Observable<ArrayList<Any>> {
        // Deletes by coupon id under the given store. delCoupon further down calls a separate
        // HttpRequest method and types its reply as Any.
        return mRequest.reqDeleteCoupon(store_id, id)
    }

    override fun reqEditCouponStock(
            store_id: String,
            coupon_id: String,
            add_number: String
    ): Observable<ArrayList<Any>> {
        // add_number is passed as a String, so no numeric check or parsing happens on this side.
        return mRequest.reqEditCouponStock(store_id, coupon_id, add_number)
    }

    override fun reqAddCoupon(
            bean: CouponListBean.DataBean
    ): Observable<AddCouponResBean> {
        // Sixteen fields of the bean are passed by position, and no other field of the bean is
        // sent. HttpRequest's parameter list must keep this order: swapping two neighbours of the
        // same type would still compile and send each value under the other's name.
        return mRequest.reqAddCoupon(
                bean.store_id,
                bean.name,
                bean.type,
                bean.goods_ids,
                bean.start_time,
                bean.end_time,
                bean.money,
                bean.grant_num,
                bean.pay_money,
                bean.limited_num,
                bean.valid_day,
                bean.is_tui,
                bean.is_promotion,
                bean.tui_distance,
                bean.buy_amount,
                bean.use_note
        )
    }

    override fun reqAddNewCoupon(bean: AddNewCouponBean): Observable<Any> {
        // Fourteen AddNewCouponBean fields are flattened in order. The reply is typed Any, so
        // callers get no typed result, unlike reqAddCoupon, which returns AddCouponResBean.
        return mRequest.reqAddNewCoupon(
                bean.store_id,
                bean.coupon_type,
                bean.name,
                bean.use_time_type,
                bean.use_time_day,
                bean.stock,
                bean.free_amount,
                bean.application_condition,
                bean.goods_rule,
                bean.goods_data,
                bean.issue_type,
                bean.notice,
                bean.limited_number,
                bean.description
        )
    }

    override fun reqApplyReceiveCode(
            store_id: String,
            receiver_name: String,
            receiver_mobile: String,
            province_id: String,
            province_name: String,
            city_id: String,
            city_name: String,
            region_id: String,
            region_name: String,
            area_id: String,
            area_name: String,
            address_info: String,
            pay_money: String
    ): Observable<DataBean> {
        // Province, city, region and area each go as an id followed by a name. Nothing here checks
        // that the two halves of a pair describe the same place.
        return mRequest.reqApplyReceiveCode(
                store_id,
                receiver_name,
                receiver_mobile,
                province_id,
                province_name,
                city_id,
                city_name,
                region_id,
                region_name,
                area_id,
                area_name,
                address_info,
                pay_money
        )
    }

    override fun reqGetValue(key: String, store_id: String): Observable<DataBean> {
        // Reads one stored value by key for a store. reqSetValue below writes the same kind of
        // key.
        return mRequest.reqGetValue(key, store_id)
    }

    override fun reqSetValue(
            key: String,
            store_id: String,
            value: Int
    ): Observable<ArrayList<Any>> {
        // value is an Int here, while key and store_id stay Strings.
        return mRequest.reqSetValue(key, store_id, value)
    }

    override fun reqGetOrderPayList(
            store_id: String,
            status: String,
            page: Int
    ): Observable<OrderPayListBean> {
        return mRequest.reqGetOrderPayList(store_id, status, page)
    }

    override fun reqGetOrderRefundList(
            store_id: String,
            page: Int
    ): Observable<OrderRefundListBean> {
        return mRequest.reqGetOrderRefundList(store_id, page)
    }

    override fun reqRefund(store_id: String, id: String): Observable<ArrayList<Any>> {
        return mRequest.reqRefund(store_id, id)
    }

    override fun reqDataCenter(
            store_id: String,
            start_time: String,
            end_time: String,
            type: String,
            real_time: String,
            condition: String
    ): Observable<List<DataCenterBean>> {
        // Unlike reqGetDataCenter below, this one also sends type and condition, and it returns a
        // List of DataCenterBean.
        return mRequest.reqDataCenter(store_id, start_time, end_time, type, real_time, condition)
    }

    override fun reqGetDataCenter(
            store_id: String,
            start_time: String,
            end_time: String,
            real_time: String
    ): Observable<ArrayList<DataCenterItemBean>> {
        // Sends the time window and real_time without type or condition, and returns an ArrayList
        // of DataCenterItemBean.
        return mRequest.reqGetDataCenter(store_id, start_time, end_time, real_time)
    }

    override fun reqMyData(store_id: String): Observable<MyDataBean> {
        return mRequest.reqMyData(store_id)
    }

    override fun reqEditStore(
            store_id: String,
            key: String,
            value: String,
            images: String
    ): Observable<MyDataBean> {
        // images is a single String, so several images must already be joined by the caller. The
        // reply is the updated MyDataBean.
        return mRequest.reqEditStore(store_id, key, value, images)
    }

    override fun reqMyUserData(store_id: String): Observable<MyUserBean> {
        return mRequest.reqMyUserData(store_id)
    }

    override fun reqBindingWeChat(store_id: String, union_id: String): Observable<ArrayList<Any>> {
        return mRequest.reqBindingWeChat(store_id, union_id)
    }

    override fun reqUnBindingWeChat(store_id: String): Observable<ArrayList<Any>> {
        return mRequest.reqUnBindingWeChat(store_id)
    }

    override fun reqPhoneVerify(
            store_id: String,
            mobile: String,
            code: String
    ): Observable<ArrayList<Any>> {
        // reqPhoneVerify and reqChangePhone take the same three values and differ only in the
        // HttpRequest method they call.
        return mRequest.reqPhoneVerify(store_id, mobile, code)
    }

    override fun reqChangePhone(
            store_id: String,
            mobile: String,
            code: String
    ): Observable<ArrayList<Any>> {
        return mRequest.reqChangePhone(store_id, mobile, code)
    }

    override fun reqPayPasswordVerify(
            store_id: String,
            pay_password: String,
            type: String
    ): Observable<ArrayList<Any>> {
        // pay_password is forwarded as given; this method does not transform it.
        return mRequest.reqPayPasswordVerify(store_id, pay_password, type)
    }

    override fun reqPayPasswordCodeVerify(
            store_id: String,
            mobile: String,
            code: String
    ): Observable<ArrayList<Any>> {
        // Same argument shape as reqPhoneVerify, but it calls the pay-password verification
        // endpoint.
        return mRequest.reqPayPasswordCodeVerify(store_id, mobile, code)
    }

    override fun reqChangePayPassword(
            store_id: String,
            mobile: String,
            code: String,
            type: String,
            pay_password: String,
            old_password: String
    ): Observable<ArrayList<Any>> {
        // Six values are passed in this order, with old_password last and type before
        // pay_password. A same-typed swap would compile silently.
        return mRequest.reqChangePayPassword(
                store_id,
                mobile,
                code,
                type,
                pay_password,
                old_password
        )
    }

    override fun reqGetCapitalInfo(store_id: String): Observable<CapitalInfoBean> {
        return mRequest.reqGetCapitalInfo(store_id)
    }

    override fun reqGetPaymentInfo(store_id: String): Observable<PaymentInfoBean> {
        return mRequest.reqGetPaymentInfo(store_id)
    }

    override fun reqGetOldStoreAccountInfo(store_id: String): Observable<OldStoreAccountInfoBean> {
        return mRequest.reqGetOldStoreAccountInfo(store_id)
    }

    override fun reqGetPaymentList(store_id: String, page: Int): Observable<PaymentListBean> {
        // The trailing 20 fixes the page size, so with page = 3 the server is asked for the third
        // block of 20 entries.
        return mRequest.reqGetPaymentList(store_id, page, 20)
    }

    override fun reqGetBailInfo(store_id: String): Observable<BailInfoBean> {
        return mRequest.reqGetBailInfo(store_id)
    }

    override fun reqGetBailList(store_id: String, page: Int): Observable<BailListBean> {
        // No page size is sent here, unlike reqGetPaymentList, so the server's default applies.
        return mRequest.reqGetBailList(store_id, page)
    }

    override fun reqGetBillInfo(
            store_id: String,
            start_time: String,
            end_time: String,
            type: String
    ): Observable<BillInfoBean> {
        // The time window and type select which bill summary comes back; all four values are
        // forwarded unchanged.
        return mRequest.reqGetBillInfo(store_id, start_time, end_time, type)
    }

    override fun reqGetBillList(
            store_id: String,
            start_time: String,
            end_time: String,
            page: Int,
            type: String
    ): Observable<BillListBean> {
        // Page size 20 is appended after type. Callers choose only the page number.
        return mRequest.reqGetBillList(
                store_id, start_time, end_time, page, type, 20
        )
    }

    override fun reqGetStoreBalanceType(): Observable<BalanceTypeBean> {
        // Takes no store argument. The store id is read from DataHelpUtil when this method runs,
        // not when the Observable is subscribed, so an Observable built before the user switches
        // stores still queries the earlier store. Every method below that calls getStoreId()
        // behaves the same way.
        return mRequest.reqGetStoreBalanceType(DataHelpUtil.instance.getStoreId())
    }

    override fun reqGetMarkCashierDetailsList(
            store_id: String,
            start_time: String,
            end_time: String,
            page: Int,
            type: String
    ): Observable<MarkCashierListBean> {
        // Same filter shape as reqGetBillList, but without the fixed page size of 20.
        return mRequest.reqGetMarkCashierDetailsList(
                store_id, start_time, end_time, page, type
        )
    }

    override fun reqGetMonthMarkCashier(
            store_id: String,
            start_time: String,
            end_time: String
    ): Observable<BillInfoBean> {
        // Returns BillInfoBean, the same type reqGetBillInfo returns, for the given time window.
        return mRequest.reqGetMonthMarkCashier(store_id, start_time, end_time)
    }

    override fun reqGetMsgList(
            store_id: String,
            type: String,
            page: Int
    ): Observable<MsgListBean> {
        // type and page are forwarded as given. reqGetMsgListCount returns the count for a store
        // without a type.
        return mRequest.reqGetMsgList(store_id, type, page)
    }

    override fun reqReadMsg(store_id: String): Observable<ArrayList<Any>> {
        // Takes only store_id, so the request targets the store's messages as a whole, not single
        // messages.
        return mRequest.reqReadMsg(store_id)
    }

    override fun reqGetMsgListCount(store_id: String): Observable<DataBean> {
        return mRequest.reqGetMsgListCount(store_id)
    }

    override fun reqApplyVerify(bean: ApplyVerifyBean): Observable<ArrayList<Any>> {
        // Sends 27 fields of ApplyVerifyBean by position, including mobile, code, contact_name and
        // contact_mobile.
        return mRequest.reqApplyVerify(
                bean.store_id,
                bean.store_name,
                bean.type,
                bean.business_category,
                bean.category,
                bean.province_id,
                bean.province_name,
                bean.city_id,
                bean.city_name,
                bean.region_id,
                bean.region_name,
                bean.area_id,
                bean.area_name,
                bean.name,
                bean.mobile,
                bean.code,
                bean.id_card,
                bean.facade_logo,
                bean.back_logo,
                bean.valid_time,
                bean.address_info,
                bean.business_license_logo,
                bean.register_sn,
                bean.trade_time,
                bean.contact_name,
                bean.contact_mobile,
                bean.service_seller_code
        )
    }

    override fun reqApplyVerifyNew(bean: ApplyVerifyBean): Observable<ArrayList<Any>> {
        // Same bean as reqApplyVerify, but it leaves out mobile, code, contact_name and
        // contact_mobile and adds business_name at the end, for 24 fields in all.
        return mRequest.reqApplyVerifyNew(
                bean.store_id,
                bean.store_name,
                bean.type,
                bean.business_category,
                bean.category,
                bean.province_id,
                bean.province_name,
                bean.city_id,
                bean.city_name,
                bean.region_id,
                bean.region_name,
                bean.area_id,
                bean.area_name,
                bean.name,
                bean.id_card,
                bean.facade_logo,
                bean.back_logo,
                bean.valid_time,
                bean.address_info,
                bean.business_license_logo,
                bean.register_sn,
                bean.trade_time,
                bean.service_seller_code,
                bean.business_name
        )
    }

    override fun reqImgUpload(path: String): Observable<ImageBean> {
        // getFileByPath turns the path into a File without checking that the file exists or can be
        // read.
        val file = FileUtils.getFileByPath(path)
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // RequestBody.create with a File reads the file only when OkHttp writes the body. A
        // missing or unreadable file therefore fails when the request is sent and reaches the
        // subscriber as onError.
        builder.addFormDataPart(
                "name",
                file.name,
                RequestBody.create(MediaType.parse("image/*"), file)
        )
        val requestBody = builder.build()
        // The body is built once per call. Subscribing again sends the same form and reads the
        // file again.
        return mRequest.reqImgUpload(requestBody)
    }

    override fun reqGetAppVersion(version_token: String): Observable<AppVersionBean> {
        // version_token is forwarded unchanged; the reply carries the AppVersionBean for it.
        return mRequest.reqGetAppVersion(version_token)
    }

    override fun reqCategoryList(id: String): Observable<CategoryListBean> {
        return mRequest.reqCategoryList(id)
    }

    override fun reqReceiveCodeInfo(store_id: String): Observable<ReceiveCodeInfoBean> {
        return mRequest.reqReceiveCodeInfo(store_id)
    }

    override fun reqPayQRCode(
            order_sn: String,
            pay_type: String
    ): Observable<PayInfoBean> {
        // reqPayQRCode and reqPayBail take the same order_sn and pay_type, return PayInfoBean, and
        // differ only in the HttpRequest method they call.
        return mRequest.reqPayQRCode(order_sn, pay_type)
    }

    override fun reqPayBail(order_sn: String, pay_type: String): Observable<PayInfoBean> {
        return mRequest.reqPayBail(order_sn, pay_type)
    }

    override fun reqApplyBailRecharge(
            store_id: String,
            pay_money: String
    ): Observable<BailInfoBean> {
        // pay_money stays a String, so amounts keep the format the caller typed.
        return mRequest.reqApplyBailRecharge(store_id, pay_money)
    }

    override fun reqBalanceWithdraw(
            store_id: String,
            money: String,
            pay_password: String,
            account: String,
            account_name: String
    ): Observable<DataBean> {
        // The five withdrawal values go through unchanged and in this order, with pay_password
        // third.
        return mRequest.reqBalanceWithdraw(
                store_id,
                money,
                pay_password,
                account,
                account_name
        )
    }

    override fun reqCashOrderInfo(store_id: String, order_sn: String): Observable<CashOrderInfo> {
        return mRequest.reqCashOrderInfo(store_id, order_sn)
    }

    override fun reqGetWithDrawNotice(type: String): Observable<ArrayList<String>> {
        // The reply is a plain list of strings for the given type.
        return mRequest.reqGetWithDrawNotice(type)
    }

    override fun reqUserAgreement(): Observable<DataBean> {
        return mRequest.reqUserAgreement()
    }

    override fun reqUserDetail(): Observable<Any> {
        return mRequest.reqUserDetail()
    }

    override fun reqBankList(
            type: String,
            store_id: String,
            is_new: String
    ): Observable<List<BankListBean>> {
        // is_new is a String flag passed unchanged, as in reqBankInfo, reqCaptcha and reqBindCard.
        return mRequest.reqBankList(type, store_id, is_new)
    }

    override fun reqBankInfo(
            card_number: String,
            store_id: String,
            is_new: String
    ): Observable<BankCardBean> {
        return mRequest.reqBankInfo(card_number, store_id, is_new)
    }

    override fun reqCaptcha(
            card_number: String,
            ID_card: String,
            user_name: String,
            mobile: String,
            store_id: String,
            is_new: String
    ): Observable<ArrayList<Any>> {
        // Sends the card holder's details to get a verification code. reqBindCard repeats these
        // same fields.
        return mRequest.reqCaptcha(card_number, ID_card, user_name, mobile, store_id, is_new)
    }

    override fun reqBindCard(
            card_number: String,
            ID_card: String,
            user_name: String,
            mobile: String,
            verify_code: String,
            store_id: String,
            is_new: String
    ): Observable<ArrayList<Any>> {
        // Repeats every field reqCaptcha sends and inserts verify_code between mobile and
        // store_id, so card_number, ID_card, user_name and mobile go out twice across the two
        // calls.
        return mRequest.reqBindCard(
                card_number,
                ID_card,
                user_name,
                mobile,
                verify_code,
                store_id,
                is_new
        )
    }

    override fun reqUnbindBankCard(
            id: Int,
            store_id: String
    ): Observable<ArrayList<Any>> {
        // The card id is an Int here, while store_id stays a String.
        return mRequest.reqUnbindBankCard(id, store_id)
    }

    override fun reqBindCardApplyForOld(
            id: String
    ): Observable<ArrayList<Any>> {
        // The store id is taken from DataHelpUtil and sent after id.
        return mRequest.reqBindCardApplyForOld(id, DataHelpUtil.instance.getStoreId())
    }

    override fun reqBindCardForOld(
            id: String,
            verify_code: String
    ): Observable<ArrayList<Any>> {
        // Same as reqBindCardApplyForOld, with verify_code between id and the current store id.
        return mRequest.reqBindCardForOld(id, verify_code, DataHelpUtil.instance.getStoreId())
    }

    override fun reqGetCommonOrderList(
            status: String,
            store_id: String,
            page: Int
    ): Observable<OrderCommonListBean> {
        // status comes first here, before store_id, unlike most list calls in this class.
        return mRequest.reqGetCommonOrderList(status, store_id, page)
    }

    override fun reqGetRefundOrderList(
            store_id: String,
            page: Int
    ): Observable<OrdersRefundListBean> {
        return mRequest.reqGetRefundOrderList(store_id, page)
    }

    override fun reqGetAppointmentOrderList(
            status: String,
            store_id: String,
            page: Int
    ): Observable<OrdersAppointmentListBean> {
        return mRequest.reqGetAppointmentOrderList(status, store_id, page)
    }

    override fun reqGetCommonOrderCount(
            status: String,
            store_id: String
    ): Observable<Int> {
        // The three count methods return Observable of Int. Only the common-order count takes a
        // status.
        return mRequest.reqGetCommonOrderCount(status, store_id)
    }

    override fun reqGetRefundOrderCount(
            store_id: String
    ): Observable<Int> {
        return mRequest.reqGetRefundOrderCount(store_id)
    }

    override fun reqGetAppointmentOrderCount(
            store_id: String
    ): Observable<Int> {
        return mRequest.reqGetAppointmentOrderCount(store_id)
    }

    override fun reqGetExpressCompanyList(): Observable<List<ExpressCompanyBean>> {
        return mRequest.reqGetExpressCompanyList()
    }

    override fun reqDoDistribution(
            store_id: String,
            order_id: String,
            shipment_name: String,
            shipment_number: String
    ): Observable<ArrayList<Any>> {
        // Shipment name and tracking number are forwarded as given. The reply is untyped.
        return mRequest.reqDoDistribution(
                store_id,
                order_id,
                shipment_name,
                shipment_number
        )
    }

    override fun reqExpressInfoList(
            store_id: String,
            order_id: String
    ): Observable<ExpressInfoBean> {
        return mRequest.reqExpressInfoList(store_id, order_id)
    }

    override fun reqDealWithOrderRefund(
            store_id: String,
            id: String,
            apply_type: String
    ): Observable<ArrayList<Any>> {
        // The three-argument overload returns ArrayList of Any. The overload further down adds
        // remark and calls a different HttpRequest signature that returns Any.
        return mRequest.reqDealWithOrderRefund(store_id, id, apply_type)
    }

    override fun reqFinishOrder(store_id: String, id: String): Observable<String> {
        // The reply is typed as a String.
        return mRequest.reqFinishOrder(store_id, id)
    }

    override fun reqGetAddStep1(store_id: String): Observable<AddStepOneBean> {
        // First step of the add flow, keyed only by store_id.
        return mRequest.reqGetAddStep1(store_id)
    }

    override fun reqGetAddStep2(
            store_id: String,
            category_id: String,
            show_category_ids: String,
            show_category_names: String
    ): Observable<AddStepTwoBean> {
        // Second step: the category id plus the show-category ids and names, all forwarded as
        // Strings.
        return mRequest.reqGetAddStep2(
                store_id,
                category_id,
                show_category_ids,
                show_category_names
        )
    }

    override fun reqGetGoodsList(
            store_id: String,
            type: String,
            per_page: String,
            page: Int
    ): Observable<GoodsListBean> {
        // per_page is a String while page is an Int. Both are forwarded unchanged.
        return mRequest.reqGetGoodsList(store_id, type, per_page, page)
    }

    override fun reqGetGoodsChangeShelfStatus(
            store_id: String,
            goods_id: String
    ): Observable<ChangeShelfStatusBean> {
        // Only the goods id is sent, not a target status, and the reply reports the resulting
        // ChangeShelfStatusBean.
        return mRequest.reqGetGoodsChangeShelfStatus(store_id, goods_id)
    }

    override fun reqGetGoodsDelete(store_id: String, goods_id: String): Observable<ArrayList<Any>> {
        return mRequest.reqGetGoodsDelete(store_id, goods_id)
    }

    override fun reqGetGoodsChangeStock(
            store_id: String,
            goods_id: String,
            data: String
    ): Observable<ArrayList<Any>> {
        // data is an opaque String carrying the new stock values. This method does not build or
        // check it.
        return mRequest.reqGetGoodsChangeStock(store_id, goods_id, data)
    }

    override fun reqGetCouponGoodsList(
            store_id: String,
            page: Int
    ): Observable<CouponGoodsListBean> {
        return mRequest.reqGetCouponGoodsList(store_id, page)
    }

    override fun reqGetCouponStyle(
            store_id: String,
            id: String,
            type: String
    ): Observable<String> {
        // reqGetCouponStyle and reqSaveCouponStyle take identical arguments and both return
        // String. They differ only in the HttpRequest method they call.
        return mRequest.reqGetCouponStyle(store_id, id, type)
    }

    override fun reqSaveCouponStyle(
            store_id: String,
            id: String,
            type: String
    ): Observable<String> {
        return mRequest.reqSaveCouponStyle(store_id, id, type)
    }

    //商品库存数量
    override fun reqGetGoodsStockNumber(
            store_id: String,
            goods_id: String,
            per_page: String
    ): Observable<GoodsStockNumberBean> {
        // per_page is a String here, forwarded unchanged.
        return mRequest.reqGetGoodsStockNumber(store_id, goods_id, per_page)
    }

    //发布商品
    override fun reqGetCreateGoods(
            store_id: String,
            category_id: String,
            name: String,
            delivery_template_id: String,
            attributes: String,
            images: String,
            price: String,
            skus: String,
            service_tag: String,
            content_desc: String,
            image_desc: String,
            shop_spu: String,
            standards: String,
            min_price: String,
            min_plat_member_price: String,
            is_draft: String,
            not_async: Int
    ): Observable<ArrayList<Any>> {
        // Seventeen values are passed by position. not_async is the only Int and comes last, after
        // is_draft.
        return mRequest.reqGetCreateGoods(
                store_id,
                category_id,
                name,
                delivery_template_id,
                attributes,
                images,
                price,
                skus,
                service_tag,
                content_desc,
                image_desc,
                shop_spu,
                standards,
                min_price,
                min_plat_member_price,
                is_draft,
                not_async
        )
    }

    //修改商品
    override fun reqGetUpdateGoods(
            store_id: String,
            goods_id: String,
            category_id: String,
            name: String,
            delivery_template_id: String,
            attributes: String,
            images: String,
            price: String,
            skus: String,
            service_tag: String,
            content_desc: String,
            image_desc: String,
            shop_spu: String,
            standards: String,
            min_price: String,
            min_plat_member_price: String,
            is_draft: String
    ): Observable<ArrayList<Any>> {
        // Same fields as reqGetCreateGoods, with goods_id inserted second and without not_async.
        return mRequest.reqGetUpdateGoods(
                store_id,
                goods_id,
                category_id,
                name,
                delivery_template_id,
                attributes,
                images,
                price,
                skus,
                service_tag,
                content_desc,
                image_desc,
                shop_spu,
                standards,
                min_price,
                min_plat_member_price,
                is_draft
        )
    }

    //获取商品信息
    override fun reqGetEditGoods(
            store_id: String,
            goods_id: String
    ): Observable<EditGoodsInfoBean> {
        // Returns the EditGoodsInfoBean for one goods id.
        return mRequest.reqGetEditGoods(store_id, goods_id)
    }

    override fun reqWithdrawBankcard(
            store_id: String,
            money: String,
            pay_password: String,
            bank_card_id: String,
            is_new: String
    ): Observable<WithdrawBankcardBean> {
        // Unlike reqBalanceWithdraw, this sends a bank_card_id and is_new in place of an account
        // and account name.
        return mRequest.reqWithdrawBankcard(
                store_id,
                money,
                pay_password,
                bank_card_id,
                is_new
        )
    }

    override fun reqBankWithdrawOrderInfo(
            store_id: String,
            order_sn: String
    ): Observable<CashOrderInfo> {
        // Returns CashOrderInfo, the same type reqCashOrderInfo returns, but through the
        // bank-withdraw endpoint.
        return mRequest.reqBankWithdrawOrderInfo(store_id, order_sn)
    }

    //获取店铺营销工具
    override fun reqGetPromotionList(
            store_id: String,
            type: String,
            page: Int
    ): Observable<PromotionListBean> {
        // type and page are forwarded unchanged.
        return mRequest.reqGetPromotionList(store_id, type, page)
    }

    //获取新地营销工具图标列表
    override fun reqGetShopPromotion(
            store_id: String,
            type: String
    ): Observable<List<ShopPromoteCouponBean>> {
        // The reply is a List of ShopPromoteCouponBean for the given type.
        return mRequest.reqGetShopPromotion(store_id, type)
    }


    override fun reqGetSingleGoodsList(
            store_id: String,
            is_promotion: String,
            is_exchange_coupon: String,
            page: Int
    ): Observable<SingleGoodsListBean> {
        // The two flags are Strings forwarded as given. page stays an Int.
        return mRequest.reqGetSingleGoodsList(store_id, is_promotion, is_exchange_coupon, page)
    }

    override fun reqGetPromotionCouponList(
            store_id: String,
            goods_id: String,
            type: String,
            page: Int
    ): Observable<PromoteCouponListBean> {
        // Lists coupons tied to one goods id, filtered by type and page.
        return mRequest.reqGetPromotionCouponList(store_id, goods_id, type, page)
    }

    override fun reqConfirmCoupon(
            store_id: String,
            type: String,
            goods_id: String,
            coupon_id: String,
            distance: String
    ): Observable<String> {
        // Five values in this order, with distance last. The reply is a String.
        return mRequest.reqConfirmCoupon(
                store_id,
                type,
                goods_id,
                coupon_id,
                distance
        )
    }

    override fun reqGetPromotionInfo(
            store_id: String,
            coupon_id: String
    ): Observable<PromotionInfoBean> {
        // Looks up one promotion by coupon_id.
        return mRequest.reqGetPromotionInfo(store_id, coupon_id)
    }

    override fun reqChangePromotionStatus(
            store_id: String,
            id: String,
            status: String
    ): Observable<String> {
        // status is forwarded as a String.
        return mRequest.reqChangePromotionStatus(store_id, id, status)
    }

    override fun reqSellerWholeShopCouponList(
            store_id: String
    ): Observable<SellerWholeShopCouponListBean> {
        // reqSellerWholeShopCouponList and reqSellerSingleCouponList each take only store_id and
        // differ in the endpoint and result type.
        return mRequest.reqSellerWholeShopCouponList(store_id)
    }

    override fun reqSellerSingleCouponList(store_id: String): Observable<SellerSingleCouponListBean> {
        return mRequest.reqSellerSingleCouponList(store_id)
    }

    override fun reqExchangeCouponList(
            store_id: String,
            per_page: String,
            page: Int
    ): Observable<ExchangeCouponListBean> {
        // Calls HttpRequest.getExchangeCouponList, whose name differs from this override's name.
        return mRequest.getExchangeCouponList(store_id, per_page, page)
    }

    override fun delCoupon(
            store_id: String,
            id: String
    ): Observable<Any> {
        // Separate from reqDeleteCoupon: this calls HttpRequest.delCoupon and types the reply as
        // Any.
        return mRequest.delCoupon(store_id, id)
    }

    override fun reqVerifyPromotionCode(
            store_id: String,
            code: String
    ): Observable<VerifyPromotionCodeBean> {
        // Checks a promotion code and returns its VerifyPromotionCodeBean.
        // reqFinishVerifyPromotionCode takes the same store_id and code plus a sku_id and number.
        return mRequest.reqVerifyPromotionCode(store_id, code)
    }

    override fun reqGetVerificationLog(
            store_id: String,
            user_id: String,
            type: String,
            page: Int
    ): Observable<VerificationLogBean> {
        // reqGetVerificationLog and reqGetEquityVerificationLog take the same four values but
        // return different log beans.
        return mRequest.reqGetVerificationLog(store_id, user_id, type, page)
    }

    override fun reqGetEquityVerificationLog(
            store_id: String,
            user_id: String,
            type: String,
            page: Int
    ): Observable<EquityVerificationLogBean> {
        return mRequest.reqGetEquityVerificationLog(store_id, user_id, type, page)
    }

    override fun reqFinishVerifyPromotionCode(
            store_id: String,
            code: String,
            sku_id: String,
            number: String
    ): Observable<VerifyPromotionResponse> {
        // Sends the code with the chosen sku_id and number as Strings.
        return mRequest.reqFinishVerifyPromotionCode(store_id, code, sku_id, number)
    }

    //赠品核销
    override fun reqVerifyGiveawayCode(code: String): Observable<VerifyGiveawayCodeBean> {
        // Only the code comes from the caller; the current store id is read from DataHelpUtil.
        return mRequest.reqVerifyGiveawayCode(
                DataHelpUtil.instance.getStoreId(),
                code
        )
    }

    //获取适用权益卡
    override fun reqAvailableInterestList(
            content: String,
            type: String
    ): Observable<ArrayList<AvailableInterestBean>> {
        // content and type follow the current store id in this order.
        return mRequest.reqAvailableInterestList(
                DataHelpUtil.instance.getStoreId(),
                content,
                type
        )
    }

    //权益卡二维码类型验证
    override fun getCodeSource(code: String): Observable<CodeSourceBean> {
        // Sends the current store id with the scanned code.
        return mRequest.getCodeSource(DataHelpUtil.instance.getStoreId(), code)
    }

    //个性化权益搜索
    override fun getAvailableInterestList(
            mContent: String,
            mType: String
    ): Observable<AvailableInterestListBean> {
        // mContent and mType are forwarded after the current store id.
        return mRequest.getAvailableInterestList(
                DataHelpUtil.instance.getStoreId(),
                mContent,
                mType
        )
    }

    override fun verifyCustomizeInterest(
            data: String,
            user_id: String
    ): Observable<ArrayList<VerifyCustomizeInterestBean>> {
        // data is an opaque String forwarded as given, followed by user_id.
        return mRequest.verifyCustomizeInterest(
                DataHelpUtil.instance.getStoreId(),
                data,
                user_id
        )
    }


    override fun reqIsAllowExchangeCoupon(
            store_id: String
    ): Observable<Int> {
        // reqIsAllowExchangeCoupon and reqCheckStoreBailEnough both return Observable of Int for a
        // store.
        return mRequest.reqIsAllowExchangeCoupon(store_id)
    }

    override fun reqCheckStoreBailEnough(
            store_id: String
    ): Observable<Int> {
        return mRequest.reqCheckStoreBailEnough(store_id)
    }

    override fun reqAllowExchangeCoupon(
            store_id: String
    ): Observable<String> {
        // Sends only store_id and returns a String.
        return mRequest.reqAllowExchangeCoupon(store_id)
    }

    override fun reqExchangeCouponPromotionList(
            store_id: String,
            page: Int
    ): Observable<ExchangeCouponPromotionListBean> {
        // page is an Int and no page size is sent.
        return mRequest.reqExchangeCouponPromotionList(store_id, page)
    }

    override fun reqAddExchangeCouponPromotion(
            store_id: String,
            price: String,
            goods_id: String,
            stock: String,
            begin_time: String,
            end_time: String
    ): Observable<String> {
        // Six values in order, with begin_time before end_time. The reply is a String.
        return mRequest.reqAddExchangeCouponPromotion(
                store_id,
                price,
                goods_id,
                stock,
                begin_time,
                end_time
        )
    }

    override fun reqGetExchangeCouponPromotion(
            store_id: String,
            promotion_id: String
    ): Observable<ExchangeCouponPromotionListBean.DataBean> {
        // Returns the nested DataBean of ExchangeCouponPromotionListBean, so one fetched promotion
        // has the same type as one entry in the list.
        return mRequest.reqGetExchangeCouponPromotion(store_id, promotion_id)
    }

    override fun reqChangeExchangeCouponPromotionStatus(
            store_id: String,
            promotion_id: String,
            status: String
    ): Observable<String> {
        // status is forwarded as a String after promotion_id.
        return mRequest.reqChangeExchangeCouponPromotionStatus(store_id, promotion_id, status)
    }

    override fun reqDeleteExchangeCouponPromotion(
            store_id: String,
            promotion_id: String
    ): Observable<String> {
        // Deletes by promotion_id and returns a String.
        return mRequest.reqDeleteExchangeCouponPromotion(store_id, promotion_id)
    }


    //商品详情查询
    override fun getGoodsInfo(store_id: String, id: String): Observable<GoodInfoBean> {
        // Forwards store_id and the goods id unchanged.
        return mRequest.getGoodsInfo(store_id, id)
    }

    //商家信息查询
    override fun getStoreInfo(store_id: String, id: String): Observable<StoresInfoBean> {
        // Forwards store_id and the id of the store to look up.
        return mRequest.getStoreInfo(store_id, id)
    }

    override fun sendPingAnCode(
            store_id: String,
            pay_money: String,
            receive_store_id: String
    ): Observable<PingAnCodeBean> {
        // receive_store_id is sent after pay_money.
        return mRequest.sendPingAnCode(store_id, pay_money, receive_store_id)
    }

    override fun payGoodsCode(
            store_id: String,
            pay_type: String,
            id: String,
            number: String,
            code: String,
            messageOrderNo: String
    ): Observable<PayInfoBean> {
        // code and messageOrderNo are passed as given. This method does not look them up from
        // sendPingAnCode's reply.
        return mRequest.payGoodsCode(store_id, pay_type, id, number, code, messageOrderNo)
    }

    override fun closeGoodsOrder(store_id: String, order_id: String): Observable<Any> {
        // Closes one order by id. The reply is untyped.
        return mRequest.closeGoodsOrder(store_id, order_id)
    }

    override fun setExchangeCoupon(store_id: String, coupon_id: String, money: String): Observable<Any> {
        // setExchangeCoupon and delExchangeCoupon both key on coupon_id. Only the set call carries
        // money.
        return mRequest.setExchangeCoupon(store_id, coupon_id, money)
    }

    override fun delExchangeCoupon(store_id: String, coupon_id: String): Observable<Any> {
        return mRequest.delExchangeCoupon(store_id, coupon_id)
    }

    override fun reqGetIDCardInfo(store_id: String, card_side: String, card_url: String): Observable<IDCardInfoBean> {
        // card_side and card_url are forwarded unchanged with store_id.
        return mRequest.reqGetIDCardInfo(store_id, card_side, card_url)
    }

    override fun reqGetBizLicenseInfo(store_id: String, image_url: String): Observable<BizLicenseInfoBean> {
        // image_url is forwarded as given.
        return mRequest.reqGetBizLicenseInfo(store_id, image_url)
    }

    override fun reqSaveVerificationData(store_id: String, card_front_url: String, card_back_url: String, name: String, card_number: String, valid_time: String): Observable<Any> {
        // A fixed "seller" is appended as the seventh argument, so callers cannot send any other
        // value there.
        return mRequest.reqSaveVerificationData(store_id, card_front_url, card_back_url, name, card_number, valid_time, "seller")
    }

    override fun reqGetLiveCode(store_id: String, type: String): Observable<LiveCodeBean> {
        // type is forwarded as given with store_id.
        return mRequest.reqGetLiveCode(store_id, type)
    }

    override fun reqLivenessCompare(
            store_id: String,
            name: String,
            id_card_number: String,
            number: String,
            type: String,
            video: String): Observable<LivenessCompareBean> {
        // getFileByPath only wraps the path. The video is read when OkHttp writes the part, so a
        // missing file surfaces as onError at send time.
        val file = FileUtils.getFileByPath(video)
        val requestBody =
                RequestBody.create(MediaType.parse("video/*"), file)

        return mRequest.reqLivenessCompare(
                MultipartBody.Part.createFormData("store_id", store_id),
                MultipartBody.Part.createFormData("name", name),
                MultipartBody.Part.createFormData("id_card_number", id_card_number),
                MultipartBody.Part.createFormData("number", number),
                MultipartBody.Part.createFormData("type", type),
                MultipartBody.Part.createFormData("video", file.name, requestBody)
        )
    }

    override fun reqGetStandards(store_id: String): Observable<ArrayList<StandardItemBean>> {
        // Returns the ArrayList of StandardItemBean for a store.
        return mRequest.reqGetStandards(store_id)
    }

    override fun reqGetStandardOptions(
            store_id: String,
            id: String
    ): Observable<ArrayList<StandardAttrsItemBean>> {
        // Fetches the options under one standard id.
        return mRequest.reqGetStandardOptions(store_id, id)
    }

    override fun reqGetGoodsTypeList(store_id: String): Observable<ArrayList<GoodsTypeItemBean>> {
        return mRequest.reqGetGoodsTypeList(store_id)
    }

    override fun reqGetGoodsFreightList(store_id: String): Observable<ArrayList<FreightItemBean>> {
        return mRequest.reqGetGoodsFreightList(store_id)
    }

    override fun reqAddStandardOption(
            store_id: String,
            id: String,
            name: String
    ): Observable<Any> {
        // Adds an option called name under standard id.
        return mRequest.reqAddStandardOption(store_id, id, name)
    }

    override fun reqGetGoodsSupplier(store_id: String): Observable<ArrayList<SupplierBean>> {
        return mRequest.reqGetGoodsSupplier(store_id)
    }

    override fun reqGetGoodsUnit(store_id: String): Observable<ArrayList<StockUnitBean>> {
        // reqGetGoodsSupplier and reqGetGoodsUnit each take only store_id and return lists of
        // different beans.
        return mRequest.reqGetGoodsUnit(store_id)
    }

    override fun reqGetLibraryGoodsList(
            store_id: String,
            page: Int,
            search: String,
            with_sku: Int,
            per_page: Int
    ): Observable<LibraryGoodsListBean> {
        // with_sku and per_page are Ints, while search stays a String.
        return mRequest.reqGetLibraryGoodsList(store_id, page, search, with_sku, per_page)
    }

    override fun reqGetGoodsAttributes(
            store_id: String,
            goods_id: String
    ): Observable<VerifyPromotionCodeBean.SkuBean> {
        // The reply reuses VerifyPromotionCodeBean.SkuBean as its type.
        return mRequest.reqGetGoodsAttributes(store_id, goods_id)
    }

    override fun goodsListSelect(
            store_id: String,
            id: String
    ): Observable<ArrayList<GoodsListSelectBean>> {
        // Forwards store_id and id to goodsListSelect.
        return mRequest.goodsListSelect(store_id, id)
    }

    override fun newGoodsList(
            store_id: String,
            type: String,
            sell_source: String,
            group_id: String,
            sell_status: String,
            page: String,
            search: String
    ): Observable<GoodsLibraryListBean> {
        // Calls HttpRequest.goodsList, and page is a String here rather than an Int.
        return mRequest.goodsList(
                store_id,
                type,
                sell_source,
                group_id,
                sell_status,
                page,
                search
        )
    }

    override fun deleteGoods(
            store_id: String,
            type: String,
            ids: String
    ): Observable<Any> {
        // ids is a single String, so several ids must already be joined by the caller.
        return mRequest.deleteGoods(store_id, type, ids)
    }

    override fun goodsInfo(
            store_id: String,
            type: String,
            id: String
    ): Observable<GoodsDetailBean> {
        // goodsInfo and reqGetGoodsInfo further down take the same three values and both return
        // GoodsDetailBean through different HttpRequest methods.
        return mRequest.goodsInfo(store_id, type, id)
    }

    override fun reqChangeGoodsShelfStatus(
            store_id: String,
            type: String,
            id: String,
            shelf_status: String
    ): Observable<ShelfStatusBean> {
        // The arguments are handed on as store_id, id, type, shelf_status, which is not this
        // method's own order. Keep this call in step with HttpRequest's declaration when either
        // one changes.
        return mRequest.reqChangeGoodsShelfStatus(store_id, id, type, shelf_status)
    }

    override fun reqGetGoodsGroups(
            store_id: String,
            page: String
    ): Observable<SelectGroupListBean> {
        // An empty string is sent as the second argument and "40" as the page size.
        // reqGetOfflineGoodsGroups does the same.
        return mRequest.reqGetGoodsGroups(store_id, "", page, "40")
    }

    override fun reqGetOfflineGoodsGroups(
            store_id: String,
            page: String
    ): Observable<SelectGroupListBean> {
        // Same fixed empty second argument and page size 40 as the online variant.
        return mRequest.reqGetOfflineGoodsGroups(store_id, "", page, "40")
    }

    override fun reqGoodsGroupsDelete(store_id: String, ids: String): Observable<Any> {
        // Online and offline group calls come in pairs and differ only in the HttpRequest method
        // they call.
        return mRequest.reqGoodsGroupsDelete(store_id, ids)
    }

    override fun reqGoodsGroupsDeleteOffline(store_id: String, ids: String): Observable<Any> {
        return mRequest.reqGoodsGroupsDeleteOffline(store_id, ids)
    }

    override fun reqGoodsGroupsAdd(store_id: String, name: String): Observable<Any> {
        // Creates a group named name; reqGoodsGroupsAddOffline is the offline twin.
        return mRequest.reqGoodsGroupsAdd(store_id, name)
    }

    override fun reqGoodsGroupsAddOffline(store_id: String, name: String): Observable<Any> {
        return mRequest.reqGoodsGroupsAddOffline(store_id, name)
    }

    override fun reqGoodschangeGroup(
            store_id: String,
            ids: String,
            group_id: String,
            type: String
    ): Observable<Any> {
        // Calls HttpRequest.reqGoodsChangeGroup, which is spelled differently from this override's
        // name.
        return mRequest.reqGoodsChangeGroup(store_id, ids, group_id, type)
    }

    override fun reqOnlineGoodsChangeGroup(page: String): Observable<SelectGroupListBean> {
        // Only page comes from the caller. The current store id comes from DataHelpUtil and the
        // page size is fixed at "40".
        return mRequest.reqOnlineGoodsChangeGroup(DataHelpUtil.instance.getStoreId(), page, "40")
    }

    override fun reqGetGoodsInfo(
            store_id: String,
            type: String,
            id: String
    ): Observable<GoodsDetailBean> {
        return mRequest.reqGetGoodsInfo(store_id, type, id)
    }

    override fun reqGetFrontGoodsInfo(
            store_id: String,
            id: String
    ): Observable<FrontGoodsDetailBean> {
        // The detail calls that follow each take store_id and id and differ in the HttpRequest
        // method and the result bean.
        return mRequest.reqGetFrontGoodsInfo(store_id, id)
    }

    override fun reqGetGoodsLibraryInfo(
            store_id: String,
            id: String
    ): Observable<EditLibraryDetailBean> {
        return mRequest.reqGetGoodsLibraryInfo(store_id, id)
    }

    override fun reqGetGoodsOnlineInfo(
            store_id: String,
            id: String
    ): Observable<OnlineGoodsDetailBean> {
        return mRequest.reqGetGoodsOnlineInfo(store_id, id)
    }


    override fun addLibrary(
            store_id: String,
            name: String,
            images: String,
            price: String,
            skus: String,
            shop_spu: String,
            min_price: String,
            is_format: String,
            unit_id: String,
            group_id: String,
            stock: String,
            standards: String,
            standard: String,
            supplier_id: String
    ): Observable<AddLibraryGoodsResponse> {
        // Fourteen values in order, with shop_spu sixth, right after skus.
        return mRequest.addLibrary(
                store_id,
                name,
                images,
                price,
                skus,
                shop_spu,
                min_price,
                is_format,
                unit_id,
                group_id,
                stock,
                standards,
                standard,
                supplier_id
        )
    }

    override fun updateLibrary(
            store_id: String,
            name: String,
            images: String,
            price: String,
            skus: String,
            min_price: String,
            id: String,
            is_format: String,
            unit_id: String,
            group_id: String,
            stock: String,
            standards: String,
            standard: String,
            supplier_id: String,
            shop_spu: String
    ): Observable<Any> {
        // The order differs from addLibrary: id sits after min_price and shop_spu moves to the
        // end. Same-typed swaps here would compile silently.
        return mRequest.updateLibrary(
                store_id,
                name,
                images,
                price,
                skus,
                min_price,
                id,
                is_format,
                unit_id,
                group_id,
                stock,
                standards,
                standard,
                supplier_id,
                shop_spu
        )
    }

    override fun reqPublishFrontGoods(bean: PublishFrontGoodsBean): Observable<Any> {
        // Fourteen PublishFrontGoodsBean fields, ending with extra_attributes and goods_id.
        return mRequest.reqPublishFrontGoods(
                bean.store_id,
                bean.name,
                bean.images,
                bean.price,
                bean.min_price,
                bean.id,
                bean.use_member_discount,
                bean.skus,
                bean.is_format,
                bean.unit_id,
                bean.group_id,
                bean.supplier_id,
                bean.extra_attributes,
                bean.goods_id
        )
    }

    override fun reqPublishGoods(bean: PublishGoodsBean): Observable<Any> {
        // Calls HttpRequest.reqPublishGoods1 with eighteen bean fields, ending with category_id
        // and not_async.
        return mRequest.reqPublishGoods1(
                bean.store_id,
                bean.name,
                bean.images,
                bean.price,
                bean.min_price,
                bean.type,
                bean.id,
                bean.use_member_discount,
                bean.skus,
                bean.edit_type,
                bean.is_draft,
                bean.start_sell_time,
                bean.delivery_type,
                bean.delivery_template_id,
                bean.image_desc,
                bean.content_desc,
                bean.category_id,
                bean.not_async
        )
    }

    override fun reqPublishOnlineGoods(bean: PostOnlineGoodsBean): Observable<Any> {
        // Twenty-five PostOnlineGoodsBean fields are passed by position, with standards and skus
        // last.
        return mRequest.reqPublishOnlineGoods(
                bean.store_id,
                bean.name,
                bean.images,
                bean.video_desc,
                bean.is_format,
                bean.id,
                bean.goods_id,
                bean.use_member_discount,
                bean.delivery_type,
                bean.goods_type,
                bean.sell_type,
                bean.delivery_template_id,
                bean.freight_price,
                bean.underline_price,
                bean.start_sell_time,
                bean.not_async,
                bean.category_id,
                bean.show_category_ids,
                bean.show_category_names,
                bean.image_desc,
                bean.content_desc,
                bean.content,
                bean.group_id,
                bean.standards,
                bean.skus
        )
    }

    override fun reqDealWithOrderRefund(
            store_id: String,
            id: String,
            apply_type: String,
            remark: String
    ): Observable<Any> {
        // This overload adds remark after apply_type and returns Any.
        return mRequest.reqDealWithOrderRefund(store_id, id, apply_type, remark)
    }

    override fun reqGetGoodsInfoByCode(code: String): Observable<GoodsInfoByCodeBean> {
        // Sends only the code, with no store id.
        return mRequest.reqGetGoodsInfoByCode(code)
    }

    override fun reqGetAttributeList(): Observable<ArrayList<AttrBean>> {
        // Attribute calls read the current store id from DataHelpUtil. The option list also sends
        // attribute_id.
        return mRequest.reqGetAttributeList(DataHelpUtil.instance.getStoreId())
    }

    override fun reqGetAttributeOptionList(attribute_id: String): Observable<ArrayList<AttrValueBean>> {
        return mRequest.reqGetAttributeOptionList(DataHelpUtil.instance.getStoreId(), attribute_id)
    }

    override fun reqGetUploadToken(): Observable<UploadTokenBean> {
        // Takes no arguments and returns an UploadTokenBean.
        return mRequest.reqGetUploadToken()
    }

    override fun reqLibraryList(store_id: String, sell_source: String, group_id: String, sell_status: String, page: String, search: String): Observable<GoodsLibraryListBean> {
        // The library, offline and online list calls share filters. The offline one has no
        // sell_source.
        return mRequest.reqLibraryList(store_id, sell_source, group_id, sell_status, page, search)
    }

    override fun reqOfflineList(store_id: String, group_id: String, sell_status: String, page: String, search: String): Observable<GoodsOfflineListBean> {
        return mRequest.reqOfflineList(store_id, group_id, sell_status, page, search)
    }

    override fun reqOnlineList(store_id: String, sell_source: String, group_id: String, sell_status: String, page: String, search: String): Observable<GoodsOnlineListBean> {
        return mRequest.reqOnlineList(store_id, sell_source, group_id, sell_status, page, search)
    }

    override fun reqDistributeCategoryList(): Observable<MutableList<DistributeCategoryBean>> {
        // Returns a MutableList of DistributeCategoryBean for the current store.
        return mRequest.reqDistributeCategoryList(DataHelpUtil.instance.getStoreId())
    }

    override fun reqDistributeShowList(
            store_id: String,
            source_store_id: String,
            page: String,
            category_id: String,
            order: String,
            sort: String
    ): Observable<DistributeShowListBean> {
        // The first argument is the current store id from DataHelpUtil, and "20" is inserted as
        // the page size between page and category_id.
        return mRequest.reqDistributeShowList(
                DataHelpUtil.instance.getStoreId(),
                source_store_id,
                page,
                "20",
                category_id,
                order,
                sort
        )
    }

    override fun reqGetStoreGoodsInfo(goods_id: String): Observable<SpreadGoodsDetailBean> {
        // reqGetStoreGoodsInfo and reqSpreadGoods both pair the current store id with goods_id.
        return mRequest.reqGetStoreGoodsInfo(DataHelpUtil.instance.getStoreId(), goods_id)
    }

    override fun reqSpreadGoods(goods_id: String): Observable<Any> {
        return mRequest.reqSpreadGoods(DataHelpUtil.instance.getStoreId(), goods_id)
    }

    override fun reqGetInterestConfiguration(card_id: String): Observable<InterestConfigurationBean> {
        // Reads one card's configuration for the current store.
        return mRequest.reqGetInterestConfiguration(DataHelpUtil.instance.getStoreId(), card_id)
    }

    override fun reqInvalidInterestCard(
            card_id: String,
            status: String
    ): Observable<Any> {
        // status is forwarded as a String after card_id.
        return mRequest.reqInvalidInterestCard(
                DataHelpUtil.instance.getStoreId(),
                card_id,
                status
        )
    }

    override fun reqInterestCardList(
            page: String,
            type: String,
            valid_type: String,
            include_return_money_type: String,
            filter_united_card: String
    ): Observable<InterestCardBean> {
        // Page size "20" is inserted between page and the type filters.
        return mRequest.reqInterestCardList(
                DataHelpUtil.instance.getStoreId(),
                page,
                "20",
                type,
                valid_type,
                include_return_money_type,
                filter_united_card
        )
    }

    override fun reqInterestCardLogList(page: String, type: String): Observable<InterestCardLogBean> {
        // Same fixed page size "20", followed by type.
        return mRequest.reqInterestCardLogList(
                DataHelpUtil.instance.getStoreId(),
                page,
                "20",
                type
        )
    }

    override fun reqCustomizeInterestList(
            only_customize: String,
            only_system: String,
            only_open_option: String,
            need_group: String
    ): Observable<ArrayList<CustomizeInterestBean>> {
        // reqCustomizeInterestList and reqSystemInterestList send the same four filter strings but
        // return different result types.
        return mRequest.reqCustomizeInterestList(
                DataHelpUtil.instance.getStoreId(),
                only_customize,
                only_system,
                only_open_option,
                need_group
        )
    }

    override fun reqSystemInterestList(
            only_customize: String,
            only_system: String,
            only_open_option: String,
            need_group: String
    ): Observable<CustomizeInterestListBean> {
        return mRequest.reqSystemInterestList(
                DataHelpUtil.instance.getStoreId(),
                only_customize,
                only_system,
                only_open_option,
                need_group
        )
    }

    override fun reqGetCardStyle(): Observable<ArrayList<CardStyleItemBean>> {
        // Takes no arguments; the store id comes from DataHelpUtil.
        return mRequest.reqGetCardStyle(DataHelpUtil.instance.getStoreId())
    }

    override fun reqConfigureInterestCard(postEquityCardBean: PostEquityCardBean): Observable<Any> {
        // Fourteen bean fields in order. The store id here comes from the bean, not from
        // DataHelpUtil.
        return mRequest.reqConfigureInterestCard(
                postEquityCardBean.store_id,
                postEquityCardBean.card_id,
                postEquityCardBean.card_name,
                postEquityCardBean.background_type,
                postEquityCardBean.background_info,
                postEquityCardBean.rule_content,
                postEquityCardBean.expired,
                postEquityCardBean.limit_number,
                postEquityCardBean.notice,
                postEquityCardBean.contact_mobile,
                postEquityCardBean.valid_content,
                postEquityCardBean.activation_content,
                postEquityCardBean.return_money,
                postEquityCardBean.interest_content
        )
    }

    override fun reqShowInterestCardCount(): Observable<InterestCountBean> {
        // A fixed "1" follows the current store id.
        return mRequest.reqShowInterestCardCount(DataHelpUtil.instance.getStoreId(), "1")
    }

    override fun reqSearchStore(store_sn: String): Observable<SearchStoreBean> {
        // store_sn is sent after the current store id.
        return mRequest.reqSearchStore(
                DataHelpUtil.instance.getStoreId(),
                store_sn
        )
    }

    override fun reqGetSelfInvitedLog(): Observable<SearchStoreBean> {
        // Returns SearchStoreBean, the same type reqSearchStore returns.
        return mRequest.reqGetSelfInvitedLog(DataHelpUtil.instance.getStoreId())
    }

    override fun reqGetEqCardType(): Observable<ArrayList<EqCardTypeBean>> {
        return mRequest.reqGetEqCardType(DataHelpUtil.instance.getStoreId())
    }

    override fun reqDeleteInvitedLog(id: String): Observable<Any> {
        // reqDeleteInvitedLog and reqRetryToInviteStore both pair the current store id with an
        // invite id.
        return mRequest.reqDeleteInvitedLog(DataHelpUtil.instance.getStoreId(), id)
    }

    override fun reqRetryToInviteStore(id: String): Observable<Any> {
        return mRequest.reqRetryToInviteStore(DataHelpUtil.instance.getStoreId(), id)
    }

    override fun reqPostJointEquityCardBean(post: PostUnitedEquityCardBean): Observable<PostUnitedCardResponse> {
        // Ten fields of the bean, with its own store_id, are passed by position.
        // invite_store_id_list is a single String.
        return mRequest.reqPostJointEquityCardBean(
                post.store_id,
                post.card_name,
                post.background_type,
                post.background_info,
                post.valid_content,
                post.rule_content,
                post.bind_card_id,
                post.invite_store_id_list,
                post.limit_number,
                post.return_money
        )
    }

    override fun reqUpdateUnitedCardInviteLog(card_id: String, invite_store_id_list: String): Observable<ArrayList<String>> {
        // The reply is an ArrayList of String.
        return mRequest.reqUpdateUnitedCardInviteLog(
                DataHelpUtil.instance.getStoreId(),
                card_id,
                invite_store_id_list
        )
    }

    override fun reqUpdateUnitedCardDescription(
            card_id: String,
            description: String
    ): Observable<Any> {
        return mRequest.reqUpdateUnitedCardDescription(
                DataHelpUtil.instance.getStoreId(),
                card_id,
                description
        )
    }

    override fun reqUpdateUnitedCardBasicInfo(
            card_id: String,
            card_name: String,
            background_type: Int,
            background_info: String
    ): Observable<Any> {
        // background_type is an Int here, while the other three values are Strings.
        return mRequest.reqUpdateUnitedCardBasicInfo(
                DataHelpUtil.instance.getStoreId(),
                card_id,
                card_name,
                background_type,
                background_info
        )
    }

    override fun reqChangeInvitedStatus(
            msg_id: String,
            card_id: String,
            status: String
    ): Observable<Any> {
        // Sends the current store id, then msg_id, card_id and status in that order.
        return mRequest.reqChangeInvitedStatus(
                DataHelpUtil.instance.getStoreId(),
                msg_id,
                card_id,
                status
        )
    }

    override fun reqUnitedInterestConfiguration(
            card_id: String,
            need_basic_info: String,
            need_invited_log: String,
            need_interest_list: String,
            need_description: String
    ): Observable<UnitedInterestConfigurationBean> {
        // A fixed "1" is appended after the four need_ flags.
        return mRequest.reqUnitedInterestConfiguration(
                DataHelpUtil.instance.getStoreId(),
                card_id,
                need_basic_info,
                need_invited_log,
                need_interest_list,
                need_description,
                "1"
        )
    }

    override fun reqGetInvitedStatus(msg_id: String, card_id: String): Observable<InvitedStatusBean> {
        // card_id is passed before msg_id, which is the reverse of this method's own order. Keep
        // it matched to HttpRequest's declaration.
        return mRequest.reqGetInvitedStatus(DataHelpUtil.instance.getStoreId(), card_id, msg_id)
    }

    override fun reqGetInterestJoinCard(invitedLogId: String, relation_id: String): Observable<Any> {
        // invitedLogId and relation_id follow the current store id.
        return mRequest.reqGetInterestJoinCard(DataHelpUtil.instance.getStoreId(), invitedLogId, relation_id)
    }

    override fun reqGetAbleBindCardList(page: String): Observable<AbleBindCardBean> {
        // Page size "20" follows page.
        return mRequest.reqGetAbleBindCardList(DataHelpUtil.instance.getStoreId(), page, "20")
    }

    override fun reqGenerateMiniShareCode(
            sign_code: String,
            type: Int,
            source: String
    ): Observable<GenerateMiniShareCodeBean> {
        // The current store id goes last, after source.
        return mRequest.reqGenerateMiniShareCode(
                sign_code,
                type,
                source,
                DataHelpUtil.instance.getStoreId()
        )
    }

    override fun reqGetShareMemberButtonStatus(): Observable<ShareMemberButtonStatusBean> {
        return mRequest.reqGetShareMemberButtonStatus(DataHelpUtil.instance.getStoreId())
    }

    override fun reqDetectSeller(mobile: String): Observable<DetectSellerBean> {
        // Sends only the mobile number, with no store id.
        return mRequest.reqDetectSeller(mobile)
    }

    override fun reqMobileByPayCode(pay_code: String): Observable<MobileByPayCode> {
        // pay_code is sent after the current store id.
        return mRequest.reqMobileByPayCode(DataHelpUtil.instance.getStoreId(), pay_code)
    }
}
