package com.fenvitia.BeanLifeShop.data.http.member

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

import io.reactivex.Observable

/**
 *  会员 net数据接口
 */
interface MemberDataSource {

    /**
     * 请求会员信息
     * @param store_id String 商户ID
     * @param member_id String 会员ID
     */
    fun reqMemberInfo(store_id: String,
                      member_id: String) : Observable<MemberDetailInfoBean>

    /**
     * 获取会员信息
     * @param store_id String 商户ID
     * @param member_id String 会员ID
     */
    fun reqGetMemberInfo(store_id: String,
                         member_id: String) : Observable<MemberInfoBean>

    /**
     * @param bean
     * 修改会员信息
     */
    fun reqEditMember(
        bean: EditMemberInfoBean
    ) : Observable<Any>

    /**
     * 更改会员失效状态
     * @param store_id String 商户ID
     * @param member_id String 会员ID
     * @param remark String 备注
     */
    fun reqChangeInvalidStatus(store_id: String,
                               member_id: String,
                               remark: String) : Observable<ChangeInvalidStatusBean>


    /**
     * @param store_id String 商户ID
     * @param search String 搜索关键字
     * 会员查询
     */
    fun reqGetMemberList(store_id: String,
                         page: Int,
                         search: String,
                         per_page: Int)
    : Observable<MemberListBean>

    /**
     * @param store_id
     * @param mobile
     * 通过手机号获取会员信息
     */
    fun reqGetInfoByMobile(store_id: String,
                           mobile: String)
    : Observable<MemberInfovalueBean>

    /**
     * @param store_id
     * 获取标签列表
     */
    fun reqGetMemberTagList(store_id: String)
    : Observable<ArrayList<MemberTagBean>>

    /**
     * @param store_id
     * 获取优惠券/储值/积分 详情列表
     */
    fun reqGetDiscountList(store_id: String,
                           page: Int,
                           per_page: Int)
    : Observable<DiscountListBean>

    /**
     * @param store_id
     * 获取可选折扣列表
     */
    fun getDiscountList(store_id: String)
    : Observable<ArrayList<SelectDiscountListBean>>

    /**
     * @param store_id
     * 获取消耗商品
     */
    fun reqGetMemberGoodsList(store_id: String)
    : Observable<ArrayList<MemberGoodsBean>>

    /**
     * @param store_id
     * 获取会员账单列表
     */
    fun reqBillList(store_id: String,
                    member_id: String,
                    per_page: String,
                    page: String)
    : Observable<MemberBillListBean>

    /**
     * @param store_id
     * 获取会员储值明细列表
     */
    fun reqRechargeList(store_id: String,
                        member_id: String,
                        per_page: String,
                        page: String)
    : Observable<RechargeListBean>

    /**
     * 查询折扣
     * @param store_id String 商铺ID
     */
    fun reqGetDiscountRebateConfig(store_id: String) : Observable<DiscountRebateConfigBean>

    /**
     * @param store_id
     * @param status 是否开启折扣
     * @param discount 折扣抵扣比例
     * @param rebate 返点抵扣比例
     * 会员折扣设置
     */
    fun reqStoreDiscountRebateSite(store_id: String,
                                   status: String,
                                   discount: String,
                                   rebate: String)
    : Observable<Any>

    /**
     * @param store_id
     * 获取储值折扣设置
     */
    fun getWipeInfo(store_id: String) : Observable<ArrayList<WipeZeroSettingBean>>

    /**
     * @param store_id
     * 获取抹零配置
     */
    fun getWipeConfig(store_id: String) : Observable<WipeConfigBean>

    /**
     * @param store_id
     * @param status
     * @param type
     * 储值折扣设置
     */
    fun storeWipeSite(store_id: String,
                      status: String,
                      type: String) : Observable<Any>

    /**
     * @param store_id
     * 积分设置列表
     */
    fun getIntegralConfig(store_id: String) : Observable<ArrayList<InteGralConfigBean>>

