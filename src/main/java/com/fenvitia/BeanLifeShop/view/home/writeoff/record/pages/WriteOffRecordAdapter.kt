/*
 * Fills one row of the store-side product verification log from VerificationLogBean.DataBean.
 * Along with the product fields, it shows the customer's circular avatar and nickname, and the
 * real verified quantity.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.record.pages

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.VerificationLogBean

class WriteOffRecordAdapter : BaseQuickAdapter<VerificationLogBean.DataBean,BaseViewHolder>(R.layout.layout_write_off_record_list){

    override fun convert(helper: BaseViewHolder, item: VerificationLogBean.DataBean) {

        // Both images go through GlideLoadUtils: the avatar is cropped round and the SKU image is
        // loaded as is.
        GlideLoadUtils.loadCircleAvatar(mContext,helper.getView(R.id.icon_avatar),item.user_avatar)
        GlideLoadUtils.loadImg(mContext, helper.getView(R.id.icon_sku), item.sku_image)

        helper.setText(R.id.tv_nickname,item.user_name)
        helper.setText(R.id.tv_sku_name,item.sku_name)
        helper.setText(R.id.tv_sku_price,"¥${item.sku_price}")
        // For example, a verify_number of 3 is shown as x3.
        helper.setText(R.id.tv_sku_num,"x${item.verify_number}")
        helper.setText(R.id.tv_write_off_code,item.code)
        helper.setText(R.id.tv_write_off_code_time,TimeUtils.getStrTime6(item.created_at))

    }


}
