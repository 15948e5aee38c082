/*
 * Implements the MemberDataSource contract by forwarding each call to a Retrofit proxy of
 * MemberHttpRequest, which is built once in the constructor. The constructor builds one OkHttp
 * client with 60-second timeouts and four interceptors. It then builds a Retrofit instance that
 * parses JSON into bean types and exposes each endpoint as an RxJava2 Observable. That proxy is
 * the object's only state, and every method reads it. Callers reach the object through the lazy
 * companion singleton, so the network stack is built on first access. Nothing is sent until a
 * returned Observable is subscribed, and a few methods supply the store id or a fixed argument
 * themselves instead of taking it from the caller.
 */
package com.fenvitia.BeanLifeShop.data.http.member

import com.fenvitia.BeanLifeShop.base.FenviTiaApp
import com.fenvitia.BeanLifeShop.data.bean.DiscountListBean
import com.fenvitia.BeanLifeShop.data.bean.EditMemberInfoBean
import com.fenvitia.BeanLifeShop.data.bean.MemberExistsBean
import com.fenvitia.BeanLifeShop.data.bean.MemberInfoBean
import com.fenvitia.BeanLifeShop.data.bean.MemberListBean
import com.fenvitia.BeanLifeShop.data.bean.MemberTagBean
import com.fenvitia.BeanLifeShop.data.bean.PrintReceiptBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AccountConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartInfoBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.ChangeInvalidStatusBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CheckMemberIsExistsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CouponListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.DiscountRebateConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.EditCartBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.ExtraPayTypeBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.GoodsPriceConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InteGralConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestDiscountBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.IsAuthorizeBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberBillListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberDetailInfoBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodAttrsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberInfovalueBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderCalculateBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderDetailBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderPayStatusBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PendedOrderDetailBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PendedOrderListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintersListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.RechargeListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.SelectDiscountListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StaffSalesListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StoreJobBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StoreStaffListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.UserRecommendAllBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.WipeConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.WipeZeroSettingBean
import com.fenvitia.BeanLifeShop.data.bean.orders.ExpressOrderBean
import com.fenvitia.BeanLifeShop.data.bean.orders.NormalOrderBean
import com.fenvitia.BeanLifeShop.data.bean.orders.OrderFiltersItemBean
import com.fenvitia.BeanLifeShop.data.bean.orders.OrderListItemBean
import com.fenvitia.BeanLifeShop.data.bean.orders.SafeguardOrderBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.LenientGsonConverterFactory
import com.fenvitia.BeanLifeShop.data.http.interceptor.HttpDefaultInterceptor
import com.fenvitia.BeanLifeShop.data.http.interceptor.HttpLogInterceptor
import com.fenvitia.BeanLifeShop.data.http.interceptor.HttpPublicParameterInterceptor
import com.readystatesoftware.chuck.ChuckInterceptor

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Holds no state besides mRequest, so one object can serve every caller. Each construction builds
 * a fresh OkHttp client and Retrofit instance, and the companion instance keeps that to once per
 * process as long as callers go through it rather than the public constructor.
 */
class MemberDataSourceImp : MemberDataSource {

    companion object {
        /**
         * Lazily created once and shared across the process; Kotlin's default lazy is
         * synchronized, so concurrent first calls still build only one instance. The first access
         * constructs the OkHttp client, which needs FenviTiaApp.getAppSelf() to be available by
         * then.
         */
        @get:JvmName("instance") // callers also write getInstance()
        val instance : MemberDataSourceImp by lazy { MemberDataSourceImp() }
        /**
         * Returns the same lazily built object as the instance property. Whichever of the two is
         * called first triggers the one-time construction, and later calls from either path share
         * one client.
         */
        fun getInstance(): MemberDataSourceImp = instance
    }

