/*
 * Declares the full set of remote operations the shop app can call, each taking plain String or
 * Int arguments, or one bean for larger payloads, and returning an RxJava Observable of a typed
 * result. Callers get a result only by subscribing to the returned Observable. The interface keeps
 * no state and enforces no call order. Any value that links two calls, such as an order_sn,
 * card_id or verification code, is carried by the caller from one call into the next. Operations
 * with no useful payload are typed as ArrayList<Any>, Any or String, so their emitted value has no
 * typed fields for a caller to read.
 */
package com.fenvitia.BeanLifeShop.data.http.common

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

import io.reactivex.Observable

import java.util.ArrayList

/**
 * An implementing class must supply every method, because none has a default body; adding a method
 * here forces each implementation to change before the code compiles again.
 */
interface DataSource {

    /**
     * The three WeChat methods are separate steps: reqAccessToken takes a code, reqWxUserInfo
     * takes an access_token and openid, and reqWxLogin takes union_id, nickname and headimgurl.
     * Nothing in the interface links these steps, so the caller must pass each value from one
     * result into the next call.
     */
    fun reqWxUserInfo(access_token: String, openid: String): Observable<WxUserInfoBean>
    fun reqAccessToken(code: String): Observable<WxLoginBean>
    /**
     * Emits LoginBean, the same type as reqLogin, reqSubAccountLogin and reqAddSubAccount, so one
     * result handler can serve every login path.
     */
    fun reqWxLogin(union_id: String, nickname: String, headimgurl: String): Observable<LoginBean>
    /**
     * ArrayList here is java.util.ArrayList, which on the JVM is the same class that Kotlin's
     * ArrayList alias names. Binding needs both store_id and union_id, while reqUnBindingWeChat
     * needs only store_id.
     */
    fun reqBindingWeChat(store_id: String, union_id: String): Observable<ArrayList<Any>>
    fun reqUnBindingWeChat(store_id: String): Observable<ArrayList<Any>>
    fun reqDetectSeller(mobile: String): Observable<DetectSellerBean>
    fun reqUserAgreement(): Observable<DataBean>
    /**
     * Typed as Any, so a caller must cast the emitted value itself, and the compiler checks
     * nothing about its shape.
     */
    fun reqUserDetail(): Observable<Any>

    fun reqSearchStore(store_sn: String): Observable<SearchStoreBean>

    /**
     * All three arguments are Strings, so the compiler cannot catch a password and a type value
     * passed in swapped positions; named arguments avoid that mistake.
     */
    fun reqPayPasswordVerify(store_id: String, pay_password: String, type: String): Observable<ArrayList<Any>>

    fun getCodeSource(code: String): Observable<CodeSourceBean>

    /**
     * money is a String, not a number, so the caller must format the amount before calling. The
     * five adjacent String parameters are another reason to call this method with named arguments.
     */
    fun reqBalanceWithdraw(
            store_id: String,
            money: String,
            pay_password: String,
            account: String,
            account_name: String
    ): Observable<DataBean>

    /**
     * Has the same (store_id, order_sn) signature as reqBankWithdrawOrderInfo, and both emit
     * CashOrderInfo, so one handler can render either result.
     */
    fun reqCashOrderInfo(store_id: String, order_sn: String): Observable<CashOrderInfo>

    fun reqBankWithdrawOrderInfo(store_id: String, order_sn: String): Observable<CashOrderInfo>

    /**
     * Takes a code, an old_password and the new pay_password together with a type string. The
     * interface does not say which of these a given type needs, and with six adjacent Strings a
     * misordered call still compiles.
     */
    fun reqChangePayPassword(
            store_id: String,
            mobile: String,
            code: String,
            type: String,
            pay_password: String,
            old_password: String
    ): Observable<ArrayList<Any>>

    /**
     * reqPayPasswordCodeVerify, reqChangePhone and reqPhoneVerify have exactly the same parameter
     * list and return type. Calling the wrong one still compiles; only the method name selects the
     * operation.
     */
    fun reqPayPasswordCodeVerify(
            store_id: String,
            mobile: String,
            code: String
    ): Observable<ArrayList<Any>>

    fun reqChangePhone(
            store_id: String,
            mobile: String,
            code: String
    ): Observable<ArrayList<Any>>

    fun reqPhoneVerify(
            store_id: String,
            mobile: String,
            code: String
    ): Observable<ArrayList<Any>>

    /**
     * Emits BailInfoBean, the same type that reqApplyBailRecharge emits, so a caller can use one
     * handler for both results.
     */
    fun reqGetBailInfo(store_id: String): Observable<BailInfoBean>

