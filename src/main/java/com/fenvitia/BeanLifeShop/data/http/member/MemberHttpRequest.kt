package com.fenvitia.BeanLifeShop.data.http.member

import com.fenvitia.BeanLifeShop.data.bean.DiscountListBean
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

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 会员
 */
interface MemberHttpRequest {
    /**
     * 获取商品列表
     */
    @FormUrlEncoded
    @POST("member/goods/list")
    fun reqGetMemberGoodsList(
        @Field("store_id") store_id: String
    ): Observable<ArrayList<MemberGoodsBean>>

    /**
     * 搜索消费商品
     */
    @FormUrlEncoded
    @POST("member/goods/searchGoods")
    fun reqSearchConsumeGoods(
        @Field("store_id") store_id: String,
        @Field("search") search: String
    ): Observable<ArrayList<MemberGoodsItemBean>>

    /**
     * 获取商品属性列表
     */
    @FormUrlEncoded
    @POST("member/goods/getAttributes")
    fun reqGetMemberGoodAttrs(
        @Field("store_id") store_id: String,
        @Field("goods_id") goods_id: String
    ): Observable<MemberGoodAttrsBean>

    /**
     * 购物车加商品
     */
    @FormUrlEncoded
    @POST("member/shoppingCart/addFormatGoods")
    fun reqAddFormatGoods(
        @Field("store_id") store_id: String,
        @Field("num") num: String,
        @Field("goods_id") goods_id: String
    ): Observable<Any>


    /**
     * 获取购物车列表
     */
    @FormUrlEncoded
    @POST("member/shoppingCart/list")
    fun reqCartList(
        @Field("store_id") store_id: String
    ): Observable<CartListBean>


    /**
     * 获取购物车信息
     */
    @FormUrlEncoded
    @POST("member/shoppingCart/info")
    fun reqCartInfo(
        @Field("store_id") store_id: String
    ): Observable<CartInfoBean>


    /**
     * 结账
     */
    @FormUrlEncoded
    @POST("member/counterOrder/addCounterOrder")
    fun addCounterOrder(
        @Field("store_id") store_id: String,
        @Field("type") type: String,
        @Field("source") source: String,
        @Field("pend_order_id") pend_order_id: String,
        @Field("pay_type") pay_type: String,
        @Field("use_bean") use_bean: String,
        @Field("code") code: String,
        @Field("input_money") input_money: String,
        @Field("pay_money") pay_money: String,
        @Field("discount") discount: String,
        @Field("coupon_id") coupon_id: String,
        @Field("red_coupon_id") red_coupon_id: String,
        @Field("member_id") member_id: String,
        @Field("point_setting_id") point_setting_id: String,
        @Field("wipe") wipe: String,
        @Field("remark") remark: String,
        @Field("salesperson_id") salesperson_id: String,
        @Field("mark_type") mark_type: String,
        @Field("create_source") create_source: String,
        @Field("relation_id") relation_id: String,
        @Field("relation_type") relation_type: String,
        @Field("is_member_discount") is_member_discount: String
    ): Observable<AddMemberPayOrderBean>


    /**
     * 赠送
     */
    @FormUrlEncoded
    @POST("member/counterOrder/addGiveawayOrder")
    fun addGiveawayOrder(
        @Field("store_id") store_id: String,
        @Field("code") code: String,
        @Field("salesperson_id") salesperson_id: String,
        @Field("remark") remark: String
    ): Observable<AddMemberPayOrderBean>

    /**
     * 创建会员支付订单
     */
    @FormUrlEncoded
    @POST("member/order/addOrder")
    fun reqAddMemberPayOrder(
        @Field("store_id") store_id: String,
        @Field("pay_type") pay_type: String,
        @Field("member_id") member_id: String,
        @Field("pay_money") pay_money: String,
        @Field("remark") remark: String,
        @Field("code") code: String,
        @Field("seller_id") seller_id: String
    ): Observable<AddMemberPayOrderBean>

    /**
     * 重新打印
     */
    @FormUrlEncoded
    @POST("member/order/printReceipt")
    fun reqPrintReceipt(
        @Field("store_id") store_id: String,
        @Field("order_sn") order_sn: String
    ): Observable<Any>

    /**
     * 获取打印小票内容
     */
    @FormUrlEncoded
    @POST("member/order/getPrintReceipt")
    fun getPrintReceipt(
        @Field("store_id") store_id: String,
        @Field("order_sn") order_sn: String,
        @Field("is_new") is_new: String,
        @Field("type") type: String
    ): Observable<PrintReceiptBean>