    /**
     * Retrofit-generated implementation of MemberHttpRequest. It is assigned exactly once in init
     * and never replaced, so every method here shares one OkHttp client with its single connection
     * pool and interceptor chain.
     */
    private val mRequest : MemberHttpRequest

    init {
        // OkHttp runs application interceptors in the order they are added. An outgoing request
        // passes HttpPublicParameterInterceptor, then HttpDefaultInterceptor, then
        // HttpLogInterceptor, then ChuckInterceptor, and the response travels back in reverse.
        // Reordering them changes whether a later interceptor sees what an earlier one did to the
        // request. Each of connect, read and write is capped at 60 seconds, and a stalled call
        // then fails with a timeout that reaches the subscriber as onError.
        val client = OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(HttpPublicParameterInterceptor())
                .addInterceptor(HttpDefaultInterceptor())
                .addInterceptor(HttpLogInterceptor())
                .addInterceptor(ChuckInterceptor(FenviTiaApp.getAppSelf())).build()

        // Every endpoint in MemberHttpRequest is resolved against this base URL. The Gson
        // converter turns response bodies into the bean types. The RxJava2 call adapter is what
        // allows the interface methods to return Observable; without it Retrofit would reject
        // those return types when the proxy is created.
        // The system property beanlife.memberUrl points runs and tests at another server.
        val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("beanlife.memberUrl") ?: "https://client.shopservice.example")
                .addConverterFactory(LenientGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
        // The proxy implements each interface method by building an HTTP call from its
        // annotations. RxJava2CallAdapterFactory.create() without a scheduler runs that call
        // synchronously on the subscribing thread, so callers must subscribe on a background
        // scheduler, since Android refuses network access on the main thread.
        mRequest = retrofit.create(MemberHttpRequest::class.java)
    }

    /**
     * Forwards store, page number and page size unchanged. Like every method here it returns the
     * Observable without subscribing, so no request goes out until a subscription, and each new
     * subscription sends the request again.
     */
    override fun reqGetDiscountList(store_id: String, page: Int, per_page: Int): Observable<DiscountListBean> {
        return mRequest.reqGetDiscountList(store_id, page, per_page)
    }

    /**
     * The result is typed Any, so no bean describes the body. A non-2xx HTTP status or a body that
     * cannot be parsed reaches the subscriber as onError rather than as a value.
     */
    override fun reqEditDiscount(store_id: String, discount: String, discount_id: String): Observable<Any> {
        return mRequest.reqEditDiscount(store_id, discount, discount_id)
    }

    /**
     * One of two membership checks by mobile. This one yields MemberExistsBean, while
     * reqCheckMemberIsExists sends the same two values to a separate interface method and yields
     * CheckMemberIsExistsBean, so the two are not interchangeable.
     */
    override fun reqCheckMemberExists(store_id: String, mobile: String): Observable<MemberExistsBean> {
        return mRequest.reqCheckMemberExists(store_id, mobile)
    }

    /**
     * Parses into MemberInfoBean. reqMemberInfo takes the same two arguments but calls a different
     * interface method and parses into MemberDetailInfoBean.
     */
    override fun reqGetMemberInfo(store_id: String, member_id: String): Observable<MemberInfoBean> {
        return mRequest.reqGetMemberInfo(store_id, member_id)
    }

    override fun reqGetMemberTagList(store_id: String): Observable<ArrayList<MemberTagBean>> {
        return mRequest.reqGetMemberTagList(store_id)
    }

    override fun reqCreateTag(store_id: String, name: String): Observable<Any> {
        return mRequest.reqCreateTag(store_id, name)
    }

    override fun reqSearchTag(store_id: String, name: String): Observable<ArrayList<MemberTagBean>> {
        return mRequest.reqSearchTag(store_id, name)
    }