    /**
     * page is an Int here, while several goods and interest-card methods further down take page as
     * a String. Callers must check each signature.
     */
    fun reqGetBailList(store_id: String, page: Int): Observable<BailListBean>

    fun reqGetBailPrompt(store_id: String): Observable<DataBean>

    /**
     * Emits a bare Int rather than a Boolean, so the meaning of each value is set by the
     * implementation and its callers, not by this type.
     */
    fun reqCheckStoreBailEnough(store_id: String): Observable<Int>

    fun reqApplyBailRecharge(store_id: String, pay_money: String): Observable<BailInfoBean>

    /**
     * Has the same (order_sn, pay_type) signature and PayInfoBean result as reqPayQRCode.
     * payGoodsCode also emits PayInfoBean, so a single payment handler can serve all three.
     */
    fun reqPayBail(order_sn: String, pay_type: String): Observable<PayInfoBean>

    fun reqGetOldStoreAccountInfo(store_id: String): Observable<OldStoreAccountInfoBean>

    /**
     * Takes no arguments and is not tied to a store_id, unlike most methods here.
     */
    fun reqGetUploadToken(): Observable<UploadTokenBean>

    fun reqGetCapitalInfo(store_id: String): Observable<CapitalInfoBean>

    /**
     * Covers the same store_id and time range as reqGetBillList, but without paging.
     */
    fun reqGetBillInfo(
            store_id: String,
            start_time: String,
            end_time: String,
            type: String
    ): Observable<BillInfoBean>

    /**
     * page sits between end_time and type, so the position of type differs from reqGetBillInfo
     * even though the two methods share those parameters.
     */
    fun reqGetBillList(
            store_id: String,
            start_time: String,
            end_time: String,
            page: Int,
            type: String
    ): Observable<BillListBean>

    /**
     * Emits BillInfoBean like reqGetBillInfo but takes no type argument, so callers cannot filter
     * the monthly summary by type through this method.
     */
    fun reqGetMonthMarkCashier(store_id: String, start_time: String, end_time: String): Observable<BillInfoBean>

    /**
     * Has the same parameter order as reqGetBillList, with page before type, but emits
     * MarkCashierListBean.
     */
    fun reqGetMarkCashierDetailsList(store_id: String, start_time: String, end_time: String, page: Int, type: String): Observable<MarkCashierListBean>

    fun reqCategoryList(id: String): Observable<CategoryListBean>

    fun reqReceiveCodeInfo(store_id: String): Observable<ReceiveCodeInfoBean>

    /**
     * Emits the list of AreaBean for one parent_id per call. Building nested levels takes one call
     * per level.
     */
    fun reqGetArea(parent_id: String): Observable<ArrayList<AreaBean>>

    /**
     * Takes each address level, province, city, region and area, as an id and name pair, so the
     * caller passes both values for every level. With thirteen Strings in a row, named arguments
     * are the practical way to call it.
     */
    fun reqApplyReceiveCode(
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
    ): Observable<DataBean>

    /**
     * Has the same signature and result type as reqPayBail but is a separate operation, chosen
     * only by its name.
     */
    fun reqPayQRCode(order_sn: String, pay_type: String): Observable<PayInfoBean>

    /**
     * Shares nickname, password, device_no and isAdd with reqAddSubAccount, which also takes
     * mobile and code. Both emit LoginBean.
     */
    fun reqSubAccountLogin(
            nickname: String,
            password: String,
            device_no: String,
            isAdd: Boolean
    ): Observable<LoginBean>

    fun reqAddSubAccount(
            nickname: String,
            password: String,
            mobile: String,
            code: String,
            device_no: String,
            isAdd: Boolean
    ): Observable<LoginBean>

    /**
     * Differs from reqBalanceWithdraw by taking bank_card_id and is_new instead of account and
     * account_name, and by emitting WithdrawBankcardBean instead of DataBean.
     */
    fun reqWithdrawBankcard(store_id: String, money: String, pay_password: String, bank_card_id: String, is_new: String): Observable<WithdrawBankcardBean>

    /**
     * The write side takes value as an Int, but reqGetValue emits a DataBean. A round trip
     * therefore needs the caller to read the value back out of that bean.
     */
    fun reqSetValue(key: String, store_id: String, value: Int): Observable<ArrayList<Any>>

    fun reqGetValue(key: String, store_id: String): Observable<DataBean>

    fun reqGetPaymentInfo(
            store_id: String
    ): Observable<PaymentInfoBean>

    fun reqGetPaymentList(
            store_id: String,
            page: Int
    ): Observable<PaymentListBean>