    /**
     * 获取打印机列表
     */
    @FormUrlEncoded
    @POST("member/config/getPrinters")
    fun getPrinters(
        @Field("store_id") store_id: String
    ): Observable<List<PrintersListBean>>

    /**
     * 添加打印机
     */
    @FormUrlEncoded
    @POST("member/config/addPrinter")
    fun addPrinter(
        @Field("store_id") store_id: String,
        @Field("msn") msn: String,
        @Field("name") name: String
    ): Observable<Any>

    /**
     * 删除打印机
     */
    @FormUrlEncoded
    @POST("member/config/delPrinter")
    fun delPrinter(
        @Field("store_id") store_id: String,
        @Field("msn") msn: String
    ): Observable<Any>


    /**
     * 编辑购物车
     */
    @FormUrlEncoded
    @POST("member/shoppingCart/addGoods")
    fun reqEditAddCart(
        @Field("store_id") store_id: String,
        @Field("goods_id") goods_id: String,
        @Field("sku_id") sku_id: String,
        @Field("num") num: String,
        @Field("is_add") is_add: String,
        @Field("source") source: String,
        @Field("cart_goods_id") cart_goods_id: String,
        @Field("price") price: String
    ): Observable<EditCartBean>

    /**
     * 删除购物车
     */
    @FormUrlEncoded
    @POST("member/shoppingCart/delGoods")
    fun reqDelCart(
        @Field("store_id") store_id: String,
        @Field("cart_goods_ids") sku_ids: String,
        @Field("type") type: String
    ): Observable<Any>

    /**
     * 打印设置
     */
    @FormUrlEncoded
    @POST("member/config/setPrint")
    fun reqConfigPrint(
        @Field("store_id") store_id: String,
        @Field("value") value: String
    ): Observable<Any>


    /**
     * 获取打印设置
     */
    @FormUrlEncoded
    @POST("member/config/getPrint")
    fun reqGetPrintConfig(
        @Field("store_id") store_id: String
    ): Observable<PrintConfigBean>

    /**
     * 计算账单
     */
    @FormUrlEncoded
    @POST("member/counterOrder/switchCalculateRoute")
    fun switchCalculateRoute(
        @Field("store_id") store_id: String,
        @Field("input_money") input_money: String,
        @Field("discount") discount: String,
        @Field("coupon_id") coupon_id: String,
        @Field("red_coupon_id") red_coupon_id: String,
        @Field("member_id") member_id: String,
        @Field("point_setting_id") point_setting_id: String,
        @Field("type") type: String,
        @Field("wipe") wipe: String,
        @Field("source") source: String,
        @Field("pend_order_id") pend_order_id: String,
        @Field("check_stock") check_stock: String,
        @Field("relation_id") relation_id: String,
        @Field("relation_type") relation_type: String,
        @Field("is_member_discount") is_member_discount: String
    ): Observable<OrderCalculateBean>


    /**
     * 获取服务员列表
     */
    @FormUrlEncoded
    @POST("member/staff/getSalesList")
    fun reqGetStaffSalesList(
        @Field("store_id") store_id: String,
        @Field("search") search: String
    ): Observable<ArrayList<StaffSalesListBean>>

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("member/counterOrder/cancelOrder")
    fun checkoutCancelOrder(
        @Field("store_id") store_id: String,
        @Field("order_id") order_sn: String
    ): Observable<Any>

    /**
     * 获取账户配置信息
     */
    @FormUrlEncoded
    @POST("member/cashier/getAccountConfig")
    fun getAccountConfig(
        @Field("store_id") store_id: String
    ): Observable<AccountConfigBean>

    /**
     * 判断会员是否存在
     */
    @FormUrlEncoded
    @POST("member/member/checkMemberIsExists")
    fun reqCheckMemberIsExists(
        @Field("store_id") store_id: String,
        @Field("mobile") mobile: String
    ): Observable<CheckMemberIsExistsBean>

    /**
     * 判断会员是否存在
     */
    @FormUrlEncoded
    @POST("member/member/checkMemberIsExists")
    fun reqCheckMemberExists(
        @Field("store_id") store_id: String,
        @Field("mobile") mobile: String
    ): Observable<MemberExistsBean>


    /**
     * 根据手机号获取会员信息
     */
    @FormUrlEncoded
    @POST("member/member/getInfoByMobile")
    fun reqGetInfoByMobile(
        @Field("store_id") store_id: String,
        @Field("mobile") mobile: String
    ): Observable<MemberInfovalueBean>