    /**
     * Unpacks the bean into eleven separate arguments in the order MemberHttpRequest.reqEditMember
     * declares them. Where neighbouring fields share a type, swapping two here would still compile
     * but send each value under the other's name, so this order must follow the interface.
     */
    override fun reqEditMember(bean: EditMemberInfoBean): Observable<Any> {
        return mRequest.reqEditMember(bean.store_id, bean.mobile, bean.tag_ids, bean.sex, bean.name, bean.birthday, bean.discount, bean.address, bean.remark, bean.member_id, bean.guide_id)
    }

    override fun reqGetMemberList(store_id: String, page: Int, search: String, per_page: Int): Observable<MemberListBean> {
        return mRequest.reqGetMemberList(store_id, page, search, per_page)
    }

    override fun reqCheckMemberIsExists(store_id: String, mobile: String): Observable<CheckMemberIsExistsBean> {
        return mRequest.reqCheckMemberIsExists(store_id, mobile)
    }

    /**
     * Looks a member up by mobile within the given store and parses the reply into
     * MemberInfovalueBean, a different type from the other member lookups here.
     */
    override fun reqGetInfoByMobile(store_id: String, mobile: String): Observable<MemberInfovalueBean> {
        return mRequest.reqGetInfoByMobile(store_id, mobile)
    }

    /**
     * AddMemberPayOrderBean is also the result type of addCounterOrder and addGiveawayOrder, so
     * the same bean describes the reply of all three order-creating calls.
     */
    override fun reqAddMemberPayOrder(store_id: String, pay_type: String, member_id: String, pay_money: String, remark: String, code: String, seller_id: String): Observable<AddMemberPayOrderBean> {
        return mRequest.reqAddMemberPayOrder(store_id, pay_type, member_id, pay_money, remark, code, seller_id)
    }

    override fun reqMemberInfo(store_id: String, member_id: String): Observable<MemberDetailInfoBean> {
        return mRequest.reqMemberInfo(store_id, member_id)
    }

    override fun reqBillList(store_id: String, member_id: String, per_page: String, page: String): Observable<MemberBillListBean> {
        return mRequest.reqBillList(store_id, member_id, page)
    }

    override fun reqRechargeList(store_id: String, member_id: String, per_page: String, page: String): Observable<RechargeListBean> {
        return mRequest.reqRechargeList(store_id, member_id, page)
    }

    override fun reqChangeInvalidStatus(store_id: String, member_id: String, remark: String): Observable<ChangeInvalidStatusBean> {
        return mRequest.reqChangeInvalidStatus(store_id, member_id, remark)
    }

    override fun reqGetOrderInfo(store_id: String, order_id: String): Observable<OrderDetailBean> {
        return mRequest.reqGetOrderInfo(store_id, order_id)
    }

    override fun reqCloseRechargeOrder(store_id: String, order_id: String): Observable<Any> {
        return mRequest.reqCloseRechargeOrder(store_id, order_id)
    }

    override fun reqGetMemberGoodsList(store_id: String): Observable<ArrayList<MemberGoodsBean>> {
        return mRequest.reqGetMemberGoodsList(store_id)
    }

    override fun reqGetMemberGoodAttrs(store_id: String, goods_id: String): Observable<MemberGoodAttrsBean> {
        return mRequest.reqGetMemberGoodAttrs(store_id, goods_id)
    }

    /**
     * All eight values are passed positionally in declared order. Any two of the same type could
     * be swapped without a compile error, so this list has to stay aligned with the interface
     * signature.
     */
    override fun reqEditAddCart(store_id: String, goods_id: String, sku_id: String, num: String, is_add: String, source: String, cart_goods_id: String, price: String): Observable<EditCartBean> {
        return mRequest.reqEditAddCart(store_id, goods_id, sku_id, num, is_add, source, cart_goods_id, price)
    }

    override fun reqAddFormatGoods(store_id: String, num: String, goods_id: String): Observable<Any> {
        return mRequest.reqAddFormatGoods(store_id, num, goods_id)
    }

