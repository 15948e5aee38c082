/*
 * Binds each AreaBean in the list to the item_adapter_area_text row layout and shows its area_name
 * in the row's text view.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify.verify

import android.content.Context

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.AreaBean

class ApplyVerifyAdapter(context: Context) : RecyclerBaseAdapter<AreaBean>(context){
    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_area_text
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if(mDatas == null){
            return
        }
        // A position past the end of the list or a null item throws here. The exception is only
        // printed, and the row keeps whatever text it had before.
        try {
            holder.setText(R.id.tv_text_content_area,mDatas!![position].area_name)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
}
