package com.yilian.cashier.ui.goods.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.VideoBean

/**
 * The goods video of the online publish screen: one entry, either the video (logo_name is its
 * url or local path; its first frame is shown with a delete button, iv_delete) or the add
 * placeholder, whose logo_name starts with "android.resource://".
 */
class VideoListAdapter(data: ArrayList<VideoBean>) :
    BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.item_adapter_imgs_list, data) {

    override fun convert(helper: BaseViewHolder, item: VideoBean) {
        val isAdd = item.logo_name.startsWith(ImgsListAdapter.ADD_IMG)
        val ivImg = helper.getView<ImageView>(R.id.iv_img)
        if (isAdd) {
            ivImg.setImageResource(R.drawable.ic_add)
        } else if (item.logo_name.startsWith("/")) {
            // a video just picked on the device, not uploaded yet
            Glide.with(mContext).load(item.logo_name).into(ivImg)
        } else {
            GlideLoadUtils.loadImg(mContext, ivImg, item.logo_name)
        }
        helper.setGone(R.id.iv_delete, !isAdd)
        helper.addOnClickListener(R.id.iv_delete)
    }
}
