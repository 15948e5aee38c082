/*
 * Binds one distribution goods cell: the first image, the name and the minimum price. Each bind
 * also resizes the image view so that two cells share the screen width minus 20dp, with a height
 * of 0.8 times the width.
 */
package com.fenvitia.BeanLifeShop.view.distribution.activity

import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.MoneyUtils
import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeShowData
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class DistributeMarketAdapter(data: MutableList<DistributeShowData>) :
    BaseQuickAdapter<DistributeShowData, BaseViewHolder>(R.layout.list_item_distribute_market, data) {
    override fun convert(helper: BaseViewHolder, item: DistributeShowData?) {
        item?.let {
            // A null images list skips the image load completely, while an empty list loads an
            // empty path.
            it.images?.let { images ->
                if (images.isNotEmpty()) {
                    GlideLoadUtils.loadImg(
                        mContext,
                        helper.getView<ImageView>(R.id.img_goods),
                        images[0]
                    )
                } else {
                    GlideLoadUtils.loadImg(mContext, helper.getView<ImageView>(R.id.img_goods), "")
                }
            }
            helper.setText(R.id.tv_name, it.name)
            val imageView = helper.getView<ImageView>(R.id.img_goods)
            val params = imageView!!.layoutParams
            // The size is worked out again on every bind. Example: a 1080px screen at density 3
            // gives (1080 - 60) / 2 = 510px wide and 408px high.
            params.width = (ScreenUtils.getScreenWidth() - QMUIDisplayHelper.dp2px(mContext, 20)) / 2
            params.height = (params.width * 0.8).toInt()
            helper.getView<ImageView>(R.id.img_goods)!!.layoutParams = params
            // The text sizes 17 and 14 are passed straight to MoneyUtils to format min_price.
            MoneyUtils.setMoneyStringDifferentSizeNewNoUnit(
                helper.getView(R.id.tv_money),
                it.min_price,
                17,
                14
            )
        }
    }
}