    /**
     * 获取符合的优惠券
     */
    @FormUrlEncoded
    @POST("member/coupon/getUserMayCoupon")
    fun getUserMayCoupon(
        @Field("store_id") store_id: String,
        @Field("member_id") member_id: String,
        @Field("pay_money") pay_money: String,
        @Field("sku_id_all") sku_id_all: String,
        @Field("type") type: String,
        @Field("pend_order_id") pend_order_id: String
    ): Observable<CouponListBean>

    /**
     * 获取不符合的优惠券
     */
    @FormUrlEncoded
    @POST("member/coupon/getUserNoCoupon")
    fun getUserNoCoupon(
        @Field("store_id") store_id: String,
        @Field("member_id") member_id: String,
        @Field("pay_money") pay_money: String,
        @Field("sku_id_all") sku_id_all: String,
        @Field("type") type: String,
        @Field("pend_order_id") pend_order_id: String
    ): Observable<CouponListBean>

    /**
     * 获取符合的红包
     */
    @FormUrlEncoded
    @POST("member/coupon/getUserMayRedEnvelope")
    fun getUserMayRedEnvelope(
        @Field("store_id") store_id: String,
        @Field("member_id") member_id: String,
        @Field("pay_money") pay_money: String
    ): Observable<CouponListBean>


    /**
     * 获取不符合的红包
     */
    @FormUrlEncoded
    @POST("member/coupon/getUserNoMayRedEnvelope")
    fun getUserNoMayRedEnvelope(
        @Field("store_id") store_id: String,
        @Field("member_id") member_id: String,
        @Field("pay_money") pay_money: String
    ): Observable<CouponListBean>

    /**
     * 获取积分设置列表
     */
    @FormUrlEncoded
    @POST("member/cashier/getIntegralConfig")
    fun getIntegralConfig(
        @Field("store_id") store_id: String
    ): Observable<ArrayList<InteGralConfigBean>>

    /**
     * 修改积分设置
     */
    @FormUrlEncoded
    @POST("member/cashier/storeIntegralSite")
    fun storeIntegralSite(
        @Field("store_id") store_id: String,
        @Field("money") money: String,
        @Field("score") score: String,
        @Field("id") id: String
    ): Observable<Any>

    /**
     * 获取折扣列表
     */
    @FormUrlEncoded
    @POST("member/cashier/getDiscountList")
    fun getDiscountList(
        @Field("store_id") store_id: String
    ): Observable<ArrayList<SelectDiscountListBean>>

    /**
     * 获取会员是否授权豆生活
     */
    @FormUrlEncoded
    @POST("common/common/checkMemberIsAuthorizeBeanLife")
    fun checkMemberIsAuthorizeBeanLife(
        @Field("store_id") store_id: String,
        @Field("member_id") member_id: String
    ): Observable<IsAuthorizeBean>


    /**
     * 获取优惠券 全部推荐
     */
    @FormUrlEncoded
    @POST("member/coupon/getUserRecommendAll")
    fun getUserRecommendAll(
        @Field("store_id") store_id: String,
        @Field("pay_money") input_money: String,
        @Field("member_id") discount: String,
        @Field("type") coupon_id: String,
        @Field("pend_order_id") red_coupon_id: String
    ): Observable<UserRecommendAllBean>


    /**
     * 获取抹零设置列表
     */
    @FormUrlEncoded
    @POST("member/cashier/getWipeInfo")
    fun getWipeInfo(
        @Field("store_id") store_id: String
    ): Observable<ArrayList<WipeZeroSettingBean>>

    /**
     * 获取抹零设置信息
     */
    @FormUrlEncoded
    @POST("member/staff/getWipeConfig")
    fun getWipeConfig(
        @Field("store_id") store_id: String
    ): Observable<WipeConfigBean>


    /**
     * 创建或编辑会员
     */
    @FormUrlEncoded
    @POST("member/member/editMember")
    fun reqEditMember(
        @Field("store_id") store_id: String,
        @Field("mobile") mobile: String?,
        @Field("tag_ids") tag_ids: String,
        @Field("sex") sex: Int?,
        @Field("name") name: String?,
        @Field("birthday") birthday: String?,
        @Field("discount") discount: Int?,
        @Field("address") address: String?,
        @Field("remark") remark: String?,
        @Field("member_id") member_id: String?,
        @Field("guide_id") guide_id: String?
    ): Observable<Any>