    /**
     * @param store_id
     * @param money
     * @param score
     * @param id
     * 积分设置
     */
    fun storeIntegralSite(store_id: String,
                          money: String,
                          score: String,
                          id: String)
    : Observable<Any>

    /**
     * @param store_id
     * @param status
     * @param type
     * @param type_max
     * @param type_min
     * 商品售卖设置
     */
    fun storeGoodsPriceSite(store_id: String,
                            status: String,
                            type: String,
                            type_max: String,
                            type_min: String)
    : Observable<Any>

    /**
     * @param store_id
     * 获取默认价格配置
     */
    fun getGoodsPriceConfig(store_id: String)
    : Observable<GoodsPriceConfigBean>

    /**
     * @param store_id
     * @param order_sn
     * 打印收款回单
     */
    fun reqPrintReceipt(store_id: String,
                        order_sn: String)
    : Observable<Any>

    /**
     * @param store_id
     * @param search
     * 根据商品名搜索商品库的商品
     */
    fun reqSearchConsumeGoods(store_id: String,
                              search: String)
    : Observable<ArrayList<MemberGoodsItemBean>>

    /**
     * @param store_id
     * @param goods_id
     * 获取属性
     */
    fun reqGetMemberGoodAttrs(store_id: String,
                              goods_id: String)
    : Observable<MemberGoodAttrsBean>

    /**
     * @param store_id 商户ID
     * @param goods_id 添购商品ID
     * @param sku_id sku_id
     * @param num 添购数量
     * @param is_add 是否是加购或者减购 1=是 2=否
     * @param source 添加渠道
     * @param cart_goods_id cart_goods_id
     * @param price 添购价格
     * 添购商品至临时购物车中
     */
    fun reqEditAddCart(store_id: String,
                       goods_id: String,
                       sku_id: String,
                       num: String,
                       is_add: String,
                       source: String,
                       cart_goods_id: String,
                       price: String)
    : Observable<EditCartBean>

    /**
     * @param store_id
     * 获取购物车列表
     */
    fun reqCartList(store_id: String)
    : Observable<CartListBean>

    /**
     * @param store_id
     * @param sku_ids
     * @param type
     * 删除购物车中的某项商品或清空购物车
     */
    fun reqDelCart(store_id: String,
                   sku_ids: String,
                   type: String)
    : Observable<Any>

    /** 修改购物车商品最终销售价 */
    fun reqChangePrice(store_id: String,
                       goods_id: String,
                       revise_price: String,
                       num: String): Observable<Any>

    /**
     * 购物车详情
     * @param store_id String 店铺ID
     */
    fun reqCartInfo(store_id: String) : Observable<CartInfoBean>

    /**
     * 使用会员折扣和积分
     * @params store_id      商户ID
     * @params input_money   输入款项(总计-手动优惠)
     * @params discount      手动优惠
     * @params member_id     会员ID
     * @params source        0=正常订单  1=挂单
     * @params pend_order_id 挂单ID(更新才会有值)
     */
    fun switchCalculateRoute(store_id: String,
                             input_money: String,
                             discount: String,
                             coupon_id: String,
                             red_coupon_id: String,
                             member_id: String,
                             point_setting_id: String,
                             type: String,
                             wipe: String,
                             source: String,
                             pend_order_id: String,
                             relation_id: String,
                             relation_type: String,
                             is_member_discount: String)
    : Observable<OrderCalculateBean>

    /**
     * @param store_id
     * @param pend_order_id
     * 删除挂单
     */
    fun delPendedOrder(store_id: String,
                       pend_order_id: String)
    : Observable<Any>

    /**
     * 获取有效卡券列表
     *
     * @params store_id      商户ID
     * @params member_id     会员ID
     * @params pend_order_id 挂单ID(更新才会有值)
     */
    fun getUserMayCoupon(store_id: String,
                         member_id: String,
                         pay_money: String,
                         sku_id_all: String,
                         type: String,
                         pend_order_id: String)
    : Observable<CouponListBean>