    override fun getIntegralConfig(store_id: String): Observable<ArrayList<InteGralConfigBean>> {
        return mRequest.getIntegralConfig(store_id)
    }

    override fun storeIntegralSite(store_id: String, money: String, score: String, id: String): Observable<Any> {
        return mRequest.storeIntegralSite(store_id, money, score, id)
    }

    override fun storeWipeSite(store_id: String, status: String, type: String): Observable<Any> {
        return mRequest.storeWipeSite(store_id, status, type)
    }

    override fun getWipeConfig(store_id: String): Observable<WipeConfigBean> {
        return mRequest.getWipeConfig(store_id)
    }

    override fun getWipeInfo(store_id: String): Observable<ArrayList<WipeZeroSettingBean>> {
        return mRequest.getWipeInfo(store_id)
    }

    override fun storeGoodsPriceSite(store_id: String, status: String, type: String, type_max: String, type_min: String): Observable<Any> {
        return mRequest.storeGoodsPriceSite(store_id, status, type, type_max, type_min)
    }

    override fun getGoodsPriceConfig(store_id: String): Observable<GoodsPriceConfigBean> {
        return mRequest.getGoodsPriceConfig(store_id)
    }

    override fun checkMemberIsAuthorizeBeanLife(store_id: String, member_id: String): Observable<IsAuthorizeBean> {
        return mRequest.checkMemberIsAuthorizeBeanLife(store_id, member_id)
    }

    /**
     * getUserNoCoupon below takes the identical six arguments in the same order but calls a
     * separate endpoint. Both replies are parsed into CouponListBean, so the caller can only tell
     * them apart by which method it called.
     */
    override fun getUserMayCoupon(store_id: String, member_id: String, pay_money: String, sku_id_all: String, type: String, pend_order_id: String): Observable<CouponListBean> {
        return mRequest.getUserMayCoupon(store_id, member_id, pay_money, sku_id_all, type, pend_order_id)
    }

    override fun getUserNoCoupon(store_id: String, member_id: String, pay_money: String, sku_id_all: String, type: String, pend_order_id: String): Observable<CouponListBean> {
        return mRequest.getUserNoCoupon(store_id, member_id, pay_money, sku_id_all, type, pend_order_id)
    }

    /**
     * Same pattern as the coupon pair, with only three arguments. getUserNoMayRedEnvelope below
     * mirrors this one against a different endpoint, and both yield CouponListBean.
     */
    override fun getUserMayRedEnvelope(store_id: String, member_id: String, pay_money: String): Observable<CouponListBean> {
        return mRequest.getUserMayRedEnvelope(store_id, member_id, pay_money)
    }

    override fun getUserNoMayRedEnvelope(store_id: String, member_id: String, pay_money: String): Observable<CouponListBean> {
        return mRequest.getUserNoMayRedEnvelope(store_id, member_id, pay_money)
    }

    override fun reqCartInfo(store_id: String): Observable<CartInfoBean> {
        return mRequest.reqCartInfo(store_id)
    }

    override fun reqCartList(store_id: String): Observable<CartListBean> {
        return  mRequest.reqCartList(store_id)
    }

    /**
     * sku_ids is one String, so a caller removing several items passes them already joined in
     * whatever format the endpoint expects. The type argument is forwarded untouched.
     */
    override fun reqDelCart(store_id: String, sku_ids: String, type: String): Observable<Any> {
        return mRequest.reqDelCart(store_id, sku_ids, type)
    }

    override fun reqSearchConsumeGoods(store_id: String, search: String): Observable<ArrayList<MemberGoodsItemBean>> {
        return mRequest.reqSearchConsumeGoods(store_id, search)
    }

    override fun reqGetDiscountRebateConfig(store_id: String): Observable<DiscountRebateConfigBean> {
        return mRequest.reqGetDiscountRebateConfig(store_id)
    }

