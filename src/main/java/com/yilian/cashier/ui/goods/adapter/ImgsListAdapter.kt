package com.yilian.cashier.ui.goods.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.ImageBean

/**
 * The goods pictures of the publish and edit screens, in a grid whose rows can be dragged into
 * another order. Each ImageBean's logo_name is the picture's url; the screens keep one add
 * placeholder at the end, whose logo_name starts with "android.resource://": it shows the add
 * icon and no delete button. The delete button (iv_delete) reaches the screen's
 * onItemChildClickListener.
 */
class ImgsListAdapter(data: ArrayList<ImageBean>) :
    BaseItemDraggableAdapter<ImageBean, BaseViewHolder>(R.layout.item_adapter_imgs_list, data) {

    companion object {
        /** How the screens' add placeholder (their addImgStr) starts. */
        const val ADD_IMG = "android.resource://"
    }

    override fun convert(helper: BaseViewHolder, item: ImageBean) {
        val isAdd = item.logo_name.startsWith(ADD_IMG)
        val ivImg = helper.getView<ImageView>(R.id.iv_img)
        if (isAdd) {
            ivImg.setImageResource(R.drawable.ic_add)
        } else {
            GlideLoadUtils.loadImg(mContext, ivImg, item.logo_name)
        }
        helper.setGone(R.id.iv_delete, !isAdd)
        helper.addOnClickListener(R.id.iv_delete)
    }
}