    /**
     * 删除挂单
     */
    @FormUrlEncoded
    @POST("member/pendOrder/delPendedOrder")
    fun delPendedOrder(
        @Field("store_id") store_id: String,
        @Field("pend_order_id") pend_order_id: String
    ): Observable<Any>


    /**
     * 获取订单支付状态
     */
    @FormUrlEncoded
    @POST("member/counterOrder/getOrderPayStatus")
    fun getOrderPayStatus(
        @Field("store_id") store_id: String,
        @Field("order_id") order_sn: String
    ): Observable<OrderPayStatusBean>

    /**
     * 获取额外支付方式
     */
    @FormUrlEncoded
    @POST("member/member/getExtraPayType")
    fun getExtraPayType(
        @Field("store_id") store_id: String,
        @Field("member_id") member_id: String
    ): Observable<ExtraPayTypeBean>

    /**
     * 获取会员权益折扣
     */
    @FormUrlEncoded
    @POST("member/counterOrder/getInterestDiscount")
    fun getInterestDiscount(
        @Field("store_id") store_id: String,
        @Field("member_id") member_id: String
    ): Observable<InterestDiscountBean>

    /**
     * 获取所有折扣列表
     */
    @FormUrlEncoded
    @POST("member/discount/discountList")
    fun reqGetDiscountList(
        @Field("store_id") store_id: String, @Field("page") page: Int,
        @Field("per_page") per_page: Int
    ): Observable<DiscountListBean>


    /**
     * 折扣修改
     */
    @FormUrlEncoded
    @POST("member/discount/editDiscount")
    fun reqEditDiscount(
        @Field("store_id") store_id: String,
        @Field("discount") discount: String,
        @Field("discount_id") discount_id: String
    ): Observable<Any>


    /**
     * 会员列表
     */
    @FormUrlEncoded
    @POST("member/member/list")
    fun reqGetMemberList(
        @Field("store_id") store_id: String,
        @Field("page") page: Int,
        @Field("search") search: String,
        @Field("per_page") per_page: Int
    ): Observable<MemberListBean>

    /**
     * 获取导购价配置
     */
    @FormUrlEncoded
    @POST("member/staff/getGoodsPriceConfig")
    fun getGoodsPriceConfig(
        @Field("store_id") store_id: String
    ): Observable<GoodsPriceConfigBean>

    /**
     * 获取员工折扣返利设置
     */
    @FormUrlEncoded
    @POST("member/staff/getDiscountRebateConfig")
    fun reqGetDiscountRebateConfig(
        @Field("store_id") store_id: String
    ): Observable<DiscountRebateConfigBean>


    /**
     * 修改会员失效状态
     */
    @FormUrlEncoded
    @POST("member/member/changeInvalidStatus")
    fun reqChangeInvalidStatus(
        @Field("store_id") store_id: String,
        @Field("member_id") member_id: String,
        @Field("remark") remark: String
    ): Observable<ChangeInvalidStatusBean>

    /**
     * 获取会员信息
     */
    @FormUrlEncoded
    @POST("member/member/getMemberInfo")
    fun reqGetMemberInfo(
        @Field("store_id") store_id: String,
        @Field("member_id") member_id: String
    ): Observable<MemberInfoBean>

    /**
     * 获取标签列表
     */
    @FormUrlEncoded
    @POST("member/tag/tagList")
    fun reqGetMemberTagList(
        @Field("store_id") store_id: String
    ): Observable<ArrayList<MemberTagBean>>

    /**
     * 搜索标签
     */
    @FormUrlEncoded
    @POST("member/tag/searchTag")
    fun reqSearchTag(
        @Field("store_id") store_id: String, @Field("name") name: String
    ): Observable<ArrayList<MemberTagBean>>

    /**
     * 创建标签
     */
    @FormUrlEncoded
    @POST("member/tag/addTag")
    fun reqCreateTag(
        @Field("store_id") store_id: String, @Field("name") name: String
    ): Observable<Any>

    /**
     * 获取会员详情
     */
    @FormUrlEncoded
    @POST("member/member/info")
    fun reqMemberInfo(
        @Field("store_id") store_id: String, @Field("member_id") member_id: String
    ): Observable<MemberDetailInfoBean>