    /**
     * store_id comes first here. In reqGetAppointmentOrderList and reqGetCommonOrderList, status
     * comes before store_id, so a positional call copied between them passes the arguments in the
     * wrong order.
     */
    fun reqGetOrderPayList(
            store_id: String,
            status: String,
            page: Int
    ): Observable<OrderPayListBean>

    /**
     * Has the same (store_id, page) parameters as reqGetOrderRefundList but emits
     * OrdersRefundListBean rather than OrderRefundListBean. The two names differ by one letter, so
     * a mix-up compiles.
     */
    fun reqGetRefundOrderList(
            store_id: String,
            page: Int
    ): Observable<OrdersRefundListBean>

    /**
     * Counts are emitted as a bare Int, and no paging argument is taken.
     */
    fun reqGetRefundOrderCount(store_id: String): Observable<Int>

    fun reqGetAppointmentOrderList(
            status: String,
            store_id: String,
            page: Int
    ): Observable<OrdersAppointmentListBean>

    fun reqGetAppointmentOrderCount(store_id: String): Observable<Int>

    fun reqGetCommonOrderList(
            status: String,
            store_id: String,
            page: Int
    ): Observable<OrderCommonListBean>

    /**
     * Unlike reqGetRefundOrderCount and reqGetAppointmentOrderCount, this count takes a status,
     * again placed before store_id.
     */
    fun reqGetCommonOrderCount(
            status: String,
            store_id: String
    ): Observable<Int>

    fun reqGetOrderRefundList(store_id: String, page: Int): Observable<OrderRefundListBean>

    /**
     * Overloaded by arity. The three-argument form emits ArrayList<Any>, and the four-argument
     * form, which adds remark, emits Any. Adding or removing remark changes which method Kotlin
     * resolves and the result type the caller receives.
     */
    fun reqDealWithOrderRefund(store_id: String, id: String, apply_type: String): Observable<ArrayList<Any>>

    fun reqDealWithOrderRefund(store_id: String, id: String, apply_type: String, remark: String): Observable<Any>

    /**
     * shipment_name and shipment_number are free Strings, and nothing here ties them to the
     * entries emitted by reqGetExpressCompanyList.
     */
    fun reqDoDistribution(store_id: String, order_id: String, shipment_name: String, shipment_number: String): Observable<ArrayList<Any>>

    fun reqExpressInfoList(store_id: String, order_id: String): Observable<ExpressInfoBean>

    /**
     * Emits a read-only List, whereas most list results in this interface are ArrayList. Callers
     * that need to mutate the result must copy it.
     */
    fun reqGetExpressCompanyList(): Observable<List<ExpressCompanyBean>>

    fun reqMobileByPayCode(
            pay_code: String
    ): Observable<MobileByPayCode>

    fun reqGetHomeData(
            store_id: String
    ): Observable<HomeDataBean>

    /**
     * Emits SearchStoreBean, the same type as reqSearchStore, although it takes no store_sn or any
     * other argument.
     */
    fun reqGetSelfInvitedLog(): Observable<SearchStoreBean>

    fun reqGetShopPromotion(
            store_id: String,
            type: String
    ): Observable<List<ShopPromoteCouponBean>>

    /**
     * Emits a String, not a bean, so any status payload comes back untyped.
     */
    fun reqChangePromotionStatus(
            store_id: String,
            id: String,
            status: String
    ): Observable<String>

    fun reqGetStoreBalanceType(): Observable<BalanceTypeBean>

