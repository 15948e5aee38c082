/*
 * Binds each StoreListItemBean to a row with its store name, its nickname and an iv_tag icon. The
 * icon depends on a shared edit flag: in edit mode every row shows the red delete icon, otherwise
 * only the row whose id matches DataHelpUtil's current id shows the current-store tag.
 */
package com.fenvitia.BeanLifeShop.view.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.StoreListItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil

/**
 * 门店列表item
 */
class StoreListAdapter :
        BaseQuickAdapter<StoreListItemBean, BaseViewHolder>(R.layout.layout_item_store_list) {
    private var mIsEdit = false

    override fun convert(helper: BaseViewHolder, item: StoreListItemBean) {
        helper.setText(R.id.tv_store_name, item.store_name)
        helper.setText(R.id.tv_store_sub_id, item.nickname)
        // Both branches set the image and the visibility, so a recycled row never keeps the icon
        // state of the row it showed before.
        if (mIsEdit) {
            helper.setImageResource(R.id.iv_tag, R.drawable.icon_delete_red)
            helper.setVisible(R.id.iv_tag, true)
        } else {
            helper.setImageResource(R.id.iv_tag, R.drawable.iv_current_store_tag)
            helper.setVisible(R.id.iv_tag, DataHelpUtil.getInstance().id == item.id)
        }
        helper.addOnClickListener(R.id.iv_tag)
        helper.addOnClickListener(2131231737)
    }

    fun setEdit(isEdit: Boolean) {
        this.mIsEdit = isEdit
        // All rows are rebound, because the flag changes the icon on every row.
        notifyDataSetChanged()
    }
}
