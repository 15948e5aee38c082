/*
 * Binds one order card in a list: three header labels, up to three inflated goods rows, and a
 * money footer whose text depends on which amounts are present. Before writing new values, the
 * goods and money helpers each reset what a recycled card may still hold from a previous order.
 */
package com.fenvitia.BeanLifeShop.view.orders.adapter

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.orders.OrderListItemBean

class OrderAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<OrderListItemBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: OrderListItemBean) {
        helper.setText(R.id.tv_es_type, item.type_name)
        helper.setText(R.id.tv_es_order_type, item.order_type_name)
        helper.setText(R.id.tv_es_status, item.order_status_name)
        setOrderGoodsInfo(helper, item)
        setBottomMoneyInfo(helper, item)
    }

    private fun setBottomMoneyInfo(helper: BaseViewHolder, item: OrderListItemBean) {
        // When the total, paid and discount amounts are all null or blank, the footer and its
        // divider are hidden; a false flag to setGone hides the view.
        if (item.money.isNullOrBlank() && item.user_pay_money.isNullOrBlank() && item.cut_money.isNullOrBlank()) {
            helper.setGone(R.id.ll_money, false)
            helper.setGone(R.id.divider, false)
            return
        }
        // Shown again here because a recycled card may have been hidden for an earlier order.
        helper.setGone(R.id.ll_money, true)
        helper.setGone(R.id.divider, true)
        // For example, money "10" and cut_money "2" give 总价¥10，优惠¥2.
        if (!item.money.isNullOrBlank() && !item.cut_money.isNullOrBlank()) {
            helper.setText(R.id.tv_total_money, "总价¥" + item.money + "，优惠¥" + item.cut_money)
        } else {
            // With one amount missing, only the present one is written. If both are blank, the
            // total text is cleared.
            helper.setText(R.id.tv_total_money, "")
            if (item.money.isNullOrBlank() && !item.cut_money.isNullOrBlank()) {
                helper.setText(R.id.tv_total_money, "优惠¥" + item.cut_money)
            }
            if (item.cut_money.isNullOrBlank() && !item.money.isNullOrBlank()) {
                helper.setText(R.id.tv_total_money, "总价¥" + item.money)
            }
        }
        // A blank paid amount clears tv_pay_money, since a recycled view may hold another
        // order's value.
        if (!item.user_pay_money.isNullOrBlank()) {
            helper.setText(R.id.tv_pay_money, "实付¥" + item.user_pay_money)
        } else {
            helper.setText(R.id.tv_pay_money, "")
        }
    }

    private fun setOrderGoodsInfo(helper: BaseViewHolder, item: OrderListItemBean) {
        val list = item.order_goods
        val llContainer = helper.getView<LinearLayout>(R.id.ll_container_order_goods)
        // Cleared on each bind so that goods rows from the order this card showed before don't
        // pile up; an empty or null goods list leaves it empty.
        llContainer.removeAllViews()
        if (!list.isNullOrEmpty()){
            // At most three goods are shown; a bottom view hints at the rest.
            for ((index, orderGoodsBean) in list.withIndex()) {
                // Index 3 stops the loop after rows 0 to 2, so with five goods, three rows are
                // drawn and the bottom view follows.
                if (index == 3)
                    break
                val goodsItemView = LayoutInflater.from(mContext).inflate(R.layout.layout_order_goods_item, null)
                llContainer.addView(goodsItemView)
                val ivGoods = goodsItemView.findViewById<ImageView>(R.id.iv_order_goods)
                // Each row's picture is loaded from the goods' default_image through the shared
                // Glide helper.
                GlideLoadUtils.loadImg(mContext, ivGoods, orderGoodsBean.default_image)
                val goodsName = goodsItemView.findViewById<TextView>(R.id.tv_es_order_goods_name)
                val specName = goodsItemView.findViewById<TextView>(R.id.tv_es_order_goods_spec)
                val num = goodsItemView.findViewById<TextView>(R.id.tv_es_order_goods_num)
                val price = goodsItemView.findViewById<TextView>(R.id.tv_es_order_goods_price)
                val refundStatus = goodsItemView.findViewById<TextView>(R.id.tv_refund_status)
                goodsName.text = orderGoodsBean.goods_name
                specName.text = orderGoodsBean.standard_desc
                // Quantity and price are shown as prefixed text; for example, total_num 2 gives
                // x2.
                num.text = "x" + orderGoodsBean.total_num
                price.text = "¥" + orderGoodsBean.goods_price
                refundStatus.text=orderGoodsBean.refund_status_name
            }
            // The bottom view is added only when goods were cut off, so exactly three goods get no
            // hint.
            if(list.size>3){
                val bottomView=LayoutInflater.from(mContext).inflate(R.layout.layout_order_goods_item_bottom, null)
                llContainer.addView(bottomView)
            }
        }
    }

    /**
     * Maps refund codes 10 to 50 onto status labels; any other code leaves the text as it was.
     */
    private fun setRefundStatus(tvRefundStatus:TextView,refundStatus:Int){
            when(refundStatus){
                10->tvRefundStatus.text="待退款"
                20->tvRefundStatus.text="已拒绝"
                30->tvRefundStatus.text="已退款"
                40->tvRefundStatus.text="已撤销"
                50->tvRefundStatus.text="已关闭"
            }
    }
}
