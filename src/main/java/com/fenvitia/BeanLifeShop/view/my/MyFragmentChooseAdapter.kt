/*
 * Binds a list of strings into item_adapter_area_text rows, writing the string at each position
 * into tv_adapterItemArea; a null list binds nothing, and any exception while binding is printed
 * and swallowed.
 */
package com.fenvitia.BeanLifeShop.view.my

import android.content.Context

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter

class MyFragmentChooseAdapter(context: Context) : RecyclerBaseAdapter<String>(context) {
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        mDatas ?: return
        try {
            holder.setText(R.id.tv_adapterItemArea, mDatas[position])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_area_text
    }
}
