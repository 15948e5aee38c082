/*
 * Binds store rows for a RecyclerView list, showing each store_name and the check icon only on the
 * row whose store_id equals DataHelpUtil.instance.getStoreId().
 */
package com.fenvitia.BeanLifeShop.view.home

import android.content.Context

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.StoreListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil

class HomeDialogAdapter(context: Context) : RecyclerBaseAdapter<StoreListBean.StoreBean>(context) {
    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_home_dialog
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // When there is no data, rows are left unbound.
        if(mDatas == null){
            return
        }
        // Any failure while binding, such as a position outside mDatas, is printed, and the row
        // keeps its previous content.
        try {
            val bean = mDatas[position]
            holder.setText(R.id.tv_name, bean.store_name)
                    .setVisible(R.id.iv_check,DataHelpUtil.instance.getStoreId() == bean.store_id)
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }
}
