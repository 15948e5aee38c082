/*
 * Declares the seller app's HTTP endpoints as a Retrofit service interface. Each abstract method
 * names one server path, and Retrofit generates the code that turns the arguments into a request
 * and decodes the reply into the declared bean. Almost every call is a form-encoded POST whose
 * fields are plain strings or ints, and most carry the current shop's store_id. Results come back
 * as RxJava Observables, so callers pick threads and handle errors when they subscribe. Some flows
 * span two calls that share fields: for example, the bind-card apply is followed by a bind call
 * that repeats the card data and adds verify_code.
 */
package com.fenvitia.BeanLifeShop.data.http.common

import com.fenvitia.BeanLifeShop.data.bean.AbleBindCardBean
import com.fenvitia.BeanLifeShop.data.bean.AddCouponResBean
import com.fenvitia.BeanLifeShop.data.bean.AddLibraryGoodsResponse
import com.fenvitia.BeanLifeShop.data.bean.AddStepOneBean
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.AppVersionBean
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
import com.fenvitia.BeanLifeShop.data.bean.goods.SpreadGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardAttrsItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StockUnitBean
import com.fenvitia.BeanLifeShop.data.bean.goods.SupplierBean
import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CardStyleItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestCountBean
import com.fenvitia.BeanLifeShop.data.bean.wechat.WxLoginBean
import com.fenvitia.BeanLifeShop.data.bean.wechat.WxUserInfoBean

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface HttpRequest {
    /**
     * Requests payment for an existing order_sn. pay_type is forwarded unchanged, and the
     * resulting PayInfoBean carries what the server prepares for that channel. reqPayQRCode sends
     * the same two fields to a servicePay path and decodes into the same bean.
     */
    @FormUrlEncoded
    @POST("seller/pay/payCode")
    fun reqPayBail(
            @Field("order_sn") order_sn: String,
            @Field("pay_type") pay_type: String
    ): Observable<PayInfoBean>

    //收款码申请
    @FormUrlEncoded
    @POST("seller/tool/applyReceiveCode")
    fun reqApplyReceiveCode(
            @Field("store_id") store_id: String,
            @Field("receiver_name") receiver_name: String,
            @Field("receiver_mobile") receiver_mobile: String,
            @Field("province_id") province_id: String,
            @Field("province_name") province_name: String,
            @Field("city_id") city_id: String,
            @Field("city_name") city_name: String,
            @Field("region_id") region_id: String,
            @Field("region_name") region_name: String,
            @Field("area_id") area_id: String,
            @Field("area_name") area_name: String,
            @Field("address_info") address_info: String,
            @Field("pay_money") pay_money: String
    ): Observable<DataBean>

    //获取收款码申请信息
    @FormUrlEncoded
    @POST("seller/tool/receiveCodeInfo")
    fun reqReceiveCodeInfo(
            @Field("store_id") store_id: String
    ): Observable<ReceiveCodeInfoBean>

    //获取已开启的平台权益卡
    @FormUrlEncoded
    @POST("seller/verification/getAvailableInterestList")
    fun reqAvailableInterestList(
            @Field("store_id") store_id: String,
            @Field("content") content: String,
            @Field("type") type: String
    ): Observable<ArrayList<AvailableInterestBean>>

    //获取自定义权益列表
    @FormUrlEncoded
    @POST("seller/interest/getCustomizeInterestList")
    fun reqCustomizeInterestList(
            @Field("store_id") store_id: String,
            @Field("only_customize") only_customize: String,
            @Field("only_system") only_system: String,
            @Field("only_open_option") only_open_option: String,
            @Field("need_group") need_group: String
    ): Observable<ArrayList<CustomizeInterestBean>>

    //获取平台权益列表
    @FormUrlEncoded
    @POST("seller/interest/getCustomizeInterestList")
    fun reqSystemInterestList(
            @Field("store_id") store_id: String,
            @Field("only_customize") only_customize: String,
            @Field("only_system") only_system: String,
            @Field("only_open_option") only_open_option: String,
            @Field("need_group") need_group: String
    ): Observable<CustomizeInterestListBean>

    @FormUrlEncoded
    @POST("seller/verification/verifyCustomizeInterestHasUnited")
    fun verifyCustomizeInterest(
            @Field("store_id") storeId: String,
            @Field("data") data: String,
            @Field("user_id") userId: String
    ): Observable<ArrayList<VerifyCustomizeInterestBean>>

    //配置权益卡
    @FormUrlEncoded
    @POST("seller/interest/configureInterestCard")
    fun reqConfigureInterestCard(
            @Field("store_id") store_id: String,
            @Field("card_id") card_id: String,
            @Field("card_name") card_name: String,
            @Field("background_type") background_type: Int,
            @Field("background_info") background_info: String,
            @Field("rule_content") rule_content: String,
            @Field("expired") expired: String,
            @Field("limit_number") limit_number: Long,
            @Field("notice") notice: String,
            @Field("contact_mobile") contact_mobile: String,
            @Field("valid_content") valid_content: String,
            @Field("activation_content") activation_content: String,
            @Field("return_money") return_money: String,
            @Field("interest_content") interest_content: String
    ): Observable<Any>

    /**
     * All checking happens on the server. The client sends only store_id and the raw code, so any
     * trimming or reformatting of a scanned or typed code has to happen before this call.
     */
    @FormUrlEncoded
    @POST("seller/verification/verifyGiveawayCode")
    fun reqVerifyGiveawayCode(
            @Field("store_id") store_id: String,
            @Field("code") code: String
    ): Observable<VerifyGiveawayCodeBean>

    //编辑商品库存数量
    @FormUrlEncoded
    @POST("seller/goods/changeStock")
    fun reqGetGoodsChangeStock(
            @Field("store_id") store_id: String,
            @Field("goods_id") goods_id: String,
            @Field("data") data: String
    ): Observable<ArrayList<Any>>

    /**
     * Changes the shelf state of one goods item without naming a target status: only store_id and
     * goods_id are sent. The caller therefore learns the new state only from
     * ChangeShelfStatusBean. The batch call reqChangeGoodsShelfStatus sends an explicit
     * shelf_status instead.
     */
    @FormUrlEncoded
    @POST("seller/goods/changeShelfStatus")
    fun reqGetGoodsChangeShelfStatus(
            @Field("store_id") store_id: String,
            @Field("goods_id") goods_id: String
    ): Observable<ChangeShelfStatusBean>

    /**
     * Removes a single goods_id under seller/goods/delete. deleteGoods further down posts to
     * seller/goods/deleteGoods with a type and an ids string, so the two differ both in path and
     * in how the target is named.
     */
    @FormUrlEncoded
    @POST("seller/goods/delete")
    fun reqGetGoodsDelete(
            @Field("store_id") store_id: String,
            @Field("goods_id") goods_id: String
    ): Observable<ArrayList<Any>>

    /**
     * ids is one string. To remove several groups, the caller has to pack their ids into it in the
     * format the server parses. The Any result means callers observe only completion or error.
     */
    @FormUrlEncoded
    @POST("seller/goodsGroup/deleteOffline")
    fun reqGoodsGroupsDeleteOffline(
            @Field("store_id") store_id: String,
            @Field("ids") ids: String
    ): Observable<Any>

    /**
     * Creates an offline goods group from just a name. The reply is untyped, so a caller that
     * needs the new group's id has to reload through reqGetOfflineGoodsGroups.
     */
    @FormUrlEncoded
    @POST("seller/goodsGroup/addOffline")
    fun reqGoodsGroupsAddOffline(
            @Field("store_id") store_id: String,
            @Field("name") name: String
    ): Observable<Any>

    /**
     * Posts to a platform path rather than a seller one. It adds type on top of the filters
     * reqLibraryList sends, yet decodes into the same GoodsLibraryListBean. page is a String here.
     * Retrofit writes Int fields with toString, so calls taking page as Int put the same text on
     * the wire: page 2 becomes 2 either way.
     */
    @FormUrlEncoded
    @POST("platform/goods/goodsList")
    fun goodsList(
            @Field("store_id") store_id: String,
            @Field("type") type: String,
            @Field("sell_source") sell_source: String,
            @Field("group_id") group_id: String,
            @Field("sell_status") sell_status: String,
            @Field("page") page: String,
            @Field("search") search: String
    ):Observable<GoodsLibraryListBean>

    //完成验证码验证
    @FormUrlEncoded
    @POST("seller/verification/finishVerifyPromotionCode")
    fun reqFinishVerifyPromotionCode(
            @Field("store_id") store_id: String,
            @Field("code") code: String,
            @Field("sku_id") sku_id: String,
            @Field("number") number: String
    ): Observable<VerifyPromotionResponse>

    //校验码验证福利
    @FormUrlEncoded
    @POST("seller/verification/verifyPromotionCode")
    fun reqVerifyPromotionCode(
            @Field("store_id") store_id: String,
            @Field("code") code: String
    ): Observable<VerifyPromotionCodeBean>

    //统一权益卡后台配置信息
    @FormUrlEncoded
    @POST("seller/interest/getUnitedInterestConfiguration")
    fun reqUnitedInterestConfiguration(
            @Field("store_id") storeId: String,
            @Field("card_id") card_id: String,
            @Field("need_basic_info") need_basic_info: String,
            @Field("need_invited_log") need_invited_log: String,
            @Field("need_interest_list") need_interest_list: String,
            @Field("need_description") need_description: String,
            @Field("need_self_invite_log") need_self_invite_log: String
    ): Observable<UnitedInterestConfigurationBean>

    //配置统一会员卡
    @FormUrlEncoded
    @POST("seller/interest/configureUnitedInterestCard")
    fun reqPostJointEquityCardBean(
            @Field("store_id") storeId: String,
            @Field("card_name") card_name: String,
            @Field("background_type") background_type: Int,
            @Field("background_info") background_info: String,
            @Field("valid_content") valid_content: String,
            @Field("rule_content") rule_content: String,
            @Field("bind_card_id") bind_card_id: String,
            @Field("invite_store_id_list") invite_store_id_list: String,
            @Field("limit_number") limit_number: Long,
            @Field("return_money") return_money: String
    ): Observable<PostUnitedCardResponse>

    /**
     * Takes no card_id, so the counts cover the whole store. include_new_type is a string flag
     * forwarded unchanged, and the figures arrive in InterestCountBean.
     */
    @FormUrlEncoded
    @POST("seller/interest/showInterestCardCount")
    fun reqShowInterestCardCount(
            @Field("store_id") store_id: String,
            @Field("include_new_type") include_new_type: String
    ): Observable<InterestCountBean>

    //获取权益卡操作按钮显示状态
    @FormUrlEncoded
    @POST("seller/interest/getInterestCardButtonStatus")
    fun reqGetEqCardType(
            @Field("store_id") storeId: String
    ): Observable<ArrayList<EqCardTypeBean>>

    //修改统一权益卡信息
    @FormUrlEncoded
    @POST("seller/interest/updateUnitedCardBasicInfo")
    fun reqUpdateUnitedCardBasicInfo(
            @Field("store_id") storeId: String,
            @Field("card_id") card_id: String,
            @Field("card_name") card_name: String,
            @Field("background_type") background_type: Int,
            @Field("background_info") background_info: String
    ): Observable<Any>

    //编辑绑定卡
    @FormUrlEncoded
    @POST("seller/interest/updateUnitedCardInviteLog")
    fun reqUpdateUnitedCardInviteLog(
            @Field("store_id") storeId: String,
            @Field("card_id") card_id: String,
            @Field("invite_store_id_list") invite_store_id_list: String
    ): Observable<ArrayList<String>>

    //修改权益卡
    @FormUrlEncoded
    @POST("seller/interest/updateUnitedCardDescription")
    fun reqUpdateUnitedCardDescription(
            @Field("store_id") storeId: String,
            @Field("card_id") card_id: String,
            @Field("description") description: String
    ): Observable<Any>

    //绑定卡申请列表
    @FormUrlEncoded
    @POST("seller/interest/getSelfInvitedLog")
    fun reqGetSelfInvitedLog(
            @Field("store_id") storeId: String
    ): Observable<SearchStoreBean>

    //搜索商家
    @FormUrlEncoded
    @POST("seller/interest/searchStoreInfo")
    fun reqSearchStore(
            @Field("store_id") storeId: String,
            @Field("store_sn") store_sn: String
    ): Observable<SearchStoreBean>

    //删除邀请记录
    @FormUrlEncoded
    @POST("seller/interest/deleteInvitedLog")
    fun reqDeleteInvitedLog(
            @Field("store_id") storeId: String,
            @Field("id") id: String
    ): Observable<Any>

    //重试邀请
    @FormUrlEncoded
    @POST("seller/interest/retryToInviteStore")
    fun reqRetryToInviteStore(
            @Field("store_id") storeId: String,
            @Field("id") id: String
    ): Observable<Any>

    //获取绑定状态
    @FormUrlEncoded
    @POST("seller/interest/getInvitedStatus")
    fun reqGetInvitedStatus(
            @Field("store_id") storeId: String,
            @Field("card_id") card_id: String,
            @Field("msg_id") msg_id: String
    ): Observable<InvitedStatusBean>

    //状态改变
    @FormUrlEncoded
    @POST("seller/interest/changeInvitedStatus")
    fun reqChangeInvitedStatus(
            @Field("store_id") storeId: String,
            @Field("msg_id") msg_id: String,
            @Field("card_id") card_id: String,
            @Field("status") status: String
    ): Observable<Any>

    //查询可绑定权益卡
    @FormUrlEncoded
    @POST("seller/interest/getAbleBindCardList")
    fun reqGetAbleBindCardList(
            @Field("store_id") store_id: String,
            @Field("page") page: String,
            @Field("per_page") per_page: String
    ): Observable<AbleBindCardBean>

    //加入已有卡
    @FormUrlEncoded
    @POST("seller/interest/getInterestJoinCard")
    fun reqGetInterestJoinCard(
            @Field("store_id") storeId: String,
            @Field("id") invitedLogId: String,
            @Field("relation_id") relation_id: String
    ): Observable<Any>

    //获取权益卡记录详情
    @FormUrlEncoded
    @POST("seller/interest/getInterestConfiguration")
    fun reqGetInterestConfiguration(
            @Field("store_id") store_id: String,
            @Field("card_id") id: String
    ): Observable<InterestConfigurationBean>

    //获取权益卡操作记录
    @FormUrlEncoded
    @POST("seller/interest/getInterestLogList")
    fun reqInterestCardLogList(
            @Field("store_id") store_id: String,
            @Field("page") page: String,
            @Field("per_page") per_page: String,
            @Field("type") type: String
    ): Observable<InterestCardLogBean>

    //获取权益卡列表
    @FormUrlEncoded
    @POST("seller/interest/getInterestCardList")
    fun reqInterestCardList(
            @Field("store_id") store_id: String,
            @Field("page") page: String,
            @Field("per_page") per_page: String,
            @Field("type") type: String,
            @Field("valid_type") valid_type: String,
            @Field("include_return_money_type") include_return_money_type: String,
            @Field("filter_united_card") filter_united_card: String
    ): Observable<InterestCardBean>

    //权益卡作废
    @FormUrlEncoded
    @POST("seller/interest/invalidInterestCard")
    fun reqInvalidInterestCard(
            @Field("store_id") store_id: String,
            @Field("card_id") id: String,
            @Field("status") status: String
    ): Observable<Any>

    //查询会员分享按钮状态
    @FormUrlEncoded
    @POST("seller/storeMember/getShareMemberButtonStatus")
    fun reqGetShareMemberButtonStatus(
            @Field("store_id") store_id: String
    ): Observable<ShareMemberButtonStatusBean>

    /**
     * Card styles come from a common path but still take store_id. Each element of the reply is
     * decoded into CardStyleItemBean.
     */
    @FormUrlEncoded
    @POST("common/common/getCardStyle")
    fun reqGetCardStyle(
            @Field("store_id") store_id: String
    ): Observable<ArrayList<CardStyleItemBean>>

    //品牌直采 > 发布商品(1)
    @FormUrlEncoded
    @POST("platform/goods/publishGoods")
    fun reqPublishGoods1(
            @Field("store_id") store_id: String,
            @Field("name") name: String,
            @Field("images") images: String,
            @Field("price") price: String,
            @Field("min_price") min_price: String,
            @Field("type") type: String,
            @Field("id") id: String,
            @Field("use_member_discount") use_member_discount: String,
            @Field("skus") skus: String,
            @Field("edit_type") edit_type: String,
            @Field("is_draft") is_draft: String,
            @Field("start_sell_time") start_sell_time: String,
            @Field("delivery_type") delivery_type: String,
            @Field("delivery_template_id") delivery_template_id: String,
            @Field("image_desc") image_desc: String,
            @Field("content_desc") content_desc: String,
            @Field("category_id") category_id: String,
            @Field("not_async") not_async: String
    ): Observable<Any>

    //上传图片
    @POST("common/common/getUploadToken")
    fun reqGetUploadToken(
    ): Observable<UploadTokenBean>

    //修改设置
    @FormUrlEncoded
    @POST("seller/config/singleGet")
    fun reqGetValue(@Field("key") key: String, @Field("store_id") store_id: String): Observable<DataBean>

    /**
     * Writes one setting: key selects the setting and value is an Int sent as decimal text, so 1
     * goes out as 1. It pairs with reqGetValue just above, which reads the same key for the same
     * store_id and returns a DataBean.
     */
    @FormUrlEncoded
    @POST("seller/config/singleSet")
    fun reqSetValue(@Field("key") key: String, @Field("store_id") store_id: String, @Field("value") value: Int):
            Observable<ArrayList<Any>>

    //获取所有三级分类
    @FormUrlEncoded
    @POST("common/common/getCategoryList")
    fun reqCategoryList(@Field("id") id: String): Observable<CategoryListBean>


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL. Every other path here is relative and keeps that segment. If the
     * base URL ends in an api/ segment, for instance, this request skips it while all the others
     * include it.
     */
    @FormUrlEncoded
    @POST("/seller/goods/addStep2")
    fun reqGetAddStep2(
            @Field("store_id") store_id: String,
            @Field("category_id") category_id: String,
            @Field("show_category_ids") show_category_ids: String,
            @Field("show_category_names") show_category_names: String
    ): Observable<AddStepTwoBean>

    /**
     * Step one of adding goods posts only store_id to seller/goods/categoryList. reqGetAddStep2 is
     * the call that then takes a category_id together with show_category_ids and
     * show_category_names.
     */
    @FormUrlEncoded
    @POST("seller/goods/categoryList")
    fun reqGetAddStep1(@Field("store_id") store_id: String):
            Observable<AddStepOneBean>

    /**
     * ids and group_ids are each a single string, so moving many goods into many groups is packed
     * by the caller into two strings. type is forwarded as given, and the reply is untyped.
     */
    @FormUrlEncoded
    @POST("seller/goods/changeGroup")
    fun reqGoodsChangeGroup(
            @Field("store_id") store_id: String,
            @Field("ids") ids: String,
            @Field("group_ids") group_ids: String,
            @Field("type") type: String
    ): Observable<Any>

    /**
     * Batch shelf change: ids packs several goods and shelf_status states the target explicitly.
     * This is unlike the single-item reqGetGoodsChangeShelfStatus, which sends no status at all.
     */
    @FormUrlEncoded
    @POST("seller/goods/changeGoodsShelfStatus")
    fun reqChangeGoodsShelfStatus(
            @Field("store_id") store_id: String,
            @Field("ids") ids: String,
            @Field("type") type: String,
            @Field("shelf_status") shelf_status: String
    ): Observable<ShelfStatusBean>

    /**
     * Closes a goods order by order_id under the seller/pay prefix shared with payGoodsCode. It
     * returns Any, so only completion or error is observed.
     */
    @FormUrlEncoded
    @POST("seller/pay/closeGoodsOrder")
    fun closeGoodsOrder(
            @Field("store_id") store_id: String,
            @Field("order_id") order_id: String
    ): Observable<Any>

    /**
     * The MessageOrderNo key is capitalised and is sent exactly as written, because Retrofit
     * copies the annotation string verbatim. The Kotlin name messageOrderNo has no effect on the
     * wire. number and code are forwarded as given, and the reply shares PayInfoBean with the
     * other pay calls.
     */
    @FormUrlEncoded
    @POST("seller/pay/payGoodsCode")
    fun payGoodsCode(
            @Field("store_id") store_id: String,
            @Field("pay_type") pay_type: String,
            @Field("id") id: String,
            @Field("number") number: String,
            @Field("code") code: String,
            @Field("MessageOrderNo") messageOrderNo: String
    ): Observable<PayInfoBean>

    //获取微信accessToken
    @FormUrlEncoded
    @POST
    fun reqAccessToken(
            @Url url: String,
            @Field("appid") appid: String,
            @Field("secret") secret: String,
            @Field("grant_type") grant_type: String,
            @Field("code") code: String
    ): Observable<WxLoginBean>

    //获取微信用户信息
    @GET
    fun reqWxUserInfo(
            @Url url: String,
            @Query("access_token") access_token: String,
            @Query("openid") openid: String): Observable<WxUserInfoBean>

    /**
     * Logs in with mobile and code. The reply is the same LoginBean that reqWxLogin,
     * reqSubAccountLogin and reqAddSubAccount return, so one handler can process the result of any
     * of these logins.
     */
    @FormUrlEncoded
    @POST("seller/login/sellerLogin")
    fun reqLogin(
            @Field("mobile") mobile: String,
            @Field("code") code: String
    ): Observable<LoginBean>


    //账号查询
    @FormUrlEncoded
    @POST("seller/login/detectSeller")
    fun reqDetectSeller(
            @Field("mobile") mobile: String
    ): Observable<DetectSellerBean>


    //获取用户协议
    @POST("api/user/getUserAgreement")
    fun reqUserAgreement()
            : Observable<DataBean>


    @FormUrlEncoded
    @POST("seller/login/wxLogin")
    fun reqWxLogin(
            @Field("union_id") union_id: String,
            @Field("nickname") nickname: String,
            @Field("headimgurl") headimgurl: String
    ): Observable<LoginBean>

    //手机号验证码
    @FormUrlEncoded
    @POST("common/common/send")
    fun reqGetCode(
            @Field("mobile") mobile: String,
            @Field("type") type: String
    ): Observable<ArrayList<Any>>

    //微信绑定手机号
    @FormUrlEncoded
    @POST("seller/user/bindingWeChat")
    fun reqBindingWeChat(
            @Field("store_id") store_id: String,
            @Field("union_id") union_id: String
    ): Observable<ArrayList<Any>>

    //微信解绑
    @FormUrlEncoded
    @POST("seller/user/changeBindingWeChat")
    fun reqUnBindingWeChat(
            @Field("store_id") store_id: String
    ): Observable<ArrayList<Any>>

    //切换手机号
    @FormUrlEncoded
    @POST("seller/user/changeBindingMobile")
    fun reqChangePhone(
            @Field("store_id") store_id: String,
            @Field("mobile") mobile: String,
            @Field("code") code: String
    ): Observable<ArrayList<Any>>

    //子账号登录
    @FormUrlEncoded
    @POST("seller/login/storeSubAccountLogin")
    fun reqSubAccountLogin(
            @Field("nickname") nickname: String,
            @Field("password") password: String,
            @Field("device_no") device_no: String
    ): Observable<LoginBean>

    //手机号绑定子账号
    @FormUrlEncoded
    @POST("seller/login/addSubAccountBind")
    fun reqAddSubAccount(
            @Field("nickname") nickname: String,
            @Field("password") password: String,
            @Field("mobile") mobile: String,
            @Field("code") code: String,
            @Field("device_no") device_no: String
    ): Observable<LoginBean>

    //退出登录
    @DELETE("common/auth/logout")
    fun reqLogout()
            : Observable<ArrayList<Any>>


    /**
     * Pages orders under seller/order/orderList, filtered by status. page is an Int sent as text.
     * seller/order/onlineList and seller/order/orderRefundList, further down, are separate
     * endpoints with their own beans.
     */
    @FormUrlEncoded
    @POST("seller/order/orderList")
    fun reqGetOrderPayList(
            @Field("store_id") store_id: String,
            @Field("status") status: String,
            @Field("page") page: Int
    ): Observable<OrderPayListBean>

    //退货操作
    @FormUrlEncoded
    @POST("seller/order/dealWithOrderRefund")
    fun reqDealWithOrderRefund(
            @Field("store_id") store_id: String,
            @Field("id") id: String,
            @Field("apply_type") apply_type: String,
            @Field("remark") remark: String
    ): Observable<Any>

    //退货操作
    @FormUrlEncoded
    @POST("seller/order/dealWithOrderRefund")
    fun reqDealWithOrderRefund(
            @Field("store_id") store_id: String,
            @Field("id") id: String,
            @Field("apply_type") apply_type: String
    ): Observable<ArrayList<Any>>

    /**
     * Records shipment of an order: shipment_name and shipment_number go out as given.
     * reqExpressInfoList later queries by the same store_id and order_id pair.
     */
    @FormUrlEncoded
    @POST("seller/order/doDistribution")
    fun reqDoDistribution(
            @Field("store_id") store_id: String,
            @Field("order_id") order_id: String,
            @Field("shipment_name") shipment_name: String,
            @Field("shipment_number") shipment_number: String
    ): Observable<ArrayList<Any>>

    /**
     * Reads logistics for one order using the same store_id and order_id that reqDoDistribution
     * sends. The reply decodes into ExpressInfoBean.
     */
    @FormUrlEncoded
    @POST("seller/order/getOrderLogisticsInfo")
    fun reqExpressInfoList(
            @Field("store_id") store_id: String,
            @Field("order_id") order_id: String
    ): Observable<ExpressInfoBean>

    @POST("common/common/getExpressCompany")
    fun reqGetExpressCompanyList(): Observable<List<ExpressCompanyBean>>

    /**
     * type is an Int, while sign_code, source and store_id are strings. All four are form fields,
     * so the Int is written as decimal text. The server generates the share code and returns it in
     * GenerateMiniShareCodeBean.
     */
    @FormUrlEncoded
    @POST("common/common/generateMiniShareCode")
    fun reqGenerateMiniShareCode(
            @Field("sign_code") sign_code: String,
            @Field("type") type: Int,
            @Field("source") source: String,
            @Field("store_id") store_id: String
    ): Observable<GenerateMiniShareCodeBean>

    //联盟设置
    @FormUrlEncoded
    @POST("seller/coupon/allowExchangeCoupon")
    fun reqAllowExchangeCoupon(@Field("store_id") store_id: String): Observable<String>

    /**
     * Creates an exchange-coupon promotion for one goods_id with price, stock and a begin and end
     * time. All of these are strings, so number and time formatting is up to the caller. The
     * String result is whatever single value the reply decodes to.
     */
    @FormUrlEncoded
    @POST("seller/coupon/addExchangeCouponPromotion")
    fun reqAddExchangeCouponPromotion(
            @Field("store_id") store_id: String,
            @Field("price") price: String,
            @Field("goods_id") goods_id: String,
            @Field("stock") stock: String,
            @Field("begin_time") begin_time: String,
            @Field("end_time") end_time: String
    ): Observable<String>

    /**
     * The answer is decoded as a bare Int, whereas reqAllowExchangeCoupon just above returns a
     * String. The two calls share a prefix but are not interchangeable.
     */
    @FormUrlEncoded
    @POST("seller/coupon/isAllowExchangeCoupon")
    fun reqIsAllowExchangeCoupon(@Field("store_id") store_id: String): Observable<Int>

    //核销和线下商品
    @FormUrlEncoded
    @POST("seller/goods/offlineSelectList")
    fun reqGetCouponOfflineGoodsList(
            @Field("store_id") store_id: String,
            @Field("has_stock") has_stock: String,
            @Field("page") page: Int
    )
            : Observable<CouponGoodsBean>


    //核销和线上商品
    @FormUrlEncoded
    @POST("seller/goods/onlineSelectList")
    fun reqGetCouponOnlineGoodsList(
            @Field("store_id") store_id: String,
            @Field("has_stock") has_stock: String,
            @Field("is_coupon") is_coupon: String,
            @Field("page") page: Int
    )
            : Observable<CouponGoodsBean>


    //获取绑定银行卡
    @FormUrlEncoded
    @POST("seller/bankCard/bindCardApply")
    fun reqCaptcha(
            @Field("card_number") card_number: String,
            @Field("ID_card") ID_card: String,
            @Field("user_name") user_name: String,
            @Field("mobile") mobile: String,
            @Field("store_id") store_id: String,
            @Field("is_new") is_new: String
    ): Observable<ArrayList<Any>>


    //获取绑定银行卡
    @FormUrlEncoded
    @POST("seller/bankCard/bindCard")
    fun reqBindCard(
            @Field("card_number") card_number: String,
            @Field("ID_card") ID_card: String,
            @Field("user_name") user_name: String,
            @Field("mobile") mobile: String,
            @Field("verify_code") verify_code: String,
            @Field("store_id") store_id: String,
            @Field("is_new") is_new: String
    ): Observable<ArrayList<Any>>

    //获取绑定银行卡
    @FormUrlEncoded
    @POST("seller/bankCard/bindCardApplyForOld")
    fun reqBindCardApplyForOld(
            @Field("id") id: String,
            @Field("store_id") store_id: String
    ): Observable<ArrayList<Any>>


    //获取绑定银行卡
    @FormUrlEncoded
    @POST("seller/bankCard/bindCardForOld")
    fun reqBindCardForOld(
            @Field("id") id: String,
            @Field("verify_code") verify_code: String,
            @Field("store_id") store_id: String
    ): Observable<ArrayList<Any>>


    //解绑定银行卡
    @FormUrlEncoded
    @POST("seller/bankCard/cancelBind")
    fun reqUnbindBankCard(
            @Field("id") id: Int,
            @Field("store_id") store_id: String
    ): Observable<ArrayList<Any>>

    /**
     * Lists bank cards by type. is_new also travels on the bind, card-info and bank-card
     * withdrawal calls, so one flag value runs through the card flow. In the bind pair, reqCaptcha
     * sends the card data to bindCardApply and reqBindCard repeats those fields plus verify_code.
     * The ForOld pair does the same with just an id.
     */
    @FormUrlEncoded
    @POST("seller/bankCard/list")
    fun reqBankList(
            @Field("type") type: String,
            @Field("store_id") store_id: String,
            @Field("is_new") is_new: String
    ): Observable<List<BankListBean>>

    /**
     * Pages alliance exchange coupons. per_page is a String and page an Int, and both reach the
     * server as text.
     */
    @FormUrlEncoded
    @POST("seller/alliance/getExchangeCouponList")
    fun getExchangeCouponList(
            @Field("store_id") store_id: String,
            @Field("per_page") per_page: String,
            @Field("page") page: Int
    ): Observable<ExchangeCouponListBean>

    /**
     * Reads one promotion by promotion_id and decodes it into the nested DataBean of
     * ExchangeCouponPromotionListBean. A list item from reqExchangeCouponPromotionList and this
     * single result therefore share one class.
     */
    @FormUrlEncoded
    @POST("seller/coupon/getExchangeCouponPromotion")
    fun reqGetExchangeCouponPromotion(
            @Field("store_id") store_id: String,
            @Field("promotion_id") promotion_id: String
    ): Observable<ExchangeCouponPromotionListBean.DataBean>

    /**
     * Sends only store_id and page with no per_page, so the server chooses the page size. Each
     * item has the same nested type that reqGetExchangeCouponPromotion returns for a single
     * promotion.
     */
    @FormUrlEncoded
    @POST("seller/coupon/getExchangeCouponPromotionList")
    fun reqExchangeCouponPromotionList(
            @Field("store_id") store_id: String,
            @Field("page") page: Int
    ): Observable<ExchangeCouponPromotionListBean>

    /**
     * Removes an alliance exchange coupon by coupon_id. delCoupon further down uses the same
     * alliance prefix but a different path and an id field, so the two must not be swapped.
     */
    @FormUrlEncoded
    @POST("seller/alliance/delExchangeCoupon")
    fun delExchangeCoupon(
            @Field("store_id") store_id: String,
            @Field("coupon_id") coupon_id: String
    ): Observable<Any>


    /**
     * Decoded as Any, so the caller receives whatever structure the converter builds and has to
     * read it without a typed bean. view_store_id is a second store id alongside the caller's own
     * store_id, as in getStoreInfo.
     */
    @FormUrlEncoded
    @POST("seller/alliance/specialPromotionList")
    fun getSpecialPromotionList(
            @Field("store_id") store_id: String,
            @Field("view_store_id") view_store_id: String

    ): Observable<Any>

    /**
     * money is a preformatted string, so decimal places and separators come from the caller. The
     * coupon is addressed by coupon_id, like delExchangeCoupon.
     */
    @FormUrlEncoded
    @POST("seller/alliance/setExchangeCoupon")
    fun setExchangeCoupon(
            @Field("store_id") store_id: String,
            @Field("coupon_id") coupon_id: String,
            @Field("money") money: String
    ): Observable<Any>


    //获取绑定银行卡
    @FormUrlEncoded
    @POST("seller/bankCard/getCardInfo")
    fun reqBankInfo(
            @Field("card_number") card_number: String,
            @Field("store_id") store_id: String,
            @Field("is_new") is_new: String

    ): Observable<BankCardBean>


    /**
     * Reads a cash-out order by order_sn. reqBankWithdrawOrderInfo sends the same two fields to
     * the bank-card variant of the path and decodes into the same CashOrderInfo.
     */
    @FormUrlEncoded
    @POST("seller/user/applyCashInfo")
    fun reqCashOrderInfo(
            @Field("store_id") store_id: String,
            @Field("order_sn") order_sn: String
    ): Observable<CashOrderInfo>

    /**
     * Same fields and result type as reqCashOrderInfo; only the path differs. The choice between
     * the two follows the withdrawal call that produced the order_sn: applyCash or
     * applyCashToBankCard.
     */
    @FormUrlEncoded
    @POST("seller/user/applyCashInfoToBankCard")
    fun reqBankWithdrawOrderInfo(
            @Field("store_id") store_id: String,
            @Field("order_sn") order_sn: String
    ): Observable<CashOrderInfo>

    //检测校验
    @FormUrlEncoded
    @POST("common/common/checkStoreBailEnough")
    fun reqCheckStoreBailEnough(
            @Field("store_id") store_id: String
    ): Observable<Int>


    /**
     * BailInfoBean is also what reqApplyBailRecharge returns, so one model serves both the bail
     * detail and a recharge reply.
     */
    @FormUrlEncoded
    @POST("seller/user/bailDetail")
    fun reqGetBailInfo(
            @Field("store_id") store_id: String
    ): Observable<BailInfoBean>


    //获取保证金提示
    @FormUrlEncoded
    @POST("seller/user/bailPrompt")
    fun reqGetBailPrompt(
            @Field("store_id") store_id: String
    ): Observable<DataBean>


    //转账详情列表
    @FormUrlEncoded
    @POST("seller/user/bailCashList")
    fun reqGetBailList(
            @Field("store_id") store_id: String,
            @Field("page") page: Int
    ): Observable<BailListBean>


    /**
     * pay_money is a string forwarded unchanged. The reply shares BailInfoBean with
     * reqGetBailInfo.
     */
    @FormUrlEncoded
    @POST("seller/user/applyBailRecharge")
    fun reqApplyBailRecharge(
            @Field("store_id") store_id: String,
            @Field("pay_money") pay_money: String
    ): Observable<BailInfoBean>


    /**
     * money, pay_password, account and account_name are form fields, so they travel in the request
     * body, not in the URL. The bank-card withdrawal uses the separate applyCashToBankCard path
     * and a different result type.
     */
    @FormUrlEncoded
    @POST("seller/user/applyCash")
    fun reqBalanceWithdraw(
            @Field("store_id") store_id: String,
            @Field("money") money: String,
            @Field("pay_password") pay_password: String,
            @Field("account") account: String,
            @Field("account_name") account_name: String
    ): Observable<DataBean>


    /**
     * Takes only store_id. OldStoreAccountInfoBean is a distinct type from the CapitalInfoBean and
     * PaymentInfoBean that accountFunds and fundsDetail return.
     */
    @FormUrlEncoded
    @POST("seller/user/getStoreAccountInfo")
    fun reqGetOldStoreAccountInfo(
            @Field("store_id") store_id: String
    ): Observable<OldStoreAccountInfoBean>


    /**
     * Both page and per_page are Ints written as decimal text. For example, page 3 with per_page
     * 20 sends 3 and 20.
     */
    @FormUrlEncoded
    @POST("seller/user/paymentCashList")
    fun reqGetPaymentList(
            @Field("store_id") store_id: String,
            @Field("page") page: Int,
            @Field("per_page") per_page: Int
    ): Observable<PaymentListBean>


    //提现详情列表
    @FormUrlEncoded
    @POST("seller/user/billingDetails")
    fun reqGetBillList(
            @Field("store_id") store_id: String,
            @Field("start_time") start_time: String,
            @Field("end_time") end_time: String,
            @Field("page") page: Int,
            @Field("type") type: String,
            @Field("per_page") per_page: Int
    ): Observable<BillListBean>


//月账单
    @FormUrlEncoded
    @POST("seller/user/getMonthBilling")
    fun reqGetBillInfo(
            @Field("store_id") store_id: String,
            @Field("start_time") start_time: String,
            @Field("end_time") end_time: String,
            @Field("type") type: String
    ): Observable<BillInfoBean>

    //收款码月账单
    @FormUrlEncoded
    @POST("seller/user/getMonthMarkCashier")
    fun reqGetMonthMarkCashier(
            @Field("store_id") store_id: String,
            @Field("start_time") start_time: String,
            @Field("end_time") end_time: String
    ): Observable<BillInfoBean>


    /**
     * Reads BalanceTypeBean for one store. No other method in this interface returns that type.
     */
    @FormUrlEncoded
    @POST("seller/user/getStoreBalanceType")
    fun reqGetStoreBalanceType(
            @Field("store_id") store_id: String
    ): Observable<BalanceTypeBean>

    /**
     * Sent without store_id, unlike the other withdrawal calls. The reply decodes as a list of
     * plain strings.
     */
    @FormUrlEncoded
    @POST("common/common/getWithDrawNotice")
    fun reqGetWithDrawNotice(
            @Field("type") type: String
    ): Observable<ArrayList<String>>


    //获取账户信息
    @FormUrlEncoded
    @POST("seller/user/fundsDetail")
    fun reqGetPaymentInfo(
            @Field("store_id") store_id: String
    ): Observable<PaymentInfoBean>

    //获取账户信息
    @FormUrlEncoded
    @POST("seller/user/accountFunds")
    fun reqGetCapitalInfo(
            @Field("store_id") store_id: String
    ): Observable<CapitalInfoBean>

    /**
     * Account detail decodes into MyUserBean. reqMyData just below reads myDetail into MyDataBean
     * instead, so the two are separate models for separate paths.
     */
    @FormUrlEncoded
    @POST("seller/user/accountDetail")
    fun reqMyUserData(
            @Field("store_id") store_id: String
    ): Observable<MyUserBean>

    /**
     * MyDataBean is also the reply of reqEditStore, so the result of an edit has the same shape as
     * a fresh read.
     */
    @FormUrlEncoded
    @POST("seller/user/myDetail")
    fun reqMyData(
            @Field("store_id") store_id: String
    ): Observable<MyDataBean>


    //保证金提现校验支付密码
    @FormUrlEncoded
    @POST("seller/user/verifyPayPwd")
    fun reqPayPasswordVerify(
            @Field("store_id") store_id: String,
            @Field("pay_password") pay_password: String,
            @Field("type") type: String
    ): Observable<ArrayList<Any>>

    /**
     * Checks mobile and code for the store. The ArrayList<Any> result means the caller only
     * watches for success or error.
     */
    @FormUrlEncoded
    @POST("seller/user/smsVerify")
    fun reqPhoneVerify(
            @Field("store_id") store_id: String,
            @Field("mobile") mobile: String,
            @Field("code") code: String
    ): Observable<ArrayList<Any>>

    /**
     * Same three fields as reqPhoneVerify but on the pay-password path. reqChangePayPassword
     * repeats mobile and code and adds type, pay_password and old_password.
     */
    @FormUrlEncoded
    @POST("seller/user/smsVerifyPayPwd")
    fun reqPayPasswordCodeVerify(
            @Field("store_id") store_id: String,
            @Field("mobile") mobile: String,
            @Field("code") code: String
    ): Observable<ArrayList<Any>>

    /**
     * The Kotlin types are non-null, so all six keys are always present in the body. Retrofit
     * leaves a field out only when its value is null.
     */
    @FormUrlEncoded
    @POST("seller/user/editPayPwd")
    fun reqChangePayPassword(
            @Field("store_id") store_id: String,
            @Field("mobile") mobile: String,
            @Field("code") code: String,
            @Field("type") type: String,
            @Field("pay_password") pay_password: String,
            @Field("old_password") old_password: String
    ): Observable<ArrayList<Any>>

    //收款码明细
    @FormUrlEncoded
    @POST("seller/user/markCashierDetails")
    fun reqGetMarkCashierDetailsList(
            @Field("store_id") store_id: String,
            @Field("start_time") start_time: String,
            @Field("end_time") end_time: String,
            @Field("page") page: Int,
            @Field("pay_type") pay_type: String
    ): Observable<MarkCashierListBean>

    //编辑店铺信息
    @FormUrlEncoded
    @POST("seller/user/editStore")
    fun reqEditStore(
            @Field("store_id") store_id: String,
            @Field("key") key: String,
            @Field("value") value: String,
            @Field("images") images: String
    ): Observable<MyDataBean>


    /**
     * Withdraws to the card named by bank_card_id. It carries the same is_new flag as the card
     * list and bind calls, and the reply decodes into WithdrawBankcardBean.
     */
    @FormUrlEncoded
    @POST("seller/user/applyCashToBankCard")
    fun reqWithdrawBankcard(
            @Field("store_id") store_id: String,
            @Field("money") money: String,
            @Field("pay_password") pay_password: String,
            @Field("bank_card_id") bank_card_id: String,
            @Field("is_new") is_new: String
    )
            : Observable<WithdrawBankcardBean>

    //app版本
    @FormUrlEncoded
    @POST("common/common/getAppVersion")
    fun reqGetAppVersion(@Field("version_token") version_token: String): Observable<AppVersionBean>

    @GET
    @Streaming
    fun reqDownLoadApk(@Url url: String): Observable<ResponseBody>

    /**
     * Shares seller/coupon/getPromotionList with reqGetPromotionList below. This variant sends no
     * page and decodes the reply as a plain List<ShopPromoteCouponBean>, while the paged one
     * decodes into PromotionListBean.
     */
    @FormUrlEncoded
    @POST("seller/coupon/getPromotionList")
    fun reqGetShopPromotion(
            @Field("store_id") store_id: String,
            @Field("type") type: String
    ): Observable<List<ShopPromoteCouponBean>>

    /**
     * Paged form of the same path as reqGetShopPromotion. page is an Int written as text, and the
     * reply decodes into PromotionListBean.
     */
    @FormUrlEncoded
    @POST("seller/coupon/getPromotionList")
    fun reqGetPromotionList(
            @Field("store_id") store_id: String,
            @Field("type") type: String,
            @Field("page") page: Int
    ): Observable<PromotionListBean>

    /**
     * Finishes a promotion by linking goods_id and coupon_id under a type, with distance as a
     * string. The String result is the single decoded value.
     */
    @FormUrlEncoded
    @POST("seller/coupon/finishPromotionInfo")
    fun reqConfirmCoupon(
            @Field("store_id") store_id: String,
            @Field("type") type: String,
            @Field("goods_id") goods_id: String,
            @Field("coupon_id") coupon_id: String,
            @Field("distance") distance: String
    ): Observable<String>

    //更改状态
    @FormUrlEncoded
    @POST("seller/coupon/changeExchangeCouponPromotionStatus")
    fun reqChangeExchangeCouponPromotionStatus(
            @Field("store_id") store_id: String,
            @Field("promotion_id") promotion_id: String,
            @Field("status") status: String
    ): Observable<String>

    /**
     * Changes the status of a promotion addressed by id. The exchange variant above addresses
     * promotion_id instead. Both send status as a string and decode a String.
     */
    @FormUrlEncoded
    @POST("seller/coupon/changePromotionStatus")
    fun reqChangePromotionStatus(
            @Field("store_id") store_id: String,
            @Field("id") id: String,
            @Field("status") status: String
    ): Observable<String>

    //删除福利
    @FormUrlEncoded
    @POST("seller/coupon/deleteExchangeCouponPromotion")
    fun reqDeleteExchangeCouponPromotion(
            @Field("store_id") store_id: String,
            @Field("promotion_id") promotion_id: String
    ): Observable<String>

    //获取已关联商品
    @FormUrlEncoded
    @POST("seller/coupon/getPromotionCouponList")
    fun reqGetPromotionCouponList(
            @Field("store_id") store_id: String,
            @Field("goods_id") goods_id: String,
            @Field("type") type: String,
            @Field("page") page: Int
    ): Observable<PromoteCouponListBean>


    /**
     * Reads another coupon style by id and type as a String. reqSaveCouponStyle takes the same
     * three fields on the save path.
     */
    @FormUrlEncoded
    @POST("seller/coupon/getOtherCouponStyle")
    fun reqGetCouponStyle(
            @Field("store_id") store_id: String,
            @Field("id") id: String,
            @Field("type") type: String
    ): Observable<String>


    /**
     * The Kotlin parameter is named coupon_id, but the form key is id, and that is what the server
     * receives.
     */
    @FormUrlEncoded
    @POST("seller/coupon/getPromotionInfo")
    fun reqGetPromotionInfo(
            @Field("store_id") store_id: String,
            @Field("id") coupon_id: String
    ): Observable<PromotionInfoBean>

    //优惠券修改样式
    @FormUrlEncoded
    @POST("seller/coupon/saveCouponStyle")
    fun reqSaveCouponStyle(
            @Field("store_id") store_id: String,
            @Field("id") id: String,
            @Field("type") type: String
    ): Observable<String>


    //上传图片
    @POST("common/common/imgUpload")
    fun reqImgUpload(@Body file: RequestBody): Observable<ImageBean>


    @POST("auth/logout")
    fun reqUserDetail(): Observable<Any>


    //获取店铺列表
    @POST("common/common/getStore")
    fun reqStoreList(): Observable<StoreListBean>


    //商家邀请列表
    @FormUrlEncoded
    @POST("seller/msg/getMsgList")
    fun reqGetMsgList(
            @Field("store_id") store_id: String,
            @Field("type") type: String,
            @Field("page") page: Int
    ): Observable<MsgListBean>


    /**
     * The count comes back inside a DataBean. reqReadMsg just below sends only store_id, so it
     * addresses the store's messages as a whole rather than a single message.
     */
    @FormUrlEncoded
    @POST("seller/msg/getMsgListCount")
    fun reqGetMsgListCount(
            @Field("store_id") store_id: String
    ): Observable<DataBean>

    /**
     * Takes no message id. The ArrayList<Any> result means callers only observe completion or
     * error.
     */
    @FormUrlEncoded
    @POST("seller/msg/readMsg")
    fun reqReadMsg(
            @Field("store_id") store_id: String
    ): Observable<ArrayList<Any>>

    /**
     * Uses the sellerAdmin prefix, unlike the seller paths around it. The reply is a list of
     * GoodsTypeItemBean.
     */
    @FormUrlEncoded
    @POST("sellerAdmin/goods/getGoodsType")
    fun reqGetGoodsTypeList(
            @Field("store_id") store_id: String
    ): Observable<ArrayList<GoodsTypeItemBean>>

    //获取商品组合列表
    @FormUrlEncoded
    @POST("seller/goodsGroup/selectOnlineList")
    fun reqOnlineGoodsChangeGroup(
            @Field("store_id") store_id: String,
            @Field("page") page: String,
            @Field("per_page") per_page: String
    ): Observable<SelectGroupListBean>

    //获取重新编辑的商品信息
    @FormUrlEncoded
    @POST("seller/goods/editOffline")
    fun reqGetFrontGoodsInfo(
            @Field("store_id") store_id: String,
            @Field("id") id: String
    ): Observable<FrontGoodsDetailBean>

    //发布单店商品
    @FormUrlEncoded
    @POST("seller/goods/publishOffline")
    fun reqPublishFrontGoods(
            @Field("store_id") store_id: String,
            @Field("name") name: String,
            @Field("images") images: String,
            @Field("price") price: String,
            @Field("min_price") min_price: String,
            @Field("id") id: String,
            @Field("use_member_discount") use_member_discount: String,
            @Field("skus") skus: String,
            @Field("is_format") is_format: String,
            @Field("unit_id") unit_id: String,
            @Field("group_id") group_id: String,
            @Field("supplier_id") supplier_id: String,
            @Field("extra_attributes") extra_attributes: String,
            @Field("goods_id") goods_id: String
    ): Observable<Any>

    //单店商品规格
    @FormUrlEncoded
    @POST("seller/goods/getStandards")
    fun reqGetStandards(
            @Field("store_id") store_id: String
    ): Observable<ArrayList<StandardItemBean>>

    //单店重新发布获取数据
    @FormUrlEncoded
    @POST("seller/goods/editOnline")
    fun reqGetGoodsOnlineInfo(
            @Field("store_id") store_id: String,
            @Field("id") id: String
    ): Observable<OnlineGoodsDetailBean>

    /**
     * Sends per_page without any page field for one goods_id. The stock rows arrive in
     * GoodsStockNumberBean.
     */
    @FormUrlEncoded
    @POST("seller/goods/getGoodsStockNumber")
    fun reqGetGoodsStockNumber(
            @Field("store_id") store_id: String,
            @Field("goods_id") goods_id: String,
            @Field("per_page") per_page: String
    ): Observable<GoodsStockNumberBean>

    /**
     * Publishes online goods with mixed field types: is_format, use_member_discount, sell_type and
     * not_async are Ints sent as decimal text, and the rest are strings. skus, standards, content
     * and the category id and name lists are each a single string, so any nested data has to be
     * serialised by the caller before this call.
     */
    @FormUrlEncoded
    @POST("seller/goods/publishOnline")
    fun reqPublishOnlineGoods(
            @Field("store_id") store_id: String,
            @Field("name") name: String,
            @Field("images") images: String,
            @Field("video_desc") video_desc: String,
            @Field("is_format") is_format: Int,
            @Field("id") id: String,
            @Field("goods_id") goods_id: String,
            @Field("use_member_discount") use_member_discount: Int,
            @Field("delivery_type") delivery_type: String,
            @Field("goods_type") goods_type: String,
            @Field("sell_type") sell_type: Int,
            @Field("delivery_template_id") delivery_template_id: String,
            @Field("freight_price") freight_price: String,
            @Field("underline_price") underline_price: String,
            @Field("start_sell_time") start_sell_time: String,
            @Field("not_async") not_async: Int,
            @Field("category_id") category_id: String,
            @Field("show_category_ids") show_category_ids: String,
            @Field("show_category_names") show_category_names: String,
            @Field("image_desc") image_desc: String,
            @Field("content_desc") content_desc: String,
            @Field("content") content: String,
            @Field("group_id") group_id: String,
            @Field("standards") standards: String,
            @Field("skus") skus: String
    ): Observable<Any>

    //发布库存增加
    @FormUrlEncoded
    @POST("seller/marketing/editCouponStock")
    fun reqEditCouponStock(
            @Field("store_id") store_id: String,
            @Field("coupon_id") coupon_id: String,
            @Field("add_number") add_number: String
    ): Observable<ArrayList<Any>>

    //获取所有商品供选择
    @FormUrlEncoded
    @POST("seller/goods/getOnSellList")
    fun reqGetCouponGoodsList(
            @Field("store_id") store_id: String,
            @Field("page") page: Int
    ): Observable<CouponGoodsListBean>

    /**
     * Creates a coupon from sixteen string fields, including a start and end time, money amounts,
     * counts and the is_tui and is_promotion flags. goods_ids is one string for any number of
     * goods. The reply is the typed AddCouponResBean.
     */
    @FormUrlEncoded
    @POST("seller/coupon/add")
    fun reqAddCoupon(
            @Field("store_id") store_id: String,
            @Field("name") name: String,
            @Field("type") type: String,
            @Field("goods_ids") goods_ids: String,
            @Field("start_time") start_time: String,
            @Field("end_time") end_time: String,
            @Field("money") money: String,
            @Field("grant_num") grant_num: String,
            @Field("pay_money") pay_money: String,
            @Field("limited_num") limited_num: String,
            @Field("valid_day") valid_day: String,
            @Field("is_tui") is_tui: String,
            @Field("is_promotion") is_promotion: String,
            @Field("tui_distance") tui_distance: String,
            @Field("buy_amount") buy_amount: String,
            @Field("use_note") use_note: String
    ): Observable<AddCouponResBean>

    //获取规格选项
    @FormUrlEncoded
    @POST("seller/extraAttribute/selectList")
    fun reqGetAttributeList(
            @Field("store_id") store_id: String
    ): Observable<ArrayList<AttrBean>>

    //获取字属性选项
    @FormUrlEncoded
    @POST("seller/extraAttribute/optionList")
    fun reqGetAttributeOptionList(
            @Field("store_id") store_id: String,
            @Field("attribute_id") attribute_id: String
    ): Observable<ArrayList<AttrValueBean>>

    //门店申请认证
    @FormUrlEncoded
    @POST("seller/user/applyVerifyNew")
    fun reqApplyVerifyNew(
            @Field("store_id") store_id: String,
            @Field("store_name") store_name: String,
            @Field("type") type: Int,
            @Field("business_category") business_category: String,
            @Field("category") category: String,
            @Field("province_id") province_id: String,
            @Field("province_name") province_name: String,
            @Field("city_id") city_id: String,
            @Field("city_name") city_name: String,
            @Field("region_id") region_id: String,
            @Field("region_name") region_name: String,
            @Field("area_id") area_id: String,
            @Field("area_name") area_name: String,
            @Field("name") name: String,
            @Field("id_card") id_card: String,
            @Field("facade_logo") facade_logo: String,
            @Field("back_logo") back_logo: String,
            @Field("valid_time") valid_time: String,
            @Field("address_info") address_info: String,
            @Field("business_license_logo") business_license_logo: String,
            @Field("register_sn") register_sn: String,
            @Field("trade_time") trade_time: String,
            @Field("service_seller_code") service_seller_code: String,
            @Field("business_name") business_name: String
    ): Observable<ArrayList<Any>>

    /**
     * Posts one goods id to seller/distributeGoods/distribute. reqGetStoreGoodsInfo reads the
     * detail for such an id from showDetail. The reply here is untyped.
     */
    @FormUrlEncoded
    @POST("seller/distributeGoods/distribute")
    fun reqSpreadGoods(
            @Field("store_id") store_id: String,
            @Field("id") id: String
    ): Observable<Any>


    /**
     * A marketing path separate from seller/coupon/add. It takes fourteen string fields, with
     * goods_data carrying the selected goods as one string alongside goods_rule and
     * application_condition.
     */
    @FormUrlEncoded
    @POST("seller/marketing/addNewCoupon")
    fun reqAddNewCoupon(
            @Field("store_id") store_id: String,
            @Field("coupon_type") coupon_type: String,
            @Field("name") name: String,
            @Field("use_time_type") use_time_type: String,
            @Field("use_time_day") use_time_day: String,
            @Field("stock") stock: String,
            @Field("free_amount") free_amount: String,
            @Field("application_condition") application_condition: String,
            @Field("goods_rule") goods_rule: String,
            @Field("goods_data") goods_data: String,
            @Field("issue_type") issue_type: String,
            @Field("notice") notice: String,
            @Field("limited_number") limited_number: String,
            @Field("description") description: String
    ): Observable<Any>

    /**
     * Deletes by coupon_id in the same seller/marketing family as reqAddNewCoupon and
     * reqEditCouponStock. The reply is only checked for success.
     */
    @FormUrlEncoded
    @POST("seller/marketing/deleteCoupon")
    fun reqDeleteCoupon(
            @Field("store_id") store_id: String,
            @Field("coupon_id") coupon_id: String
    ): Observable<ArrayList<Any>>

    //发布商品(1)
    @FormUrlEncoded
    @POST("seller/goods/create")
    fun reqGetCreateGoods(
            @Field("store_id") store_id: String,
            @Field("category_id") category_id: String,
            @Field("name") name: String,
            @Field("delivery_template_id") delivery_template_id: String,
            @Field("attributes") attributes: String,
            @Field("images") images: String,
            @Field("price") price: String,
            @Field("skus") skus: String,
            @Field("service_tag") service_tag: String,
            @Field("content_desc") content_desc: String,
            @Field("image_desc") image_desc: String,
            @Field("shop_spu") shop_spu: String,
            @Field("standards") standards: String,
            @Field("min_price") min_price: String,
            @Field("min_plat_member_price") min_plat_member_price: String,
            @Field("is_draft") is_draft: String,
            @Field(" not_async") not_async: Int
    ): Observable<ArrayList<Any>>

    /**
     * Update counterpart of reqGetCreateGoods: the same goods fields plus goods_id, but with no
     * not_async field in its list.
     */
    @FormUrlEncoded
    @POST("seller/goods/update")
    fun reqGetUpdateGoods(
            @Field("store_id") store_id: String,
            @Field("goods_id") goods_id: String,
            @Field("category_id") category_id: String,
            @Field("name") name: String,
            @Field("delivery_template_id") delivery_template_id: String,
            @Field("attributes") attributes: String,
            @Field("images") images: String,
            @Field("price") price: String,
            @Field("skus") skus: String,
            @Field("service_tag") service_tag: String,
            @Field("content_desc") content_desc: String,
            @Field("image_desc") image_desc: String,
            @Field("shop_spu") shop_spu: String,
            @Field("standards") standards: String,
            @Field("min_price") min_price: String,
            @Field("min_plat_member_price") min_plat_member_price: String,
            @Field("is_draft") is_draft: String
    ): Observable<ArrayList<Any>>


    /**
     * Lists the options of one standard, chosen by id. reqAddStandardOption posts a new name under
     * the same id.
     */
    @FormUrlEncoded
    @POST("seller/goods/getStandardOptions")
    fun reqGetStandardOptions(
            @Field("store_id") store_id: String,
            @Field("id") id: String
    ): Observable<ArrayList<StandardAttrsItemBean>>

    /**
     * Adds an option name under a standard id. The reply is untyped, so the new option's own id
     * only becomes visible by reloading reqGetStandardOptions.
     */
    @FormUrlEncoded
    @POST("seller/goods/addStandardOption")
    fun reqAddStandardOption(
            @Field("store_id") store_id: String,
            @Field("id") id: String,
            @Field("name") name: String
    ): Observable<Any>

    /**
     * Lists freight templates as FreightItemBean. The create and publish calls in this interface
     * carry a delivery_template_id field.
     */
    @FormUrlEncoded
    @POST("seller/expressDelivery/selectList")
    fun reqGetGoodsFreightList(
            @Field("store_id") store_id: String
    ): Observable<ArrayList<FreightItemBean>>

    @GET("seller/appointment/getActivitiesOrderList")
    fun reqGetAppointmentOrderList(
            @Query("status") status: String,
            @Query("store_id") store_id: String,
            @Query("page") page: Int
    ): Observable<OrdersAppointmentListBean>

    /**
     * Pages refund orders by store_id and page only, with no status filter. orderGoodsRefundList
     * below is a separate path with its own bean.
     */
    @FormUrlEncoded
    @POST("seller/order/orderRefundList")
    fun reqGetOrderRefundList(
            @Field("store_id") store_id: String,
            @Field("page") page: Int
    ): Observable<OrderRefundListBean>

    /**
     * GET with store_id in the query string. The count decodes as a bare Int.
     */
    @GET("seller/appointment/getActivityOrderCount")
    fun reqGetAppointmentOrderCount(
            @Query("store_id") store_id: String
    ): Observable<Int>

    /**
     * Finishes an appointment order by id. The result is a String, whereas most state changes here
     * return Any or a list.
     */
    @FormUrlEncoded
    @POST("seller/appointment/finishOrder")
    fun reqFinishOrder(
            @Field("store_id") store_id: String,
            @Field("id") id: String
    ): Observable<String>

    /**
     * Lists suppliers. reqPublishFrontGoods, addLibrary and updateLibrary each carry a supplier_id
     * field.
     */
    @FormUrlEncoded
    @POST("seller/goodsSupplier/selectList")
    fun reqGetGoodsSupplier(
            @Field("store_id") store_id: String
    ): Observable<ArrayList<SupplierBean>>

    /**
     * Lists stock units. reqPublishFrontGoods, addLibrary and updateLibrary each carry a unit_id
     * field.
     */
    @FormUrlEncoded
    @POST("seller/goodsUnit/selectList")
    fun reqGetGoodsUnit(
            @Field("store_id") store_id: String
    ): Observable<ArrayList<StockUnitBean>>

    /**
     * Sends one id to seller/order/treatApply. reqDealWithOrderRefund is the other refund handler;
     * it adds apply_type and, in one overload, a remark.
     */
    @FormUrlEncoded
    @POST("seller/order/treatApply")
    fun reqRefund(
            @Field("store_id") store_id: String,
            @Field("id") id: String
    ): Observable<ArrayList<Any>>

    /**
     * Same two fields and PayInfoBean result as reqPayBail, but on the servicePay path.
     */
    @FormUrlEncoded
    @POST("seller/servicePay/receiverQr")
    fun reqPayQRCode(
            @Field("order_sn") order_sn: String,
            @Field("pay_type") pay_type: String
    ): Observable<PayInfoBean>

    /**
     * The image travels by URL in card_url, not as an uploaded file, unlike reqLivenessCompare.
     * card_side is forwarded as given.
     */
    @FormUrlEncoded
    @POST("seller/corpsSellerAccount/getIDCardInfo")
    fun reqGetIDCardInfo(
            @Field("store_id") store_id: String,
            @Field("card_side") card_side: String,
            @Field("card_url") card_url: String
    ): Observable<IDCardInfoBean>

    /**
     * The Kotlin parameter is named card_side, but its form key is image_url. The server receives
     * the image address under image_url.
     */
    @FormUrlEncoded
    @POST("seller/corpsSellerAccount/getBizLicenseInfo")
    fun reqGetBizLicenseInfo(
            @Field("store_id") store_id: String,
            @Field("image_url") card_side: String
    ): Observable<BizLicenseInfoBean>

    /**
     * type is a string forwarded unchanged. LiveCodeBean is returned only by this call.
     */
    @FormUrlEncoded
    @POST("seller/corpsSellerAccount/getLiveCode")
    fun reqGetLiveCode(
            @Field("store_id") store_id: String,
            @Field("type") type: String
    ): Observable<LiveCodeBean>

    @Multipart
    @POST("seller/corpsSellerAccount/livenessRecognition")
    fun reqLivenessCompare(
            @Part store_id: MultipartBody.Part,
            @Part name: MultipartBody.Part,
            @Part id_card_number: MultipartBody.Part,
            @Part number: MultipartBody.Part,
            @Part type: MultipartBody.Part,
            @Part file: MultipartBody.Part
    ): Observable<LivenessCompareBean>

    /**
     * Saves verification data by sending the front and back card image URLs, name, card_number,
     * valid_time and source. It passes image URLs, not files.
     */
    @FormUrlEncoded
    @POST("seller/corpsSellerAccount/saveVerificationData")
    fun reqSaveVerificationData(
            @Field("store_id") store_id: String,
            @Field("card_front_url") card_front_url: String,
            @Field("card_back_url") card_back_url: String,
            @Field("name") name: String,
            @Field("card_number") card_number: String,
            @Field("valid_time") valid_time: String,
            @Field("source") source: String
    ): Observable<Any>

    /**
     * Returns the children of one parent_id. The address-bearing requests here send four id and
     * name pairs: province, city, region and area.
     */
    @FormUrlEncoded
    @POST("common/common/getArea")
    fun reqGetArea(
            @Field("parent_id") parent_id: String
    ):Observable<ArrayList<AreaBean>>

    /**
     * Compared with reqApplyVerifyNew, this sends mobile, code, contact_name and contact_mobile as
     * well and has no business_name. type is an Int, and every other field is a string.
     */
    @FormUrlEncoded
    @POST("seller/user/applyVerify")
    fun reqApplyVerify(
            @Field("store_id") store_id: String,
            @Field("store_name") store_name: String,
            @Field("type") type: Int,
            @Field("business_category") business_category: String,
            @Field("category") category: String,
            @Field("province_id") province_id: String,
            @Field("province_name") province_name: String,
            @Field("city_id") city_id: String,
            @Field("city_name") city_name: String,
            @Field("region_id") region_id: String,
            @Field("region_name") region_name: String,
            @Field("area_id") area_id: String,
            @Field("area_name") area_name: String,
            @Field("name") name: String,
            @Field("mobile") mobile: String,
            @Field("code") code: String,
            @Field("id_card") id_card: String,
            @Field("facade_logo") facade_logo: String,
            @Field("back_logo") back_logo: String,
            @Field("valid_time") valid_time: String,
            @Field("address_info") address_info: String,
            @Field("business_license_logo") business_license_logo: String,
            @Field("register_sn") register_sn: String,
            @Field("trade_time") trade_time: String,
            @Field("contact_name") contact_name: String,
            @Field("contact_mobile") contact_mobile: String,
            @Field("service_seller_code") service_seller_code: String
    ): Observable<ArrayList<Any>>



    /**
     * Pages refunded goods orders from orderGoodsRefundList into OrdersRefundListBean, separately
     * from reqGetOrderRefundList's orderRefundList.
     */
    @FormUrlEncoded
    @POST("seller/order/orderGoodsRefundList")
    fun reqGetRefundOrderList(
            @Field("store_id") store_id: String,
            @Field("page") page: Int
    )
            : Observable<OrdersRefundListBean>


    /**
     * Pages online orders filtered by status. reqGetCommonOrderCount takes the same status and
     * store_id to report how many there are.
     */
    @FormUrlEncoded
    @POST("seller/order/onlineList")
    fun reqGetCommonOrderList(
            @Field("status") status: String,
            @Field("store_id") store_id: String,
            @Field("page") page: Int
    ): Observable<OrderCommonListBean>


    /**
     * Returns the count for one status as a bare Int, matching the filter that
     * reqGetCommonOrderList pages through.
     */
    @FormUrlEncoded
    @POST("seller/order/getOrderCount")
    fun reqGetCommonOrderCount(
            @Field("status") status: String,
            @Field("store_id") store_id: String
    ): Observable<Int>


    //获取售后单个数量
    @FormUrlEncoded
    @POST("seller/order/getRefundOrderCount")
    fun reqGetRefundOrderCount(
            @Field("store_id") store_id: String
    ): Observable<Int>


    /**
     * The Kotlin parameter is named ids, but the form key is code, and that key carries the value.
     * No store_id is sent.
     */
    @FormUrlEncoded
    @POST("common/common/getGoodsInfoByCode")
    fun reqGetGoodsInfoByCode(
            @Field("code") ids: String
    ): Observable<GoodsInfoByCodeBean>

    /**
     * Library goods list with sell_source, group_id, sell_status, page and search, all as strings.
     * goodsList sends the same filters plus type to a platform path.
     */
    @FormUrlEncoded
    @POST("seller/goods/libraryList")
    fun reqLibraryList(
            @Field("store_id") store_id: String,
            @Field("sell_source") sell_source: String,
            @Field("group_id") group_id: String,
            @Field("sell_status") sell_status: String,
            @Field("page") page: String,
            @Field("search") search: String
    ): Observable<GoodsLibraryListBean>

    /**
     * Same filter set as reqLibraryList but on seller/goods/onlineList, decoding into
     * GoodsOnlineListBean.
     */
    @FormUrlEncoded
    @POST("seller/goods/onlineList")
    fun reqOnlineList(
            @Field("store_id") store_id: String,
            @Field("sell_source") sell_source: String,
            @Field("group_id") group_id: String,
            @Field("sell_status") sell_status: String,
            @Field("page") page: String,
            @Field("search") search: String
    ): Observable<GoodsOnlineListBean>

    /**
     * The offline list sends no sell_source, unlike the library and online lists, and decodes into
     * GoodsOfflineListBean.
     */
    @FormUrlEncoded
    @POST("seller/goods/offlineList")
    fun reqOfflineList(
            @Field("store_id") store_id: String,
            @Field("group_id") group_id: String,
            @Field("sell_status") sell_status: String,
            @Field("page") page: String,
            @Field("search") search: String
    ): Observable<GoodsOfflineListBean>

    //通用获取分组
    @FormUrlEncoded
    @POST("seller/goodsGroup/list")
    fun reqGetGoodsGroups(
            @Field("store_id") store_id: String,
            @Field("search") search: String,
            @Field("page") page: String,
            @Field("per_page") per_page: String
    ): Observable<SelectGroupListBean>

    //通用获取分组
    @FormUrlEncoded
    @POST("seller/goodsGroup/offlineList")
    fun reqGetOfflineGoodsGroups(
            @Field("store_id") store_id: String,
            @Field("search") search: String,
            @Field("page") page: String,
            @Field("per_page") per_page: String
    ): Observable<SelectGroupListBean>

    //删除
    @FormUrlEncoded
    @POST("seller/goodsGroup/delete")
    fun reqGoodsGroupsDelete(
            @Field("store_id") store_id: String,
            @Field("ids") ids: String
    ): Observable<Any>

    /**
     * Online counterpart of reqGoodsGroupsAddOffline: the same two fields on
     * seller/goodsGroup/add. The reply is untyped.
     */
    @FormUrlEncoded
    @POST("seller/goodsGroup/add")
    fun reqGoodsGroupsAdd(
            @Field("store_id") store_id: String,
            @Field("name") name: String
    ): Observable<Any>

    /**
     * Sends the caller's store_id together with view_store_id, the same pair
     * getSpecialPromotionList uses. The reply decodes into StoresInfoBean.
     */
    @FormUrlEncoded
    @POST("seller/alliance/getStoreInfo")
    fun getStoreInfo(
            @Field("store_id") store_id: String,
            @Field("view_store_id") view_store_id: String
    ): Observable<StoresInfoBean>

    /**
     * Alliance goods detail by id. goodsInfo on seller/goods/goodsInfo is a different path that
     * also takes a type.
     */
    @FormUrlEncoded
    @POST("seller/alliance/getGoodsInfo")
    fun getGoodsInfo(
            @Field("store_id") store_id: String,
            @Field("id") id: String
    ): Observable<GoodInfoBean>


    /**
     * The parameter names do not match the keys: the value passed as name goes out as type, and
     * the value passed as images goes out as ids.
     */
    @FormUrlEncoded
    @POST("seller/goods/deleteGoods")
    fun deleteGoods(
            @Field("store_id") store_id: String,
            @Field("type") name: String,
            @Field("ids") images: String
    ): Observable<Any>


    /**
     * Goods for selection, filtered by type only. No paging fields are sent.
     */
    @FormUrlEncoded
    @POST("seller/goods/goodsListSelect")
    fun goodsListSelect(
            @Field("store_id") store_id: String,
            @Field("type") type: String
    ): Observable<ArrayList<GoodsListSelectBean>>


    /**
     * per_page is a String and page an Int. Both reach the server as text, for example 10 and 1.
     */
    @FormUrlEncoded
    @POST("seller/goods/list")
    fun reqGetGoodsList(
            @Field("store_id") store_id: String,
            @Field("type") type: String,
            @Field("per_page") per_page: String,
            @Field("page") page: Int
    ): Observable<GoodsListBean>




//数据中心
    @FormUrlEncoded
    @POST("seller/home/dataCenter")
    fun reqDataCenter(
            @Field("store_id") store_id: String,
            @Field("start_time") start_time : String,
            @Field("end_time") end_time: String,
            @Field("type") type: String,
            @Field("real_time") real_time: String,
            @Field("condition") condition: String
    ): Observable<List<DataCenterBean>>

    //商店推广
    @FormUrlEncoded
    @POST("seller/distributeGoods/showList")
    fun reqDistributeShowList(
            @Field("store_id") store_id: String,
            @Field("source_store_id") source_store_id: String,
            @Field("page") page: String,
            @Field("per_page") per_page: String,
            @Field("category_id") category_id: String,
            @Field("order") order: String,
            @Field("sort") sort: String
    ): Observable<DistributeShowListBean>

    /**
     * Decodes into GoodsDetailBean, the same type as reqGetGoodsInfo, which posts identical fields
     * to seller/goods/editLibrary.
     */
    @FormUrlEncoded
    @POST("seller/goods/goodsInfo")
    fun goodsInfo(
            @Field("store_id") store_id: String,
            @Field("type") type: String,
            @Field("id") id: String
    ): Observable<GoodsDetailBean>


    //商店推广分类
    @FormUrlEncoded
    @POST("seller/distributeGoods/categoryList")
    fun reqDistributeCategoryList(
            @Field("store_id") store_id: String
    ): Observable<MutableList<DistributeCategoryBean>>

    //编辑信息
    @FormUrlEncoded
    @POST("seller/goods/edit")
    fun reqGetEditGoods(
            @Field("store_id") store_id: String,
            @Field("goods_id") goods_id: String
    ): Observable<EditGoodsInfoBean>


    /**
     * Sends pay_money with both the caller's store_id and receive_store_id. The reply decodes into
     * PingAnCodeBean.
     */
    @FormUrlEncoded
    @POST("common/common/sendPingAnCode")
    fun sendPingAnCode(
            @Field("store_id") store_id: String,
            @Field("pay_money") pay_money: String,
            @Field("receive_store_id") receive_store_id: String
    ): Observable<PingAnCodeBean>


    //编辑信息
    @FormUrlEncoded
    @POST("seller/goods/editLibrary")
    fun reqGetGoodsInfo(
            @Field("store_id") store_id: String,
            @Field("type") type: String,
            @Field("id") id: String
    ): Observable<GoodsDetailBean>


    /**
     * getOnSellList is also the path of reqGetCouponGoodsList. This variant adds the is_promotion
     * and is_exchange_coupon filters and decodes into SingleGoodsListBean instead of
     * CouponGoodsListBean.
     */
    @FormUrlEncoded
    @POST("seller/goods/getOnSellList")
    fun reqGetSingleGoodsList(
            @Field("store_id") store_id: String,
            @Field("is_promotion") is_promotion: String,
            @Field("is_exchange_coupon") is_exchange_coupon: String,
            @Field("page") page: Int
    ): Observable<SingleGoodsListBean>


    /**
     * Reads detail for one distributed goods id from showDetail. reqSpreadGoods posts such an id
     * to distribute.
     */
    @FormUrlEncoded
    @POST("seller/distributeGoods/showDetail")
    fun reqGetStoreGoodsInfo(
            @Field("store_id") store_id: String,
            @Field("id") id: String
    ): Observable<SpreadGoodsDetailBean>


    /**
     * The pay_code travels in the form body rather than the URL. The reply decodes into
     * MobileByPayCode.
     */
    @FormUrlEncoded
    @POST("seller/verification/getMobileByPayCode")
    fun reqMobileByPayCode(
            @Field("store_id") store_id: String,
            @Field("pay_code") pay_code: String
    ): Observable<MobileByPayCode>

    /**
     * Posts to the same getVerificationLog path with the same four fields as
     * reqGetVerificationLog, but decodes into EquityVerificationLogBean rather than
     * VerificationLogBean.
     */
    @FormUrlEncoded
    @POST("seller/verification/getVerificationLog")
    fun reqGetEquityVerificationLog(
            @Field("store_id") store_id: String,
            @Field("user_id") user_id: String,
            @Field("type") type: String,
            @Field("page") page: Int
    ): Observable<EquityVerificationLogBean>

    /**
     * Both page and status are Ints written as decimal text. The coupons arrive in CouponBean.
     */
    @FormUrlEncoded
    @POST("seller/marketing/getCouponList")
    fun reqGetCouponList(
            @Field("store_id") store_id: String,
            @Field("page") page: Int,
            @Field("status") status: Int
    ): Observable<CouponBean>

    /**
     * Decodes into the nested SkuBean of VerifyPromotionCodeBean, so the attributes read here and
     * those inside a verified promotion code share one class.
     */
    @FormUrlEncoded
    @POST("seller/goods/getGoodsAttributes")
    fun reqGetGoodsAttributes(
            @Field("store_id") store_id: String,
            @Field("goods_id") goods_id: String
    ): Observable<VerifyPromotionCodeBean.SkuBean>


    @POST("common/common/couponType")
    fun reqGetCouponType()
            : Observable<ArrayList<CouponTypeBean>>


    /**
     * The banner list is keyed by type and source alone, with no store_id.
     */
    @FormUrlEncoded
    @POST("common/common/getAdvList")
    fun reqGetBanner(
            @Field("type") type: String,
            @Field("source") source: String
    ): Observable<BannerListBean>


    /**
     * Returns the home screen data for one store in a single HomeDataBean.
     */
    @FormUrlEncoded
    @POST("seller/home/detail")
    fun reqGetHomeData(
            @Field("store_id") store_id: String
    ): Observable<HomeDataBean>


    /**
     * dataCenterNew returns a flat list of DataCenterItemBean. reqDataCenter on dataCenter also
     * sends type and condition and returns DataCenterBean items.
     */
    @FormUrlEncoded
    @POST("seller/home/dataCenterNew")
    fun reqGetDataCenter(
            @Field("store_id") store_id: String,
            @Field("start_time") start_time: String,
            @Field("end_time") end_time: String,
            @Field("real_time") real_time: String
    ): Observable<ArrayList<DataCenterItemBean>>


    /**
     * HasUnited variant of reqAvailableInterestList: the same three fields, but the reply is one
     * AvailableInterestListBean instead of a bare list.
     */
    @FormUrlEncoded
    @POST("seller/verification/getAvailableInterestListHasUnited")
    fun getAvailableInterestList(
            @Field("store_id") storeId: String,
            @Field("content") content: String,
            @Field("type") type: String
    ): Observable<AvailableInterestListBean>


    /**
     * Sends store_id and the raw code, the same pair reqVerifyGiveawayCode and
     * reqVerifyPromotionCode send on other verification paths. The reply decodes into
     * CodeSourceBean.
     */
    @FormUrlEncoded
    @POST("seller/verification/getCodeSource")
    fun getCodeSource(
            @Field("store_id") store_id: String,
            @Field("code") code: String
    ): Observable<CodeSourceBean>

    /**
     * with_sku and per_page are Int flags or sizes, and page is an Int too. All five fields are
     * written as text.
     */
    @FormUrlEncoded
    @POST("seller/goods/librarySelectList")
    fun reqGetLibraryGoodsList(
            @Field("store_id") store_id: String,
            @Field("page") page: Int,
            @Field("search") search: String,
            @Field("with_sku") with_sku : Int,
            @Field("per_page") per_page: Int
    ): Observable<LibraryGoodsListBean>

    /**
     * reqGetGoodsInfo also posts to seller/goods/editLibrary, adding type and decoding into
     * GoodsDetailBean. This variant sends only store_id and id and decodes into
     * EditLibraryDetailBean.
     */
    @FormUrlEncoded
    @POST("seller/goods/editLibrary")
    fun reqGetGoodsLibraryInfo(
            @Field("store_id") store_id: String,
            @Field("id") id: String
    ): Observable<EditLibraryDetailBean>

    /**
     * Carries a separate standard field besides standards. Its reply is the typed
     * AddLibraryGoodsResponse, while updateLibrary returns Any.
     */
    @FormUrlEncoded
    @POST("seller/goods/addLibrary")
    fun addLibrary(
            @Field("store_id") store_id: String,
            @Field("name") name: String,
            @Field("images") images: String,
            @Field("price") price: String,
            @Field("skus") skus: String,
            @Field("shop_spu") shop_spu: String,
            @Field("min_price") min_price: String,
            @Field("is_format") is_format: String,
            @Field("unit_id") unit_id: String,
            @Field("group_id") group_id: String,
            @Field("stock") stock: String,
            @Field("standards") standards: String,
            @Field("standard") standard: String,
            @Field("supplier_id") supplier_id: String
    ): Observable<AddLibraryGoodsResponse>

    /**
     * Same fields as addLibrary plus id, listed in a different order. Retrofit writes fields in
     * parameter order, so the body sequence differs from addLibrary's while the keys match.
     */
    @FormUrlEncoded
    @POST("seller/goods/updateLibrary")
    fun updateLibrary(
        @Field("store_id") store_id: String,
        @Field("name") name: String,
        @Field("images") images: String,
        @Field("price") price: String,
        @Field("skus") skus: String,
        @Field("min_price") min_price: String,
        @Field("id") id: String,
        @Field("is_format") is_format: String,
        @Field("unit_id") unit_id: String,
        @Field("group_id") group_id: String,
        @Field("stock") stock: String,
        @Field("standards") standards: String,
        @Field("standard") standard: String,
        @Field("supplier_id") supplier_id: String,
        @Field("shop_spu") shop_spu: String
    ): Observable<Any>

    /**
     * Deletes an alliance coupon by id. delExchangeCoupon uses coupon_id on a different alliance
     * path.
     */
    @FormUrlEncoded
    @POST("seller/alliance/delCoupon")
    fun delCoupon(
            @Field("store_id") store_id: String,
            @Field("id") id: String
    ): Observable<Any>


    /**
     * Same path and fields as reqGetEquityVerificationLog, decoded into VerificationLogBean
     * instead. The method chosen determines which model the same endpoint fills.
     */
    @FormUrlEncoded
    @POST("seller/verification/getVerificationLog")
    fun reqGetVerificationLog(
            @Field("store_id") store_id: String,
            @Field("user_id") user_id: String,
            @Field("type") type: String,
            @Field("page") page: Int
    ): Observable<VerificationLogBean>


    /**
     * Lists single-goods alliance coupons by store_id alone. The whole-shop list below is a
     * separate path with its own bean.
     */
    @FormUrlEncoded
    @POST("seller/alliance/sellerSingleCouponList")
    fun reqSellerSingleCouponList(
            @Field("store_id") store_id: String
    ): Observable<SellerSingleCouponListBean>

    /**
     * Whole-shop counterpart of reqSellerSingleCouponList, decoding into
     * SellerWholeShopCouponListBean.
     */
    @FormUrlEncoded
    @POST("seller/alliance/sellerWholeShopCouponList")
    fun reqSellerWholeShopCouponList(
            @Field("store_id") store_id: String
    ): Observable<SellerWholeShopCouponListBean>

    /**
     * Posts code, store_id and pad to seller/login/scanCode. Unlike the other login calls, it
     * returns ArrayList<Any> rather than LoginBean.
     */
    @FormUrlEncoded
    @POST("seller/login/scanCode")
    fun reqScanCodeLogin(
            @Field("code") code: String,
            @Field("store_id") store_id: String,
            @Field("pad") pad: String
    ): Observable<ArrayList<Any>>
}