    override fun reqStoreDiscountRebateSite(store_id: String, status: String, discount: String, rebate: String): Observable<Any> {
        return mRequest.reqStoreDiscountRebateSite(store_id, status, discount, rebate)
    }

    /**
     * type is an Int here, while most similar settings in this class are Strings. The value is
     * forwarded without any range check.
     */
    override fun reqGetStoreJobList(store_id: String, type: Int): Observable<ArrayList<StoreJobBean>> {
        return mRequest.reqGetStoreJobList(store_id, type)
    }

    override fun reqStoreAddJob(store_id: String, job_name: String): Observable<Any> {
        return mRequest.reqStoreAddJob(store_id, job_name)
    }

    override fun reqStoreDelJob(store_id: String, id: String): Observable<Any> {
        return mRequest.reqStoreDelJob(store_id, id)
    }

    override fun reqGetStoreStaffList(store_id: String, page: Int, search: String): Observable<StoreStaffListBean> {
        return mRequest.reqGetStoreStaffList(store_id, page, search)
    }

    /**
     * reqEditStoreStaff below takes the same eight fields in the same order plus a trailing id.
     * Keeping both signatures in step avoids one form sending fields that the other has moved.
     */
    override fun reqAddStoreStaff(store_id: String, name: String, mobile: String, sex: String, job_id: String, birthday: String, id_card: String, remark: String): Observable<Any> {
        return mRequest.reqAddStoreStaff(store_id, name, mobile, sex, job_id, birthday, id_card, remark)
    }

    override fun reqEditStoreStaff(store_id: String, name: String, mobile: String, sex: String, job_id: String, birthday: String, id_card: String, remark: String, id: String): Observable<Any> {
        return mRequest.reqEditStoreStaff(store_id, name, mobile, sex, job_id, birthday, id_card, remark, id)
    }

    override fun reqDelStoreStaff(store_id: String, id: String): Observable<Any> {
        return mRequest.reqDelStoreStaff(store_id, id)
    }

    override fun reqGetStaffSalesList(store_id: String, search: String): Observable<ArrayList<StaffSalesListBean>> {
        return mRequest.reqGetStaffSalesList(store_id, search)
    }

    override fun getAccountConfig(store_id: String): Observable<AccountConfigBean> {
        return mRequest.getAccountConfig(store_id)
    }

    override fun getDiscountList(store_id: String): Observable<ArrayList<SelectDiscountListBean>> {
        return mRequest.getDiscountList(store_id)
    }

    /**
     * Fourteen caller arguments become fifteen. A fixed "0" is inserted right after pend_order_id,
     * so callers of this method cannot set that request field, and the remaining values keep their
     * order. The coupon, red coupon, point setting, wipe, relation and member-discount inputs
     * match those of addCounterOrder.
     */
    override fun switchCalculateRoute(store_id: String, input_money: String, discount: String, coupon_id: String, red_coupon_id: String, member_id: String, point_setting_id: String, type: String, wipe: String, source: String, pend_order_id: String, relation_id: String, relation_type: String, is_member_discount: String): Observable<OrderCalculateBean> {
        return mRequest.switchCalculateRoute(store_id, input_money, discount, coupon_id, red_coupon_id, member_id, point_setting_id, type, wipe, source, pend_order_id, "0", relation_id, relation_type, is_member_discount)
    }

    /**
     * Takes no store id. DataHelpUtil.instance.getStoreId() is evaluated when this method runs,
     * meaning when the Observable is built rather than when it is subscribed. A store change
     * between building and subscribing is therefore not picked up.
     */
    override fun getInterestDiscount(member_id: String): Observable<InterestDiscountBean> {
        return mRequest.getInterestDiscount(DataHelpUtil.instance.getStoreId(), member_id)
    }

