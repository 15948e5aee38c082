/*
 * Binds each VerificationLogBean.DataBean to one record row: it loads the user avatar as a circle
 * and the sku image through GlideLoadUtils, then fills the text fields for nickname, goods name,
 * price, count, code and time. The layout id comes from the caller and must contain every view id
 * that convert looks up.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.record.pages

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.VerificationLogBean

class MineWriteOffRecordAdapter(layoutResId: Int)
    : BaseQuickAdapter<VerificationLogBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: VerificationLogBean.DataBean) {
        GlideLoadUtils.loadCircleAvatar(mContext, helper.getView<ImageView>(R.id.icon_avatar), item.user_avatar)
        GlideLoadUtils.loadImg(mContext, helper.getView<ImageView>(R.id.icon_storefront), item.sku_image)

        helper.setText(R.id.tv_nickname, item.user_name)
        helper.setText(R.id.tv_goods_name, item.sku_name)
        // Adds the "¥" prefix to sku_price by string concatenation, so a sku_price of "9.90"
        // displays as ¥9.90.
        helper.setText(R.id.tv_goods_price, "¥" + item.sku_price)
        // The quantity is the fixed text "x1" for every record and is not read from the item.
        helper.setText(R.id.tv_num, "x1")
        helper.setText(R.id.tv_write_off_code, item.code)
        // created_at is passed unchanged to TimeUtils.getStrTime6 for display formatting.
        helper.setText(R.id.tv_write_off_code_time, TimeUtils.getStrTime6(item.created_at))
    }
}
