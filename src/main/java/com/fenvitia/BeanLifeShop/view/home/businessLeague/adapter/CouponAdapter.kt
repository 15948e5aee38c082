/*
 * Binds a mixed coupon list to a RecyclerView, choosing one of three row layouts by item type:
 * full-reduction store coupons, single-product coupons and exchange coupons. The init block
 * registers a layout for each type code. convert then sends each row to a binder that casts the
 * item to its bean class and fills in text, images and colours. Every binder sets both the expired
 * and the active look, because rows are recycled and would otherwise keep the previous item's
 * styling.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.adapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.SellerSingleCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.SellerWholeShopCouponListBean

/**
 * 优惠券列表
 *
 * CouponFragment hands over its List<MultiItemEntity?>? as is; the adapter keeps that list.
 */
@Suppress("UNCHECKED_CAST")
class CouponAdapter(data: List<MultiItemEntity?>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data as List<MultiItemEntity>?) {
    /**
     * These are the codes each item reports through itemType. Each binder casts by code, so an
     * item must report the code that matches its bean class, or the cast in its binder throws
     * ClassCastException.
     */
    companion object {
        var ITEM_TYPE_ONE = 10
            private set
        var ITEM_TYPE_TWO = 20
            private set
        var ITEM_TYPE_THREE = 30
            private set
    }

    /**
     * Each code maps to its own row layout, so every view id used by the matching binder has to
     * exist in that layout.
     */
    init {
        addItemType(ITEM_TYPE_ONE, R.layout.list_item_coupon_type_one)
        addItemType(ITEM_TYPE_TWO, R.layout.list_item_coupon_type_two)
        addItemType(ITEM_TYPE_THREE, R.layout.list_item_coupon_type_three)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // An item whose type is none of the three codes matches no branch and gets no data bound.
        when (item.itemType) {
            ITEM_TYPE_ONE -> {
                convertfullcouponItem(helper, item)
            }
            ITEM_TYPE_TWO -> {
                convertSingleCouponItem(helper, item)
            }
            ITEM_TYPE_THREE -> {
                convertExChangeCouponItem(helper, item)
            }
        }
    }

    /**
     * 兑换券
     */
    private fun convertExChangeCouponItem(helper: BaseViewHolder, item: MultiItemEntity) {
        val it = item as ExchangeCouponListBean.ListBean.DataBean

        // Loads the first goods image, or an empty path when goods or its image list is null or
        // the list is empty.
        GlideLoadUtils.loadImg(mContext, helper.getView<ImageView>(R.id.iv_goods), it?.goods?.images?.takeIf { it.isNotEmpty() }
                ?.get(0) ?: "")
        // The price reads like "¥12.5" from goods.min_price, or is blank when goods is null. The
        // expiry text set here is replaced further down for expired coupons.
        helper.setText(R.id.tv_goods_name, it.name) //名字
                .setText(R.id.tv_goods_old_price, if (it.goods != null) "¥${it.goods!!.min_price}" else "") //兑换券价格
                .setText(R.id.tv_surplus, "剩余：${it?.lave_stock}件") //库存
                .setText(R.id.tv_valid_time, "${TimeUtils.getChineseTime(it.use_end_time.toString())}到期")//使用到期时间
        // setGone shows the view when the condition is true and hides it with GONE otherwise, so
        // only one of the stock count and the sold-out label appears. A lave_stock of 3 shows
        // "剩余：3件", and 0 shows the sold-out label instead. lave_stock must be non-null, or the !!
        // throws.
        helper.setGone(R.id.tv_surplus, it.lave_stock!!.toInt() > 0) //剩余
        helper.setGone(R.id.tv_sell_out, it.lave_stock!!.toInt() <= 0)//售完

        // An expired coupon (is_expired == 1) shows the delete and lapse labels and hides the
        // arrow. A value of 0 shows only the arrow, and any other value hides all three.
        helper.setGone(R.id.tv_del, it.is_expired == 1) // 删除字样
        helper.setGone(R.id.iv_next, it.is_expired == 0)// 箭头
        helper.setGone(R.id.tv_lapse, it.is_expired == 1)

        // This block must run after the chained setText, so that for expired coupons the expiry
        // date is overwritten with the can't-be-used text. Both branches set all four colours, so
        // a recycled row never keeps the previous item's colours.
        if (it.is_expired == 1) {
            helper.setText(R.id.tv_valid_time, "已过期无法使用")
            helper.setTextColor(R.id.tv_goods_name, ContextCompat.getColor(mContext, R.color.color_A50_333333)) // 名字颜色
            helper.setTextColor(R.id.tv_surplus, ContextCompat.getColor(mContext, R.color.color_A50_333333)) // 库存颜色
            helper.setTextColor(R.id.tv_goods_old_price, ContextCompat.getColor(mContext, R.color.color_A50FB5657)) // 价格颜色
            helper.setTextColor(R.id.tv_sell_out, ContextCompat.getColor(mContext, R.color.color_A503C80EB)) // 售完颜色
        } else {
            helper.setTextColor(R.id.tv_goods_name, ContextCompat.getColor(mContext, R.color.color_333333)) // 名字颜色
            helper.setTextColor(R.id.tv_surplus, ContextCompat.getColor(mContext, R.color.color_333333)) // 库存颜色
            helper.setTextColor(R.id.tv_goods_old_price, ContextCompat.getColor(mContext, R.color.colorSubRed)) // 价格颜色
            helper.setTextColor(R.id.tv_sell_out, ContextCompat.getColor(mContext, R.color.colorTextBlue)) // 售完颜色
        }
        // Registers tv_del as a child-click target so that taps on it reach the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.tv_del)
    }