    /**
     * The code argument comes from outside this interface, because reqGetCode emits only
     * ArrayList<Any> and returns no code to the caller.
     */
    fun reqLogin(mobile: String, code: String): Observable<LoginBean>
    fun reqGetCode(mobile: String, type: String): Observable<ArrayList<Any>>
    /**
     * pad is a String, like every other argument here, so any flag value it carries is passed as
     * text.
     */
    fun reqScanCodeLogin(code: String, store_id: String, pad: String): Observable<ArrayList<Any>>
    fun reqStoreList(): Observable<StoreListBean>
    fun reqGetStoreGoodsInfo(goods_id: String): Observable<SpreadGoodsDetailBean>
    /**
     * reqCaptcha takes the same card_number, card_type, user_name, mobile, store_id and is_new.
     * Here verify_code is inserted before store_id, so the argument lists line up only up to
     * mobile.
     */
    fun reqBindCard(card_number: String, card_type: String, user_name: String, mobile: String, verify_code: String, store_id: String, is_new: String): Observable<ArrayList<Any>>
    /**
     * reqBindCardApplyForOld takes only the id, and this method takes the same id plus
     * verify_code. A caller keeps the id between the two calls.
     */
    fun reqBindCardForOld(id: String, verify_code: String): Observable<ArrayList<Any>>
    fun reqBindCardApplyForOld(id: String): Observable<ArrayList<Any>>
    /**
     * id is an Int here, while card and record ids elsewhere in this interface are Strings.
     */
    fun reqUnbindBankCard(id: Int, store_id: String): Observable<ArrayList<Any>>
    /**
     * page is passed as a String in this method.
     */
    fun reqGetAbleBindCardList(page: String): Observable<AbleBindCardBean>
    fun reqBankInfo(card_number: String, store_id: String, is_new: String): Observable<BankCardBean>
    fun reqBankList(type: String, store_id: String, is_new: String): Observable<List<BankListBean>>
    fun reqCaptcha(card_number: String, card_type: String, user_name: String, mobile: String, store_id: String, is_new: String): Observable<ArrayList<Any>>
    fun reqLogout(): Observable<ArrayList<Any>>
    fun reqGetLiveCode(store_id: String, type: String): Observable<LiveCodeBean>
    /**
     * Emits ArrayList<DataCenterItemBean>. reqDataCenter adds type and condition and emits a List
     * of DataCenterBean instead, so the two results are not interchangeable.
     */
    fun reqGetDataCenter(
            store_id: String,
            start_time: String,
            end_time: String,
            real_time: String
    ): Observable<ArrayList<DataCenterItemBean>>

    fun reqDataCenter(store_id: String, start_time: String, end_time: String, type: String, real_time: String, condition: String): Observable<List<DataCenterBean>>
    fun reqGetPromotionInfo(store_id: String, coupon_id: String): Observable<PromotionInfoBean>

    fun reqLivenessCompare(store_id: String, name: String, id_card_number: String, number: String, type: String, video: String): Observable<LivenessCompareBean>

    /**
     * Emits an Int, while reqAllowExchangeCoupon, which takes the same store_id, emits a String.
     * Callers must handle the two types differently.
     */
    fun reqIsAllowExchangeCoupon(store_id: String): Observable<Int>

    fun reqMyData(store_id: String): Observable<MyDataBean>

    /**
     * Emits MyDataBean, the same type as reqMyData, so an edit result can feed the same display
     * code as the initial load.
     */
    fun reqEditStore(store_id: String, key: String, value: String, images: String): Observable<MyDataBean>

    fun reqGetCouponType(): Observable<ArrayList<CouponTypeBean>>

    /**
     * Has the same signature and String result as reqSaveCouponStyle, so swapping the two calls
     * still compiles.
     */
    fun reqGetCouponStyle(store_id: String, id: String, type: String): Observable<String>

    fun reqGetBanner(type: String, source: String): Observable<BannerListBean>

    fun reqGetShareMemberButtonStatus(): Observable<ShareMemberButtonStatusBean>

    /**
     * type is an Int here, unlike the String type arguments used in most other methods.
     */
    fun reqGenerateMiniShareCode(sign_code: String, type: Int, source: String): Observable<GenerateMiniShareCodeBean>

    fun reqGetAppVersion(version_token: String): Observable<AppVersionBean>

    fun reqSellerSingleCouponList(store_id: String): Observable<SellerSingleCouponListBean>

    fun reqSellerWholeShopCouponList(store_id: String): Observable<SellerWholeShopCouponListBean>

    fun reqSaveCouponStyle(store_id: String, id: String, type: String): Observable<String>

    /**
     * Both page and type are Ints in this coupon list call.
     */
    fun reqGetCouponList(
            store_id: String,
            page: Int,
            type: Int
    ): Observable<CouponBean>

    /**
     * Identical in signature and result type to reqGetCouponOnlineGoodsList. Only the method name
     * selects offline or online goods.
     */
    fun reqGetCouponOfflineGoodsList(
            store_id: String,
            page: Int
    ): Observable<CouponGoodsBean>

    fun reqGetCouponOnlineGoodsList(
            store_id: String,
            page: Int
    ): Observable<CouponGoodsBean>

    fun reqGetCouponGoodsList(
            store_id: String,
            page: Int
    ): Observable<CouponGoodsListBean>

    fun reqGetPromotionCouponList(store_id: String, goods_id: String, type: String, page: Int): Observable<PromoteCouponListBean>

//换购券
    fun reqAllowExchangeCoupon(
            store_id: String
    ): Observable<String>

    /**
     * A single fetch through reqGetExchangeCouponPromotion emits
     * ExchangeCouponPromotionListBean.DataBean, the nested item type of this list, so one list
     * entry and one fetched item share the same type.
     */
    fun reqExchangeCouponPromotionList(
            store_id: String, page: Int
    ): Observable<ExchangeCouponPromotionListBean>