    /**
     * Like getInterestDiscount, it reads the store id from DataHelpUtil at call time and puts it
     * first. The four caller values follow in their given order.
     */
    override fun getUserRecommendAll(pay_money: String, member_id: String, type: String, pend_order_id: String): Observable<UserRecommendAllBean> {
        return mRequest.getUserRecommendAll(DataHelpUtil.instance.getStoreId(), pay_money, member_id, type, pend_order_id)
    }

    /**
     * switchUpdatePendedOrderRoute below takes these same ten values plus pend_order_id at the
     * end. The pair differ only in that trailing id and the interface method they call.
     */
    override fun switchPendOrderRoute(store_id: String, member_id: String, discount: String, salesperson_ids: String, order_type: String, remark: String, point_setting_id: String, type: String, wipe: String, input_money: String): Observable<Any> {
        return mRequest.switchPendOrderRoute(store_id, member_id, discount, salesperson_ids, order_type, remark, point_setting_id, type, wipe, input_money)
    }

    override fun getPendedOrderList(store_id: String, page: String): Observable<PendedOrderListBean> {
        return mRequest.getPendedOrderList(store_id, page)
    }

    /**
     * The capitalised override name maps onto the interface method switchGetPendedOrderRoute.
     * Renaming either one means updating this call.
     */
    override fun GetPendedOrderRoute(store_id: String, pend_order_id: String): Observable<PendedOrderDetailBean> {
        return mRequest.switchGetPendedOrderRoute(store_id, pend_order_id)
    }

    override fun delPendedOrder(store_id: String, pend_order_id: String): Observable<Any> {
        return mRequest.delPendedOrder(store_id, pend_order_id)
    }

    override fun switchUpdatePendedOrderRoute(store_id: String, member_id: String, discount: String, salesperson_ids: String, order_type: String, remark: String, point_setting_id: String, type: String, wipe: String, input_money: String, pend_order_id: String): Observable<Any> {
        return mRequest.switchUpdatePendedOrderRoute(store_id, member_id, discount, salesperson_ids, order_type, remark, point_setting_id, type, wipe, input_money, pend_order_id)
    }

    /**
     * Twenty-one caller arguments become twenty-two. A fixed "1" is inserted right after
     * mark_type, so callers cannot choose that field, and every other value keeps its position.
     */
    override fun addCounterOrder(store_id: String, type: String, source: String, pend_order_id: String, pay_type: String, use_bean: String, code: String, input_money: String, pay_money: String, discount: String, coupon_id: String, red_coupon_id: String, member_id: String, point_setting_id: String, wipe: String, remark: String, salesperson_id: String, mark_type: String, relation_id: String, relation_type: String, is_member_discount: String): Observable<AddMemberPayOrderBean> {
        return mRequest.addCounterOrder(store_id, type, source, pend_order_id, pay_type, use_bean, code, input_money, pay_money, discount, coupon_id, red_coupon_id, member_id, point_setting_id, wipe, remark, salesperson_id, mark_type, "1", relation_id, relation_type, is_member_discount)
    }

    /**
     * Only three values come from the caller. The store id is read from DataHelpUtil at call time,
     * as in getInterestDiscount, and is sent first.
     */
    override fun addGiveawayOrder(code: String, salesperson_id: String, remark: String): Observable<AddMemberPayOrderBean> {
        return mRequest.addGiveawayOrder(DataHelpUtil.instance.getStoreId(), code, salesperson_id, remark)
    }

    override fun getExtraPayType(store_id: String, member_id: String): Observable<ExtraPayTypeBean> {
        return mRequest.getExtraPayType(store_id, member_id)
    }

    override fun getOrderPayStatus(store_id: String, order_id: String): Observable<OrderPayStatusBean> {
        return mRequest.getOrderPayStatus(store_id, order_id)
    }

    override fun checkoutCancelOrder(store_id: String, order_id: String): Observable<Any> {
        return mRequest.checkoutCancelOrder(store_id, order_id)
    }

