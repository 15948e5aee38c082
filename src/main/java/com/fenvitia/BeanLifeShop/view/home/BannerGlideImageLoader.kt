/*
 * Serves as the loader the banner library calls for each slide, and returns without loading when
 * the context or target view is missing.
 */
package com.fenvitia.BeanLifeShop.view.home

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.youth.banner.loader.ImageLoader

/**
 * 首页轮播图的图片加载：地址交给 GlideLoadUtils（相对地址补全图片域名，空地址显示默认图），其余来源直接用 Glide 加载。
 */
class BannerGlideImageLoader : ImageLoader() {

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        if (context == null || imageView == null) return
        // A null path takes the String route too, so the cast succeeds and GlideLoadUtils decides
        // what a missing address shows.
        if (path == null || path is String) {
            GlideLoadUtils.loadImg(context, imageView, path as String?)
        } else {
            Glide.with(context).load(path).into(imageView)
        }
    }
}