    /**
     * 获取订单列表
     */
    @FormUrlEncoded
    @POST("member/order/list")
    fun reqGetOrderList(
        @Field("page") page: Int,
        @Field("per_page") per_page: Int,
        @Field("create_time_type") create_time_type: Int,
        @Field("type") type: Int,
        @Field("order_type") order_type: Int,
        @Field("status") status: Int,
        @Field("refund_status") refund_status: Int,
        @Field("search") search: String,
        @Field("store_id") store_id: String
    ): Observable<ArrayList<OrderListItemBean>>

    /**
     * 获取店铺员工列表
     */
    @FormUrlEncoded
    @POST("member/staff/storeStaffList")
    fun reqGetStoreStaffList(
        @Field("store_id") store_id: String,
        @Field("page") page: Int,
        @Field("search") search: String
    ): Observable<StoreStaffListBean>


    /**
     * 获取员工分类列表
     */
    @FormUrlEncoded
    @POST("member/job/storeJobList")
    fun reqGetStoreJobList(
        @Field("store_id") store_id: String, @Field("type") type: Int
    ): Observable<ArrayList<StoreJobBean>>

    /**
     * 获取筛选条件
     */
    @FormUrlEncoded
    @POST("member/order/getSelect")
    fun reqGetOrderFilters(
        @Field("store_id") store_id: String
    ): Observable<ArrayList<OrderFiltersItemBean>>


    /**
     * 设置员工折扣返利
     */
    @FormUrlEncoded
    @POST("member/staff/storeDiscountRebateSite")
    fun reqStoreDiscountRebateSite(
        @Field("store_id") store_id: String,
        @Field("status") status: String,
        @Field("discount") discount: String,
        @Field("rebate") rebate: String
    ): Observable<Any>

    /**
     * 修改商品导购价
     */
    @FormUrlEncoded
    @POST("member/staff/storeGoodsPriceSite")
    fun storeGoodsPriceSite(
        @Field("store_id") store_id: String,
        @Field("status") status: String,
        @Field("type") type: String,
        @Field("type_max") type_max: String,
        @Field("type_min") type_min: String
    ): Observable<Any>

    /**
     * 设置员工抹零配置
     */
    @FormUrlEncoded
    @POST("member/staff/storeWipeSite")
    fun storeWipeSite(
        @Field("store_id") store_id: String,
        @Field("status") status: String,
        @Field("type") type: String

    ): Observable<Any>

    /**
     * 更改导购价
     */
    @FormUrlEncoded
    @POST("member/goods/changePrice")
    fun changePrice(
        @Field("store_id") store_id: String,
        @Field("goods_id") goods_id: String,
        @Field("revise_price") revise_price: String,
        @Field("num") num: String
    ): Observable<Any>

    /**
     * 获取订单信息
     */
    @FormUrlEncoded
    @POST("member/order/getOrderInfo")
    fun reqGetOrderInfo(
        @Field("store_id") store_id: String,
        @Field("order_id") order_id: String
    ): Observable<OrderDetailBean>

    /**
     * 创建服务人员
     */
    @FormUrlEncoded
    @POST("member/staff/storeAddStaff")
    fun reqAddStoreStaff(
        @Field("store_id") store_id: String,
        @Field("name") name: String,
        @Field("mobile") mobile: String,
        @Field("sex") sex: String,
        @Field("job_id") job_id: String,
        @Field("birthday") birthday: String,
        @Field("id_card") id_card: String,
        @Field("remark") remark: String
    ): Observable<Any>

    /**
     * 删除服务人员
     */
    @FormUrlEncoded
    @POST("member/staff/storeDelStaff")
    fun reqDelStoreStaff(
        @Field("store_id") store_id: String,
        @Field("id") id: String
    ): Observable<Any>

    /**
     * 创建人员分类
     */
    @FormUrlEncoded
    @POST("member/job/storeAddJob")
    fun reqStoreAddJob(
        @Field("store_id") store_id: String,
        @Field("job_name") job_name: String
    ): Observable<Any>

    /**
     * 删除人员分类
     */
    @FormUrlEncoded
    @POST("member/job/storeDelJob")
    fun reqStoreDelJob(
        @Field("store_id") store_id: String,
        @Field("id") id: String
    ): Observable<Any>

    /**
     * 编辑服务人员
     */
    @FormUrlEncoded
    @POST("member/staff/storeEditStaff")
    fun reqEditStoreStaff(
        @Field("store_id") store_id: String,
        @Field("name") name: String,
        @Field("mobile") mobile: String,
        @Field("sex") sex: String,
        @Field("job_id") job_id: String,
        @Field("birthday") birthday: String,
        @Field("id_card") id_card: String,
        @Field("remark") remark: String,
        @Field("id") id: String

    ): Observable<Any>