    fun reqGetExchangeCouponPromotion(
            store_id: String, promotion_id: String
    ): Observable<ExchangeCouponPromotionListBean.DataBean>

    fun reqChangeExchangeCouponPromotionStatus(
            store_id: String, promotion_id: String, status: String
    ): Observable<String>

    /**
     * begin_time and end_time are Strings, so their format is fixed by the caller and the
     * implementation, not by this type.
     */
    fun reqAddExchangeCouponPromotion(
            store_id: String,
            price: String,
            goods_id: String,
            stock: String,
            begin_time: String,
            end_time: String
    ): Observable<String>

    fun reqDeleteExchangeCouponPromotion(
            store_id: String,
            promotion_id: String
    ): Observable<String>

    /**
     * distance is passed as a String alongside the id arguments.
     */
    fun reqConfirmCoupon(
            store_id: String,
            type: String,
            goods_id: String,
            coupon_id: String,
            distance: String
    ): Observable<String>

    fun reqSaveVerificationData(store_id: String, card_front_url: String, card_back_url: String, name: String, card_number: String, valid_time: String): Observable<Any>

    /**
     * Takes CouponListBean.DataBean, the list item type, as its request payload. The same bean
     * shape is used both to display coupons and to create them.
     */
    fun reqAddCoupon(bean: CouponListBean.DataBean): Observable<AddCouponResBean>
    /**
     * Has the same (store_id, id) parameters as delCoupon but emits ArrayList<Any>, where
     * delCoupon emits Any.
     */
    fun reqDeleteCoupon(
            store_id: String,
            id: String
    ): Observable<ArrayList<Any>>

    fun delCoupon(store_id: String, id: String): Observable<Any>

    /**
     * add_number is a String, so the caller converts any count to text before the call.
     */
    fun reqEditCouponStock(store_id: String, coupon_id: String, add_number: String): Observable<ArrayList<Any>>

    /**
     * Takes a dedicated AddNewCouponBean and emits Any, unlike reqAddCoupon, which emits
     * AddCouponResBean.
     */
    fun reqAddNewCoupon(bean: AddNewCouponBean): Observable<Any>

    //活动中心 兑换券部分接口
    fun reqExchangeCouponList(
            store_id: String,
            per_page: String,
            page: Int
    ): Observable<ExchangeCouponListBean>

    /**
     * Both delExchangeCoupon and setExchangeCoupon emit Any. setExchangeCoupon adds a money String
     * to the same store_id and coupon_id.
     */
    fun delExchangeCoupon(
            store_id: String,
            coupon_id: String
    ): Observable<Any>

    fun setExchangeCoupon(
            store_id: String,
            coupon_id: String,
            money: String
    ): Observable<Any>

    //添加商品接口
    fun reqGetSingleGoodsList(
            store_id: String,
            is_promotion: String,
            is_exchange_coupon: String,
            page: Int
    ): Observable<SingleGoodsListBean>

    fun reqPublishGoods(bean: PublishGoodsBean): Observable<Any>

    //拓客
    fun payGoodsCode(
            store_id: String,
            pay_type: String,
            id: String,
            number: String,
            code: String,
            messageOrderNo: String
    ): Observable<PayInfoBean>

    /**
     * Emits a plain list of Strings rather than a bean.
     */
    fun reqGetWithDrawNotice(type: String): Observable<ArrayList<String>>
    fun reqSpreadGoods(goods_id: String): Observable<Any>

    //图片上传
    fun reqImgUpload(path:String): Observable<ImageBean>


    // 选择购买 获取商品列表
    fun goodsListSelect(store_id:String, id:String):Observable<ArrayList<GoodsListSelectBean>>