    /**
     * 获取不可用卡券列表
     *
     * @params store_id      商户ID
     * @params member_id     会员ID
     * @params pend_order_id 挂单ID(更新才会有值)
     */
    fun getUserNoCoupon(store_id: String,
                         member_id: String,
                         pay_money: String,
                         sku_id_all: String,
                         type: String,
                         pend_order_id: String)
            : Observable<CouponListBean>

    /**
     * 获取可用红包列表
     *
     * @params store_id    商户ID
     * @params member_id   会员ID
     */
    fun getUserMayRedEnvelope(store_id: String,
                         member_id: String,
                         pay_money: String)
    : Observable<CouponListBean>

    /**
     * 获取不可用红包列表
     *
     * @params store_id    商户ID
     * @params member_id   会员ID
     */
    fun getUserNoMayRedEnvelope(store_id: String,
                                member_id: String,
                                pay_money: String)
            : Observable<CouponListBean>

    /**
     * @param store_id
     * @param order_sn
     * 获取订单支付状态
     */
    fun getOrderPayStatus(store_id: String,
                          order_sn: String)
    : Observable<OrderPayStatusBean>

    /**
     * @param store_id
     * @param order_id
     * 检查订单是否可取消：判断是否有储值支付成功
     */
    fun checkoutCancelOrder(store_id: String,
                            order_id: String)
    : Observable<Any>

    /**
     * @param order_sn
     * @param is_new
     * @param type
     *
     * 获取打印物流单
     */
    fun getPrintReceipt(order_sn: String,
                        is_new: String,
                        type: String)
    : Observable<PrintReceiptBean>

    /**
     * @param store_id
     * @param value
     * 编辑营业时间/自动下单/自定义开小票后门
     */
    fun reqConfigPrint(store_id: String,
                       value: String)
    : Observable<Any>

    /**
     * 获取售后总开关
     * @param store_id String 商户ID
     */
    fun getAccountConfig(store_id: String) : Observable<AccountConfigBean>

    /**
     * 获取额外支付方式
     * @param store_id String 商户ID
     * @param member_id String 会员ID
     */
    fun getExtraPayType(store_id: String,
                        member_id: String) : Observable<ExtraPayTypeBean>

    /**
     * 下单
     * @param store_id String 商户ID
     * @param code String 支付Code(支付宝或微信付款码)
     * @param discount String 折扣
     * @param remark String 订单备注
     */
    fun addCounterOrder(store_id: String,
                        type: String,
                        source: String,
                        pend_order_id: String,
                        pay_type: String,
                        use_bean: String,
                        code: String,
                        input_money: String,
                        pay_money: String,
                        discount: String,
                        coupon_id: String,
                        red_coupon_id: String,
                        member_id: String,
                        point_setting_id: String,
                        wipe: String,
                        remark: String,
                        salesperson_id: String,
                        mark_type: String,
                        relation_id: String,
                        relation_type: String,
                        is_member_discount: String
    ): Observable<AddMemberPayOrderBean>

    /**
     * 会员付款下单
     * @param store_id String 商户ID
     * @param member_id String 会员ID
     * @param remark String 订单备注
     */
    fun reqAddMemberPayOrder(store_id: String,
                             pay_type: String,
                             member_id: String,
                             pay_money: String,
                             remark: String,
                             code: String,
                             seller_id: String): Observable<AddMemberPayOrderBean>


    /**
     * 赠送/结算订单
     * @param code String
     * @param salesperson_id String
     * @param remark String 订单备注
     */
    fun addGiveawayOrder(code: String,
                         salesperson_id: String,
                         remark: String): Observable<AddMemberPayOrderBean>

