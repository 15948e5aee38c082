/*
 * Binds each staff member to a list row, showing an avatar chosen by sex, then the staff name and
 * job title.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.staff

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StoreStaffBean

class StaffsAdapter(layoutResId: Int) :
    BaseQuickAdapter<StoreStaffBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: StoreStaffBean) {
        // Only sex "1" gets the female placeholder. Any other value, including null, gets the male
        // one.
        helper.setImageResource(
            R.id.img_avatar,
            if (item.sex == "1") R.drawable.icon_no_head_female else R.drawable.icon_no_head_male
        )
        helper.setText(R.id.tv_staff_name, item.staff_name)
        helper.setText(R.id.tv_staff_job, item.job_name)

    }
}
