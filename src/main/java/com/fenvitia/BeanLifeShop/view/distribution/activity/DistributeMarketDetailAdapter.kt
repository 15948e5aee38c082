/*
 * Binds one goods row on the detail list layout: the first image, the name and the minimum price.
 * Each bind also sizes the image view to half of the screen width minus 20dp, with a height of 0.8
 * times that width.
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

class DistributeMarketDetailAdapter(data: MutableList<DistributeShowData>?) :
    BaseQuickAdapter<DistributeShowData, BaseViewHolder>(
        R.layout.list_item_distribute_market_detail,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: DistributeShowData?) {
        item?.let {
            // When images is null no load call is made; when it is empty an empty path is loaded.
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
            // Example: a 720px screen at density 2 gives (720 - 40) / 2 = 340px wide and 272px
            // high, which is then written back to the view.
            params.width = (ScreenUtils.getScreenWidth() - QMUIDisplayHelper.dp2px(mContext, 20)) / 2
            params.height = (params.width * 0.8).toInt()
            helper.getView<ImageView>(R.id.img_goods)!!.layoutParams = params
            // Formats min_price into tv_money with the two sizes 17 and 14 handed to MoneyUtils.
            MoneyUtils.setMoneyStringDifferentSizeNewNoUnit(
                helper.getView(R.id.tv_money),
                it.min_price,
                17,
                14
            )
        }
    }
}