    /**
     * 获取会员账单记录
     */
    @FormUrlEncoded
    @POST("member/member/billList")
    fun reqBillList(
        @Field("store_id") store_id: String, @Field("member_id") member_id: String,
        @Field("page") remark: String
    ): Observable<MemberBillListBean>

    /**
     * 获取会员充值记录
     */
    @FormUrlEncoded
    @POST("member/member/rechargeList")
    fun reqRechargeList(
        @Field("store_id") store_id: String, @Field("member_id") member_id: String,
        @Field("page") remark: String
    ): Observable<RechargeListBean>

    /**
     * 关闭充值订单
     */
    @FormUrlEncoded
    @POST("member/order/closeRechargeOrder")
    fun reqCloseRechargeOrder(
        @Field("store_id") store_id: String, @Field("order_id") order_id: String
    ): Observable<Any>

    /**
     * 退款和退商品
     */
    @FormUrlEncoded
    @POST("member/counterOrder/refundCounterOrder")
    fun reqRefundCounterOrder(
        @Field("store_id") store_id: String, @Field("type") type: String, @Field("order_id") order_id: String
        ,@Field("order_goods_id") order_goods_id:String
    ): Observable<Any>

    /**
     * 获取挂单列表
     */
    @FormUrlEncoded
    @POST("member/pendOrder/getPendedOrderList")
    fun getPendedOrderList(
        @Field("store_id") store_id: String, @Field("page") page: String
    ): Observable<PendedOrderListBean>

    /**
     * 获取挂单详情
     */
    @FormUrlEncoded
    @POST("member/pendOrder/switchGetPendedOrderRoute")
    fun switchGetPendedOrderRoute(
        @Field("store_id") store_id: String, @Field("pend_order_id") pend_order_id: String
    ): Observable<PendedOrderDetailBean>

    /**
     * 创建挂单
     */
    @FormUrlEncoded
    @POST("member/pendOrder/switchPendOrderRoute")
    fun switchPendOrderRoute(
        @Field("store_id") store_id: String,
        @Field("member_id") member_id: String,
        @Field("discount") discount: String,
        @Field("salesperson_ids") salesperson_ids: String,
        @Field("order_type") order_type: String,
        @Field("remark") remark: String,
        @Field("point_setting_id") point_setting_id: String,
        @Field("type") type: String,
        @Field("wipe") wipe: String,
        @Field("input_money") input_money: String
    ): Observable<Any>

    /**
     * 修改挂单
     */
    @FormUrlEncoded
    @POST("member/pendOrder/switchUpdatePendedOrderRoute")
    fun switchUpdatePendedOrderRoute(
        @Field("store_id") store_id: String,
        @Field("member_id") member_id: String,
        @Field("discount") discount: String,
        @Field("salesperson_ids") salesperson_ids: String,
        @Field("order_type") order_type: String,
        @Field("remark") remark: String,
        @Field("point_setting_id") point_setting_id: String,
        @Field("type") type: String,
        @Field("wipe") wipe: String,
        @Field("input_money") input_money: String,
        @Field("pend_order_id") pend_order_id: String
    ): Observable<Any>

    /**
     * 获取普通订单详情
     */
    @FormUrlEncoded
    @POST("member/order/orderInformation")
    fun reqGetNormalOrderDetail(
        @Field("store_id") store_id: String,
        @Field("order_sn") order_sn: String,
        @Field("order_type") order_type: Int,
        @Field("es_order_type") es_order_type: Int
    ): Observable<NormalOrderBean>

    /**
     * 获取快递订单详情
     */
    @FormUrlEncoded
    @POST("member/order/orderInformation")
    fun reqGetExpressOrderDetail(
        @Field("store_id") store_id: String,
        @Field("order_sn") order_sn: String,
        @Field("order_type") order_type: Int,
        @Field("es_order_type") es_order_type: Int
    ): Observable<ExpressOrderBean>

    /**
     * 获取保障订单详情
     */
    @FormUrlEncoded
    @POST("member/order/orderInformation")
    fun reqGetSafeguardOrderDetail(
        @Field("store_id") store_id: String,
        @Field("order_sn") order_sn: String,
        @Field("order_type") order_type: Int,
        @Field("es_order_type") es_order_type: Int
    ): Observable<SafeguardOrderBean>

}
