/*
 * Fills one row of the user-side product verification log from VerificationLogBean.DataBean. It
 * shows the product image, name, price, a quantity, the verification code and the formatted time.
 * No click listeners are registered, so rows take no child clicks.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.record.pages

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.VerificationLogBean

//用户端的商品核销记录
class UserWriteOffRecordAdapter : BaseQuickAdapter<VerificationLogBean.DataBean, BaseViewHolder>(R.layout.layout_user_write_off_record_list) {

    override fun convert(helper: BaseViewHolder, item: VerificationLogBean.DataBean) {

        GlideLoadUtils.loadImg(mContext, helper.getView(R.id.icon_sku), item.sku_image)

        helper.setText(R.id.tv_sku_name,item.sku_name)
        // The price is shown as given, prefixed with ¥, without number formatting.
        helper.setText(R.id.tv_sku_price,"¥${item.sku_price}")
        // The quantity is fixed at x1 here, whatever the item holds; WriteOffRecordAdapter shows
        // verify_number instead.
        helper.setText(R.id.tv_sku_num,"x1")
        helper.setText(R.id.tv_write_off_code,item.code)
        helper.setText(R.id.tv_write_off_code_time,TimeUtils.getStrTime6(item.created_at))

    }


}
