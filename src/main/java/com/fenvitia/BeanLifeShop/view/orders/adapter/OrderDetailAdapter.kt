/*
 * Binds one order-detail entry into a RecyclerView row, choosing one of three layouts by the
 * entry's item type: an online delivery order, a store-front order, or an after-sales (safeguard)
 * case. convert sends each bind to a per-type method. That method fills the header and info rows,
 * then calls shared helpers for the goods list, price rows, buyer, receiver and consultation
 * sections. The goods list is built by hand inside a LinearLayout: it shows three items plus a
 * footer, and the footer switches between the short list and the full list. One countdown timer
 * field is shared across binds; convert cancels it first, and only the pending after-sales state
 * starts a new one.
 */
package com.fenvitia.BeanLifeShop.view.orders.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.OrderDetailCountDownTimer
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.orders.ConsigneeBean
import com.fenvitia.BeanLifeShop.data.bean.orders.ConsultationBean
import com.fenvitia.BeanLifeShop.data.bean.orders.ExpressOrderBean
import com.fenvitia.BeanLifeShop.data.bean.orders.NormalOrderBean
import com.fenvitia.BeanLifeShop.data.bean.orders.OrderDetailGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.orders.RefundInfo
import com.fenvitia.BeanLifeShop.data.bean.orders.SafeguardOrderBean
import com.fenvitia.BeanLifeShop.data.bean.orders.UserInfo

/**
 * Each entry's itemType must be one of the three constants below, so that a layout is registered
 * for it. The matching convert method then casts the entry to ExpressOrderBean, NormalOrderBean or
 * SafeguardOrderBean, so an entry whose type and class do not match throws ClassCastException.
 */