    // 外送  扫码添加商品  弹出的商品详情
    fun getGoodsInfo(store_id:String, id:String):Observable<GoodInfoBean>
    /**
     * Takes only a code with no store_id, unlike getGoodsInfo, which needs both store_id and id.
     */
    fun reqGetGoodsInfoByCode(code:String):Observable<GoodsInfoByCodeBean>
    // 外送  确认商品信息 下一步生成订单
    fun goodsInfo(store_id:String, type:String, id:String):Observable<GoodsDetailBean>
    // 外送  关闭订单
    fun closeGoodsOrder(store_id:String, order_id:String):Observable<Any>
    // 获取店铺信息
    fun getStoreInfo(store_id: String, id: String):Observable<StoresInfoBean>
    // 商品库-新
    fun newGoodsList(store_id: String, type: String, sell_source: String, group_id: String, sell_status: String, page: String, search: String): Observable<GoodsLibraryListBean>
    /**
     * The library, online and offline lists all take page as a String. reqOfflineList leaves out
     * sell_source, so its positional arguments shift compared with the other two.
     */
    fun reqLibraryList(store_id: String, sell_source: String, group_id: String,
                       sell_status:String, page:String, search:String):Observable<GoodsLibraryListBean>
    fun reqOnlineList(store_id: String, sell_source: String, group_id: String,
                      sell_status:String, page:String, search:String):Observable<GoodsOnlineListBean>
    fun reqOfflineList(store_id: String, group_id: String,
                       sell_status:String, page:String, search:String):Observable<GoodsOfflineListBean>
    /**
     * Mixes argument types: per_page is a String and page is an Int. reqGetLibraryGoodsList takes
     * per_page and with_sku as Ints.
     */
    fun reqGetGoodsList(store_id: String, type: String, per_page: String, page: Int): Observable<GoodsListBean>
    fun reqGetLibraryGoodsList(store_id: String, page: Int, search: String, with_sku: Int, per_page: Int): Observable<LibraryGoodsListBean>
    fun reqGetGoodsLibraryInfo(store_id: String, id: String): Observable<EditLibraryDetailBean>
    fun reqChangeGoodsShelfStatus(store_id: String, type: String, id: String, shelf_status: String): Observable<ShelfStatusBean>
    /**
     * ids is a single String, so several ids are joined by the caller into one value. The
     * interface does not fix that format.
     */
    fun deleteGoods(store_id: String, type: String, ids: String): Observable<Any>
    /**
     * Takes only page, with no store_id, while reqGetOfflineGoodsGroups takes both. Both emit
     * SelectGroupListBean.
     */
    fun reqOnlineGoodsChangeGroup(page: String): Observable<SelectGroupListBean>
    fun reqGetOfflineGoodsGroups(store_id: String, page: String): Observable<SelectGroupListBean>
    /**
     * The online and offline group delete methods, and the matching add methods, have identical
     * signatures, so only the Offline suffix selects the target.
     */
    fun reqGoodsGroupsDelete(store_id: String, ids:String):Observable<Any>
    fun reqGoodsGroupsDeleteOffline(store_id: String, ids:String):Observable<Any>

    fun reqGoodsGroupsAdd(store_id: String, name: String) : Observable<Any>
    fun reqGoodsGroupsAddOffline(store_id: String, name: String) : Observable<Any>

    /**
     * ids is one joined String, as in deleteGoods, and type is passed alongside the group_id.
     */
    fun reqGoodschangeGroup(store_id: String, ids: String, group_id: String, type: String) :Observable<Any>

    /**
     * card_side and card_url are both Strings. Each call handles one side, so both sides of a card
     * need two calls.
     */
    fun reqGetIDCardInfo(
            store_id: String,
            card_side: String,
            card_url: String
    ): Observable<IDCardInfoBean>

    fun reqGetBizLicenseInfo(store_id: String, image_url: String): Observable<BizLicenseInfoBean>

    fun reqDeleteInvitedLog(
            id:String
    ):Observable<Any>

    fun reqRetryToInviteStore(
            id:String
    ):Observable<Any>

    /**
     * reqChangeInvitedStatus takes the same msg_id and card_id plus status, so a caller keeps the
     * pair between the read and the change.
     */
    fun reqGetInvitedStatus(
            msg_id:String,
            card_id:String
    ):Observable<InvitedStatusBean>

    fun reqChangeInvitedStatus(
            msg_id:String,
            card_id:String,
            status:String
    ):Observable<Any>

    /**
     * getAvailableInterestList takes the same two Strings but emits AvailableInterestListBean
     * instead of a list of AvailableInterestBean. The two methods are not interchangeable.
     */
    fun reqAvailableInterestList(
            content:String,
            type:String
    ):Observable<ArrayList<AvailableInterestBean>>

    fun getAvailableInterestList(mContent: String, mType: String): Observable<AvailableInterestListBean>

    fun reqPublishOnlineGoods(bean: PostOnlineGoodsBean):Observable<Any>

    //门店信息
    fun reqGetAddStep1(
            store_id:String
    ): Observable<AddStepOneBean>

    //品类信息
    fun reqGetAddStep2(
            store_id: String,
            category_id: String,
            show_category_ids: String,
            show_category_names: String
    ): Observable<AddStepTwoBean>

    //商品类目
    fun reqGetGoodsTypeList(
            store_id: String
    ): Observable<ArrayList<GoodsTypeItemBean>>

    //属性信息
    fun reqGetAttributeList(): Observable<ArrayList<AttrBean>>

    //属性选值
    fun reqGetAttributeOptionList(
            attribute_id:String
    ): Observable<ArrayList<AttrValueBean>>

