/*
 * Works like the area list adapter, but each item is a plain String shown as-is in tv_content of
 * the same row layout.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify

import android.content.Context

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter

class ApplyVerifyChooseAdapter(context: Context) : RecyclerBaseAdapter<String>(context) {
  override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
    val data = this.mDatas ?: return
    // Binding errors are printed and skipped, so one bad row does not stop the list from drawing.
    try {
      holder.setText(R.id.tv_content, data[position])
    } catch (e: Exception) {

      e.printStackTrace()
    }
  }

  override fun createContentView(viewType: Int): Int {
    return R.layout.item_adapter_area_text
  }

}
