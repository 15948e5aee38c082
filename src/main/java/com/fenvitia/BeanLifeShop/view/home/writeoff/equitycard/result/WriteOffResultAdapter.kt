/*
 * Binds each write-off result row's name, count, validity and source, then styles the row by
 * verify_result.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.result

import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.VerifyCustomizeInterestBean

class WriteOffResultAdapter(layoutResId: Int= R.layout.item_write_off_result):BaseQuickAdapter<VerifyCustomizeInterestBean,BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: VerifyCustomizeInterestBean) {
        helper.setText(R.id.tv_interest_name,item.interest_name)
            .setText(R.id.tv_verify_num,item.num.toString())
            .setText(R.id.tv_valid_time,item.valid_time)
            .setText(R.id.tv_source,item.source)

        // Only "success" and "failure" are handled; any other value leaves the background and the
        // icon's visibility as they were.
        when (item.verify_result) {
            "success" -> {
                helper.getView<RelativeLayout>(R.id.rl_root).setBackgroundResource(R.drawable.btn_background_f4f4f4_5dp_corner)
                // The write-off icon is shown for successful rows and hidden for failed ones, and
                // each case has its own background.
                helper.setGone(R.id.iv_write_off,false)
            }
            "failure" -> {
                helper.getView<RelativeLayout>(R.id.rl_root).setBackgroundResource(R.drawable.btn_background_fff2f2f2_5dp_corner)
                helper.setGone(R.id.iv_write_off,true)
            }
        }
    }
}