    /**
     * 满减
     */
    private fun convertfullcouponItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Fills the store logo, name and threshold text. For example, pay_money 100 and money 10
        // give "满100减10", and distance 500 gives "距离 <500m".
        val it = item as SellerWholeShopCouponListBean.ListBean

        GlideLoadUtils.loadImg(mContext, helper.getView<ImageView>(R.id.iv_goods), it.store_logo)  //店铺头像

        // setVisible hides with INVISIBLE rather than GONE, so the lapse label keeps its space in
        // the layout when the coupon is active.
        helper.setVisible(R.id.tv_lapse, it.is_expired == 1)//失效

                .setText(R.id.tv_store_name, it.store_name) //店铺名字
                .setText(R.id.tv_store_desc, "满${it.pay_money}减${it.money}")//满减详情
                .setText(R.id.tv_tui_distance, "距离 <${it.distance}m") //距离

        // Expired coupons get the dimmed colours and the alpha-10 background. Both branches reset
        // the background drawable as well as the colours, for recycled rows.
        if (it.is_expired == 1) {
            helper.setTextColor(R.id.tv_store_name, ContextCompat.getColor(mContext, R.color.color_A50_333333))//店铺名字颜色
                    .setTextColor(R.id.tv_tui_distance, ContextCompat.getColor(mContext, R.color.color_A50_787878))//距离颜色
                    .setTextColor(R.id.tv_store_desc, ContextCompat.getColor(mContext, R.color.color_A50FB5657))//满减详情颜色
            helper.getView<TextView>(R.id.tv_store_desc).setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_background_red_alpha_10_3dp_corner))
        } else {
            helper.setTextColor(R.id.tv_store_name, ContextCompat.getColor(mContext, R.color.color_333333))
                    .setTextColor(R.id.tv_tui_distance, ContextCompat.getColor(mContext, R.color.colorTextGray))
                    .setTextColor(R.id.tv_store_desc, ContextCompat.getColor(mContext, R.color.colorRed))//满减详情颜色
            helper.getView<TextView>(R.id.tv_store_desc).setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_background_red_alpha_20_3dp_corner))
        }
        // Registers tv_del as a child-click target, as in the other binders.
        helper.addOnClickListener(R.id.tv_del)
    }


    /**
     * 单品券
     */
    private fun convertSingleCouponItem(helper: BaseViewHolder, item: MultiItemEntity) {
        val it = item as SellerSingleCouponListBean.ListBean

        // Loads the first goods image. A null goods, a null image list and an empty list all end
        // in a load with an empty path.
        if (it?.goods?.images != null && it?.goods?.images!!.size >= 0) {
            GlideLoadUtils.loadImg(mContext, helper.getView<ImageView>(R.id.iv_goods), it?.goods?.images?.takeIf { it.isNotEmpty() }
                    ?.get(0) ?: "")
        } else {
            GlideLoadUtils.loadImg(mContext, helper.getView<ImageView>(R.id.iv_goods), "")
        }

        // The special price reads like "¥9.9" and the original like "原价：¥19.9". The lapse text is
        // set on every bind, whether or not it is visible.
        helper.setText(R.id.tv_special_price, "¥${it.special_price}")//特惠卷价格
                .setText(R.id.tv_goods_name, it?.goods?.name) //名字
                .setText(R.id.tv_goods_old_price, "原价：¥${it?.goods?.min_price}") //原价 min_price

                .setVisible(R.id.tv_lapse, it.is_expired == 1)//失效
                .setText(R.id.tv_lapse, "失 效")

        // Expired coupons also swap the price-tag icon for the grey variant. The active branch
        // restores the normal icon so a recycled row does not keep the grey one.
        if (it.is_expired == 1) {
            helper.setTextColor(R.id.tv_goods_name, ContextCompat.getColor(mContext, R.color.color_A50_333333)) // 名字颜色
                    .setTextColor(R.id.tv_special_price, ContextCompat.getColor(mContext, R.color.color_A50FB5657)) // 特惠颜色
                    .setTextColor(R.id.tv_goods_old_price, ContextCompat.getColor(mContext, R.color.color_A50_787878)) // 原价颜色
            helper.getView<LinearLayout>(R.id.ll_special_price)?.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_background_red_alpha_10_3dp_corner))
            helper.getView<ImageView>(R.id.iv_special_price).setImageResource(R.drawable.ic_single_coupon_gray_bg)
        } else {
            helper.setTextColor(R.id.tv_goods_name, ContextCompat.getColor(mContext, R.color.color_333333)) // 名字颜色
                    .setTextColor(R.id.tv_special_price, ContextCompat.getColor(mContext, R.color.colorRed)) // 特惠颜色
                    .setTextColor(R.id.tv_goods_old_price, ContextCompat.getColor(mContext, R.color.colorTextGray)) // 原价颜色
            helper.getView<LinearLayout>(R.id.ll_special_price)?.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_background_red_alpha_20_3dp_corner))
            helper.getView<ImageView>(R.id.iv_special_price).setImageResource(R.drawable.ic_single_coupon_bg)
        }

        // Registers tv_del as a child-click target, as in the other binders.
        helper.addOnClickListener(R.id.tv_del)
    }
}
