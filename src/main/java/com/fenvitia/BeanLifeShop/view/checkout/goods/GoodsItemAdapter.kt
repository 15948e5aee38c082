/*
 * Binds each goods row with its name, lowest price, stock, cart count and first image, plus either
 * an inline add widget or a choose-attributes button. Clicks on the add widget, row, attribute
 * button, title and edit icon go through BaseQuickAdapter's child-click listener, and the add
 * widget also gets onAddClick directly. A row shows a category header when it is first or when its
 * category differs from the previous row's. Its layout_item tag records which case applies, using
 * the companion constants.
 */
package com.fenvitia.BeanLifeShop.view.checkout.goods

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.view.container.AddWidget
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean

class GoodsItemAdapter(private val goodsList:ArrayList<MemberGoodsItemBean>?, private val onAddClick: AddWidget.OnAddClick):
        BaseQuickAdapter<MemberGoodsItemBean, BaseViewHolder>(R.layout.item_group_goods_list){

    override fun convert(helper: BaseViewHolder, item: MemberGoodsItemBean) {
        helper.getView<AddWidget>(R.id.addwidget).setData(onAddClick,item,2)
        // setGone's flag means visible: is_format 0 shows the choose-attributes button, any other
        // value the inline add widget, as the till's price edit (is_format 1) expects one SKU.
        helper.setGone(R.id.addwidget,item.is_format()!=0)
        helper.setGone(R.id.fl_choose_attrs,item.is_format()==0)
                .setGone(R.id.tv_cart_num_attrs,item.shop_cart_num>0)
                .setText(R.id.tv_item_title, item.name)
                .setText(R.id.tv_item_des, "¥${item.min_price}")
                .setText(R.id.tv_item_stock, "库存：${item.stock}件")
                .setText(R.id.tv_cart_num_attrs, item.shop_cart_num.toString())
                .addOnClickListener(R.id.addwidget)
                .addOnClickListener(R.id.layout_item)
                .addOnClickListener(R.id.fl_choose_attrs)
                .addOnClickListener(R.id.tv_item_title)
                .addOnClickListener(R.id.iv_item_main_edit)

        // Only the first image is loaded. A null or empty list passes an empty path to loadImg.
        GlideLoadUtils.loadImg(mContext, helper.getView(R.id.iv_item_img),if(item.images.isNullOrEmpty()) "" else item.images!![0])

        //类别显示
        if (helper.adapterPosition == 0){ //第一个不关注
            helper.setVisible(R.id.stick_header,true)
                    .setText(R.id.tv_header,item.category_name)
                    .setTag(R.id.layout_item, FIRST_STICKY_VIEW)
        }
        else{
            // This compares against goodsList, which must be non-null and indexed like the
            // adapter's rows. TextUtils.equals counts two nulls as equal. For categories A, A, B
            // the rows get FIRST, NONE and HAS tags.
            if (!TextUtils.equals(item.category_name,goodsList!![helper.adapterPosition-1].category_name)){
                helper.setVisible(R.id.stick_header,true)
                        .setText(R.id.tv_header,item.category_name)
                        .setTag(R.id.layout_item, HAS_STICKY_VIEW)
            }else{
                // setGone with false removes the header, so it takes no space.
                helper.setGone(R.id.stick_header,false)
                        .setTag(R.id.layout_item, NONE_STICKY_VIEW)
            }
        }

        // Every row carries its category in contentDescription, whether or not it shows a header.
        helper.itemView.contentDescription = item.category_name
    }

    /**
     * These are the tag values stored on layout_item, naming each row's header role.
     */
    companion object {
        const val FIRST_STICKY_VIEW = 1
        const val HAS_STICKY_VIEW = 2
        const val NONE_STICKY_VIEW = 3
    }


}
