/*
 * Binds each promotion item into a list row: the image, the name, and both price labels filled
 * from the same price field. A promote button's look depends on the item's status, and the last
 * row gets extra bottom margin. Taps on that button are reported through BaseQuickAdapter's
 * item-child-click mechanism rather than handled here.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.PromotionListBean
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class WriteOffAdapter(layoutResId: Int) : BaseQuickAdapter<PromotionListBean.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: PromotionListBean.DataBean) {

        GlideLoadUtils.loadImg(mContext, helper.getView<ImageView>(R.id.iv_item_picture), item.images)
        helper.setText(R.id.tv_promote_name, item.name)
        helper.setText(R.id.tv_promote_original_price, "¥"+item.price)
        helper.setText(R.id.tv_promote_price, "推广价：¥"+item.price)

        val promoteButton = helper.getView<TextView>(R.id.tv_promote)
        // Status 2 gets the recover styling and status 3 the pause styling. Other values leave the
        // button as it is.
        if (item.status == 2) {
            promoteButton.background = ContextCompat.getDrawable(mContext, R.drawable.shape_tv_recover_promote)
            promoteButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
            helper.setText(R.id.tv_promote, "恢复推广")
        } else if (item.status == 3) {
            promoteButton.background = ContextCompat.getDrawable(mContext, R.drawable.shape_tv_pause_promote)
            promoteButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_1C1C10))
            helper.setText(R.id.tv_promote, "暂停推广")
        }

        //实现底部间距
        val layoutPosition = helper.layoutPosition
        val itemCount = itemCount
        val layoutParams = helper.getView<RelativeLayout>(R.id.layout_exchange_item).layoutParams as RecyclerView.LayoutParams
        // The margin is set on every bind, including back to 0, because recycled row views keep
        // earlier layout params. With 5 items, position 4 gets 110dp and positions 0 to 3 get 0.
        if (layoutPosition == itemCount - 1)
            layoutParams.bottomMargin = QMUIDisplayHelper.dpToPx(110)
        else
            layoutParams.bottomMargin = QMUIDisplayHelper.dpToPx(0)

        // Registers the button so that the hosting screen's item-child-click listener receives its
        // taps.
        helper.addOnClickListener(R.id.tv_promote)
    }
}
