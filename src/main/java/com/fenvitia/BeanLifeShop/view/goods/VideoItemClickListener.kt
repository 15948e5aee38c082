/*
 * Handles taps on PublishNewOnlineActivity's video list. Tapping the add placeholder, found
 * through the same addImgStr test, opens a video-only gallery with no camera entry. It allows
 * exactly one pick, which can be previewed and is compressed, and the length is limited with
 * videoSecond(31). The result returns under request code 189, which is distinct from the image
 * picker's 188 so the activity can tell the two results apart.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.VideoBean
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.yilian.cashier.ui.goods.adapter.VideoListAdapter

internal class VideoItemClickListener(private val videoAdapter: VideoListAdapter, private val activity: PublishNewOnlineActivity) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {//视频适配器
        val st = videoAdapter.getItem(position) as VideoBean
        if (st.logo_name.contains(activity.addImgStr)) {
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)
                    .loadFrontCamera(false)
                    .minSelectNum(1)
                    .isZoomAnim(true)
                    .previewVideo(true)// 是否可预览视频
                    .videoSecond(31)
                    .compress(true)
                    .isCamera(false)
                    .forResult(189)
        }
    }
}