    /**
     * 删除门店员工
     * @param store_id String 商户ID
     * @param id String ID
     */
    fun reqDelStoreStaff(store_id: String,
                         id: String) : Observable<Any>

    /**
     * 加入门店员工
     * @param store_id String 商户ID
     * @param sex String 性别  1 男性 2女性
     * @param name String 姓名
     * @param mobile String 手机号
     * @param birthday String 生日
     * @param id_card String 身份证号
     * @param job_id String 职位ID
     * @param remark String 备注
     */
    fun reqAddStoreStaff(store_id: String,
                         name: String,
                         mobile: String,
                         sex: String,
                         job_id: String,
                         birthday: String,
                         id_card: String,
                         remark: String) : Observable<Any>

    /**
     * 编辑门店员工
     * @param store_id String 商户ID
     * @param id String 员工ID
     * @param sex String 性别
     * @param name String 姓名
     * @param mobile String 手机号
     * @param birthday String 生日
     */
    fun reqEditStoreStaff(store_id: String,
                          name: String,
                          mobile: String,
                          sex: String,
                          job_id: String,
                          birthday: String,
                          id_card: String,
                          remark: String,
                          id: String) : Observable<Any>

    /**
     * 获取门店员工列表
     * @param store_id String 商户ID
     * @param page Int 页码
     * @param search String 搜索关键字
     */
    fun reqGetStoreStaffList(store_id: String,
                             page: Int,
                             search: String) : Observable<StoreStaffListBean>

    /**
     * 门店职位删除
     * @param store_id String 商户ID
     * @param id String 职位ID
     */
    fun reqStoreDelJob(store_id: String,
                       id: String) : Observable<Any>

    /**
     * 获取门店职位列表
     * @param store_id String 商户ID
     * @param type Int
     */
    fun reqGetStoreJobList(store_id: String,
                           type: Int) : Observable<ArrayList<StoreJobBean>>

    /**
     * 门店职位添加
     * @param store_id String
     */
    fun reqStoreAddJob(store_id: String,
                       job_name: String) : Observable<Any>

    /**
     * 获取门店员工
     * @param store_id String 商户ID
     * @param search String 搜索关键字
     */
    fun reqGetStaffSalesList(store_id: String,
                         search: String) : Observable<ArrayList<StaffSalesListBean>>

    /**
     * 创建标签
     * @param store_id String  商户ID
     * @param name String   名称
      */
    fun reqCreateTag(store_id: String,
                     name: String) : Observable<Any>

    /**
     * 搜索标签
     * @param store_id String  商户ID
     * @param name String   名称
     */
    fun reqSearchTag(store_id: String,
                     name: String) : Observable<ArrayList<MemberTagBean>>

    /**
     * 编辑优惠券 / 储值 / 积分
     * @param store_id String 商户ID
     * @param discount String
     * @param discount_id String
     */
    fun reqEditDiscount(store_id: String,
                        discount: String,
                        discount_id: String): Observable<Any>

    /**
     * 会员权益信息
     * 获取可用积分和会员折扣信息
     */
    fun getInterestDiscount(member_id: String): Observable<InterestDiscountBean>

    /**
     * 检测会员是否已授权
     * @param store_id String 商户ID
     * @param member_id String 会员ID
     */
    fun checkMemberIsAuthorizeBeanLife(store_id: String,
                                       member_id: String): Observable<IsAuthorizeBean>

    /**
     * @param store_id
     * @param num
     * @param goods_id
     * 添加规格商品
     */
    fun reqAddFormatGoods(store_id: String,
                          num: String,
                          goods_id: String
                          ): Observable<Any>


    /**
     * @param pay_money
     * @param member_id
     * @param type
     * @param pend_order_id
     * 获取权益
     */
    fun getUserRecommendAll(pay_money: String,
                            member_id: String,
                            type: String,pend_order_id: String): Observable<UserRecommendAllBean>

