/*
 * Adapts a list of AreaBean entries into rows of one text layout, each row showing the entry's
 * area_name; no row text is bound while the data list is null.
 */
package com.fenvitia.BeanLifeShop.view.tools.qrcode

import android.content.Context
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.AreaBean

class QRCodeAdapter(context: Context) : RecyclerBaseAdapter<AreaBean>(context) {

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_area_text
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (mDatas == null) {
            return
        }
        try {
            // Any exception from the lookup or setText is logged, and the row keeps whatever text
            // it held.
            holder.setText(R.id.tv_text, mDatas[position].area_name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
