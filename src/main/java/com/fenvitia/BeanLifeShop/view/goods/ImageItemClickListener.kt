/*
 * Handles taps on PublishNewOnlineActivity's image list. Only the add placeholder, an item whose
 * logo_name contains the activity's addImgStr, opens the PictureSelector image gallery, allowing
 * up to the activity's mSelectMaxNum picks with compression on. The picks come back to that
 * activity under request code PictureConfig.CHOOSE_REQUEST, and taps on real images do nothing
 * here.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.yilian.cashier.ui.goods.adapter.ImgsListAdapter

internal class ImageItemClickListener(private val imgsAdapter: ImgsListAdapter, private val activity: PublishNewOnlineActivity) :BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        val st = imgsAdapter.getItem(position) as ImageBean
        if (st.logo_name.contains(activity.addImgStr)) {
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(activity.mSelectMaxNum)
                    .minSelectNum(1)   //最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .loadFrontCamera(false)
                    .compress(true)
                    .isZoomAnim(true)
                    .minimumCompressSize(200)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }
}
