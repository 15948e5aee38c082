/*
 * Binds a list of AreaBean rows into the shared text-row layout, showing each area_name in
 * tv_content.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify

import android.content.Context

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.AreaBean

class ApplyVerifyAdapter(context: Context) : RecyclerBaseAdapter<AreaBean>(context) {
  override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
    val data = this.mDatas ?: return
    // A null list leaves the row unbound; a failing lookup, e.g. a stale position, is only
    // printed.
    try {
      holder.setText(R.id.tv_content, data[position].area_name)
    } catch (e: Exception) {

      e.printStackTrace()
    }
  }

  override fun createContentView(viewType: Int): Int {
   return R.layout.item_adapter_area_text
  }

}