class OrderDetailAdapter(data: List<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object {
        /**
         * Item type keys. They are also passed as the type argument of setOrderGoodsInfo and
         * renderGoodsItem, where only TYPE_STORE_FRONT and TYPE_EXPRESS get after-sales controls
         * on goods rows.
         */
        private const val TYPE_SAFEGUARD = 1
        private const val TYPE_STORE_FRONT = 2
        private const val TYPE_EXPRESS = 3
    }

    /**
     * Holds at most one countdown for the whole adapter, not one per row. Each new after-sales
     * bind replaces it, after convert has cancelled the old one.
     */
    private var mDownTimer: OrderDetailCountDownTimer? = null
    /**
     * Receives taps on a goods row's after-sales button. While it is null, such taps do nothing.
     */
    private var mOnClickGoodsItemListener: OnClickGoodsItemListener? = null
    /**
     * Shown in tv_order_sub_type by all three bind paths. Set it before the data is bound, because
     * changing it later does not refresh views that are already bound.
     */
    private var mEsOrderTypeName: String = ""

    /**
     * Registers one layout per item type, so BaseMultiItemQuickAdapter can inflate the right
     * layout for each entry's itemType.
     */
    init {
        addItemType(TYPE_SAFEGUARD, R.layout.layout_order_detail_rights_online_shop)
        addItemType(TYPE_STORE_FRONT, R.layout.layout_order_detail_store_front)
        addItemType(TYPE_EXPRESS, R.layout.layout_order_detail_express_online_shop)
    }

    fun setEsOrderTypeName(esOrderTypeName: String) {
        mEsOrderTypeName = esOrderTypeName
    }

    fun setOnClickGoodsItemListener(onClickGoodsItemListener: OnClickGoodsItemListener?) {
        mOnClickGoodsItemListener = onClickGoodsItemListener
    }

    /**
     * Stops the running countdown: before each bind, and when the detail page is destroyed.
     */
    fun cancelDownTimer() {
        // Setting the field to null after cancelling means a repeated call finds nothing to cancel
        // and does nothing.
        mDownTimer?.cancel()
        mDownTimer = null
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Runs on every bind, whatever the type, so a countdown started by an earlier after-sales
        // bind is stopped before any row is filled again.
        cancelDownTimer()
        // An itemType outside the three constants binds nothing.
        when (item.itemType) {
            TYPE_EXPRESS -> convertExpressInfo(helper, item)
            TYPE_SAFEGUARD -> convertSafeguardInfo(helper, item)
            TYPE_STORE_FRONT -> convertStoreFrontInfo(helper, item)
        }
    }

    private fun convertExpressInfo(helper: BaseViewHolder, item: MultiItemEntity) {
        val expressOrderBean = item as ExpressOrderBean
        helper.setText(R.id.tv_order_type, "网店")
        helper.setText(R.id.tv_order_sub_type, mEsOrderTypeName)
        // order_info may be null; in that case the ?. call passes null as the header status text.
        helper.setText(R.id.tv_order_status, expressOrderBean.order_info?.status_name)
        //网店订单信息
        if (expressOrderBean.order_info == null) {
            // With no order_info the whole base-info block is hidden. The goods, receipt and
            // logistics sections below still bind from their own fields or fallbacks.
            helper.setGone(R.id.ll_order_base_info_express, false)
        } else {
            // Each row below puts a fixed label before its value and falls back to placeholder
            // text. Blank strings count as unset, and for time fields so does "0", so
            // TimeUtils.getStrTime4 only receives a real value.
            val orderInfo = expressOrderBean.order_info
            helper.setGone(R.id.ll_order_base_info_express, true)
            //到店自提订单隐藏物流相关属性
            if (orderInfo?.order_type == 15) {
                helper.setGone(R.id.tv_ship_time_express, false)
                helper.setGone(R.id.tv_receipt_time_express, false)
                helper.setGone(R.id.tv_ship_name_express, false)
                helper.setGone(R.id.tv_shipment_number_express, false)
            } else {
                helper.setGone(R.id.tv_ship_time_express, true)
                helper.setGone(R.id.tv_receipt_time_express, true)
                helper.setGone(R.id.tv_ship_name_express, true)
                helper.setGone(R.id.tv_shipment_number_express, true)
            }
            //订单编号
            helper.setText(
                R.id.tv_order_sn_express, "订单编号　　${if (orderInfo!!.order_sn.isNullOrBlank()) {
                    "--"
                } else {
                    orderInfo.order_sn
                }}"
            )
            //发货时间
            helper.setText(
                R.id.tv_ship_time_express, "发货时间　　${
                if (orderInfo.ship_time.isNullOrBlank() || orderInfo.ship_time == "0") {
                    "未发货"
                } else {
                    TimeUtils.getStrTime4(orderInfo.ship_time!!)
                }}"
            )
            //快递公司
            helper.setText(
                R.id.tv_ship_name_express, "快递公司　　${
                if (orderInfo.shipment_name.isNullOrBlank()) {
                    "未发货"
                } else {
                    orderInfo.shipment_name
                }}"
            )
            //下单时间
            helper.setText(
                R.id.tv_order_time_express, "下单时间　　${
                if (orderInfo.created_at.isNullOrBlank() || orderInfo.created_at == "0") {
                    "未下单"
                } else {
                    TimeUtils.getStrTime4(orderInfo.created_at)
                }}"
            )
            //收货时间
            helper.setText(
                R.id.tv_receipt_time_express, "收货时间　　${
                if (orderInfo.receipt_time.isNullOrBlank() || orderInfo.receipt_time == "0") {
                    "待签收"
                } else {
                    TimeUtils.getStrTime4(orderInfo.receipt_time)
                }}"
            )
            //快递单号
            helper.setText(
                R.id.tv_shipment_number_express, "快递单号　　${
                if (orderInfo.shipment_number.isNullOrBlank()) {
                    "--"
                } else {
                    orderInfo.shipment_number
                }}"
            )
            //付款时间
            helper.setText(
                R.id.tv_pay_time_express, "付款时间　　${
                if (orderInfo.pay_time.isNullOrBlank() || orderInfo.pay_time == "0") {
                    "未支付"
                } else {
                    TimeUtils.getStrTime4(orderInfo.pay_time)
                }}"
            )
            //订单状态
            if (orderInfo.order_type == 15) {
                // Pickup orders (order_type 15) show the server's status_name as the status.
                helper.setText(R.id.tv_order_status_express, "订单状态　　${orderInfo.status_name}")
            } else {
                // Other orders map the numeric status to a fixed label; for example, 30 shows 待收货
                // (awaiting receipt). An unknown code leaves only the label prefix.
                helper.setText(
                    R.id.tv_order_status_express, "订单状态　　${
                    when (expressOrderBean.order_info!!.status) {
                        10 -> "待支付"
                        20 -> "待发货"
                        30 -> "待收货"
                        40 -> "已完成"
                        50 -> "待退款"
                        60 -> "已部分退款"
                        70 -> "已关闭"
                        else -> ""
                    }}"
                )
            }
            //售后状态
            helper.setText(R.id.tv_service_status_express, "售后状态　　${if (orderInfo.had_refund_info == 0) "无售后" else "有售后"}")
            //设置订单价格的相关信息
            setOrderPriceInfo(
                helper,
                if (orderInfo.order_type == 15) orderInfo.order_type else 2,orderInfo.freight, orderInfo.total_price, orderInfo.store_discount, orderInfo.platform_coupon_money, orderInfo.user_real_pay, ""
            )
        }
        //订单商品信息
        val orderGoods =
            if (expressOrderBean.order_info == null) ArrayList() else expressOrderBean.order_info!!.order_goods
        // The goods list is empty when order_info is missing, which hides the goods container.
        // can_refund falls back to 0, and the bean is null for express orders, so the goods
        // listener receives null as its bean.
        setOrderGoodsInfo(helper, orderGoods, TYPE_EXPRESS, expressOrderBean.order_info?.can_refund ?: 0, null)
        //收件人信息
        if (expressOrderBean.order_info == null) {
            // Without order_info, the receipt section uses the delivery wording (-1 is simply a
            // value other than 15) and the shipment block stays visible.
            setReceiptInfo(helper, expressOrderBean.consignee, -1)
            helper.setGone(R.id.ll_shipment, true)
        } else {
            if (expressOrderBean.order_info!!.order_type == 15) {
                // Pickup orders pass 15 so the receipt section switches to pickup-person wording
                // and hides the address, and the shipment block is hidden.
                setReceiptInfo(helper, expressOrderBean.consignee, expressOrderBean.order_info!!.order_type)
                helper.setGone(R.id.ll_shipment, false)
            } else {
                setReceiptInfo(helper, expressOrderBean.consignee, -1)
                helper.setGone(R.id.ll_shipment, true)
            }
        }
        // A new ExpressAdapter is created and attached to the nested logistics list on every bind,
        // replacing the one from the previous bind.
        val expressAdapter = ExpressAdapter(R.layout.layout_item_express_list)
        val rvList = helper.getView<RecyclerView>(R.id.rv_express_list)
        rvList?.layoutManager = LinearLayoutManager(mContext)
        rvList?.adapter = expressAdapter
        expressAdapter.setEmptyView(R.layout.layout_empty_express_list, rvList)
        // The empty view is registered but switched off first, and switched on only when logistics
        // is missing or has no entries. So it appears only when there is nothing to list.
        expressAdapter.isUseEmpty(false)
        expressAdapter.setNewData(expressOrderBean.logistics?.data)
        if (expressOrderBean.logistics == null || expressOrderBean.logistics?.data.isNullOrEmpty()){
            expressAdapter.isUseEmpty(true)
        }
    }

    private fun convertStoreFrontInfo(helper: BaseViewHolder, item: MultiItemEntity) {
        val normalOrderBean = item as NormalOrderBean
        // The header type label is fixed for each layout; only the subtype label comes from
        // mEsOrderTypeName.
        helper.setText(R.id.tv_order_type, "门店")
        helper.setText(R.id.tv_order_sub_type, mEsOrderTypeName)
        helper.setText(R.id.tv_order_status, normalOrderBean.status_name)
        // A blank cashier name shows "--".
        helper.setText(
            R.id.tv_cashier_name, "收银员：${
            if (normalOrderBean.cashier_name.isNullOrBlank()) "--" else normalOrderBean.cashier_name}"
        )
        // Buyer wording: if there is no buyer_info, or both names are blank, the anonymous walk-in
        // text is shown. Otherwise member_name takes priority over buyer_name.
        helper.setText(
            R.id.tv_buyer_name, when {
                normalOrderBean.buyer_info == null -> "买家：散客(匿名买家)"
                !normalOrderBean.buyer_info?.member_name.isNullOrBlank() -> "买家：${normalOrderBean.buyer_info?.member_name}"
                !normalOrderBean.buyer_info?.buyer_name.isNullOrBlank() -> "买家：${normalOrderBean.buyer_info?.buyer_name}"
                else -> "买家：散客(匿名买家)"
            }
        )
        // order_sn is shown as given, with no "--" fallback.
        helper.setText(R.id.tv_order_sn, "订单编号　　${normalOrderBean.order_sn}")
        helper.setText(R.id.tv_order_time, "下单时间　　${
        if (normalOrderBean.created_at.isNullOrBlank() || normalOrderBean.created_at == "0") "未下单" else TimeUtils.getStrTime4(normalOrderBean.created_at)}"
        )
        helper.setText(R.id.tv_pay_time, "付款时间　　${
        if (normalOrderBean.pay_time.isNullOrBlank() || normalOrderBean.pay_time == "0") "未付款" else TimeUtils.getStrTime4(normalOrderBean.pay_time)}"
        )
        helper.setText(R.id.tv_finish_time, "关单时间　　${
        if (normalOrderBean.finished_time.isNullOrBlank() || normalOrderBean.finished_time == "0")"未关单" else TimeUtils.getStrTime4(normalOrderBean.finished_time)}"
        )
        //订单商品信息
        val list = normalOrderBean.order_goods
        // The NormalOrderBean is passed through so renderGoodsItem can check its order_type and
        // hand it to the goods listener. The price call after it uses type 1, with freight left
        // empty because that row is hidden for store-front orders.
        setOrderGoodsInfo(helper, list, TYPE_STORE_FRONT, normalOrderBean.can_refund, normalOrderBean)
        //价格设置
        setOrderPriceInfo(
            helper,
            1,
            "",
            normalOrderBean.total_price,
            normalOrderBean.store_discount,
            normalOrderBean.platform_coupon_money,
            normalOrderBean.user_real_pay,
            ""
        )
    }

    private fun convertSafeguardInfo(helper: BaseViewHolder, item: MultiItemEntity) {
        val safeguardOrderBean = item as SafeguardOrderBean
        // refund_info may be null; every use below either checks it or falls back to an empty
        // string.
        val refundInfo = safeguardOrderBean.refund_info
        helper.setText(R.id.tv_order_type, "维权")
        helper.setText(R.id.tv_order_sub_type, mEsOrderTypeName)
        helper.setText(R.id.tv_order_status, refundInfo?.status_name)
        //售后单信息
        setSafeguardOrderBaseInfo(helper, refundInfo)
        //订单商品信息
        if (refundInfo == null || refundInfo.order_goods == null) {
            // A missing refund_info or goods list binds an empty list, which hides the goods
            // container. can_refund 0 and a null bean have no effect here, because renderGoodsItem
            // ignores both for TYPE_SAFEGUARD.
            setOrderGoodsInfo(helper, ArrayList(), TYPE_SAFEGUARD, 0, null)
        } else {
            setOrderGoodsInfo(helper, refundInfo.order_goods, TYPE_SAFEGUARD, 0, null)
        }
        //价格设置(未使用的参数设置为空串)
        setOrderPriceInfo(
            helper,
            4,
            "",
            refundInfo?.total_price ?: "",
            "",
            "",
            refundInfo?.user_real_pay ?: "",
            refundInfo?.refund_amount ?: ""
        )
        //买家信息
        setBuyerInfo(helper, safeguardOrderBean.user_info, refundInfo?.order_type)
        //收件人信息
        if (refundInfo != null && refundInfo.order_type == 15) {
            // Pickup cases hide the receipt section entirely. All other cases, including a null
            // refund_info, bind it with delivery wording.
            helper.setGone(R.id.ll_receipt_info, false)
        } else {
            setReceiptInfo(helper, safeguardOrderBean.consignee, -1)
        }
        //说明信息
        setConsultationInfo(helper, safeguardOrderBean.consultation, refundInfo)
    }

    /**
     * 售后单信息
     * @param refundInfo RefundInfo?
     */
    private fun setSafeguardOrderBaseInfo(helper: BaseViewHolder, refundInfo: RefundInfo?) {

        // With no refundInfo, the whole after-sales block keeps whatever visibility and text the
        // layout or an earlier bind of this view left behind.
        if (refundInfo == null) {
            return
        }
        //服务单状态显示
        helper.setGone(R.id.ll_time_remaining, if (refundInfo.order_type == 15) false else true)
        // Pickup cases (order_type 15) hide the countdown row and the agree button;
        // ll_status_service is always shown.
        helper.setGone(R.id.tv_operation_service, if (refundInfo.order_type == 15) false else true)
        helper.setGone(R.id.ll_status_service, true)
        // refund_type 1 reads as exchange (换货); any other value reads as refund (退款). The same
        // rule is used again in setConsultationInfo.
        val refundType = if (refundInfo.refund_type == 1) "换货" else "退款"
        //如果未处理
        if (refundInfo.status == 10) {
            // Status 10 is the unhandled state. It is the only state that starts a countdown and
            // wires the agree and reject buttons.
            helper.setGone(R.id.ll_order_after_service_not_refund, true)
            helper.setGone(R.id.ll_other_operation, if (refundInfo.order_type == 15) false else true)
            helper.setGone(R.id.ll_refund_amount, false)
            helper.setText(R.id.tv_title_service, "买家申请${refundType}，待卖家处理")
            helper.setText(R.id.tv_time_right, "则申请达成并自动为买家${refundType}")
            helper.setText(R.id.tv_operation_service, "同意${refundType}")
            helper.setText(R.id.tv_other_operation, "驳回${refundType}")
            // refund_remaining_time is treated as seconds and scaled to milliseconds; for example,
            // 90 becomes 90000.
            var refundTime = refundInfo.refund_remaining_time.toLong() * 1000
            // The timer is given tv_time_remaining and a 1000 ms step, and is stored in mDownTimer
            // so the next convert or cancelDownTimer can stop it. Its end callback does nothing.
            mDownTimer = OrderDetailCountDownTimer(mContext,
                refundTime,
                1000,
                helper.getView(R.id.tv_time_remaining),
                object : OrderDetailCountDownTimer.OnEndListener {
                    override fun onEnd() {
                    }
                })
            mDownTimer?.start()
            // These register the two buttons with the adapter's item-child click handling, so taps
            // reach whatever item-child listener the adapter's user has set.
            helper.addOnClickListener(R.id.tv_operation_service)
            helper.addOnClickListener(R.id.tv_other_operation)
        } else {
            // Any status other than 10 hides the action block and the reject button.
            helper.setGone(R.id.ll_order_after_service_not_refund, false)
            helper.setGone(R.id.ll_other_operation, false)
            // Status 30 means success. The refund amount row appears only for refund_type 2, so
            // exchanges and other types hide it.
            if (refundInfo.status == 30) {
                helper.setText(R.id.tv_refund_state_desc, "${refundType}成功")
                if (refundInfo.refund_type == 2) {
                    helper.setGone(R.id.ll_refund_amount, true)
                    helper.setText(R.id.tv_refund_amount, "¥${refundInfo.refund_amount}")
                } else {
                    helper.setGone(R.id.ll_refund_amount, false)
                }
            } else { // 可能是任何状态
                // Every status other than 10 and 30 shows the rejected wording.
                helper.setText(R.id.tv_refund_state_desc, "拒绝${refundType}")
                helper.setGone(R.id.ll_refund_amount, false)
            }

        }
        //售后单信息显示
        helper.setGone(R.id.ll_ship_status_base, if (refundInfo.order_type == 15) false else true)
        // The shipping status, company and number rows are hidden for pickup cases, but their text
        // is still set below either way.
        helper.setGone(R.id.ll_ship_company_base, if (refundInfo.order_type == 15) false else true)
        helper.setGone(R.id.ll_ship_number_base, if (refundInfo.order_type == 15) false else true)
        //售后单号
        helper.setText(R.id.tv_service_sn_base, if (refundInfo.service_sn.isNullOrBlank()) "--" else refundInfo.service_sn)
        //申请时间
        helper.setText(R.id.tv_apply_time_base, if (refundInfo.refund_apply_time.isNullOrBlank() || refundInfo.refund_apply_time == "0") "--" else TimeUtils.getStrTime4(refundInfo.refund_apply_time))
        //申请类型
        helper.setText(R.id.tv_service_type_base, refundType)
        //申请原因
        helper.setText(R.id.tv_service_reason_base, if (refundInfo.refund_cause.isNullOrBlank()) "--" else refundInfo.refund_cause)
        //发货状态
        helper.setText(
            R.id.tv_ship_status_base, if (refundInfo.is_ship == 1) "已发货" else "未发货")
        //快递公司
        helper.setText(R.id.tv_ship_company_base, if (refundInfo.shipment_name.isNullOrBlank()) "--" else refundInfo.shipment_name)
        //快递单号
        helper.setText(R.id.tv_ship_number_base, if (refundInfo.shipment_number.isNullOrBlank()) "--" else refundInfo.shipment_number)
        //订单编号
        helper.setText(R.id.tv_order_sn_base, if (refundInfo.order_sn.isNullOrBlank()) "--" else refundInfo.order_sn)
        //下单时间
        helper.setText(R.id.tv_order_time_base, if (refundInfo.order_create_time.isNullOrBlank() || refundInfo.order_create_time == "0") "--" else TimeUtils.getStrTime4(refundInfo.order_create_time))
        //付款时间
        helper.setText(R.id.tv_pay_time_base, if (refundInfo.pay_time.isNullOrBlank() || refundInfo.pay_time == "0") "--" else TimeUtils.getStrTime4(refundInfo.pay_time))
    }

    /**
     * “沟通及处理结果”相关信息
     */
    private fun setConsultationInfo(helper: BaseViewHolder, consultation: ConsultationBean?, refundInfo: RefundInfo?) {
        // If either argument is null, the whole section is left unbound.
        if (refundInfo == null || consultation == null) {
            return
        }
        val type = if (refundInfo.refund_type == 1) "换货" else "退款"
        //退款结果
        if (consultation!!.refund_result != null) {
            // Each of the three sub-sections is shown only when its part of consultation is
            // present. Parts that are absent are not hidden here, so they keep the visibility the
            // layout gives them.
            helper.setGone(R.id.ll_refund_result, true)
            val refundResult = consultation.refund_result
            // Result status 30 reads as success (成功); anything else reads as rejected (拒绝).
            helper.setText(R.id.tv_refund_result, if (refundResult.status == 30) "${type}成功" else "拒绝${type}")
            helper.setText(R.id.tv_refund_result_time, TimeUtils.getStrTime4(refundResult.active_time))
            GlideLoadUtils.loadCircleAvatar(mContext, helper.getView(R.id.avatar_seller_result), refundResult.avatar)
        }
        //商家备注
        if (consultation.seller != null) {
            helper.setGone(R.id.ll_seller_remark, true)
            helper.setGone(R.id.divider_seller_remark, true)
            // Seller status 30 reads as agreed and in progress; any other value reads as refused.
            val seller = consultation.seller
            //时间
            helper.setText(R.id.tv_seller_remark_time, TimeUtils.getStrTime4(seller.active_time))
            //内容
            if (!seller.remark.isNullOrBlank()) {
                // The remark is written only when it is non-blank; otherwise the view keeps
                // whatever text it already had.
                helper.setText(R.id.tv_seller_remark, seller.remark.toString())
            }
            //商家状态说明
            helper.setText(
                R.id.remark_result, if (seller.status == 30) "商家同意${type}，${type}中"
                else "商家拒绝${type}"
            )
            //头像
            GlideLoadUtils.loadCircleAvatar(mContext, helper.getView(R.id.avatar_seller), seller.avatar)
        }
        //买家说明
        if (consultation.buyer != null) {
            helper.setGone(R.id.divider_buyer_reason, true)
            helper.setGone(R.id.ll_buyer_reason, true)
            // As with the seller remark, the cause and description below overwrite their views
            // only when non-blank.
            val buyer = consultation.buyer
            //申请时间
            helper.setText(R.id.tv_apply_time, (TimeUtils.getStrTime4(buyer.apply_time)))
            //申请原因
            if (!buyer.refund_cause.isNullOrBlank()) {
                helper.setText(R.id.tv_reason, buyer.refund_cause)
            }
            //申请描述
            if (!buyer.refund_reason.isNullOrBlank()) {
                helper.setText(R.id.tv_reason_desc, buyer.refund_reason)
            }
            //售后类型和状态
            helper.setText(R.id.tv_buyer_title, "买家申请${type}")
            //头像
            GlideLoadUtils.loadCircleAvatar(mContext, helper.getView(R.id.avatar_buyer), buyer.avatar)
        }
    }

    /**
     * 买家信息
     */
    private fun setBuyerInfo(helper: BaseViewHolder, userInfo: UserInfo?, order_type: Int?) {
        // Only order_type 15 switches both titles to pickup-person wording. Null or any other type
        // keeps the buyer-info and nickname titles.
        helper.setText(
            R.id.tv_title_buyer_info, if (order_type == null || order_type != 15) "买家信息" else "提货人信息"
        )
        helper.setText(
            R.id.tv_title_buyer_name, if (order_type == null || order_type != 15) "昵称" else "提货人"
        )
        // A null userInfo, or a blank name or mobile, shows "--".
        if (userInfo == null) {
            helper.setText(R.id.tv_buyer_name, "--")
            helper.setText(R.id.tv_buyer_mobile, "--")
        } else {
            helper.setText(R.id.tv_buyer_name, if (userInfo.user_name.isNullOrBlank()) "--" else userInfo.user_name)
            helper.setText(R.id.tv_buyer_mobile, if (userInfo.user_mobile.isNullOrBlank()) "--" else userInfo.user_mobile)
        }
    }

    /**
     * 设置收货、提货、自提信息
     */
    private fun setReceiptInfo(helper: BaseViewHolder, consignee: ConsigneeBean?, orderType: Int) {
        // With no consignee, the whole receipt section is hidden.
        if (consignee == null) {
            helper.setGone(R.id.ll_receipt_info, false)
        } else {
            helper.setGone(R.id.ll_receipt_info, true)
            // Type 15 hides the address rows and uses pickup-person titles. Any other value, such
            // as the -1 callers pass, shows the address and uses delivery titles.
            if (orderType == 15) {
                helper.setGone(R.id.tv_receipt_address, false)
                    .setGone(R.id.ll_address, false)
                    .setText(R.id.tv_title_receipt, "提货人信息")
                    .setText(R.id.tv_title_name, "提货人")
            } else {
                helper.setGone(R.id.tv_receipt_address, true)
                    .setGone(R.id.ll_address, true)
                    .setText(R.id.tv_title_receipt, "收货信息")
                    .setText(R.id.tv_title_name, "收件人")
            }
            // These are set in both branches; blank fields show "--".
            helper.setText(R.id.tv_receipt_name, if (consignee.receiver_name.isNullOrBlank()) "--" else consignee.receiver_name)
                .setText(R.id.tv_receipt_mobile, if (consignee.receiver_mobile.isNullOrBlank()) "--" else consignee.receiver_mobile)
                .setText(R.id.tv_receipt_address, if (consignee.address.isNullOrBlank()) "--" else consignee.address)
        }
    }

    /**
     * 设置订单商品信息(最多显示三个，超出部分可展开)
     */
    private fun setOrderGoodsInfo(
        helper: BaseViewHolder, orderGoods: ArrayList<OrderDetailGoodsBean>?,
        type: Int,
        can_refund: Int,
        bean: NormalOrderBean?
    ) {
        // Shows the collapsed goods list: at most three rows, plus an expand footer when more
        // exist. unfoldGoods renders the full list, and the two methods call each other on
        // alternate footer clicks.
        val orderGoodsContainer =
            helper.getView<LinearLayout>(R.id.ll_container_order_detail_goods)
        // Clearing first stops repeated binds and expand/collapse toggles from stacking duplicate
        // rows.
        orderGoodsContainer.removeAllViews()
        if (orderGoods == null || orderGoods.isEmpty()) {
            orderGoodsContainer.visibility = View.GONE
        } else {
            orderGoodsContainer.visibility = View.VISIBLE
            // return@loop exits the labelled run block, which ends the forEach once it reaches
            // index 3. For example, a list of 5 renders items 0, 1 and 2.
            run loop@{
                orderGoods.forEachIndexed { index, it ->
                    if (index == 3) return@loop
                    renderGoodsItem(index, orderGoodsContainer, it, type, can_refund, bean)
                }
            }
            // The footer appears only when there are more than three goods; exactly three gives no
            // footer.
            if (orderGoods.size > 3) {
                val bottomDetailView = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_order_goods_item_bottom_detail, null)
                orderGoodsContainer.addView(bottomDetailView)
                val tvCollapse = bottomDetailView.findViewById<TextView>(R.id.tv_collapse)
                val ivCollapse = bottomDetailView.findViewById<ImageView>(R.id.ic_collapse)
                tvCollapse.text = "展开全部"
                ivCollapse.setImageResource(R.drawable.shop_ic_arrow_down_blue)
                // Clicking the footer shows the full list. The helper, list, type, can_refund and
                // bean are captured so unfoldGoods rebuilds with the same settings.
                bottomDetailView.clickListener {
                    unfoldGoods(helper, orderGoods, type, can_refund, bean)
                }
            }
        }
    }

    /**
     * 展开商品
     */
    private fun unfoldGoods(
        helper: BaseViewHolder,
        orderGoods: ArrayList<OrderDetailGoodsBean>?,
        type: Int,
        can_refund: Int,
        bean: NormalOrderBean?
    ) {
        val orderGoodsContainer =
            helper.getView<LinearLayout>(R.id.ll_container_order_detail_goods)
        // Clearing first replaces the collapsed rows and the old footer instead of appending to
        // them.
        orderGoodsContainer.removeAllViews()
        if (orderGoods == null || orderGoods.isEmpty()) {
            orderGoodsContainer.visibility = View.GONE
        } else {
            orderGoodsContainer.visibility = View.VISIBLE
            // Every item is rendered with its real index, so listener positions match those in the
            // collapsed view for the first three rows.
            orderGoods.forEachIndexed { index, it ->
                renderGoodsItem(index, orderGoodsContainer, it, type, can_refund, bean)
            }
            // The footer is added for any non-empty list. This method is only reached from the
            // expand footer, which needs more than three goods.
            val bottomDetailView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_order_goods_item_bottom_detail, null)
            orderGoodsContainer.addView(bottomDetailView)
            val tvCollapse = bottomDetailView.findViewById<TextView>(R.id.tv_collapse)
            val ivCollapse = bottomDetailView.findViewById<ImageView>(R.id.ic_collapse)
            tvCollapse.text = "收起"
            ivCollapse.setImageResource(R.drawable.shop_ic_arrow_up_blue)
            // Clicking collapses back to three rows by calling setOrderGoodsInfo again with the
            // same arguments.
            bottomDetailView.clickListener {
                setOrderGoodsInfo(helper, orderGoods, type, can_refund, bean)
            }
        }
    }

    /**
     * 渲染每一个商品项
     */
    private fun renderGoodsItem(
        index: Int,
        container: LinearLayout,
        orderDetailGoodsBean: OrderDetailGoodsBean,
        type: Int,
        can_refund: Int,
        bean: NormalOrderBean?
    ) {
        // A fresh row is inflated for each item and added to the container, so it is created at
        // the full size of the goods list.
        val goodsView = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_order_goods_item_order_detail, null, false)
        container.addView(goodsView)
        val ivGoodsImage = goodsView.findViewById<ImageView>(R.id.iv_goods_image)
        val tvGoodsName = goodsView.findViewById<TextView>(R.id.tv_goods_name)
        val tvGoodsSpec = goodsView.findViewById<TextView>(R.id.tv_goods_spec)
        val tvGoodsPrice = goodsView.findViewById<TextView>(R.id.tv_goods_price)
        val tvGoodsNum = goodsView.findViewById<TextView>(R.id.tv_goods_num)
        val tvRefundState = goodsView.findViewById<TextView>(R.id.tv_refund_status)
        val tvRefund = goodsView.findViewById<TextView>(R.id.tv_refund)

        GlideLoadUtils.loadImg(mContext, ivGoodsImage, orderDetailGoodsBean.default_image)
        // setText hides the name and spec views when blank. The count always shows because it has
        // the "x" prefix.
        setText(tvGoodsName, orderDetailGoodsBean.goods_name)
        setText(tvGoodsSpec, orderDetailGoodsBean.standard_desc)
        setText(tvGoodsNum, "x" + orderDetailGoodsBean.total_num)
        // A null or blank price shows ¥0.0.
        setMoneyText(tvGoodsPrice, orderDetailGoodsBean.goods_price)
        //门店和网店订单需要显示售后信息和申请售后
        if (type == TYPE_STORE_FRONT || type == TYPE_EXPRESS) {
            //订单是否可以申请售后(是1 ,否0)
            if (can_refund == 0) {
                // can_refund 0 hides the apply button and shows the status text, although that
                // text may end up empty and hidden below.
                tvRefund.visibility = View.GONE
                tvRefundState.visibility = View.VISIBLE
            } else if (can_refund == 1) { //如果可以申请售后
                // With can_refund 1, the button is shown only for store-front goods with status 0
                // whose bean has order_type 10 or 11, so express goods never show it. In other
                // cases its visibility is left as the layout set it.
                if (orderDetailGoodsBean.status == 0 &&
                    type == TYPE_STORE_FRONT &&
                    ((bean?.order_type == 11) || (bean?.order_type == 10))
                ) { //未发起售后
                    tvRefund.visibility = View.VISIBLE
                    tvRefundState.visibility = View.GONE
                }
            }
            //商品售后状态说明
            var refundDesc = ""
            // Goods status overrides the choice above. Status 10 shows pending refund (待退款).
            // Status 50 shows the refunded amount; for example, refund_amount 12.5 gives 退款¥12.5.
            // Status 40 with refund_type 1 shows exchange succeeded (换货成功). Each of these hides
            // the apply button.
            if (orderDetailGoodsBean.status == 10) {
                tvRefund.visibility = View.GONE
                tvRefundState.visibility = View.VISIBLE
                refundDesc = "待退款"
            } else if (orderDetailGoodsBean.status == 50) {
                tvRefund.visibility = View.GONE
                tvRefundState.visibility = View.VISIBLE
                refundDesc = "退款¥${orderDetailGoodsBean.refund_amount}"
            } else if (orderDetailGoodsBean.status == 40 && orderDetailGoodsBean.refund_type == 1) {
                tvRefund.visibility = View.GONE
                tvRefundState.visibility = View.VISIBLE
                refundDesc = "换货成功"
            }
            // setText hides the status view when refundDesc stays empty, so for other statuses it
            // ends up hidden even if it was made visible above.
            setText(tvRefundState, refundDesc)
            // The listener receives the store bean (null for express orders), the tapped view, and
            // the goods index within the full list, not an adapter position.
            tvRefund.clickListener {
                mOnClickGoodsItemListener?.onClick(bean, it, index)
            }
        }
    }

    /**
     * Used for every goods row: null or blank hides the view, so callers can pass optional fields
     * directly.
     */
    fun setText(textView: TextView, message: String?) {
        if (message.isNullOrBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = message
        }
    }

    /**
     * 设置金融相关的设置
     */
    private fun setMoneyText(textView: TextView, money: String?) {
        // Null or blank becomes ¥0.0; any other value is shown exactly as given after the currency
        // sign.
        if (money.isNullOrBlank()) {
            textView.text = "¥0.0"
        } else {
            textView.text = "¥${money}"
        }
    }

    /**
     * orderType selects which price rows show: 1 is store front, 2 is a delivered online order, 15
     * is pickup, and 4 is after-sales. Any other value changes nothing. Callers pass empty strings
     * for values their type does not display.
     */
    private fun setOrderPriceInfo(
        helper: BaseViewHolder,
        orderType: Int,
        freight: String?,
        totalPrice: String?,
        storeDiscount: String?,
        platformCouponMoney: String?,
        userRealPay: String?,
        refund_money: String?
    ) {
        //------------ 商品价格设置 -----------------
        when (orderType) {
            // Store front shows total, shop discount, coupon and paid amount, and hides freight
            // and the actual-payment row.
            1 -> {//1:门店
                helper.setGone(R.id.ll_fee_express, false)
                helper.setGone(R.id.ll_real, false)
                helper.setGone(R.id.ll_total_money, true)
                helper.setGone(R.id.ll_shop_benefit, true)
                helper.setGone(R.id.ll_red_package, true)
                helper.setGone(R.id.ll_pay_money, true)
                helper.setText(R.id.tv_total_money, "¥$totalPrice")
                helper.setText(R.id.tv_shop_benefit, "-¥${storeDiscount}")
                helper.setText(R.id.tv_red_package, "-¥${platformCouponMoney}")
                helper.setText(R.id.tv_pay_money, "¥$userRealPay")
            }
            // Pickup shows only the total and paid amounts; its discount and coupon values are not
            // read at all.
            15 -> {//15:到店自提
                helper.setGone(R.id.ll_total_money, true)
                helper.setGone(R.id.ll_pay_money, true)
                helper.setGone(R.id.ll_fee_express, false)
                helper.setGone(R.id.ll_shop_benefit, false)
                helper.setGone(R.id.ll_red_package, false)
                helper.setGone(R.id.ll_real, false)
                helper.setText(R.id.tv_total_money, "¥$totalPrice")
                helper.setText(R.id.tv_pay_money, "¥$userRealPay")
            }
            // A delivered online order is the only type that shows the freight row, on top of the
            // store-front rows.
            2 -> {//2: 网店配送运费订单
                helper.setGone(R.id.ll_fee_express, true)
                helper.setGone(R.id.ll_real, false)
                helper.setGone(R.id.ll_total_money, true)
                helper.setGone(R.id.ll_shop_benefit, true)
                helper.setGone(R.id.ll_red_package, true)
                helper.setGone(R.id.ll_pay_money, true)
                helper.setText(R.id.tv_fee_express, "¥${freight}")
                helper.setText(R.id.tv_total_money, "¥$totalPrice")
                helper.setText(R.id.tv_shop_benefit, "-¥${storeDiscount}")
                helper.setText(R.id.tv_red_package, "-¥${platformCouponMoney}")
                helper.setText(R.id.tv_pay_money, "¥$userRealPay")
            }
            // After-sales reuses the pay row to show the refund amount and renames its title,
            // while tv_real carries the buyer's actual payment. The freight, discount and coupon
            // rows are hidden, though their text is still set.
            4 -> {//4:维权
                helper.setGone(R.id.ll_fee_express, false)
                helper.setGone(R.id.ll_real, true)
                helper.setGone(R.id.ll_total_money, true)
                helper.setGone(R.id.ll_shop_benefit, false)
                helper.setGone(R.id.ll_red_package, false)
                helper.setGone(R.id.ll_pay_money, true)
                helper.setText(R.id.tv_fee_express, "¥${freight}")
                helper.setText(R.id.tv_total_money, "¥$totalPrice")
                helper.setText(R.id.tv_shop_benefit, "-¥${storeDiscount}")
                helper.setText(R.id.tv_red_package, "-¥${platformCouponMoney}")
                helper.setText(R.id.tv_real, "¥$userRealPay")
                helper.setText(R.id.tv_pay_money, "¥$refund_money")
                helper.setText(R.id.tv_title_main, "退款金额")
            }
        }
    }


    /**
     * Implemented by the hosting screen to react to a goods row's after-sales button. position is
     * the goods index within the order, and bean is null for express orders.
     */
    interface OnClickGoodsItemListener {
        fun onClick(bean: NormalOrderBean?, view: View?, position: Int)
    }

}