    //选择分组
    fun reqGetGoodsGroups(
            store_id:String,
            page:String
    ): Observable<SelectGroupListBean>

    //上下架
    fun reqGetGoodsChangeShelfStatus(
            store_id:String,
            goods_id: String
    ): Observable<ChangeShelfStatusBean>

    //选择配送方式
    fun reqGetGoodsFreightList(
            store_id:String
    ): Observable<ArrayList<FreightItemBean>>

    //货码修改
    fun reqGetGoodsChangeStock(
            store_id:String,
            goods_id: String,
            data:String
    ): Observable<ArrayList<Any>>

    //删除
    fun reqGetGoodsDelete(
            store_id:String,
            goods_id: String
    ): Observable<ArrayList<Any>>

    //规格列表
    fun reqGetStandards(
            store_id: String
    ): Observable<ArrayList<StandardItemBean>>

    //规格选值
    fun reqGetStandardOptions(
            store_id: String,
            id: String
    ): Observable<ArrayList<StandardAttrsItemBean>>

    //编辑商品
    fun reqGetEditGoods(
            store_id:String,
            goods_id: String
    ): Observable<EditGoodsInfoBean>

    //商品详情
    fun reqGetGoodsInfo(
            store_id:String,
            type:String,
            id:String
    ): Observable<GoodsDetailBean>

    //供应商列表
    fun reqGetGoodsSupplier(
            store_id: String
    ): Observable<ArrayList<SupplierBean>>

    //单位
    fun reqGetGoodsUnit(
            store_id: String
    ): Observable<ArrayList<StockUnitBean>>

    //新增单品
    fun reqGetCreateGoods(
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
            min_plat_member_price:String,
            is_draft: String,
            not_async: Int
    ): Observable<ArrayList<Any>>

    //编辑单品
    fun reqGetUpdateGoods(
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
            min_plat_member_price:String,
            is_draft: String
    ): Observable<ArrayList<Any>>

    //选择关联优惠券
    fun reqGetPromotionList(
            store_id: String,
            type: String,
            page: Int
    ): Observable<PromotionListBean>

    //线上商品详情
    fun reqGetGoodsOnlineInfo(
            store_id: String,
            id: String
    ): Observable<OnlineGoodsDetailBean>

    /**
     * per_page is a String and there is no page argument.
     */
    fun reqGetGoodsStockNumber(
            store_id: String,
            goods_id: String,
            per_page: String
    ): Observable<GoodsStockNumberBean>


    /**
     * reqApplyVerify and reqApplyVerifyNew have the same parameter and return types, so only the
     * name selects which one runs.
     */
    fun reqApplyVerify(bean: ApplyVerifyBean): Observable<ArrayList<Any>>
    fun reqApplyVerifyNew(bean: ApplyVerifyBean): Observable<ArrayList<Any>>

    /**
     * Takes only a code, with no store_id, unlike reqVerifyPromotionCode.
     */
    fun reqVerifyGiveawayCode(
            code: String
    ): Observable<VerifyGiveawayCodeBean>

    /**
     * reqFinishVerifyPromotionCode takes the same store_id and code plus sku_id and number, so the
     * caller keeps the code between the two calls.
     */
    fun reqVerifyPromotionCode(
            store_id:String,
            code: String
    ): Observable<VerifyPromotionCodeBean>

    //查询库存
    fun reqGetGoodsAttributes(
            store_id: String,
            goods_id: String
    ): Observable<VerifyPromotionCodeBean.SkuBean>

    /**
     * number is a String, like sku_id, so the caller formats the quantity as text.
     */
    fun reqFinishVerifyPromotionCode(
            store_id: String,
            code: String,
            sku_id: String,
            number: String
    ): Observable<VerifyPromotionResponse>


    //交易日志
    fun reqGetVerificationLog(store_id: String, user_id: String, type: String, page: Int): Observable<VerificationLogBean>
    /**
     * Has the same parameters as reqGetVerificationLog but emits EquityVerificationLogBean.
     */
    fun reqGetEquityVerificationLog(store_id: String, user_id: String, type: String, page: Int): Observable<EquityVerificationLogBean>
    /**
     * Emits a String, while reqRefund, with the same parameters, emits ArrayList<Any>.
     */
    fun reqFinishOrder(store_id: String, id: String): Observable<String>
    fun reqRefund(store_id: String, id: String): Observable<ArrayList<Any>>

    fun reqMyUserData(store_id: String): Observable<MyUserBean>

