/*
 * Binds each cart entry to a row of the cart popup list. Invalid entries are dimmed and lose their
 * quantity, price and spec controls. Rows tagged 1 or 2 in firstTag show a header whose text
 * depends on both the tag and isInvalid: a valid entry tagged FIRST_STICKY_VIEW gets the
 * selected-goods title with a clear-cart action, and an invalid entry tagged HAS_STICKY_VIEW gets
 * the invalid-goods title with a clear-invalid action. Quantity changes go out through the
 * onAddClick passed to the constructor. Taps on the header action and on the spec text go to the
 * adapter's child-click listener.
 */
package com.fenvitia.BeanLifeShop.view.checkout.goods

import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.view.container.AddWidget
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * description ：车的商品列表Adapter
 */
class CarPopAdapter(data: MutableList<CartItemBean>?,private val onAddClick: AddWidget.OnAddClick) : BaseQuickAdapter<CartItemBean, BaseViewHolder>(R.layout.item_car_pop_layout, data) {
    //tag〈1====首个购物车列表  2===== 有失效商品title  3===== 正常Item〉
    override fun convert(helper: BaseViewHolder, item: CartItemBean) {
        // setGone shows the header for firstTag 1 or 2 whatever isInvalid is, so a mismatched
        // pair, such as an invalid entry tagged 1, shows the header with both texts empty.
        helper.setGone(R.id.ll_invalid_title, (item.firstTag==HAS_STICKY_VIEW||item.firstTag==FIRST_STICKY_VIEW))
                .setGone(R.id.tv_invalid_tag, item.isInvalid)
                .setGone(R.id.tv_invalid, item.isInvalid)
                .setGone(R.id.addwidget, !item.isInvalid)
                .setGone(R.id.tv_cart_goods_price_txt, !item.isInvalid)
                .setGone(R.id.tv_cart_goods_stand_txt, !item.isInvalid)
                .setAlpha(R.id.tv_cart_goods_title, if (item.isInvalid) 0.5F else 1F)
                .setAlpha(R.id.ic_cart_goods_image, if (item.isInvalid) 0.5F else 1F)
                .setText(R.id.tv_cart_goods_title, item.name)
                .setText(R.id.tv_cart_goods_stand_txt, if (item.stock < item.num) "请重新选择商品规格" else item.standard_desc)
                .setText(R.id.tv_cart_goods_price_txt, "¥${if (item.is_changed== 1) item.changed_price else item.price}")
                .setText(R.id.tv_title_cart_header, if (item.isInvalid && item.firstTag==HAS_STICKY_VIEW) "失效商品" else (if (!item.isInvalid && item.firstTag==FIRST_STICKY_VIEW) "已选商品" else ""))
                .setText(R.id.tv_remove_cart_header, if (item.isInvalid && item.firstTag==HAS_STICKY_VIEW) "清空已失效商品" else (if (!item.isInvalid && item.firstTag==FIRST_STICKY_VIEW) "清空购物车" else ""))
                .apply {
                    // Joins the two header texts with a space and becomes the row's content
                    // description, so it is empty for rows without a header.
                    val descriptionStr = if (item.isInvalid && item.firstTag==HAS_STICKY_VIEW) "失效商品 清空已失效商品" else (if (!item.isInvalid && item.firstTag==FIRST_STICKY_VIEW) "已选商品 清空购物车" else "")
                    // Binds the widget to this entry, so its taps reach onAddClick together with
                    // the item.
                    helper.getView<AddWidget>(R.id.addwidget).setData(onAddClick, item, 1)
                    GlideLoadUtils.loadImg(mContext, helper.getView(R.id.ic_cart_goods_image), item.default_image)
                    //补充对layout_item的分类
                    if (helper.adapterPosition == 0){
                        // Position 0 always gets FIRST_STICKY_VIEW, even if its firstTag is 3.
                        helper.setTag(R.id.layout_item, FIRST_STICKY_VIEW)
                    }else{
                        // Later rows with firstTag 1 or 2 both become HAS_STICKY_VIEW, so
                        // FIRST_STICKY_VIEW appears only at position 0.
                        helper.setTag(R.id.layout_item, if (item.firstTag==HAS_STICKY_VIEW || item.firstTag==FIRST_STICKY_VIEW) HAS_STICKY_VIEW else NONE_STICKY_VIEW)
                    }
                    //设置itemview的key
                    helper.itemView.contentDescription = descriptionStr
                    // Registers these views for the adapter's OnItemChildClickListener rather than
                    // handling the taps here.
                    helper.addOnClickListener(R.id.tv_remove_cart_header)
                    helper.addOnClickListener(R.id.tv_cart_goods_stand_txt)
                    // Only the row whose layoutPosition equals itemCount - 1 gets the 80dp bottom
                    // margin; with 5 rows, position 4 gets 80dp and the others 15dp. The margin is
                    // set on every bind, so a recycled row that was last is reset to 15dp.
                    val position = helper.layoutPosition
                    val count = itemCount
                    val layoutItem = helper.getView<LinearLayout>(R.id.layout_item)
                    val layoutItemParams = layoutItem.layoutParams as RecyclerView.LayoutParams
                    //补充对最后一条数据的Margin补充
                    layoutItemParams.bottomMargin = if (position == count - 1) QMUIDisplayHelper.dpToPx(80) else QMUIDisplayHelper.dpToPx(15)
                }

    }
    /**
     * These values are used both for the entry's firstTag and for the tag stored on layout_item.
     */
    companion object{
        const val FIRST_STICKY_VIEW = 1 //第一个列
        const val HAS_STICKY_VIEW = 2 //吸顶
        const val NONE_STICKY_VIEW = 3 //自然滚动显示
    }
}