    /**
     * 挂单
     * @param store_id String 商户ID
     * @param discount String 折扣
     */
    fun switchPendOrderRoute(store_id: String,
                             member_id: String,
                             discount: String,
                             salesperson_ids: String,
                             order_type: String,
                             remark: String,
                             point_setting_id: String,
                             type: String,
                             wipe: String,
                             input_money: String) : Observable<Any>


    /**
     * 更新挂单
     * @param store_id String 商户ID
     * @param discount String 折扣
     */
    fun switchUpdatePendedOrderRoute(store_id: String,
                                     member_id: String,
                                     discount: String,
                                     salesperson_ids: String,
                                     order_type: String,
                                     remark: String,
                                     point_setting_id: String,
                                     type: String,
                                     wipe: String,
                                     input_money: String,
                                     pend_order_id: String) : Observable<Any>



    /**
     * 挂单记录
     */
    fun getPendedOrderList(store_id: String,
                           page: String) : Observable<PendedOrderListBean>

    /**
     * 挂单详情
     */
    fun GetPendedOrderRoute(store_id: String,
                            pend_order_id: String) : Observable<PendedOrderDetailBean>

    /**
     * 删除打印机
     */
    fun delPrinter(store_id: String,
                   msn: String) : Observable<Any>


    /**
     * 添加打印机
     */
    fun addPrinter(store_id: String,
                   msn: String,
                   name: String) : Observable<Any>

    /**
     * 打印配置
     */
    fun reqGetPrintConfig(store_id: String) : Observable<PrintConfigBean>


    /**
     * 打印机列表
     */
    fun getPrinters(store_id: String) : Observable<List<PrintersListBean>>

    /**
     * 检测手机号是否存在
     */
    fun reqCheckMemberExists(store_id: String,
                             mobile: String) : Observable<MemberExistsBean>

    /**
     * 检测会员是否存在
     */
    fun reqCheckMemberIsExists(store_id: String,
                               mobile: String) : Observable<CheckMemberIsExistsBean>

    /**
     * 获取订单详情
     */
    fun reqGetOrderInfo(store_id: String,
                        order_id: String) : Observable<OrderDetailBean>


    /**
     * 常规单详情(正常/退款)
     */
    fun reqGetNormalOrderDetail(store_id: String,
                                order_sn: String,
                                order_type: Int,
                                esOrder_type: Int)
            : Observable<NormalOrderBean>

    /**
     * The order call whose result type is Observable<Any>, so callers get no typed payload. All
     * four values are Strings and go out as given.
     */
    fun reqRefundCounterOrder(store_id: String,
                              type: String,
                              order_id: String,
                              order_goods_id: String)
            : Observable<Any>

    /**
     * 预约配送详情
     */
    fun reqGetExpressOrderDetail(store_id: String,
                                 order_sn: String,
                                 order_type: Int,
                                 esOrder_type: Int)
            : Observable<ExpressOrderBean>

    /**
     * [store_id] 门店id
     */
    fun reqGetOrderFilters(store_id: String):Observable<ArrayList<OrderFiltersItemBean>>

    /**
     * 获取订单列表
     * @param page 页数
     * @param per_page 每页数量
     * @param search 搜索关键字
     * @param store_id 门店id
     */
    fun reqGetOrderList(page: Int,
                        per_page: Int,
                        create_time_type: Int,
                        type: Int,
                        order_type: Int,
                        status: Int,
                        refund_status: Int,
                        search: String,
                        store_id: String): Observable<ArrayList<OrderListItemBean>>



    /**
     * 关闭储值支付订单
     */
    fun reqCloseRechargeOrder(store_id: String,
                              order_id: String) : Observable<Any>

    /** 常规单详情 更改订单状态 */
    fun reqGetSafeguardOrderDetail(store_id: String,
                                   order_sn: String,
                                   order_type: Int,
                                   esOrder_type: Int) :  Observable<SafeguardOrderBean>
}