    // 会员动态
    fun reqGetMsgListCount(store_id: String): Observable<DataBean>
    fun reqReadMsg(store_id: String): Observable<ArrayList<Any>>
    fun reqGetMsgList(store_id: String, type: String, page: Int): Observable<MsgListBean>


    // 权益卡
    fun reqGetEqCardType(): Observable<ArrayList<EqCardTypeBean>>
    /**
     * card_id is a String here.
     */
    fun reqGetInterestConfiguration(card_id: String): Observable<InterestConfigurationBean>

    fun reqShowInterestCardCount(): Observable<InterestCountBean>

    /**
     * All five filters, including page, are Strings, so every flag is passed as text.
     */
    fun reqInterestCardList(
            page: String,
            type: String,
            valid_type: String,
            include_return_money_type: String,
            filter_united_card: String
    ): Observable<InterestCardBean>

    fun reqInterestCardLogList(page: String, type: String): Observable<InterestCardLogBean>
    /**
     * Mixes camelCase invitedLogId with snake_case relation_id. Both are plain Strings.
     */
    fun reqGetInterestJoinCard(invitedLogId: String, relation_id: String): Observable<Any>

    fun reqAddStandardOption(store_id: String, id: String, name: String): Observable<Any>
    /**
     * reqSystemInterestList takes the same four String flags but emits CustomizeInterestListBean
     * instead of a list of CustomizeInterestBean.
     */
    fun reqCustomizeInterestList(only_customize: String, only_system: String, only_open_option: String, need_group: String): Observable<ArrayList<CustomizeInterestBean>>
    fun reqSystemInterestList(only_customize: String, only_system: String, only_open_option: String, need_group: String): Observable<CustomizeInterestListBean>
    /**
     * The second parameter is named toString. It is only a parameter name and does not override
     * Any.toString.
     */
    fun verifyCustomizeInterest(data: String, toString: String): Observable<ArrayList<VerifyCustomizeInterestBean>>
    fun reqGetCardStyle(): Observable<ArrayList<CardStyleItemBean>>
    fun reqConfigureInterestCard(postEquityCardBean: PostEquityCardBean): Observable<Any>
    fun reqInvalidInterestCard(card_id: String, status: String): Observable<Any>

    /**
     * background_type is an Int, while background_info is a String.
     */
    fun reqUpdateUnitedCardBasicInfo(card_id: String, card_name: String, background_type: Int, background_info: String): Observable<Any>
    fun reqUpdateUnitedCardDescription(card_id: String, description: String): Observable<Any>

    /**
     * invite_store_id_list is one String, so the caller joins the ids. The result is a list of
     * Strings.
     */
    fun reqUpdateUnitedCardInviteLog(card_id: String, invite_store_id_list: String): Observable<ArrayList<String>>


    fun reqGetFrontGoodsInfo(
            store_id:String,
            id:String
    ): Observable<FrontGoodsDetailBean>
    fun reqPublishFrontGoods(
            bean:PublishFrontGoodsBean
    ): Observable<Any>


    //货码
    fun addLibrary(store_id:String, name:String, images:String, price:String, skus:String, shop_spu:String,
                    min_price:String, is_format:String, unit_id:String, group_id:String, stock:String,
                    standards:String, standard:String, supplier_id:String):Observable<AddLibraryGoodsResponse>
    /**
     * The parameter order differs from addLibrary: shop_spu moves to the end and id is inserted
     * after min_price. A positional call copied from addLibrary would misplace these arguments.
     */
    fun updateLibrary(store_id:String, name:String, images:String, price:String, skus:String,
                      min_price:String, id:String, is_format:String, unit_id:String, group_id:String,
                      stock:String, standards:String, standard:String, supplier_id:String, shop_spu:String ):Observable<Any>

    fun reqPostJointEquityCardBean(post: PostUnitedEquityCardBean): Observable<PostUnitedCardResponse>

    /**
     * The four need_* flags are Strings that choose which parts of the configuration the caller
     * asks for.
     */
    fun reqUnitedInterestConfiguration(
            card_id: String,
            need_basic_info: String,
            need_invited_log: String,
            need_interest_list: String,
            need_description: String
    ): Observable<UnitedInterestConfigurationBean>

    //分销
    fun reqDistributeCategoryList(): Observable<MutableList<DistributeCategoryBean>>
    /**
     * page is a String here, and order and sort are passed as free text.
     */
    fun reqDistributeShowList(store_id: String, source_store_id: String, page: String, category_id: String, order: String, sort: String): Observable<DistributeShowListBean>

    /**
     * pay_money is a String, and receive_store_id is passed alongside the caller's own store_id.
     */
    fun sendPingAnCode(store_id:String, pay_money:String, receive_store_id:String) : Observable<PingAnCodeBean>
}