    /**
     * The override name reqChangePrice maps to the interface method changePrice. The four values
     * pass through unchanged, revise_price and num still as Strings.
     */
    override fun reqChangePrice(store_id: String, goods_id: String, revise_price: String, num: String): Observable<Any> {
        return mRequest.changePrice(store_id, goods_id, revise_price, num)
    }

    /**
     * The interface declares List rather than ArrayList for this reply, so callers receive a
     * read-only Kotlin view.
     */
    override fun getPrinters(store_id: String): Observable<List<PrintersListBean>> {
        return mRequest.getPrinters(store_id)
    }

    override fun addPrinter(store_id: String, msn: String, name: String): Observable<Any> {
        return mRequest.addPrinter(store_id, msn, name)
    }

    override fun delPrinter(store_id: String, msn: String): Observable<Any> {
        return mRequest.delPrinter(store_id, msn)
    }

    override fun reqConfigPrint(store_id: String, value: String): Observable<Any> {
        return mRequest.reqConfigPrint(store_id, value)
    }

    override fun reqGetPrintConfig(store_id: String): Observable<PrintConfigBean> {
        return mRequest.reqGetPrintConfig(store_id)
    }

    override fun reqGetOrderFilters(store_id: String): Observable<ArrayList<OrderFiltersItemBean>> {
        return mRequest.reqGetOrderFilters(store_id)
    }

    /**
     * Nine arguments, seven of them Int, are forwarded with store_id last, unlike most methods
     * here where it comes first. Callers passing values positionally must follow this order.
     */
    override fun reqGetOrderList(page: Int, per_page: Int, create_time_type: Int, type: Int, order_type: Int, status: Int, refund_status: Int, search: String, store_id: String): Observable<ArrayList<OrderListItemBean>> {
        return mRequest.reqGetOrderList(page, per_page, create_time_type, type, order_type, status, refund_status, search, store_id)
    }

    /**
     * This and the next two methods share an identical parameter list. Each parses into a
     * different bean (express, normal, safeguard), so the caller chooses the method by the kind of
     * order it is showing.
     */
    override fun reqGetExpressOrderDetail(store_id: String, order_sn: String, order_type: Int, esOrder_type: Int): Observable<ExpressOrderBean> {
        return mRequest.reqGetExpressOrderDetail(store_id, order_sn, order_type, esOrder_type)
    }

    override fun reqGetNormalOrderDetail(store_id: String, order_sn: String, order_type: Int, esOrder_type: Int): Observable<NormalOrderBean> {
        return mRequest.reqGetNormalOrderDetail(store_id, order_sn, order_type, esOrder_type)
    }

    override fun reqGetSafeguardOrderDetail(store_id: String, order_sn: String, order_type: Int, esOrder_type: Int): Observable<SafeguardOrderBean> {
        return mRequest.reqGetSafeguardOrderDetail(store_id, order_sn, order_type, esOrder_type)
    }

    /**
     * type, order_id and order_goods_id go through as given. The reply is typed Any, so success is
     * signalled only by the absence of onError.
     */
    override fun reqRefundCounterOrder(store_id: String, type: String, order_id: String, order_goods_id: String): Observable<Any> {
        return mRequest.reqRefundCounterOrder(store_id, type, order_id, order_goods_id)
    }

    /**
     * Sends a print request for an order and returns Any. getPrintReceipt below instead reads the
     * store id from DataHelpUtil and parses the reply into PrintReceiptBean.
     */
    override fun reqPrintReceipt(store_id: String, order_sn: String): Observable<Any> {
        return mRequest.reqPrintReceipt(store_id, order_sn)
    }

    /**
     * Fills the store id from DataHelpUtil at call time, then forwards order_sn, is_new and type
     * in that order.
     */
    override fun getPrintReceipt(order_sn: String, is_new: String, type: String): Observable<PrintReceiptBean> {
        return mRequest.getPrintReceipt(DataHelpUtil.instance.getStoreId(), order_sn, is_new, type)
    }
}
